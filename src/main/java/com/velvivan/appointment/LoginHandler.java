/*
 * Main-thread handler for the login request. For what 9 it stores the reply on the fragment and
 * dismisses the loading dialog. It then shows a timeout toast for "linkTimeOut" or passes the
 * reply to handleLoginResult.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginHandler extends Handler{
	final LoginFragment fragment;
	LoginHandler(LoginFragment fragment){
		super();
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			fragment.loginResult = ((String) msg.obj);
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
			if (fragment.loginResult.equals("linkTimeOut")){
				Toast.makeText(fragment.getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
			}else{
				fragment.handleLoginResult(fragment.loginResult);
			}
			break;
		}
	}
}
