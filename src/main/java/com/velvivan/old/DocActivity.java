/*
 * Shows a two-page pager: a doctor list page first and a login page second. Both views are
 * inflated here and stored in pageViews. DocPagerAdapter reads that list for both page count and
 * content, so the list must be filled before setAdapter.
 */
package com.velvivan.old;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velvivan.R;

import java.util.ArrayList;
import java.util.List;

public class DocActivity extends BaseActivity {

	private ViewPager pager;
	List pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_content);
		showCustomTitle("选择医生");
		View docList =View.inflate(this, R.layout.doc_list, null);
		View loginView=View.inflate(this, R.layout.login_activity, null);
		pageViews=new ArrayList();
		pageViews.add(docList);
		pageViews.add(loginView);
		ListView list=(ListView) docList.findViewById(R.id.doc_lv);
		// A null divider removes the separator lines between doctor rows.
		list.setDivider(null);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new DocPagerAdapter(this));
	}

}
