/*
 * Shows the user center: a row of five tab layouts above a container that holds one content
 * fragment at a time. onAttach keeps the activity and sets the title when the pager is on its
 * first page. onCreateView then reads the app and user info through that activity and calls
 * initViews, which starts on the reservation record tab. Each tab tap, through onClick, updates
 * tabSelected, repaints the row with one of the select helpers and replaces the container content
 * with a new fragment.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.user.CollectFragment;
import com.velvivan.user.DiscussFragment;
import com.velvivan.user.MessageFragment;
import com.velvivan.user.ReserveRecordFragment;
import com.velvivan.user.UserSettingFragment;
import com.velvivan.model.UserInfo;

public class UserCenterFragment extends Fragment implements android.view.View.OnClickListener {

	MyApp app;
	UserInfo userInfo;
	/**
	 * Set in onAttach; onCreateView reads it, relying on attach running first.
	 */
	private NewYuYueActivity activity;
	// index 0 collect, 1 discuss, 2 message, 3 recoder, 4 setting
	private boolean tabSelected[];

	/**
	 * messageLayout is a RelativeLayout while the other four are LinearLayouts, matching the casts
	 * in initViews.
	 */
	private RelativeLayout messageLayout;
	private LinearLayout collectLayout;
	private LinearLayout discussLayout;
	private LinearLayout recoderLayout;
	private LinearLayout settingLayout;

	public UserCenterFragment() {
		app = null;
		userInfo = null;
		tabSelected = new boolean[5];
	}

	/**
	 * Each select helper gives its own tab the chosen background and resets the other four, so
	 * exactly one tab looks selected after any of them runs.
	 */
	private void selectSettingTab() {
		settingLayout.setBackgroundResource(R.drawable.setting_bottom_choose_bkg);
		collectLayout.setBackgroundResource(R.drawable.collect_bottom_bkg);
		discussLayout.setBackgroundResource(R.drawable.discuss_bottom_bkg);
		messageLayout.setBackgroundResource(R.drawable.message_bottom_bkg);
		recoderLayout.setBackgroundResource(R.drawable.recoder_bottom_bkg);
	}

	private void selectRecoderTab() {
		recoderLayout.setBackgroundResource(R.drawable.recoder_bottom_choose_bkg);
		collectLayout.setBackgroundResource(R.drawable.collect_bottom_bkg);
		discussLayout.setBackgroundResource(R.drawable.discuss_bottom_bkg);
		messageLayout.setBackgroundResource(R.drawable.message_bottom_bkg);
		settingLayout.setBackgroundResource(R.drawable.setting_bottom_bkg);
	}

	private void selectMessageTab() {
		messageLayout.setBackgroundResource(R.drawable.message_bottom_choose_bkg);
		collectLayout.setBackgroundResource(R.drawable.collect_bottom_bkg);
		discussLayout.setBackgroundResource(R.drawable.discuss_bottom_bkg);
		recoderLayout.setBackgroundResource(R.drawable.recoder_bottom_bkg);
		settingLayout.setBackgroundResource(R.drawable.setting_bottom_bkg);
	}

	private void selectDiscussTab() {
		discussLayout.setBackgroundResource(R.drawable.discuss_bottom_choose_bkg);
		collectLayout.setBackgroundResource(R.drawable.collect_bottom_bkg);
		messageLayout.setBackgroundResource(R.drawable.message_bottom_bkg);
		recoderLayout.setBackgroundResource(R.drawable.recoder_bottom_bkg);
		settingLayout.setBackgroundResource(R.drawable.setting_bottom_bkg);
	}

	private void selectCollectTab() {
		collectLayout.setBackgroundResource(R.drawable.collect_bottom_choose_bkg);
		discussLayout.setBackgroundResource(R.drawable.discuss_bottom_bkg);
		messageLayout.setBackgroundResource(R.drawable.message_bottom_bkg);
		recoderLayout.setBackgroundResource(R.drawable.recoder_bottom_bkg);
		settingLayout.setBackgroundResource(R.drawable.setting_bottom_bkg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.user_center_layout, container, false);
		app = (MyApp)activity.getApplication();
		// userInfo is read only here, when the view is created.
		userInfo = app.getUserInfo();
		initViews(view);
		return view;
	}

	@Override
	public void onAttach(Activity attachedActivity)
	{
		super.onAttach(attachedActivity);
		activity = (NewYuYueActivity)attachedActivity;
		// The title is changed only when the pager exists and shows page 0; otherwise it is left
		// as it is.
		if(activity.getViewPager() != null && activity.getViewPager().getCurrentItem() == 0)
		{
			TextView title = (TextView)activity.findViewById(R.id.title);
			title.setText("\u4E2A\u4EBA\u4E2D\u5FC3");
		}
	}

	/**
	 * Binds the five tab layouts and makes this fragment their click handler. It then shows
	 * ReserveRecordFragment with the recoder tab highlighted.
	 */
	protected void initViews(View view)
	{
		collectLayout = (LinearLayout)view.findViewById(R.id.user_collect);
		discussLayout = (LinearLayout)view.findViewById(R.id.user_discuss);
		messageLayout = (RelativeLayout)view.findViewById(R.id.user_message);
		recoderLayout = (LinearLayout)view.findViewById(R.id.user_recoder);
		settingLayout = (LinearLayout)view.findViewById(R.id.user_setting);

		collectLayout.setOnClickListener(this);
		discussLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		recoderLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);

		// tabSelected is still all false here, so even a first tap on the already highlighted
		// recoder tab replaces the container with a fresh ReserveRecordFragment.
		Fragment fragment = new ReserveRecordFragment();
		selectRecoderTab();
		android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.user_pager_container, fragment);
		transaction.commit();
	}

	@Override
	public void onClick(View view)
	{
		// fragment is null at the start of every call, so each branch's null check always creates
		// a new instance and no fragment is reused across taps.
		Fragment fragment = null;
		// A transaction is begun on every click but committed only when a branch switches tabs.
		android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		switch(view.getId()) {
		case R.id.user_recoder:
			// The guard makes a repeat tap on the current tab do nothing, and the loop clears
			// every other flag. Example: after recoder, tapping collect leaves only index 0 true,
			// and a second collect tap does nothing.
			if(!tabSelected[3]) {
				tabSelected[3] = true;
				for(int i = 0; i < tabSelected.length; i++) {
					if(i != 3)
						tabSelected[i] = false;
				}
				if(fragment == null)
					fragment = new ReserveRecordFragment();
				selectRecoderTab();
				transaction.replace(R.id.user_pager_container, fragment);
				transaction.commit();
			}
			break;
		case R.id.user_collect:
			if(!tabSelected[0]) {
				tabSelected[0] = true;
				for(int i = 0; i < tabSelected.length; i++) {
					if(i != 0)
						tabSelected[i] = false;
				}
				// Here the highlight is repainted before the fragment is built; the order does not
				// change the result.
				selectCollectTab();
				if(fragment == null)
					fragment = new CollectFragment();
				transaction.replace(R.id.user_pager_container, fragment);
				transaction.commit();
			}
			break;
		case R.id.user_message:
			// The indices follow the map above tabSelected: message is 2, setting 4 and discuss 1,
			// and each branch otherwise matches recoder's.
			if(!tabSelected[2]) {
				tabSelected[2] = true;
				for(int i = 0; i < tabSelected.length; i++) {
					if(i != 2)
						tabSelected[i] = false;
				}
				if(fragment == null)
					fragment = new MessageFragment();
				selectMessageTab();
				transaction.replace(R.id.user_pager_container, fragment);
				transaction.commit();
			}
			break;
		case R.id.user_setting:
			if(!tabSelected[4]) {
				tabSelected[4] = true;
				for(int i = 0; i < tabSelected.length; i++) {
					if(i != 4)
						tabSelected[i] = false;
				}
				if(fragment == null)
					fragment = new UserSettingFragment();
				selectSettingTab();
				transaction.replace(R.id.user_pager_container, fragment);
				transaction.commit();
			}
			break;
		case R.id.user_discuss:
			if(!tabSelected[1]) {
				tabSelected[1] = true;
				for(int i = 0; i < tabSelected.length; i++) {
					if(i != 1)
						tabSelected[i] = false;
				}
				if(fragment == null)
					fragment = new DiscussFragment();
				selectDiscussTab();
				transaction.replace(R.id.user_pager_container, fragment);
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}
}
