/*
 * Cancels one reservation by its id when tapped, then clears the fragment's shared canCancel flag
 * so other cancel taps are ignored until a cancel reply sets it back.
 */
package com.velvivan.user;

import android.view.View;

class CancelReserveClickListener implements View.OnClickListener {
	private final ReserveRecordFragment fragment;
	private final String reserveId;

	CancelReserveClickListener(ReserveRecordFragment fragment, String reserveId) {
		this.fragment = fragment;
		this.reserveId = reserveId;
	}

	@Override
	public void onClick(View v) {

		if (fragment.canCancel) {
			fragment.cancelReservation(reserveId);
			fragment.canCancel = false;
		}
	}
}
