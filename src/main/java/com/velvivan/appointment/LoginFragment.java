/*
 * Login form shown as page 0 of the pager. initViews fills the fields from the "remember"
 * preferences when the remember box is checked. If the application already marks the user as
 * logged in, it jumps straight to the user center. A login click checks the input, posts health_id
 * and password asynchronously with code 9, and saves or clears the remembered values right away,
 * before any reply arrives. LoginHandler then passes the reply to handleLoginResult, which maps
 * the numeric state to a toast or, on success, records the user and shows the user center.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.UserInfo;
import com.velvivan.old.RegisterActivity;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {
	private MyApp app;
	private EditText loginNameEdit;
	private EditText passwordEdit;
	private String healthId;
	private String password;
	private CheckBox rememberBox;
	String TAG = "LoginFragment";
	private SharedPreferences prefs;
	private Handler handler = new LoginHandler(this);
	ProgressDialog loadingDialog;
	String loginResult;
	private View rootView;
	
	private void initViews(){
		// prefs is set here rather than in onAttach, so saveCredentials and onClick depend on
		// onCreateView having run.
		prefs = this.getActivity().getSharedPreferences("remember", Context.MODE_PRIVATE);
		this.rootView.findViewById(R.id.login_btn).setOnClickListener(this);
		this.rootView.findViewById(R.id.register_btn).setOnClickListener(this);
		this.loginNameEdit = ((EditText) this.rootView.findViewById(R.id.login_name_et));
		this.passwordEdit = ((EditText) this.rootView
				.findViewById(R.id.login_password_et));
		this.rememberBox = ((CheckBox) this.rootView.findViewById(R.id.remember_psd));
		
		// Defaults to checked when nothing was saved, so a first run shows the box ticked. The
		// fields are filled only when the file has at least one entry, with empty strings for
		// missing keys.
		this.rememberBox.setChecked(prefs.getBoolean("checked", true));
		
		if(rememberBox.isChecked()){
			if(prefs.getAll()!=null&&prefs.getAll().size()!=0){
				this.loginNameEdit.setText(prefs.getString("health_id", ""));
				this.passwordEdit.setText(prefs.getString("password",""));
			}
		}
		
		Log.w("------------>", app.loggedIn+"");
		// When the user is not logged in, the static sessionId is cleared so that later requests
		// start without a session.
		if(app.loggedIn){
			showUserCenter();
		}else{
			HttpHelper.sessionId = null;
		}
	}
	/**
	 * Writes the healthId and password captured at the last login click, not the current text of
	 * the fields.
	 */
	private void saveCredentials(){
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("health_id", this.healthId);
		editor.putString("password", this.password);
		editor.putBoolean("checked", this.rememberBox.isChecked());
		editor.commit();
	}
	/**
	 * state is parsed with Integer.parseInt, so it must be a decimal string. Bad JSON or a missing
	 * key shows the network toast. States 1 to 4 each show a message, and any value other than 1
	 * to 5 does nothing. State 5 needs all nine user fields to be present.
	 */
	void handleLoginResult(String loginResult){
		try {
			JSONObject result = new JSONObject(loginResult);
			switch (Integer.parseInt(result.getString("state"))) {
			case 1:
				Toast.makeText(getActivity(), "帐号或密码为空", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), "帐号不存在", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(), "密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(), "帐号冻结", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				UserInfo userInfo = new UserInfo();
				userInfo.setId(result.getString("id"));
				userInfo.setHealthCardId(result.getString("healthcard_id"));
				userInfo.setEmail(result.getString("email"));
				userInfo.setAddress(result.getString("address"));
				userInfo.setPassword(result.getString("password"));
				userInfo.setPhone(result.getString("tel"));
				userInfo.setSex(result.getString("sex"));
				userInfo.setRealName(result.getString("name"));
				userInfo.setUserName(result.getString("username"));
				// An existing UserInfo is kept, so only a login made while none is set fills it.
				if(app.getUserInfo()==null){
					app.setUserInfo(userInfo);
				}
				showUserCenter();
				break;
			} 
		} catch (JSONException e) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	public View getRootView() {
		return rootView;
	}
	/**
	 * Requires the host activity to be a NewYuYueActivity. Runs both from initViews during view
	 * creation and after a successful login.
	 */
	public void showUserCenter(){
		FragmentTransaction t = ((NewYuYueActivity)getActivity()).getSupportFragmentManager().beginTransaction();
		t.replace(R.id.user_concer_container, new UserCenterFragment());
		this.rootView.findViewById(R.id.login_container).setVisibility(View.GONE);
		t.commit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.login_activity,
				container, false);
		// Made visible on every view creation because showUserCenter hides it.
		this.rootView.findViewById(R.id.login_container).setVisibility(View.VISIBLE);
		this.initViews();
		return this.rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.app = ((MyApp) activity.getApplication());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			this.healthId = this.loginNameEdit.getText().toString();
			this.password = this.passwordEdit.getText().toString();
			// Input made only of spaces counts as empty.
			if ((this.healthId == null)
					|| (this.healthId.trim().equals(""))
					|| (this.password == null)
					|| (this.password.trim().equals(""))) {
				Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// When HttpHelper.checkNetwork returns false, the method returns without showing a
				// dialog or sending a request.
				if (!HttpHelper.checkNetwork(getActivity(), true)) {
					return;
				}
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("health_id",
						this.healthId));
				params.add(new BasicNameValuePair("password",
						this.password));
				this.loadingDialog = new ProgressDialog(getActivity());
				this.loadingDialog.setMessage("正在登陆请稍后...");
				// The dialog cannot be cancelled by the user; LoginHandler dismisses it when the
				// code 9 reply arrives.
				this.loadingDialog.setCancelable(false);
				this.loadingDialog.setCanceledOnTouchOutside(false);
				this.loadingDialog.show();
				// Clears the shared static sessionId so this login does not reuse an earlier
				// session.
				HttpHelper.sessionId = null;
				new HttpHelper().postAsync(
						"https://www.booking-site.example/index.php/mobel/user/login",
						params, this.handler, 9);
				// Runs right after sending, whatever the outcome. Unchecking clears the whole file
				// but keeps checked=false, so the next start shows the box unticked and leaves the
				// fields empty.
				if (this.rememberBox.isChecked()) {
					saveCredentials();
				} else {
					this.prefs.edit().clear().putBoolean("checked", false).commit();
				}
			}
			break;
		case R.id.register_btn:
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
}
