/*
 * post hands the URL, the form and a ResultHandler wrapping the callback to a new PostThread, and
 * returns at once. request is the blocking post; it sends the shared HttpHelper session as a
 * PHPSESSID cookie when one exists.
 */
package com.velvivan.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form in the background and hands the reply to a StringCallback on the caller's thread.
 */
public class HttpRequester {

	public void post(String url, List params, StringCallback callback) {
		new PostThread(this, url, params, new ResultHandler(this, callback)).start();
	}

	/**
	 * The blocking form post: UTF-8 form, with the session cookie when there is a session.
	 * Returns the reply body, or "error" when the request fails.
	 */
	public String request(String url, List params) {
		HttpPost request = new HttpPost(url);
		if (HttpHelper.sessionId != null) {
			request.setHeader("Cookie", "PHPSESSID=" + HttpHelper.sessionId);
		}
		try {
			// Form values are encoded as UTF-8, so non-ASCII values such as names reach the server
			// intact.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whether from encoding, connecting or reading, ends up as this string
			// instead of being thrown.
			return "error";
		}
	}
}
