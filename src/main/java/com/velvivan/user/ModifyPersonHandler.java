/*
 * Handles the profile update reply for ModifyPersonFragment. Code 6 refills the form and shows a
 * success toast, and the loading bar is hidden for every message.
 */
package com.velvivan.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ModifyPersonHandler extends Handler {
	private final ModifyPersonFragment fragment;

	ModifyPersonHandler(ModifyPersonFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 6:
			// The reply text is only logged; the success toast is shown without checking it.
			String infoRes = (String) msg.obj;
			Log.e("setting", infoRes);
			fragment.fillUserInfo();
			Toast.makeText(fragment.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
			break;
		}
		fragment.loadingBar.setVisibility(View.INVISIBLE);
	}
}
