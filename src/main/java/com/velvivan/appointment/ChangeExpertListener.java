/*
 * Handles the popup's "next expert" button. It holds the four popup text views and fills them from
 * `fragment.supportExperts` at the fragment's shared `expertIndex`, so the check-in button and
 * later popup openings use the expert last shown.
 */
package com.velvivan.appointment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.model.Doctor;

/**
 * 切换到下个专家
 */
class ChangeExpertListener implements View.OnClickListener {
	final AppointmentFragment fragment;
	private final TextView hospitalView;
	private final TextView nameView;
	private final TextView positionView;
	private final TextView goodAtView;
	ChangeExpertListener(AppointmentFragment fragment, TextView hospitalView,
			TextView nameView, TextView positionView,
			TextView good) {
		this.fragment = fragment;
		this.hospitalView = hospitalView;
		this.nameView = nameView;
		this.positionView = positionView;
		this.goodAtView = good;
	}

	@Override
	public void onClick(View v) {
		// Steps to the next expert. Past the end, it shows a toast and stays on the last one shown.
		fragment.expertIndex++;
		if(fragment.supportExperts.size()>fragment.expertIndex){
			Doctor doc = (Doctor) fragment.supportExperts.get(fragment.expertIndex);
			hospitalView.setText("医院名："+doc.getHospitalName());
			nameView.setText("医生名："+doc.getExpertName());
			positionView.setText("职位："+doc.getPosition());
			goodAtView.setText("擅长："+doc.getInfo());
		}else{
			Toast.makeText(fragment.getActivity(), "无推荐专家", Toast.LENGTH_SHORT).show();
			// Clamping to the last index keeps `expertIndex` valid for `CheckInExpertListener` and
			// for the next popup opening.
			fragment.expertIndex = fragment.supportExperts.size() - 1;
		}
	}
}
