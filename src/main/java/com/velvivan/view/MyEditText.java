/*
 * Text field that replaces its background with a 2-pixel rounded outline drawn before the text,
 * dark while focused and light grey otherwise.
 */
package com.velvivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {
	
	private Paint paint = new Paint();

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		setBackgroundResource(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);		
		if (isFocused()) {
			paint.setColor(Color.parseColor("#122e29"));
		} else {
			paint.setColor(Color.parseColor("#D8D8D8"));
		}
		// The rectangle is shifted by the scroll offsets so the outline stays put while the text
		// scrolls; for a 200 by 50 view at scroll 0 it spans 0,0 to 197,49.
		RectF rectf = new RectF(getScrollX(),getScrollY(),
				getWidth() - 3 + getScrollX(), getHeight() + getScrollY() - 1);
		canvas.drawRoundRect(rectf, 5, 5, paint);
		
		super.onDraw(canvas);
	}

}
