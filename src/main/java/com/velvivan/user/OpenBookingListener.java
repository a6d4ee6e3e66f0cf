/*
 * Click listener for a favourite row's booking button; it carries that row's doctor and hospital
 * ids to CollectFragment.openBooking.
 */
package com.velvivan.user;

import android.view.View;

/**
 * 
 * 打开预约页面的监听器
 * 
 */
class OpenBookingListener implements View.OnClickListener {
	final CollectFragment fragment;

	private final String expert;

	private final String hospital;

	OpenBookingListener(CollectFragment fragment, String expert, String hospital) {
		this.fragment = fragment;
		this.expert = expert;
		this.hospital = hospital;
	}

	@Override
	public void onClick(View v) {
		fragment.openBooking(expert, hospital);
	}
}
