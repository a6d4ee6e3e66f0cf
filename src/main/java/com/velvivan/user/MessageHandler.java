/*
 * Redraws MessageFragment's order list on any message, using the activity's inflater, so the
 * fragment must still be attached.
 */
package com.velvivan.user;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final MessageFragment fragment;

	MessageHandler(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.showOrders(fragment.getActivity().getLayoutInflater());
	}
}
