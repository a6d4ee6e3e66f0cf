/*
 * Receives HttpHelper replies for DoctorListFragment on the handler's thread. For code 2 it parses
 * the reply into the fragment's experts, binds them to the list and closes the progress dialog
 * that loadExperts opened.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvivan.ui.DoctorListAdapter;

class DoctorListHandler extends Handler {
	final DoctorListFragment fragment;

	DoctorListHandler(DoctorListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String string = (String) msg.obj;
			Log.w("expert", "--->" + string);
			fragment.parseExperts(string);
			fragment.doctorListView.setAdapter(new DoctorListAdapter(
					fragment.getActivity(), fragment.experts));
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
			break;
		}
	}

}
