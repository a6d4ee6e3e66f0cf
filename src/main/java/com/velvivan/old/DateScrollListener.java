/*
 * Keeps a month heading in step with a scrolling list: on every scroll callback it reads the item
 * at the first visible position as a string, stores it in the activity's currentDate and rewrites
 * monthTitle from it.
 */
package com.velvivan.old;

import android.util.Log;
import android.widget.AbsListView;

/**
 * 适配Listview滚动的监听器
 */
class DateScrollListener implements AbsListView.OnScrollListener {
	final YuyueDetialActivity activity;

	DateScrollListener(YuyueDetialActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 获取ListView当前开始的item项上的时间参数
		Log.e("onScroll", "第一个" + firstVisibleItem + "总共有" + totalItemCount + "可见的"
				+ visibleItemCount);
		// The adapter's items must be strings; a null item leaves the title unchanged.
		activity.currentDate = (String) view.getItemAtPosition(firstVisibleItem);
		Log.e("时间", activity.currentDate + "");
		// 切取时间字符串，显示年月
		if (activity.currentDate != null && !activity.currentDate.trim().equals("")) {
			// Characters 0 to 3 become the year and 5 to 6 the month, skipping the separator at
			// index 4, so the string needs at least seven characters.
			activity.monthTitle.setText(activity.currentDate.substring(0, 4) + "年"
					+ activity.currentDate.substring(5, 7)
					+ "月");
		}
	}
}
