/*
 * Receives ImageLoader's drawable, which may be null, with its requested URL.
 */
package com.velvivan.util;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	public void onDrawableLoaded(Drawable drawable,String url);
}
