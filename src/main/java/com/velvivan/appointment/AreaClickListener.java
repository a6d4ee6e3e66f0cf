/*
 * Handles a tap on an area row. It closes the fragment's popup if it is showing. Then, only when
 * the network check passes, it records the tapped Area's id on the fragment, puts that id into the
 * app's data map under "area", and replaces the container with a HospitalListFragment.
 */
package com.velvivan.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.Area;
import com.velvivan.util.HttpHelper;

class AreaClickListener implements AdapterView.OnItemClickListener {
	final AreaFragment fragment;

	AreaClickListener(AreaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The popup is also set to null after dismissing, so later checks treat it as gone.
		if(fragment.popupWindow != null && fragment.popupWindow.isShowing())
		{
			fragment.popupWindow.dismiss();
			fragment.popupWindow = null;
		}
		// When checkNetwork fails, nothing is selected and the screen stays as it is.
		if(HttpHelper.checkNetwork(fragment.getActivity(), true)) {
			Area area = (Area)parent.getItemAtPosition(position);
			fragment.selectedArea = area.getId();
			android.support.v4.app.FragmentTransaction transaction = ((NewYuYueActivity)fragment.getActivity()).getSupportFragmentManager().beginTransaction();
			HospitalListFragment hospitalList = new HospitalListFragment();
			((MyApp)fragment.getActivity().getApplication()).dataMap.put("area", fragment.selectedArea);
			transaction.replace(R.id.container, hospitalList);
			transaction.commit();
		}
	}
}
