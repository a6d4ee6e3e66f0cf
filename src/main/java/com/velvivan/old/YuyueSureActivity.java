/*
 * Shows the yuyue_sure layout under a centered custom action-bar title, using
 * BaseActivity.showCustomTitle.
 */
package com.velvivan.old;

import android.os.Bundle;

import com.velvivan.R;

public class YuyueSureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yuyue_sure);
		showCustomTitle("预约");
	}
}
