/*
 * Logs, as a warning under the tag CancleLoading, the string extra named action carried by each
 * broadcast it receives.
 */
package com.velvivan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CancelLoadingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 获取到这个Intent里面包含的数据
		String msg = intent.getStringExtra("action");
		// 把获取到的数据显示出来
		Log.w( "CancleLoading",msg);

	}

}
