/*
 * Shows the order numbers kept in the "order_number" shared preferences as rows, each with a
 * delete button. onAttach opens the preferences, and onCreateView inflates the list and calls
 * showOrders. After DeleteOrderListener removes an entry and clears the container, MessageHandler
 * calls showOrders again. When nothing is stored, a centred placeholder text stands in for the
 * rows.
 */
package com.velvivan.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;

import java.util.Map;

public class MessageFragment extends Fragment {

	private MyApp app;

	/** 消息列表容器 */
	LinearLayout listContainer;

	/**
	 * Opened in onAttach. Values are shown as order numbers, and deletion removes the key "order_"
	 * plus that number.
	 */
	SharedPreferences orderPrefs;

	Handler handler = new MessageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_message, null);
		listContainer = (LinearLayout) view.findViewById(R.id.message_container);
		showOrders(inflater);
		return view;
	}

	/**
	 * Appends one row per preference entry, in the map's iteration order, showing the entry's
	 * value as the number. It does not clear the container first, so callers clear it before
	 * redrawing.
	 */
	void showOrders(LayoutInflater inflater) {
		if (orderPrefs != null && orderPrefs.getAll().size() != 0) {
			Map prefsMap = orderPrefs.getAll();
			int index = -1;
			for (Object prefObj : prefsMap.entrySet()) {
				// Each stored value must be a String; any other type throws ClassCastException
				// when it is read into orderNumber.
				Map.Entry<Object, String> prefEntry = (Map.Entry<Object, String>) prefObj;
				index++;
				String orderNumber = prefEntry.getValue();
				View messageItem = inflater.inflate(R.layout.message_item, null);
				TextView number = (TextView) messageItem.findViewById(R.id.order_number);
				messageItem.findViewById(R.id.delete_number).setOnClickListener(new DeleteOrderListener(this, orderNumber));
				number.setText(orderNumber);
				listContainer.addView(messageItem, index);
			}
		} else {
			if (getActivity() != null) {
				TextView textView = new TextView(getActivity());
				textView.setGravity(Gravity.CENTER);
				textView.setText("还未预约过");
				textView.setTextSize(18);
				listContainer.addView(textView);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (MyApp) activity.getApplication();
		orderPrefs = app.getSharedPreferences("order_number", Context.MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("onDestroy", "Recoder------>onDestroy");
		getFragmentManager().beginTransaction().remove(this);
	}
}
