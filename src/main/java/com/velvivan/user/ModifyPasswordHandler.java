/*
 * Reports the outcome of the password change request (code 7): a reply containing "500" counts as
 * success and anything else as failure. The reply is logged, and the fragment's spinner is hidden
 * for any message code.
 */
package com.velvivan.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ModifyPasswordHandler extends Handler {
	final ModifyPasswordFragment fragment;

	ModifyPasswordHandler(ModifyPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			String result = (String) msg.obj;
			if (result.contains("500")) {
				Toast.makeText(fragment.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
			}
			Log.e("change", result);
			break;
		}
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}
}
