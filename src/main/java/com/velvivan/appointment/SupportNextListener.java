/*
 * Steps the support popup to the next hospital and shows its description in the given TextView.
 * Past the end it shows a short toast and wraps the index to 0.
 */
package com.velvivan.appointment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.model.HospitalInfo;

class SupportNextListener implements View.OnClickListener {
	final HospitalSectionFragment fragment;
	private final TextView descriptionView;

	SupportNextListener(HospitalSectionFragment fragment, TextView descriptionView) {
		this.fragment = fragment;
		this.descriptionView = descriptionView;
	}

	@Override
	public void onClick(View v) {
		// The index is incremented before the bounds check. For example, with three hospitals and
		// index 2 it becomes 3, fails the check and resets to 0, so the old description stays on
		// screen.
		fragment.supportIndex++;
		if (fragment.hospitalList.size() > fragment.supportIndex) {
			// Concatenating with "" shows a null description as the text "null".
			descriptionView.setText(""
					+ ((HospitalInfo) fragment.hospitalList
							.get(fragment.supportIndex)).getDescription());
		} else {
			Toast.makeText(fragment.getActivity(), "没有了", Toast.LENGTH_SHORT)
					.show();
			fragment.supportIndex = 0;
		}
	}
}
