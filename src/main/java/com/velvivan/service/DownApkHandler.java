/*
 * Receives download progress for DownApkService and acts only when the "size" value in the message
 * data equals the total fileSize. It then broadcasts the "com.down" action, which the service's
 * registered receiver listens for, and clears the "down" preferences.
 */
package com.velvivan.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class DownApkHandler extends Handler {
	final DownApkService service;

	DownApkHandler(DownApkService service) {
		
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		System.out.println(service.fileSize + "========>>" + msg.getData().getInt("size"));
		if (service.fileSize == msg.getData().getInt("size")) {
			Intent i = new Intent();
			i.setAction("com.down");

			service.sendBroadcast(i);

			SharedPreferences sp = service.getSharedPreferences("down", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}
}
