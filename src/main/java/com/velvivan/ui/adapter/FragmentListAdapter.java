/*
 * Backs a ViewPager with a list of fragments, one page per entry.
 */
package com.velvivan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the fragments of the list it is given, in list order. A page restored with its activity
 * takes its place in the list, so getItem names the fragment the pager shows.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After the activity is recreated, the manager returns the fragment it restored instead of
		// calling getItem. Storing that fragment here keeps getItem in step, which AppTest.login
		// relies on. The list must support set, or this throws UnsupportedOperationException.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
