/*
 * Downloads one image on a worker thread, caches it in the loader's map under its URL behind a
 * SoftReference, and posts it to the handler with code 0. A failed download caches a reference to
 * null, so the next loadDrawable downloads it again.
 */
package com.velvivan.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread {
	final ImageLoader loader;
	private final String url;
	private final Handler handler;

	ImageLoadThread(ImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Drawable drawable = loader.downloadBitmap(url);
		SoftReference reference = new SoftReference(drawable);
		loader.drawableCache.put(url, reference);
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
