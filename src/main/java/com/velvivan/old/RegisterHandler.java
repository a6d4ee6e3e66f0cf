/*
 * Receives replies from RegisterActivity's async HTTP calls and dispatches on the message code.
 * Code 1 treats the reply as captcha text, draws it with the CaptchaGenerator singleton at the
 * size of the captcha view, and shows it. Code 2 passes the reply to handleRegisterResult. Other
 * codes are ignored.
 */
package com.velvivan.old;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velvivan.util.CaptchaGenerator;

class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity registerActivity) {
		this.activity = registerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String returnInfo = (String) msg.obj;
			Toast.makeText(activity.getApplicationContext(), returnInfo + "",
					Toast.LENGTH_SHORT).show();
			// The generator is a shared instance, so its text must be set just before
			// createCaptcha, as done here.
			CaptchaGenerator captchaGenerator = CaptchaGenerator
					.getInstance();
			captchaGenerator.setText(returnInfo);
			Bitmap bitmap = captchaGenerator
					.createCaptcha(activity.captchaParams);
			activity.captchaImage.setImageBitmap(bitmap);
			break;
		case 2:
			String retInfo = (String) msg.obj;
			activity.handleRegisterResult(retInfo);
			Log.e("register", retInfo);
			break;
		}
	}
}
