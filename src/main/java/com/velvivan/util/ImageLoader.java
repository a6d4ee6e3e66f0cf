/*
 * Loads remote images as drawables scaled to 60 by 55 pixels and caches them by URL in soft
 * references. loadDrawable returns a cached drawable at once. Otherwise it returns null and starts
 * an ImageLoadThread, whose DrawableHandler later calls the callback, so callers must handle both
 * paths.
 */
package com.velvivan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
	/**
	 * Maps each URL to a SoftReference of a Drawable. ImageLoadThread writes it on worker threads
	 * and loadDrawable reads it on the caller's thread. The garbage collector may clear entries
	 * when memory is short.
	 */
	Map drawableCache = new ConcurrentHashMap();
	private Context context;
	public ImageLoader(Context context){
		this.context = context;
	}
	/**
	 * Reads the whole response into memory one byte at a time. A network error leaves buffer null,
	 * and null is returned then, as it is for an empty body or for bytes that do not decode.
	 */
	public Drawable downloadBitmap(String imageUrl) {
		byte[] buffer = null;
		try {
			URL url = new URL(imageUrl);
			InputStream is = (InputStream) url.getContent();
			ByteArrayOutputStream bab = new ByteArrayOutputStream();
			int  b =-1;
			while(((b=is.read())!=-1)){
				bab.write(b);
			}
			is.close();
			bab.close();
			buffer = bab.toByteArray();
		} catch (MalformedURLException e) {			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable drawable = null;
		if(buffer!=null&&buffer.length!=0){
			Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			System.out.println("width" + width);
			// Fits any size onto 60 by 55 without keeping the aspect ratio. A 120×110 image gets
			// scales 0.5 and 0.5; a 30×55 image gets 2.0 and 1.0.
			float scaleX = 60f / width;
			float scaleY = 55f / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);			
			drawable = new BitmapDrawable(context.getResources(), resizedBitmap);
		}
		return drawable;
	}

	public Drawable loadDrawable(final String imageUrl, final DrawableCallback callback){
		// A cached entry whose drawable has been collected falls through to a fresh download.
		if(drawableCache.containsKey(imageUrl)){
			SoftReference reference = (SoftReference)drawableCache.get(imageUrl);
			Drawable drawable = (Drawable)reference.get();
			if(drawable!=null){
				return drawable;
			}
		}
		// A new handler per call binds to the calling thread's looper, so this must be called from
		// a thread that has one.
		Handler handler = new DrawableHandler(this, callback, imageUrl);
		new ImageLoadThread(this, imageUrl, handler).start();
		return null;
	}
}
