/*
 * Serves DocActivity's prebuilt pageViews to a ViewPager. Each page object is the View itself,
 * which is why isViewFromObject compares by identity and destroyItem removes the object directly.
 */
package com.velvivan.old;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class DocPagerAdapter extends PagerAdapter {
	final DocActivity activity;

	DocPagerAdapter(DocActivity docActivity) {
		this.activity = docActivity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added to the container and returned as the page key. Adding the same view
		// twice without a removal in between would fail in the container.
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
