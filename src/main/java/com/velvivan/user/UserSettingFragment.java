/*
 * Settings menu inside the user pager. Two entries replace the shared container's content with the
 * profile form or the password form, and logout clears the login state and shows the login form
 * again. It must be attached to NewYuYueActivity, because onAttach casts to it and logout reads
 * its view pager.
 */
package com.velvivan.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.appointment.LoginFragment;
import com.velvivan.ui.adapter.FragmentListAdapter;
import com.velvivan.util.HttpHelper;

public class UserSettingFragment extends Fragment implements
		android.view.View.OnClickListener {

	private NewYuYueActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.user_setting, null);
		rootView.findViewById(R.id.change_person_detial).setOnClickListener(
				this);
		rootView.findViewById(R.id.change_person_password).setOnClickListener(
				this);
		rootView.findViewById(R.id.logout).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity attachedActivity) {
		super.onAttach(attachedActivity);
		// A ClassCastException is thrown here if the host is any other activity.
		activity = (NewYuYueActivity) attachedActivity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("onDestroy", "Recoder------>onDestroy");
		this.getActivity().getSupportFragmentManager().beginTransaction().remove(this);
	}

	@Override
	public void onClick(View v) {
		// One transaction is begun per click, and it is committed only for the three handled ids.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		switch (v.getId()) {

		case R.id.change_person_detial:
			fragmentTransaction.replace(R.id.user_pager_container, new ModifyPersonFragment());
			fragmentTransaction.commit();
			break;
		case R.id.change_person_password:
			fragmentTransaction.replace(R.id.user_pager_container, new ModifyPasswordFragment());
			fragmentTransaction.commit();
			break;
		// Clears the application's login flag, the HttpHelper session id and the user info, so
		// later requests go out without the old session.
		case R.id.logout:
			ViewPager vp = activity.getViewPager();
			MyApp app = (MyApp) activity.getApplication();
			app.loggedIn = false;
			HttpHelper.sessionId = null;
			app.setUserInfo(null);
			// commit writes the cleared order_number preferences synchronously.
			getActivity().getSharedPreferences(
					"order_number", Context.MODE_PRIVATE).edit().clear().commit();
			((LoginFragment) ((FragmentListAdapter) vp
					.getAdapter()).getItem(0)).getRootView().findViewById(R.id.login_container)
					.setVisibility(View.VISIBLE);
			// The first pager item is expected to be a LoginFragment whose root contains
			// login_container. That container is made visible before the fragment in
			// user_concer_container is removed.
			fragmentTransaction.remove(getFragmentManager().findFragmentById(R.id.user_concer_container));
			fragmentTransaction.commit();
			break;
		}
	}
}
