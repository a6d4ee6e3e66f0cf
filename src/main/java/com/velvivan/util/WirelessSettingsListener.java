/*
 * Button listener for HttpHelper's no-network dialog: it opens the system wireless settings screen
 * with the stored context, then cancels the dialog.
 */
package com.velvivan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsListener implements DialogInterface.OnClickListener {
	private final Context context;

	WirelessSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.context.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
		dialog.cancel();
	}
}
