/*
 * Handles taps on area rows. It closes any popup that is still showing, stores the tapped row's
 * text as the activity's selectedArea, then opens a new popup for that row. The popup's go button
 * is routed back to the activity's onClick.
 */
package com.velvivan.old;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.velvivan.R;

class AreaItemClickListener implements OnItemClickListener {
	final AreaActivity activity;

	AreaItemClickListener(AreaActivity areaActivity) {
		this.activity = areaActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.popupWindow !=null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
		}
		// The text comes from the row's own area_tv, the same view id the activity's ArrayAdapter
		// fills.
		TextView areaTV = (TextView) view.findViewById(R.id.area_tv);
		activity.selectedArea = areaTV.getText().toString();
		View contentView=activity.showAreaPopup(parent, view);
		contentView.findViewById(R.id.go_btn).setOnClickListener(activity);

	}
}
