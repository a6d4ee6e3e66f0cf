package com.velvivan.appointment;

import android.content.DialogInterface;

import com.velvivan.R;
import com.velvivan.util.HttpHelper;

/**
 * Handles a pick in the area dialog. The chosen index points into areaEntries, which areaNames
 * mirrors in the same order.
 */
class ProvinceChoiceListener implements android.content.DialogInterface.OnClickListener {
	final ProvinceFragment fragment;

	ProvinceChoiceListener(ProvinceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The choice and its label are recorded before the network check, so they are kept even
		// when offline.
		fragment.selectedIndex = which;
		fragment.provinceName.setText((CharSequence)((java.util.Map.Entry)fragment.areaEntries.get(which)).getKey());
		dialog.dismiss();
		if(HttpHelper.checkNetwork(fragment.getActivity(), true)) {
			// fragmentManager was set in ProvinceFragment.onClick, which opened this dialog.
			android.support.v4.app.FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
			fragment.app.dataMap.put("area", (String)((java.util.Map.Entry)fragment.areaEntries.get(which)).getValue());
			transaction.replace(R.id.container, new HospitalListFragment());
			transaction.commit();
		}
	}
}
