/*
 * Password change screen. It checks that the new password and its confirmation match after
 * trimming, then posts the health card id, new password and old password with code 7, and
 * ModifyPasswordHandler reports the outcome and hides the spinner. BACK handling on the root view
 * and the three input fields replaces this screen with UserSettingFragment in
 * user_pager_container. onAttach supplies app and the activity's loading bar, so it must run
 * before any click.
 */
package com.velvivan.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.UserInfo;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 修改密码界面
 * 
 */
public class ModifyPasswordFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

	private MyApp app;

	private View rootView;

	private String modifyPasswordUrl = "https://www.clinic-booking.example/index.php/Mobel/JsonProt/pwd_up";

	private Button confirmButton;

	/**
	 * Counts BACK key events seen by the input fields; the second one switches to the settings
	 * screen and resets the count to 0.
	 */
	private int backPressCount = 0;

	ProgressBar progressBar;

	private Handler handler = new ModifyPasswordHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.modify_password, null);
		// Making the root focusable and requesting focus lets it receive key events, so BACK works
		// even when no field has focus.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(this);
		rootView.findViewById(R.id.old_password).setOnKeyListener(this);
		rootView.findViewById(R.id.new_password).setOnKeyListener(this);
		rootView.findViewById(R.id.sure_new_password).setOnKeyListener(this);
		confirmButton = (Button) rootView.findViewById(R.id.sure_modify_password);
		confirmButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (MyApp) activity.getApplication();
		progressBar = (ProgressBar) activity.findViewById(R.id.loading);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getFragmentManager().beginTransaction().remove(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_modify_password:
			UserInfo user = app.getUserInfo();
			// With no user info, the click does nothing.
			if (user != null) {
				EditText oldPasswordEdit = (EditText) rootView.findViewById(R.id.old_password);
				String newPassword = ((EditText) rootView.findViewById(R.id.new_password)).getText().toString();
				String oldPassword = oldPasswordEdit.getText().toString();
				EditText sureNewPassword = (EditText) rootView.findViewById(R.id.sure_new_password);
				// Both sides are trimmed before comparing, so "abc " matches "abc", but the
				// untrimmed newPassword is what gets sent.
				if (!newPassword.trim().equals(sureNewPassword.getText().toString().trim())) {
					Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				List postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("healthcard_id", user.getHealthCardId()));
				// Field names for the server: pwd carries the new password and password carries
				// the old one.
				postParams.add(new BasicNameValuePair("pwd", newPassword));
				postParams.add(new BasicNameValuePair("password", oldPassword));
				progressBar.setVisibility(View.VISIBLE);
				new HttpHelper().postAsync(modifyPasswordUrl, postParams, handler, 7);
			}
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.w("setOnKeyListener", "keyCode----->" + keyCode);
		if (v instanceof LinearLayout) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.user_pager_container, new UserSettingFragment());
				trans.commit();
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && backPressCount == 0) {
				backPressCount++;
			} else if (keyCode == KeyEvent.KEYCODE_BACK && backPressCount == 1) {
				backPressCount = 0;
				FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.user_pager_container, new UserSettingFragment());
				trans.commit();
			}
		}
		return false;
	}

}
