/*
 * Changes the action-bar title when the outer user-center pager switches pages. Page 0, the area
 * view, gets "预约" and any other page gets "用户中心". Each call re-inflates the custom title through
 * showCustomTitle.
 */
package com.velvivan.old;

import android.support.v4.view.ViewPager;

class UserCenterTabChangeListener implements ViewPager.OnPageChangeListener {
	final UserCenterActivity activity;

	UserCenterTabChangeListener(UserCenterActivity userCenterActivity) {
		this.activity = userCenterActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int selectedPosition) {
		if(selectedPosition==0){
			activity.showCustomTitle("预约");
		}else {
			activity.showCustomTitle("用户中心");
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
