/*
 * Close button drawn as an X from two corner-to-corner lines, with a pale fill while pressed.
 * highlight and unhighlight set the pressed flag and redraw the view, and SearchTouchListener
 * calls them from the search box. Its size is capped by maxWidth and maxHeight, read from XML
 * attributes.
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

/**
 * 自定义的搜索页面关闭按钮
 */
public class MyExitView extends View {
	private boolean pressed = false;
	Paint p = new Paint();
	private int maxWidth;
	private int maxHeight;
	
	public MyExitView(Context context) {
		super(context);
	}

	public MyExitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor reads the attributes; the other two leave both caps at 0, so an
	 * AT_MOST spec then measures 0. The defaults of 40 and 35 are read as plain integers and used
	 * as pixels.
	 */
	public MyExitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyExitView, 0, 0);

		maxWidth = a.getInt(R.styleable.MyExitView_maxWidth, 40);
		maxHeight = a.getInt(R.styleable.MyExitView_maxHeight, 35);

		a.recycle();
	}
	
	/**
	 * AT_MOST takes the smaller of the cap and the offered size, so a cap of 40 with 100 offered
	 * gives 40; EXACTLY takes the offered size; UNSPECIFIED gives 0.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;

		int widthMode = MeasureSpec.getMode(measureSpec);
		int widthSize = MeasureSpec.getSize(measureSpec);

		if (widthMode == MeasureSpec.AT_MOST) {
			result = Math.min(maxWidth, widthSize);
		} else if (widthMode == MeasureSpec.EXACTLY) {
			result = widthSize;
		}

		return result;
	}
	private int measureHeight(int measureSpec) {
		int result = 0;

		int heightMode = MeasureSpec.getMode(measureSpec);
		int heightSize = MeasureSpec.getSize(measureSpec);

		if (heightMode == MeasureSpec.AT_MOST) {
			result = Math.min(maxHeight, heightSize);
		} else if (heightMode == MeasureSpec.EXACTLY) {
			result = heightSize;
		}

		return result;
	}

	public void highlight() {
		pressed = true;
		invalidate();
	}

	public void unhighlight() {
		pressed = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.parseColor("#F0FFFF"));
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		p.setColor(Color.parseColor("#7BAEBD"));
		p.setAntiAlias(true);
		p.setStrokeWidth(2);
		canvas.drawLine(0, 0, this.getWidth(), this.getHeight(), p);
		canvas.drawLine(this.getWidth(), 0, 0, this.getHeight(), p);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size set by the super call is replaced straight away by the capped one.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}
	
}
