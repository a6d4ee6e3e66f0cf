/*
 * Shows a login dialog when the com.velvivan.login broadcast arrives, filling it from the remember
 * preferences. The login button posts the entered health_id and password on a worker thread. The
 * reply returns through LoginHandler, which calls handleLoginResult. On state 5 the user info is
 * stored in MyApp and the user center replaces the login view. The dialogs and the context are
 * shared fields, so onReceive must run before onClick, and onClick before handleLoginResult. The
 * success path casts the context to NewYuYueActivity, so it only works when onReceive was given
 * that activity as its context.
 */
package com.velvivan.receiver;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.appointment.LoginFragment;
import com.velvivan.appointment.UserCenterFragment;
import com.velvivan.model.UserInfo;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.old.RegisterActivity;
import com.velvivan.ui.adapter.FragmentListAdapter;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginReceiver extends BroadcastReceiver implements
		View.OnClickListener {
	/**
	 * Built anew for each broadcast and closed only on a state 5 reply, so a failed login leaves
	 * it showing.
	 */
	private Dialog loginDialog;
	private EditText nameEditText;
	private EditText passwordEditText;
	private SharedPreferences preferences;
	/**
	 * Created when the receiver is constructed, so replies are delivered on the looper of the
	 * thread that built this receiver.
	 */
	private Handler handler = new LoginHandler(this);
	private Context context;
	/**
	 * Package-visible so LoginHandler can close it on a linkTimeOut reply; it is set to null once
	 * a reply has been handled.
	 */
	ProgressDialog progressDialog;
	private CheckBox rememberCheckBox;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept for onClick and handleLoginResult, which run later and get no context of their own.
		this.context =context;
		preferences = this.context.getSharedPreferences("remember", Context.MODE_PRIVATE);
		if ("com.velvivan.login".equals(intent.getAction())) {
			Log.e("AutoLoginReceiver", "接收到广播");
			loginDialog = new Dialog(context);
			View view = View.inflate(context,
						R.layout.login_activity,
						null);
			// Resource 0 removes the inflated view's background, so only the login container shows
			// inside the dialog.
			view.setBackgroundResource(0);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.login_container);
			// A margin of 3 pixels above the container, since layout params measure margins in
			// pixels.
			params.topMargin =3;
			linearLayout.setLayoutParams(params);
			linearLayout.setVisibility(View.VISIBLE);
			// 初始化对话框
			loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loginDialog.setContentView(view);
			// 显示对话框
			loginDialog.show();
			View loginBtn = view.findViewById(R.id.login_btn);
			loginBtn.setOnClickListener(this);
			rememberCheckBox = (CheckBox) view.findViewById(R.id.remember_psd);
			nameEditText = (EditText) view.findViewById(R.id.login_name_et);
			passwordEditText = (EditText) view
					.findViewById(R.id.login_password_et);
			View regBtn = view.findViewById(R.id.register_btn);
			regBtn.setOnClickListener(this);

			// checked defaults to true. On a first run the preferences are empty, so the box
			// starts ticked, the size check below fails and both fields stay blank.
			rememberCheckBox.setChecked(preferences.getBoolean("checked", true));
			if (rememberCheckBox.isChecked()) {
				if (preferences.getAll() != null
						&& preferences.getAll().size() != 0) {
					nameEditText.setText(preferences.getString("health_id", ""));
					passwordEditText.setText(preferences.getString(
							"password", ""));
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String name = nameEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("health_id", name));
			params.add(new BasicNameValuePair("password", password));
			// When the box is ticked, the name, the password and checked overwrite the saved
			// values. When it is not ticked the file is cleared and only checked=false is kept, so
			// the next dialog opens unticked and empty.
			if (rememberCheckBox.isChecked()) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("health_id", name);
				editor.putString("password", password);
				editor.putBoolean("checked", rememberCheckBox.isChecked());
				editor.commit();
			} else {
				preferences.edit().clear().putBoolean("checked", false).commit();
			}
			
			// Stays on screen until a reply arrives; LoginHandler or handleLoginResult then
			// dismisses it and clears the field.
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("正在登录");
		    progressDialog.setMessage("登录中...");
			progressDialog.show();
			HttpHelper client = new HttpHelper();
			// Code 9 marks this as the login request. HttpPostThread then saves the PHPSESSID
			// cookie from the reply, and LoginHandler reacts only to code 9.
			client.postAsync("https://www.booking-service.example/index.php/mobel/user/login", params,
					handler, 9);
			break;
		case R.id.register_btn:
			Intent intent = new Intent(context, RegisterActivity.class);
			context.startActivity(intent);
			break;
		}

	}
	/**
	 * Closes the progress dialog first, then reads the state field of the JSON reply to pick the
	 * outcome. States outside 1 to 5 do nothing more. A non-JSON reply such as timeout or error
	 * from HttpPostThread throws JSONException and ends in the network error toast.
	 */
	final void handleLoginResult(String str) {
		try {
			progressDialog.dismiss();
			progressDialog = null;
			JSONObject jsonData = new JSONObject(str);
			String state = jsonData.getString("state");
			/*
			 * state 是登陆状态，1 是帐号密码为空，2 帐号不存在 3 密码错误 ，4帐号被冻结 5 帐号密码正确
			 */
			switch (Integer.parseInt(state)) {
			case 1:
				// 显示 帐号密码为空
				Toast.makeText(context, "帐号或密码为空", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// 帐号不存在
				Toast.makeText(context, "帐号不存在", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// 密码错误
				Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// 帐号被冻结
				Toast.makeText(context, "帐号冻结", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// 帐号密码正确

				loginDialog.dismiss();
				loginDialog = null;
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				
				// Every field is read with getString, so a missing key throws JSONException after
				// the login dialog is already closed. The user then sees the network error toast
				// and no user info is stored.
				UserInfo userInfo = new UserInfo();
				userInfo.setId(jsonData.getString("id"));
				userInfo.setHealthCardId(jsonData.getString("healthcard_id"));
				userInfo.setEmail(jsonData.getString("email"));
				userInfo.setAddress(jsonData.getString("address"));
				userInfo.setPassword(jsonData.getString("password"));
				userInfo.setPhone(jsonData.getString("tel"));
				userInfo.setSex(jsonData.getString("sex"));
				userInfo.setRealName(jsonData.getString("name"));
				userInfo.setUserName(jsonData.getString("username"));
				// The application object is reached through the activity, which requires the
				// context to be a NewYuYueActivity.
				MyApp app = (MyApp) ((NewYuYueActivity) context)
						.getApplication();
				app.setUserInfo(userInfo);
				showUserCenter();
				break;
			}
		} catch (JSONException e) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	

	/**
	 * Sets loggedIn, swaps a new UserCenterFragment into user_concer_container, and hides
	 * login_container in the first pager page. That page is cast to LoginFragment and must already
	 * have its root view.
	 */
	private void showUserCenter() {
		MyApp myApp = (MyApp) ((NewYuYueActivity)context).getApplication();
		myApp.loggedIn = true;
		FragmentTransaction transaction = ((NewYuYueActivity)context).getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.user_concer_container, new UserCenterFragment());

		FragmentListAdapter adapter = (FragmentListAdapter)((NewYuYueActivity)context)
				.getViewPager().getAdapter();
		View v = ((LoginFragment) adapter.getItem(0))
				.getRootView();
		View view = v.findViewById(R.id.login_container);
		view.setVisibility(View.GONE);
		// Committed after the login view is hidden; the fragment replacement itself is carried out
		// after commit returns.
		transaction.commit();
	}
}
