/*
 * Network helpers. checkNetwork reports whether an active network is available and can offer to
 * open the wireless settings. post and postAsync start an HttpPostThread, which sends form
 * parameters and replies through the given Handler with the flag as the message code.
 */
package com.velvivan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpHelper {
	/**
	 * The PHPSESSID value shared by all requests; HttpPostThread sets it from the login reply and
	 * sends it as a cookie from then on.
	 */
	public static String sessionId =null;
	
	public static boolean checkNetwork(Context context, boolean show) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isAvailable = false;
		if (manager.getActiveNetworkInfo() != null)
			isAvailable = manager.getActiveNetworkInfo().isAvailable();
		// The dialog appears only when no network is available and show is true; it does not
		// block, so the result still returns at once.
		if (!isAvailable && show) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("是否联网");
			builder.setTitle("未联网");
			builder.setNegativeButton("否", new CancelListener());
			builder.setPositiveButton("是", new WirelessSettingsListener(context));
			builder.show();
		}
		return isAvailable;
	}
	
	public void post(String action, Handler handler,int flag) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		postAsync(action, parameters, handler,flag);
	}

	public void postAsync(String action, List parameters,
			Handler handler,int flag) {
		new HttpPostThread(this, action, parameters,flag, handler).start();
	}

}
