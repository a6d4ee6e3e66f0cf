/*
 * On each broadcast it receives, shows a short toast, stops DownApkService, then passes the
 * external storage directory and the context to VersionInfo.install.
 */
package com.velvivan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.velvivan.service.DownApkService;
import com.velvivan.util.VersionInfo;

public class DownApkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"接收到广播",Toast.LENGTH_SHORT).show();// 提示已接收到广播
        Intent service = new Intent(context, DownApkService.class);
        // stopService matches by component, so a fresh Intent naming DownApkService is enough to
        // stop the running service.
        context.stopService(service);
        VersionInfo.install(Environment.getExternalStorageDirectory(),context);
    }
}
