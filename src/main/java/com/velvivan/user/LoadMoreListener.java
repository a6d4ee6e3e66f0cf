/*
 * Requests the next discussion page on click, then clears DiscussFragment.canLoadMore, so repeated
 * taps send nothing until the next reply re-enables it.
 */
package com.velvivan.user;

import android.view.View;

class LoadMoreListener implements View.OnClickListener {

	final DiscussFragment fragment;

	LoadMoreListener(DiscussFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (DiscussFragment.canLoadMore) {
			fragment.requestDiscussList();
			DiscussFragment.canLoadMore = false;
		}
	}
}
