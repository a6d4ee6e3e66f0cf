/*
 * Handles messages that carry JSON strings for the section fragment. What 1 parses sections, binds
 * them to the list through a new adapter, installs the search listener and dismisses the progress
 * dialog. What 2 parses support data, and other what values are ignored.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvivan.ui.TextItemAdapter;

class SectionHandler extends Handler {
	final HospitalSectionFragment fragment;

	SectionHandler(HospitalSectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj must be a String, or the cast throws.
			String json = (String) msg.obj;
			Log.e("HospitalSectionFragment", json);
			// Parsing must come first, because the adapter is built from fragment.sections.
			fragment.parseSections(json);
			TextItemAdapter adapter = new TextItemAdapter(fragment.getActivity(),
					fragment.sections);
			fragment.sectionList.setAdapter(adapter);
			fragment.sectionList.setTextFilterEnabled(true);

			// The search listener for a network load of sections. A cache hit installs it in
			// loadSections.
			fragment.searchView.setSearchTextListener(new SectionFilterListener(this));

			// progressDialog must be non-null when this message arrives; it is left null
			// afterwards.
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
			break;
		case 2:
			json = (String) msg.obj;
			Log.e("Support_section", "---------------->" + json);
			fragment.parseSupport(json);
		}
	}
}
