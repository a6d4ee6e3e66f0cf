/*
 * Builds a user-center screen from two nested pagers. The outer tabPager has two pages: the
 * provi_activity view, whose select_area_btn opens AreaActivity, and the user-center view, where
 * it starts. The inner contentPager is created in code, placed in user_pager_container, and holds
 * five section layouts. Five indicator views switch between them by index. The lists are shared
 * with the adapters and listeners, so initTabs must fill them before any adapter is set.
 */
package com.velvivan.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.velvivan.R;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements OnClickListener {

	private ViewPager tabPager;
	List tabViews;
	private ViewPager contentPager;
	List indicatorViews;
	List contentViews;
	private View userCenterView;

	private void initTabs() {
		tabPager = (ViewPager) findViewById(R.id.pager);
		tabViews = new ArrayList();
		View view = View.inflate(this, R.layout.provi_activity, null);
		View contentView = view.findViewById(R.id.select_area_btn);
		contentView.setOnClickListener(this);
		userCenterView = View.inflate(this, R.layout.user_center_layout, null);
		// The inner pager is created here rather than inflated, and it only becomes visible once
		// it is added to the container below.
		contentPager = new ViewPager(this);
		((ViewGroup) userCenterView.findViewById(R.id.user_pager_container)).addView(contentPager);
		contentViews = new ArrayList();
		indicatorViews = new ArrayList();
		// sections and tabs are parallel arrays. Index i ties a content layout, its indicator and
		// the page number used in onClick; for example, user_message is index 2.
		int[] sections = { R.layout.user_recoder, R.layout.user_collect, R.layout.user_message, R.layout.user_discuss, R.layout.user_setting };
		int[] tabs = { R.id.user_recoder, R.id.user_collect, R.id.user_message, R.id.user_discuss, R.id.user_setting };
		for (int i = 0; i < tabs.length; i++) {
			contentViews.add(View.inflate(this, sections[i], null));
			// Indicators are looked up inside userCenterView, not the activity layout, because
			// that view is not attached to the window yet.
			View tab = userCenterView.findViewById(tabs[i]);
			indicatorViews.add(tab);
			tab.setOnClickListener(this);
		}
		// Order matters: page 0 is the area view and page 1 is the user center, which matches
		// setCurrentItem(1) and the title choice in UserCenterTabChangeListener.
		tabViews.add(view);
		tabViews.add(userCenterView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_recoder:
			// These page numbers must follow the order of the tabs array in initTabs.
			contentPager.setCurrentItem(0);
			break;
		case R.id.user_collect:
			contentPager.setCurrentItem(1);
			break;
		case R.id.user_message:
			contentPager.setCurrentItem(2);
			break;
		case R.id.user_discuss:
			contentPager.setCurrentItem(3);
			break;
		case R.id.user_setting:
			contentPager.setCurrentItem(4);
			break;
		case R.id.select_area_btn:
			startActivity(new Intent(this, AreaActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_content);
		showCustomTitle("用户中心");
		// The same icon as showTitleWithIcon, applied after showCustomTitle.
		this.getActionBar().setIcon(
				getResources().getDrawable(R.drawable.actionbar_left));
		initTabs();
		tabPager.setAdapter(new UserCenterTabAdapter(this));
		// Set before the change listener is attached, so opening on page 1 triggers no title
		// change. The "用户中心" title set above already matches page 1.
		tabPager.setCurrentItem(1);
		tabPager.setOnPageChangeListener(new UserCenterTabChangeListener(this));
		contentPager.setAdapter(new UserCenterPageAdapter(this));
		contentPager
				.setOnPageChangeListener(new UserCenterIndicatorListener(this));

	}

}
