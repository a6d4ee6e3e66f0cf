/*
 * Routes replies for DiscussFragment. Code 8 carries the forum list JSON for parseDiscussJson.
 * Code 9 carries a post-creation result and triggers another list request at the current page. The
 * spinner is hidden after either code.
 */
package com.velvivan.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class DiscussHandler extends Handler {
	final DiscussFragment fragment;

	DiscussHandler(DiscussFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			String json = (String) msg.obj;
			Log.e("DISCUSS_GROUP", "------------>" + json);
			fragment.parseDiscussJson(json);
			break;
		case 9:
			String result = (String) msg.obj;
			Log.e("CREATE_DISCUSS", "------------>" + result);
			fragment.requestDiscussList();
			break;
		}
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}
}
