/*
 * Handles a tap on a section row. It dismisses an open popup, stores the tapped Region's id on the
 * fragment and in the app's shared dataMap under "section", and swaps the activity's container for
 * a new SectionFragment.
 */
package com.velvivan.appointment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.model.Region;
import com.velvivan.change.NewYuYueActivity;

class SectionItemClickListener implements AdapterView.OnItemClickListener {
	final HospitalSectionFragment fragment;

	SectionItemClickListener(HospitalSectionFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Closes the popup, records the tapped section in sectionId and app.dataMap, and replaces
	 * the container with a SectionFragment.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is dismissed and cleared only if it is showing; a hidden popup keeps its
		// reference.
		if (fragment.popupWindow != null) {
			if (fragment.popupWindow.isShowing()) {
				fragment.popupWindow.dismiss();
				fragment.popupWindow = null;
			}
		}
		// The adapter's item at this position must be a Region, or the cast fails.
		Region region = (Region) parent.getItemAtPosition(position);
		fragment.sectionId = region.getId();
		// Keeps the tapped row's area_tv view on the fragment.
		fragment.areaTextView = (TextView) view
				.findViewById(R.id.area_tv);
		// The host activity must be a NewYuYueActivity, or the cast throws.
		FragmentTransaction transaction = ((NewYuYueActivity) fragment
				.getActivity()).getSupportFragmentManager().beginTransaction();
		SectionFragment subSections = new SectionFragment();
		// dataMap is written before commit, which only schedules the replace, so the value is in
		// place before the new fragment runs.
		fragment.app.dataMap.put("section", fragment.sectionId);
		transaction.replace(R.id.container, subSections);
		transaction.commit();
	}
}
