/*
 * Service that starts a download from updateUrl into external storage as soon as it is created.
 * onCreate registers a DownApkReceiver for the "com.down" action before starting DownApkThread, so
 * the completion broadcast sent by DownApkHandler can be received. The receiver is unregistered in
 * onDestroy. The worker thread sets downloader and fileSize, and the handler reads fileSize.
 */
package com.velvivan.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.velvivan.download.FileDownloader;
import com.velvivan.receiver.DownApkReceiver;

import java.io.File;

public class DownApkService extends Service {
	private DownApkReceiver receiver;
	FileDownloader downloader;

	/**
	 * 文件大小
	 */
	int fileSize;

	Handler handler = new DownApkHandler(this);

	static int downloadState = 0;

	String updateUrl = "http://h.hiphotos.baidu.com/pic/w%3D230/sign=a1804642ca1349547e1eef67664f92dd/b812c8fcc3cec3fd035c59b6d788d43f86942797.jpg";

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.down");
		receiver = new DownApkReceiver();
		registerReceiver(receiver, filter);
		File target = Environment.getExternalStorageDirectory();

		startDownload(updateUrl, target);

	}

	private void startDownload(String uri, File target) {
		new DownApkThread(this, uri, target).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
