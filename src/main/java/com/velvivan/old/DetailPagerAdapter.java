/*
 * Serves the activity's prebuilt pageViews to a ViewPager: each page is added to the container
 * when shown and removed when destroyed, and the view itself is returned as the page key, which is
 * why isViewFromObject is a plain identity check.
 */
package com.velvivan.old;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展示预约详情表格的适配器
 */
class DetailPagerAdapter extends PagerAdapter {

	final YuyueDetialActivity activity;

	DetailPagerAdapter(YuyueDetialActivity activity) {

		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) activity.pageViews.get(position));

		return activity.pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public int getCount() {

		return activity.pageViews.size();
	}

}
