/*
 * Deletes one stored order from MessageFragment's preferences under the key "order_" plus the
 * number, clears the list, and sends an empty message so MessageHandler redraws from the remaining
 * entries.
 */
package com.velvivan.user;

import android.content.SharedPreferences;
import android.view.View;

class DeleteOrderListener implements View.OnClickListener {
	final MessageFragment fragment;

	private final String orderNumber;

	DeleteOrderListener(MessageFragment fragment, String orderNumber) {
		this.fragment = fragment;
		this.orderNumber = orderNumber;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor edit = fragment.orderPrefs.edit();
		edit.remove("order_" + orderNumber);
		edit.commit();
		fragment.listContainer.removeAllViews();
		fragment.handler.sendEmptyMessage(0);
	}
}
