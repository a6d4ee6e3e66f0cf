/*
 * Closes the recommended-expert popup if it is open and clears the fragment's reference to it.
 */
package com.velvivan.appointment;

import android.view.View;

/**
 * 退出推荐专家面板
 */
class ExitExpertListener implements View.OnClickListener {
	final AppointmentFragment fragment;
	ExitExpertListener(AppointmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.expertPopup!=null && fragment.expertPopup.isShowing()){
			fragment.expertPopup.dismiss();
			fragment.expertPopup = null;
		}
	}
}
