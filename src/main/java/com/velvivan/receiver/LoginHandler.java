/*
 * Takes the reply to the login POST (message code 9) on the thread that owns this handler and
 * passes it back to LoginReceiver; other codes are ignored.
 */
package com.velvivan.receiver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LoginHandler extends Handler {
	final LoginReceiver receiver;

	LoginHandler(LoginReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 9:
			String loginJson = (String) message.obj;
			Log.e("AutoLoginReceiver", "login response received");
			// For the linkTimeOut reply only the progress dialog is closed, so the login dialog
			// stays open for another try.
			if (loginJson.equals("linkTimeOut")) {
				receiver.progressDialog.dismiss();
				receiver.progressDialog = null;
				break;
			}
			receiver.handleLoginResult(loginJson);
			break;
		}
	}
}
