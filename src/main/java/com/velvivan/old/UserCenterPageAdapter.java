/*
 * Serves UserCenterActivity's five section views to the inner content pager. Each page object is
 * the section View itself, so isViewFromObject compares by identity and the count follows the size
 * of contentViews.
 */
package com.velvivan.old;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class UserCenterPageAdapter extends PagerAdapter {
	final UserCenterActivity activity;

	UserCenterPageAdapter(UserCenterActivity userCenterActivity) {
		this.activity = userCenterActivity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) activity.contentViews.get(position));
		return activity.contentViews.get(position);
	}

	/**
	 * This overload takes a View container. The support PagerAdapter's ViewGroup variant calls it
	 * by default, and it removes the view at that position from the shared list.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.contentViews
				.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.contentViews.size();
	}
}
