/*
 * Passes the string in each message's obj to the callback on the handler's thread, whatever the
 * message code.
 */
package com.velvivan.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	final HttpRequester owner;
	private final StringCallback callback;

	ResultHandler(HttpRequester owner, StringCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message message) {
		String result = (String) message.obj;
		callback.onResult(result);
	}

}
