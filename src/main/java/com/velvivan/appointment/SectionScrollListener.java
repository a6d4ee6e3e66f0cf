/*
 * Dismisses and clears the fragment's popup whenever the list reports a scroll; scroll state
 * changes are ignored.
 */
package com.velvivan.appointment;

import android.widget.AbsListView;

class SectionScrollListener implements AbsListView.OnScrollListener {
	final HospitalSectionFragment fragment;

	SectionScrollListener(HospitalSectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires repeatedly while scrolling, so these checks make every call after the
		// first dismiss do nothing.
		if (fragment.popupWindow != null) {
			if (fragment.popupWindow.isShowing()) {
				fragment.popupWindow.dismiss();
				fragment.popupWindow = null;
			}
		}
	}
}
