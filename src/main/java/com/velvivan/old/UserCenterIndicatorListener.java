package com.velvivan.old;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvivan.R;

/**
 * Marks the indicator that matches the inner content page. The selected one gets user_selected_bkg
 * and every other one gets background 0, which removes it. Selecting page 2, for example,
 * highlights indicator 2 and clears 0, 1, 3 and 4. Scroll callbacks are ignored.
 */
class UserCenterIndicatorListener implements ViewPager.OnPageChangeListener {
	final UserCenterActivity activity;

	UserCenterIndicatorListener(UserCenterActivity userCenterActivity) {
		this.activity = userCenterActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int selectedPosition) {
		// highlight the indicator of the selected page only
		for (int i = 0; i < activity.contentViews.size(); i++) {
			// Looping over contentViews is valid for indicatorViews too, because initTabs adds to
			// both lists in the same loop.
			if (i == selectedPosition) {
				((View) activity.indicatorViews.get(selectedPosition))
						.setBackgroundResource(R.drawable.user_selected_bkg);
			} else {
				((View) activity.indicatorViews.get(i))
						.setBackgroundResource(0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
