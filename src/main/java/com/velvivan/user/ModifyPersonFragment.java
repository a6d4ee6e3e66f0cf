/*
 * Shows the current user's profile in a form, switches the form between read-only and editable
 * with one button, and posts the edited values to the server. onAttach takes the user info from
 * the application, onCreateView fills the fields from it, and submitUserInfo writes the form back
 * into that same object before posting asynchronously. ModifyPersonHandler then receives the reply
 * under code 6, refills the fields and hides the shared loading bar. Back key presses on the form
 * or its fields replace the container's content with UserSettingFragment.
 */
package com.velvivan.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.UserInfo;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPersonFragment extends Fragment implements View.OnClickListener, View.OnKeyListener {

	private EditText emailEdit;
	private EditText addressEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText idCardEdit;
	private EditText realNameEdit;
	private Button submitButton;
	
	private RadioGroup sexGroup;
	private View rootView;
	private UserInfo userInfo;
	
	private String updateUrl = "http://www.booking-service.example/index.php/mobel/User/user_up";
	private MyApp app;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The loading bar belongs to the host activity's layout, not this fragment's view, so it
		// can be looked up before onCreateView runs.
		loadingBar = (ProgressBar) activity.findViewById(R.id.loading);
		app = (MyApp) activity.getApplication();
		// When this is null, onCreateView leaves the fields empty and submitUserInfo returns
		// without sending anything.
		userInfo = app.getUserInfo();
	}

	
	/**
	 * 设置控件是否可编辑
	 * @param editable
	 */
	private boolean editing = false;
	/**
	 * Only five fields change focusability here; the id-card field and the sex group are never
	 * touched. Input types are set again on every call, and the phone field gets the phone keypad.
	 */
	private void setEditable(boolean editable){
		Log.w("changeEditStatus", "----------->点击");
		 
		emailEdit.setFocusable(editable);
		emailEdit.setFocusableInTouchMode(editable);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		emailEdit.setFocusableInTouchMode(editable);	
		
		addressEdit.setFocusable(editable);
		addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		addressEdit.setFocusableInTouchMode(editable);
		
		nameEdit.setFocusable(editable);
		nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		nameEdit.setFocusableInTouchMode(editable);
		
		
		realNameEdit.setFocusableInTouchMode(editable);
		realNameEdit.setFocusable(editable);
		realNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		realNameEdit.setFocusableInTouchMode(editable);
		
		phoneEdit.setFocusable(editable);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setFocusableInTouchMode(editable);		

	}
	
	
	/**
	 * Counts back key events from the edit fields: at 1 the event is consumed and the count moves
	 * to 2; at 2 the count resets to 1 and the screen navigates away.
	 */
	int backPressCount = 1;
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
			// A LinearLayout sender navigates back on the back key-down alone. Any other sender
			// (the fields registered in bindViews) goes through the two-step count below.
			if(v instanceof LinearLayout){
				if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {   
			           
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction(); 
					fragmentTransaction.replace(R.id.user_pager_container, new UserSettingFragment());
					fragmentTransaction.commit();
			        }
			}else{

		        // The key action is not checked here, so both the down and the up event of one
		        // press arrive. Example: down finds count 1, raises it to 2 and consumes the
		        // event; up finds 2, resets it to 1 and replaces the container.
		        if(keyCode==KeyEvent.KEYCODE_BACK && backPressCount == 1){  
		        	backPressCount ++;
		        	return true;
		        }else if(keyCode==KeyEvent.KEYCODE_BACK && backPressCount == 2){  
		           backPressCount=1;
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction(); 
					fragmentTransaction.replace(R.id.user_pager_container, new UserSettingFragment());
					fragmentTransaction.commit();
				 
				return false;
		        }
			}
		return false;
	}
	
	/**
	 * 将获取到的数据填充到Layout
	 */
	final void fillUserInfo(){
		realNameEdit.setText( userInfo.getRealName() + "" );
		emailEdit.setText(userInfo.getEmail()+"");
		addressEdit.setText(userInfo.getAddress()+"");
		nameEdit.setText(userInfo.getUserName());
		phoneEdit.setText(userInfo.getPhone());
		// A sex of "1" checks the man button and any other value checks the woman button; getSex
		// must not return null here.
		sexGroup.check(userInfo.getSex().equals("1") ?  R.id.sex_man : R.id.sex_woman);
		idCardEdit.setText(userInfo.getHealthCardId());
	}
	
	/**
	 * 修改个人信息
	 */
	private  void submitUserInfo(){
		if (userInfo == null) {
			return;
		}

		userInfo.setAddress(addressEdit.getText().toString());
		userInfo.setUserName(nameEdit.getText().toString());
		userInfo.setPhone(phoneEdit.getText().toString());
		userInfo.setRealName(realNameEdit.getText().toString());
		userInfo.setEmail(emailEdit.getText().toString());
		
		// Maps the radio choice to the codes sent to the server: man gives "1"; woman or no
		// selection (id -1) gives "2".
		String sex = sexGroup.getCheckedRadioButtonId() == R.id.sex_man ?  "1" : "2";
		userInfo.setSex(sex);
		
		List<NameValuePair> paramsl = new ArrayList<NameValuePair>();
		paramsl.add(new BasicNameValuePair("healthcard_id", userInfo.getHealthCardId()));
		paramsl.add(new BasicNameValuePair("username", userInfo.getUserName()));
		paramsl.add(new BasicNameValuePair("name", userInfo.getRealName()));
		paramsl.add(new BasicNameValuePair("address", userInfo.getAddress()));
		paramsl.add(new BasicNameValuePair("email", userInfo.getEmail()));
		paramsl.add(new BasicNameValuePair("tel", userInfo.getPhone()));
		paramsl.add(new BasicNameValuePair("sex", sex));
		// The reply comes back to handler with what 6, and ModifyPersonHandler hides the loading
		// bar that is shown just below.
		new HttpHelper().postAsync(updateUrl, paramsl, handler, 6);
		loadingBar.setVisibility(View.VISIBLE);

	}
	
    /**
     * Package-private so ModifyPersonHandler can hide it.
     */
    ProgressBar loadingBar;

    /**
     * A Handler built with no looper argument uses the looper of the thread that creates this
     * fragment, and replies are delivered there.
     */
    private Handler handler = new ModifyPersonHandler(this);

   
	/**
	 * Only the five editable fields get this fragment as key listener; idCardEdit is bound for
	 * display only.
	 */
	private void bindViews(View view) {
		emailEdit = (EditText) view.findViewById(R.id.dia_email);
		addressEdit = (EditText) view.findViewById(R.id.dia_local);
		nameEdit = (EditText) view.findViewById(R.id.dia_name);	
		realNameEdit = (EditText) view.findViewById(R.id.dia_real_name);
		phoneEdit = (EditText) view.findViewById(R.id.dia_phone);
		idCardEdit = (EditText) view.findViewById(R.id.dia_idcard);
		
		emailEdit.setOnKeyListener(this);
		addressEdit.setOnKeyListener(this);
		nameEdit.setOnKeyListener(this);
		realNameEdit.setOnKeyListener(this);
		phoneEdit.setOnKeyListener(this);
		
		sexGroup = (RadioGroup) view.findViewById(R.id.dia_sex_choose);
		submitButton = (Button) view.findViewById(R.id.sure_modify);
		submitButton.setOnClickListener(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the XML root's layout params are not resolved against the
		// container.
		rootView = inflater.inflate(R.layout.modify_person, null);
		// The root takes focus so back presses reach onKey while no field is focused.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
        rootView.setOnKeyListener(this);
		bindViews(rootView);
		if(userInfo!=null){
			emailEdit.setText(userInfo.getEmail());
			addressEdit.setText(userInfo.getAddress());
			nameEdit.setText(userInfo.getUserName());
			realNameEdit.setText(userInfo.getRealName());
			phoneEdit.setText(userInfo.getPhone());
			idCardEdit.setText(userInfo.getHealthCardId());
			sexGroup.check(userInfo.getSex().equals("1") ?  R.id.sex_man : R.id.sex_woman);
			
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("onDestroy", "Recoder------>onDestroy");
		this.getFragmentManager().beginTransaction().remove(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_modify:
			// The first press unlocks the fields and focuses the real-name field. The second press
			// locks them, submits, and gives focus back to the root so its back handling applies
			// again.
			if(!editing){
				submitButton.setText("保存");
				setEditable(!editing);
				realNameEdit.requestFocus();

			}else{
				submitButton.setText("修改");
				setEditable(!editing);
				submitUserInfo();
				rootView.setFocusable(true);
				rootView.setFocusableInTouchMode(true);
				rootView.requestFocus();
			}
			editing = !editing;
			
			break;
			
		default:
			break;
		}
	}

}
