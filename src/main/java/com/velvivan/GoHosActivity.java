/*
 * Shows the "location" extra as the whole screen, using a single 18sp TextView as the content view
 * and no layout file.
 */
package com.velvivan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the address of the hospital it is given as "location".
 */
public class GoHosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView address = new TextView(this);
		address.setTextSize(18);
		address.setText(getIntent().getStringExtra("location"));
		setContentView(address);
	}
}
