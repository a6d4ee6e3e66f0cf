/*
 * Header cell for a time-by-date table: a grey diagonal runs from the top-left corner, 时间 sits
 * centred in the upper-right quarter and 日期 in the lower-left. The size comes from dp attributes
 * that the constructor converts to pixels. Both measuring and drawing use those stored values, so
 * the drawing does not follow a different size set by the parent.
 */
package com.velvivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvivan.R;

public class MyView extends View {
	private Paint paint = new Paint();
	private int height;
	private int width;
	private int textColor;
	
	public MyView(Context context) {
		super(context);
	}
	
	
	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Defaults are 90 dp high and 100 dp wide; with the other constructors, width, height and
	 * textColor stay 0.
	 */
	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {// 判断条件，以免出现空指针异常
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.MyView, 0, 0);

			height = a.getInt(R.styleable.MyView_myHeight, 90);
			width = a.getInt(R.styleable.MyView_myWidth, 100);
			
			height=dpToPx(context, height);//将画布高度宽度
			width=dpToPx(context, width);//转化为实际像素
			
			textColor = a.getColor(R.styleable.MyView_myTextColor, Color.parseColor("#999999"));

			a.recycle();
		}
	}
	/**
	 * Starts from the configured width, so an UNSPECIFIED spec returns it unchanged; AT_MOST caps
	 * it at the offered size.
	 */
	private int measureWidth(int measureSpec) {
		int result = width;

		// Decode the measurement specifications.
		int widthMode = MeasureSpec.getMode(measureSpec);
		int widthSize = MeasureSpec.getSize(measureSpec);

		if (widthMode == MeasureSpec.AT_MOST) {
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			result = Math.min(width, widthSize);
		} else if (widthMode == MeasureSpec.EXACTLY) {
			// If the measure spec was exact, the view takes exactly what
			// it asked for.
			result = widthSize;
		}

		return result;
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5,
	 * plus 0.5 is 18.
	 */
	public static int dpToPx(Context c, float dp) {
		float d = c.getResources().getDisplayMetrics().density;
		int size = (int) (dp * d + 0.5f);
		return size;
	}
	
	private int measureHeight(int measureSpec) {
		int result = height;

		// Decode the measurement specifications.
		int heightMode = MeasureSpec.getMode(measureSpec);
		int heightSize = MeasureSpec.getSize(measureSpec);

		if (heightMode == MeasureSpec.AT_MOST) {
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			result = Math.min(height, heightSize);
		} else if (heightMode == MeasureSpec.EXACTLY) {
			// If the measure spec was exact, the view takes exactly what
			// it asked for.
			result = heightSize;
		}

		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#B7B7BA"));
		paint.setStrokeWidth(2);
		canvas.drawLine(0, 0, width, height, paint);
		// The reset drops the line settings, so the text starts from a fresh paint.
		paint.reset();
		paint.setAntiAlias(true);

		int textSize = dpToPx(this.getContext(), 16);
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		paint.setColor(textColor);
		// The text height is the font's ascent-to-descent span, rounded up. Adding half of it to a
		// quarter line places the text there. Integer division happens first, so a width of 150 px
		// gives 150 / 4 * 3 = 111.
		float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
		canvas.drawText("时间", width / 4 * 3 - paint.measureText("时间") / 2, height
				/ 4 + textHeight / 2, paint);
		canvas.drawText("日期", width / 4 - paint.measureText("时间") / 2, height / 4
				* 3 + textHeight / 2, paint);
		paint.reset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}
	
}
