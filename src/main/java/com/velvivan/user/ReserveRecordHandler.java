/*
 * Dispatches ReserveRecordFragment's server replies. Code 2 reloads and redraws the rows. Code 4
 * re-enables cancelling, shows a toast with the outcome, and on a reply of "1" requests the list
 * again.
 */
package com.velvivan.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvivan.util.HttpHelper;

class ReserveRecordHandler extends Handler {
	private final ReserveRecordFragment fragment;

	ReserveRecordHandler(ReserveRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String records = (String) msg.obj;
			Log.e("UserCenterFragment", "records--->" + records);
			fragment.loadRecords(records);
			// loadRecords already returns early when the fragment is detached; drawing the rows
			// also needs an activity.
			if (fragment.getActivity() != null) {
				fragment.showRecords();
			}
			break;

		case 4:
			String result = (String) msg.obj;

			System.out.println("取消预约" + result);
			fragment.canCancel = true;

			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), result.equals("1") ? "取消成功" : "取消失败",
						Toast.LENGTH_SHORT).show();
				if (result.equals("1")) {
					fragment.loadingBar.setVisibility(View.VISIBLE);
					new HttpHelper().post(fragment.listUrl,
							fragment.handler, 2);
				}
				break;
			}
			// A cancel reply that arrives while the fragment is detached returns before the
			// loading bar is hidden.
			return;
		}
		fragment.loadingBar.setVisibility(View.INVISIBLE);
	}
}
