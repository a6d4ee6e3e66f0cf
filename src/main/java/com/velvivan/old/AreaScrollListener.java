/*
 * Closes the area popup whenever the list reports a scroll. This keeps the popup from staying at a
 * position that no longer matches its row, and it nulls the shared field. Scroll-state changes are
 * ignored.
 */
package com.velvivan.old;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AreaScrollListener implements OnScrollListener {
	final AreaActivity activity;

	AreaScrollListener(AreaActivity areaActivity) {
		this.activity = areaActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(activity.popupWindow != null && activity.popupWindow.isShowing()){
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
		}
	}
}
