/*
 * Calls owner.request with the URL and parameters on a worker thread and posts the returned
 * string, with code 0, to the handler, which receives it on its own thread.
 */
package com.velvivan.util;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PostThread extends Thread {
	final HttpRequester owner;
	private final String url;
	private final List params;
	private final Handler handler;

	PostThread(HttpRequester owner, String url, List params, Handler handler) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = owner.request(url, params);
		Message message = handler.obtainMessage(0, result);
		handler.sendMessage(message);
	}
}
