package com.velvivan.appointment;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * When the loading dialog is cancelled, it broadcasts the "com.zhuanjia.cancle.loading" action,
 * then calls onDestroy() on the fragment.
 */
class LoadingCancelListener implements android.content.DialogInterface.OnCancelListener {
	final BaseLoadingFragment fragment;

	LoadingCancelListener(BaseLoadingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Intent intent = new Intent();
		intent.setAction("com.zhuanjia.cancle.loading");
		intent.putExtra("action", "----");
		// The broadcast is sent first, while getActivity() is still used here.
		fragment.getActivity().sendBroadcast(intent);
		fragment.onDestroy();
	}
}
