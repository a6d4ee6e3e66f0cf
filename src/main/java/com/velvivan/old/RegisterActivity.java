/*
 * Runs the registration form. It loads a captcha on start and when the user taps the change link.
 * On the register button it checks the input locally and posts it. Both requests go through
 * HttpHelper.postAsync with the same RegisterHandler and a message code: 1 for the captcha and 2
 * for registration. RegisterHandler then either draws the captcha into captchaImage or calls
 * handleRegisterResult. The sex field is shared with RegisterSexListener, and captchaImage and
 * captchaParams with RegisterHandler, which is why they are package-visible.
 */
package com.velvivan.old;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements OnClickListener{

	private EditText cardIdEdit;
	private EditText passwordEdit;
	private EditText passwordConfirmEdit;
	private EditText userNameEdit;
	private EditText realNameEdit;
	private RadioGroup sexGroup;
	private CheckBox agreeCheck;
	private Button registerButton;
	ImageView captchaImage;
	/**
	 * The captcha image's layout params, kept so RegisterHandler can size the generated bitmap to
	 * match the view.
	 */
	ViewGroup.LayoutParams captchaParams;
	/**
	 * The sex code sent to the server. RegisterSexListener sets it to 1 or 2, and 1 is sent if the
	 * user never changes the radio selection.
	 */
	int sex = 1;
	private String password;
	private String userName;
	private String realName;
	private String idCard;

	private void initViews() {
		captchaImage = (ImageView)findViewById(R.id.ricode_iv);
		captchaParams =  captchaImage.getLayoutParams();
		registerButton = (Button) findViewById(R.id.register_btn);
		cardIdEdit = (EditText) findViewById(R.id.register_cardid_et);
		passwordEdit = (EditText) findViewById(R.id.register_password_et);
		passwordConfirmEdit = (EditText) findViewById(R.id.register_password_sure_et);
		// userNameEdit reads register_realname_et and realNameEdit reads register_name_et; their
		// values are sent as username and name respectively.
		userNameEdit = (EditText) findViewById(R.id.register_realname_et);
		realNameEdit = (EditText) findViewById(R.id.register_name_et);
		this.findViewById(R.id.check_protocol).setOnClickListener(this);
		agreeCheck = (CheckBox) findViewById(R.id.is_accept);
		sexGroup = (RadioGroup) findViewById(R.id.sex);
		this.findViewById(R.id.re_change_icode_tv).setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(new RegisterSexListener(this));
		registerButton.setOnClickListener(this);
		
	}
	/**
	 * Sends no parameters. The reply arrives in the handler as message code 1 and is treated as
	 * the captcha text.
	 */
	private void loadCaptcha(){
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		HttpHelper helper=new HttpHelper();
		helper.postAsync("https://www.hospital-booking.example/index.php/Mobel/JsonProt/captcha", params, handler, 1);
	}
	/**
	 * Reads the fields onClick has just filled, so it must only run after validation has passed.
	 * sex is sent as a decimal string, for example "2".
	 */
	private void submitRegister(){
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("idcard", idCard));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("name", realName));
		params.add(new BasicNameValuePair("sex", sex + ""));
		HttpHelper helper=new HttpHelper();
		helper.postAsync("https://www.hospital-booking.example/index.php/mobel/User/login_add", params , handler, 2);
	}
	/**
	 * Built when the activity is constructed, before onCreate, so the first loadCaptcha call
	 * already has a handler to reply to.
	 */
	private Handler handler=new RegisterHandler(this);
	/**
	 * Reads the "state" value as a string and parses it as an integer. 0 shows success and closes
	 * the screen; 1, 2, 4, 5, 6 and 7 each name the field problem. Any other number, for example
	 * 3, gets the generic failure message. For example, {"state":"7"} reports that the ID number
	 * already exists.
	 */
	protected void handleRegisterResult(String info){
		JSONObject json;
		try {
			json = new JSONObject(info);
			switch (Integer.parseInt(json.getString("state"))){
				case 0 :
					Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
					this.finish();
					break;
				case 1 :
					Toast.makeText(this, "身份证号为空", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
					break;
				case 4 :
					Toast.makeText(this, "性别为空", Toast.LENGTH_SHORT).show();
					break;
				case 5 :
					Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
					break;
				case 6 :
					Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
					break;
				case 7 :
					Toast.makeText(this, "身份证号已存在", Toast.LENGTH_SHORT).show();
					break;
				default :
					Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "未知异常，注册失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// The agreement check comes first, so nothing is read or validated until the box is
			// ticked.
			if(!agreeCheck.isChecked()){
				Toast.makeText(this, "请先同意协议", Toast.LENGTH_SHORT).show();
				break;
			}
			// Every value is trimmed and kept in a field, so submitRegister sends exactly what was
			// validated. For example, "abc " and "abc" count as matching passwords.
			password=passwordEdit.getText().toString().trim();
			String passwordSure=passwordConfirmEdit.getText().toString().trim();
			userName=userNameEdit.getText().toString().trim();
			realName=realNameEdit.getText().toString().trim();
			idCard=cardIdEdit.getText().toString().trim();
			// A break inside a case ends the handling for this click, so each failed check stops
			// before submitRegister.
			if(password.equals("") || userName.equals("") || realName.equals("") || idCard.equals("")){
				Toast.makeText(this, "请填完整", Toast.LENGTH_SHORT).show();
				break;
			}if(!password.equals(passwordSure)){
				Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			submitRegister();
			break;
		case R.id.re_change_icode_tv :
			loadCaptcha();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title request has to come before setContentView, or the framework rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_activity);
		// Views are bound before the first captcha request, because the handler writes its result
		// into captchaImage using captchaParams.
		initViews();
		loadCaptcha();
	}

	
}
