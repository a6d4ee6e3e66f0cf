/*
 * FileDownloader's range threads call onDownloadSize. Each call sends a message carrying the
 * running total under "size", so the service handler's thread is the one that acts on it.
 */
package com.velvivan.service;

import android.os.Message;

/**
 * Sends the bytes downloaded so far to the service's handler as "size".
 */
public class DownloadProgressListener {
	final DownApkThread thread;

	DownloadProgressListener(DownApkThread thread) {
		this.thread = thread;
	}

	public void onDownloadSize(int size) {
		Message msg = thread.service.handler.obtainMessage();
		msg.getData().putInt("size", size);
		thread.service.handler.sendMessage(msg);
	}
}
