/*
 * Opens GoHosActivity for one reservation row and passes that reservation's hospital address as
 * the "location" extra.
 */
package com.velvivan.user;

import android.content.Intent;
import android.view.View;

import com.velvivan.GoHosActivity;
import com.velvivan.model.ReservationItem;

class GoHosClickListener implements View.OnClickListener {
	private final ReserveRecordFragment fragment;
	private final int position;

	GoHosClickListener(ReserveRecordFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				GoHosActivity.class);
		// The position is used as an index into the user info's reservation list, not the
		// fragment's records, so the row order and that list's order must match; the cast expects
		// ReservationItem elements.
		intent.putExtra(
				"location",
				((ReservationItem) fragment.app.getUserInfo()
						.getReservations().get(position)).getHospitalAddress());
		fragment.getActivity().startActivity(intent);

	}
}
