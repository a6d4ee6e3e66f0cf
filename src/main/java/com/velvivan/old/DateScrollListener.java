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
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// 获取ListView当前开始的item项上的时间参数
		Log.e("onScroll", "第一个" + arg1 + "总共有" + arg3 + "可见的"
				+ arg2);
		activity.currentDate = (String) arg0.getItemAtPosition(arg1);
		Log.e("时间", activity.currentDate + "");
		// 切取时间字符串，显示年月
		if (activity.currentDate != null && !activity.currentDate.trim().equals("")) {
			activity.monthTitle.setText(activity.currentDate.substring(0, 4) + "年"
					+ activity.currentDate.substring(5, 7)
					+ "月");
		}
	}
}
