/*
 * Passes the drawable in each message's obj to the callback, together with the URL fixed at
 * construction, on the thread that created this handler.
 */
package com.velvivan.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableHandler extends Handler {
	final ImageLoader loader;
	private final DrawableCallback callback;
	private final String url;

	DrawableHandler(ImageLoader loader, DrawableCallback callback,
			String imageUrl) {
		this.loader = loader;
		this.callback = callback;
		this.url = imageUrl;
	}

	@Override
	public void handleMessage(Message message) {
		Drawable avatar = (Drawable) message.obj;
		callback.onDrawableLoaded(avatar, url);
	}

}
