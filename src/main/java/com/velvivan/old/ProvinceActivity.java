/*
 * Shows the frame_content pager under a centered "area" title. The pager is filled by a
 * FragmentTabAdapter backed by this activity's fragment manager.
 */
package com.velvivan.old;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.velvivan.R;
import com.velvivan.ui.FragmentTabAdapter;

public class ProvinceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_content);
		showCustomTitle("选择地区");
		ViewPager pager=(ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentTabAdapter(this.getFragmentManager()));
		
	} 
	
}
