/*
 * Delivers the section list response to SectionFragment: a what-3 message carries a String that is
 * parsed into the fragment's sections and shown through an AreaAdapter.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;

import com.velvivan.ui.AreaAdapter;

class ResultHandler extends Handler {
	final SectionFragment fragment;

	ResultHandler(SectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// response with the section list
			String s = (String)message.obj;
			fragment.parseSections(s);
			fragment.sectionList.setAdapter(new AreaAdapter(fragment.getActivity(), fragment.sections));
			break;
		default:
			break;
		}
		// The loading dialog is dismissed for every message, whatever its what code, and is not
		// cleared afterwards.
		fragment.loadingDialog.dismiss();
	}
}
