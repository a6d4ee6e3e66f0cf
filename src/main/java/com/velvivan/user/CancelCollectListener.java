/*
 * Click listener for one favourite row's cancel button; it passes that row's expert id to
 * CollectFragment.cancelCollect.
 */
package com.velvivan.user;

import android.view.View;

class CancelCollectListener implements View.OnClickListener {
	final CollectFragment fragment;

	private final String expId;

	CancelCollectListener(CollectFragment fragment, String expid) {
		this.fragment = fragment;
		this.expId = expid;
	}

	@Override
	public void onClick(View v) {
		fragment.cancelCollect(expId);
	}
}
