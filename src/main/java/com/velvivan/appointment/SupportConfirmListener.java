/*
 * Confirms the hospital currently shown in the support popup by storing its id, marking a hospital
 * as chosen and loading its sections, then closes the popup.
 */
package com.velvivan.appointment;

import android.view.View;

import com.velvivan.model.HospitalInfo;

class SupportConfirmListener implements View.OnClickListener {
	final HospitalSectionFragment fragment;

	SupportConfirmListener(HospitalSectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// supportIndex must lie within hospitalList, or get throws. The id is set before
		// loadSections is called.
		fragment.selectedHospitalId = ((HospitalInfo) fragment.hospitalList
				.get(fragment.supportIndex)).getId();
		fragment.hospitalChosen = true;
		fragment.loadSections();
		if (fragment.supportPopup != null) {
			if (fragment.supportPopup.isShowing()) {
				fragment.supportPopup.dismiss();
				fragment.supportPopup = null;
			}
		}
	}
}
