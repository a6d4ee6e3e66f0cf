/*
 * Handles the two replies OrderConfirmFragment waits for. Code 2 carries the reservation details,
 * and code 3 carries the result of submitting it. Every branch closes the dialog matching its
 * request and then either stays on the confirm screen or replaces the container.
 */
package com.velvivan.appointment;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvivan.R;

class OrderConfirmHandler extends Handler {
	final OrderConfirmFragment fragment;

	OrderConfirmHandler(OrderConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply that comes after the screen was left has nothing to show on.
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 2:
			String message = (String) msg.obj;
			Log.e("GoOrderFragment", message);
			// A one-character reply counts as failure. The dialog closes and the user goes back to
			// a new AppointmentFragment without any parsing.
			if (message.length() == 1) {
				fragment.loadingDialog.dismiss();
				fragment.loadingDialog = null;
				Toast.makeText(fragment.getActivity(), "获取预约信息失败",
						Toast.LENGTH_SHORT).show();
				FragmentManager fm = fragment.getActivity()
						.getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				AppointmentFragment appointment = new AppointmentFragment();
				transaction.replace(R.id.container, appointment);
				transaction.commit();
				break;
			}
			System.out.println(message);
			fragment.parseReservation(message);
			fragment.showReservation();
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
			break;
		case 3:
			String string = (String) msg.obj;
			System.out.println("预约结果---" + string);
			// Each of these exact reply strings shows its own message through showResultAndGoHome.
			// Any other text counts as success and is parsed as JSON holding reserve_number.
			if (string.equals("2")) {
				fragment.showResultAndGoHome("信息不完整");
			} else if (string.equals("10")) {
				fragment.showResultAndGoHome("请先登录，后预约");
			} else if (string.equals("11")) {
				fragment.showResultAndGoHome("帐号被冻结，无法预约");
			} else if (string.equals("15")) {
				fragment.showResultAndGoHome("违规无法预约");
			} else if (string.equals("20")) {
				fragment.showResultAndGoHome("预约名额已满，订单关闭");
			} else if (string.equals("70")) {
				fragment.showResultAndGoHome("订单已完成，请不要重复提交表单");
			} else {
				Log.e("GoOrderFragment", string);
				fragment.submitDialog.dismiss();
				Toast.makeText(fragment.getActivity(), "预约成功",
						Toast.LENGTH_SHORT).show();
				// reserveChanged is set before parsing. The number then saved to prefs is whatever
				// parseReserveNumber stored on reserveInfo.
				fragment.app.reserveChanged = true;
				fragment.parseReserveNumber(string);
				SharedPreferences.Editor edit = fragment.prefs.edit();
				edit.putString("order_" + fragment.reserveInfo.getReserveNumber(),
						fragment.reserveInfo.getReserveNumber());
				edit.commit();
				// After the number is saved, the pager animates back to its first page, the left
				// title icon hides and the right one shows. A single transaction then puts a
				// UserCenterFragment in user_concer_container and a fresh DoctorListFragment in
				// container.
				fragment.activity.getViewPager().setCurrentItem(0, true);
				fragment.activity.findViewById(R.id.title_icon_left)
						.setVisibility(View.INVISIBLE);
				fragment.activity.findViewById(R.id.title_icon_right)
						.setVisibility(View.VISIBLE);
				FragmentManager fm = fragment.activity
						.getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				UserCenterFragment userCenter = new UserCenterFragment();
				transaction.replace(R.id.user_concer_container, userCenter);
				DoctorListFragment doctorList = new DoctorListFragment();
				transaction.replace(R.id.container, doctorList);
				transaction.commit();
			}
			break;
		}

	}
}
