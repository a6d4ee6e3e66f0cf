/*
 * Handles a tap on a hospital row. It closes any open hospital popup, records the tapped
 * hospital's id in the fragment and in the app's dataMap under "hospital", and replaces the
 * container with a new HospitalSectionFragment.
 */
package com.velvivan.appointment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.HospitalInfo;
import com.velvivan.change.NewYuYueActivity;

class HospitalItemClickListener implements OnItemClickListener {
	final HospitalListFragment fragment;

	HospitalItemClickListener(HospitalListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is dismissed and dropped first so that it does not stay over the next screen.
		if (fragment.hospitalPopup != null && fragment.hospitalPopup.isShowing()) {
			fragment.hospitalPopup.dismiss();
			fragment.hospitalPopup = null;
		}
		HospitalInfo info = (HospitalInfo) parent
				.getItemAtPosition(position);
		fragment.selectedHospitalId = info.getId();
		FragmentManager fm = ((NewYuYueActivity) fragment.getActivity())
				.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The id goes into dataMap before the commit, since later screens such as
		// DoctorListFragment read "hospital" from there to build their cache key.
		HospitalSectionFragment sectionFragment = new HospitalSectionFragment();
		((MyApp) fragment.getActivity().getApplication()).dataMap.put("hospital",
				fragment.selectedHospitalId);
		transaction.replace(R.id.container, sectionFragment);
		transaction.commit();
	}
}
