/*
 * Runs one form POST on its own thread and reports the outcome to a Handler. Each message carries
 * the caller's code as what and a string as obj: the body on HTTP 200, "timeout" for any other
 * status, and "error" for any exception. The session id held in HttpHelper is sent as a cookie
 * when present and refreshed from the login reply, so later requests carry that session.
 */
package com.velvivan.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpPostThread extends Thread {
	final HttpHelper helper;
	private final String url;
	private final List params;
	private final Handler handler;
	private final int what;

	HttpPostThread(HttpHelper helper, String url, List params,int what,
			Handler handler) {
		this.helper = helper;
		this.url = url;
		this.params = params;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		HttpPost request = new HttpPost(url);
		request.setHeader("charset", "UTF-8");
		if (HttpHelper.sessionId != null) {
			request.setHeader("Cookie",
					"PHPSESSID=" + HttpHelper.sessionId);
			Log.e("setHeader", "session cookie set");
		}
		try {
			// The entity is built inside the try block, so an encoding failure while building it
			// also ends as "error".
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			request.setEntity(entity);
			DefaultHttpClient client = new DefaultHttpClient();

			HttpResponse posted = client.execute(request);

			if (posted.getStatusLine().getStatusCode() == 200) {
				entity = posted.getEntity();
				String responseText = EntityUtils.toString(entity);
				// 9 为登录请求，保存返回的会话 Cookie
				if(what==9){
					List<Cookie> cookies = client.getCookieStore()
							.getCookies();
					for (Cookie cook : cookies) {
						if ("PHPSESSID".equals(cook.getName())) {
							HttpHelper.sessionId = cook.getValue();
							Log.e("getSession", "session cookie received");
						}
					}
				}
				// The message is sent to the handler's own thread, so the caller reads the reply
				// there and not on this worker thread.
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = responseText;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = "timeout";
				handler.sendMessage(msg);
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.obj = "error";
			handler.sendMessage(msg);
		}
	}
}
