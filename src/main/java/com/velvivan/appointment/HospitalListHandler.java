/*
 * Delivers code 1 replies to HospitalListFragment. The reply "error" shows a toast and leaves the
 * list as it was. Any other reply is parsed into the fragment's hospitals and bound through a new
 * DistrictAdapter. In both cases the loading dialog from loadHospitals is dismissed and cleared
 * afterward.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velvivan.ui.DistrictAdapter;

class HospitalListHandler extends Handler {
	final HospitalListFragment fragment;

	HospitalListHandler(HospitalListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String reply = (String) msg.obj;
			Log.e("HospitalFragment", reply);
			if (reply.equals("error")) {
				Toast.makeText(fragment.getActivity(), "网络不给力",
						Toast.LENGTH_SHORT).show();
			} else {
				fragment.parseHospitals(reply);
				fragment.hospitalAdapter = new DistrictAdapter(
						fragment.getActivity(), fragment.hospitals);
				fragment.hospitalListView
						.setAdapter(fragment.hospitalAdapter);
			}
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
			break;
		}

	}
}
