/*
 * Handles the replies of the background login chain on the handler's thread, each carrying the
 * response body as a String in obj. A login reply goes to parseLoginResult. A favourites reply
 * goes to parseCollectList, or, when it is the literal "false", straight to a request for the
 * reservation list. A reservation reply goes to parseReserveList.
 */
package com.velvivan.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.velvivan.util.HttpHelper;

class AutoLoginHandler extends Handler {

	static final int RETRIEVE_RESERVE_LIST = 2;

	static final int RETRIEVE_COLLECT_LIST = 3;

	static final int AUTO_LOGIN = 9;//自动登录

	final AutoLoginService service;

	AutoLoginHandler(AutoLoginService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case RETRIEVE_COLLECT_LIST:
			String collectJson = (String) msg.obj;
			
			// Both branches end with the reservation list being requested: here directly,
			// otherwise from inside parseCollectList.
			if (collectJson.equals("false")) {
				//如果收藏列表返回false表示还没有收藏
				Toast.makeText(service, "还没有收藏",
						Toast.LENGTH_SHORT).show();
				new HttpHelper().post(service.reserveUrl, this, RETRIEVE_RESERVE_LIST);
			} else {
				//如果不为false调用AutoLoginService的parseCollectList方法解析收藏记录
				service.parseCollectList(collectJson);
			}
			break;
		case RETRIEVE_RESERVE_LIST:
			String reserveJson = (String) msg.obj;
			
			//调用AutoLoginService的parseReserveList方法解析预约记录
			service.parseReserveList(reserveJson) ;
			break;
			case AUTO_LOGIN:
				String autoLogin = (String) msg.obj;
				// The literal "error" counts as a failed request and only shows a toast, so the
				// chain stops here.
				if (autoLogin.equals("error")) {
					Toast.makeText(service, "网络异常",
							Toast.LENGTH_SHORT).show();
				} else {
					// 登录结果中含有密码，不写入日志
					Log.e("AutoLoginService", "login response received");
					service.parseLoginResult(autoLogin);
				}
			default:
			break;
		}
	}

}
