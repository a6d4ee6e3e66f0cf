/*
 * On a tap in the section list, stores the tapped Area's id under "section_detile" in the app's
 * data map and replaces the container with a DoctorListFragment.
 */
package com.velvivan.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.velvivan.R;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.Area;

class SectionClickListener implements AdapterView.OnItemClickListener {
	final SectionFragment fragment;

	SectionClickListener(SectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Area area = (Area)parent.getItemAtPosition(position);
		fragment.app.dataMap.put("section_detile", area.getId());
		// Unlike the area tap handler, this one makes no network check before switching.
		android.support.v4.app.FragmentTransaction transaction = ((NewYuYueActivity)fragment.getActivity()).getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, new DoctorListFragment());
		transaction.commit();
	}
}
