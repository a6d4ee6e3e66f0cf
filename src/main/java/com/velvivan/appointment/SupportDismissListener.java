/*
 * Closes the support popup without changing any selection. It does nothing if the popup is null or
 * already hidden.
 */
package com.velvivan.appointment;

import android.view.View;

class SupportDismissListener implements View.OnClickListener {
	final HospitalSectionFragment fragment;

	SupportDismissListener(HospitalSectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.supportPopup != null) {
			if (fragment.supportPopup.isShowing()) {
				fragment.supportPopup.dismiss();
				fragment.supportPopup = null;
			}
		}
	}
}
