/*
 * Draws a text captcha into a new bitmap sized from layout params, using one shared instance whose
 * text must be set with setText beforehand. createCaptcha stores the width and height in fields,
 * and drawNoiseLine reads them, so the text and the noise lines share the current size.
 */
package com.velvivan.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Random;

public class CaptchaGenerator {
	private static final CaptchaGenerator instance = new CaptchaGenerator();

	Random random = new Random();// 随机数对象

	private int width;// 宽度

	private int height;// 高度

	private String text;// 验证文字

	public static CaptchaGenerator getInstance() {
		return instance;
	}

	/* 画一条干扰线 */
	private void drawNoiseLine(Canvas canvas, Paint paint) {
		// 起始点
		int startX = random.nextInt(width);
		int startY = random.nextInt(height);
		int stopX = random.nextInt(width);
		int stopY = random.nextInt(height);
		paint.setStrokeWidth(1);
		paint.setColor(Color.BLACK);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/* 设置验证码样式 */
	private void randomizeStyle(Paint paint) {
		// setFakeBoldText 设置该 Painter 的字体是否为粗体。
		paint.setFakeBoldText(random.nextBoolean());
		// 随机角度float
		float degrees = random.nextInt(11) / 10f;
		// 随机方向
		degrees = random.nextBoolean() ? degrees : -degrees;
		// setTextSkewX 设置在X轴方向文字倾斜角度
		paint.setTextSkewX(degrees);
	}

	/* 构造函数 */
	private CaptchaGenerator() {
	}

	public Bitmap createCaptcha(ViewGroup.LayoutParams params) {
		this.width = params.width;
		this.height = params.height;
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setTextSize(28);
		String text = getText();
		// With no text set, null is returned instead of the bitmap.
		if (text == null) {
			return null;
		}
		char[] code = text.toCharArray();
		// Draws characters 1 to length-2, skipping the first and the last. For the text a1234b
		// (length 6) the loop runs j=0..3 and draws 1, 2, 3 and 4.
		for (int j = 0; j < code.length - 2; j++) {
			// 第二个参数是左边距， 第三个参数是基线位置
			randomizeStyle(paint);
			Log.e("util", code[j + 1] + "");
			// Each character sits at x = width/4*j + 2, with its baseline two thirds of the way
			// down. With width 120 the x positions are 2, 32, 62 and 92, and integer division
			// drops any remainder.
			canvas.drawText(code[j + 1] + "", width / 4 * j + 2, height / 3 * 2
					+ 0, paint);
		}
		// Five random black lines are drawn after the text, so they cross it.
		for (int i = 0; i < 5; i++) {
			drawNoiseLine(canvas, paint);
		}
		// 保存该画布 canvas
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 恢复画布状态
		canvas.restore();
		return bitmap;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
