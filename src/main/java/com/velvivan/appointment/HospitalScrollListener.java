/*
 * Closes and clears HospitalListFragment's hospital popup on every scroll callback while the popup
 * is showing, and ignores changes of scroll state.
 */
package com.velvivan.appointment;

import android.widget.AbsListView;

class HospitalScrollListener implements AbsListView.OnScrollListener {
	final HospitalListFragment fragment;

	HospitalScrollListener(HospitalListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (fragment.hospitalPopup != null && fragment.hospitalPopup.isShowing()) {
			fragment.hospitalPopup.dismiss();
			fragment.hospitalPopup = null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
