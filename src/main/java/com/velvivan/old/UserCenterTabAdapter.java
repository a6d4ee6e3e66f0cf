/*
 * Serves UserCenterActivity's two outer pages, the area view and the user-center view, to
 * tabPager. Each page object is the View itself, so isViewFromObject compares by identity and the
 * count follows the size of tabViews.
 */
package com.velvivan.old;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class UserCenterTabAdapter extends PagerAdapter {
	final UserCenterActivity activity;

	UserCenterTabAdapter(UserCenterActivity userCenterActivity) {
		this.activity = userCenterActivity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) activity.tabViews.get(position));
		return activity.tabViews.get(position);
	}

	/**
	 * The container is cast to ViewPager and the view is looked up by position, not taken from
	 * object; the two agree because instantiateItem returns that same view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView((View) activity.tabViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.tabViews.size();
	}
}
