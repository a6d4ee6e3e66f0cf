/*
 * Closes the recommended-expert popup if it is open. It then stores the shown expert's id and
 * hospital id on the fragment with `fromCollect` set, and reloads the current date range so
 * `loadOrders` queries that expert.
 */
package com.velvivan.appointment;

import android.view.View;

import com.velvivan.model.Doctor;

/**
 * 点击加入按钮,加入推荐的专家
 */
class CheckInExpertListener implements View.OnClickListener {
	final AppointmentFragment fragment;
	CheckInExpertListener(AppointmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.expertPopup!=null && fragment.expertPopup.isShowing()){
			fragment.expertPopup.dismiss();
			fragment.expertPopup = null;
		}
		// Must be set before `loadOrders`, which clears it after choosing the ids.
		fragment.fromCollect = true;
		fragment.selectedExpertId = ((Doctor)fragment.supportExperts.get(fragment.expertIndex)).getId();
		fragment.selectedHospitalId = ((Doctor)fragment.supportExperts.get(fragment.expertIndex)).getHospitalId();
		fragment.loadOrders((String)fragment.dates.get(0), (String)fragment.dates.get(fragment.dates.size()-1));
	}
}
