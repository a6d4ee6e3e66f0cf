/*
 * A dialog button listener that only cancels its dialog; HttpHelper uses it for the No button.
 */
package com.velvivan.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	CancelListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
