/*
 * Puts a loaded avatar into a doctor row. It finds the image view by the URL tag that loadImage
 * set, so a row that has since been rebound to another URL is left alone.
 */
package com.velvivan.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.util.DrawableCallback;

class ImageLoadCallback
    implements DrawableCallback
{

    final DoctorListAdapter owner;
    private final View view;

    ImageLoadCallback(DoctorListAdapter adapter, View itemView)
    {
        owner = adapter;
        view = itemView;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url)
    {
        ImageView imageView = (ImageView)view.findViewWithTag(url);
        if (imageView != null)
        {
            Drawable background = imageView.getBackground();
            // The new image takes the size of the view's background drawable, so the image view
            // must have a background or this line throws.
            int height = background.getIntrinsicHeight();
            int width = background.getIntrinsicWidth();
            if (drawable != null)
            {
                drawable.setBounds(0, 0, width, height);
                System.out.println("heigth===" + height + "width" + width);
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
