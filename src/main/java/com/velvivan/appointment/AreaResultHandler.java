/*
 * Receives fetch results for AreaFragment on the handler's thread. A what-2 message carries a
 * String that is either a "timeout" or "error" marker, each shown as a fixed short toast, or a
 * response body that is parsed into the fragment's areas and listed.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velvivan.ui.AreaAdapter;

class AreaResultHandler extends Handler {
	final AreaFragment fragment;

	AreaResultHandler(AreaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			String s = (String)message.obj;
			Log.e("AreaDetialFragment", s);
			if(s.equals("timeout"))
				Toast.makeText(fragment.getActivity(), "\u8FDE\u63A5\u8D85\u65F6", Toast.LENGTH_SHORT).show();
			else
			if(s.equals("error"))
				Toast.makeText(fragment.getActivity(), "\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
			else
			{
				fragment.parseAreas(s);
				fragment.areaListView.setAdapter(new AreaAdapter(fragment.getActivity(), fragment.areas));
			}
			// The dialog is dismissed and cleared in every what-2 case, so it must exist when such
			// a message arrives.
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
			break;
		default:
			break;
		}
	}
}
