package com.velvivan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.velvivan.AppTest;
import com.velvivan.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomViewsTest extends AppTest {

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void searchViewOpensClearsClosesAndReportsTyping() {
		MySearchView search = new MySearchView(activity(), Robolectric.buildAttributeSet().build());
		String[] typed = new String[1];
		search.setSearchTextListener(text -> typed[0] = text);
		search.searchIcon.performClick();
		assertEquals(View.VISIBLE, search.searchText.getVisibility());
		assertEquals(View.VISIBLE, search.closeButton.getVisibility());
		assertEquals(View.INVISIBLE, search.searchIcon.getVisibility());
		search.searchText.setText("\u5916");
		assertEquals("\u5916", typed[0]);
		search.closeButton.performClick();
		assertEquals("", search.searchText.getText().toString());
		assertEquals("", typed[0]);
		assertEquals(View.VISIBLE, search.searchText.getVisibility());
		search.closeButton.performClick();
		assertEquals(View.GONE, search.searchText.getVisibility());
		assertEquals(View.VISIBLE, search.searchIcon.getVisibility());
	}

	@Test
	public void closeViewHighlightsWhilePressed() throws Exception {
		MySearchView search = new MySearchView(activity(), Robolectric.buildAttributeSet().build());
		Field pressed = MyExitView.class.getDeclaredField("pressed");
		pressed.setAccessible(true);
		long now = SystemClock.uptimeMillis();
		search.closeButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue((Boolean) pressed.get(search.closeButton));
		search.closeButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(false, pressed.get(search.closeButton));
	}

	@Test
	public void viewsTakeTheirSizesFromXmlAttributes() {
		Activity activity = activity();
		AttributeSet exitAttrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxWidth, "20").addAttribute(R.attr.maxHeight, "15").build();
		MyExitView exit = new MyExitView(activity, exitAttrs);
		exit.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
		assertEquals(20, exit.getMeasuredWidth());
		assertEquals(15, exit.getMeasuredHeight());

		AttributeSet viewAttrs = Robolectric.buildAttributeSet().addAttribute(R.attr.myWidth, "50").addAttribute(R.attr.myHeight, "30")
				.addAttribute(R.attr.myTextColor, "#ff0000").build();
		MyView view = new MyView(activity, viewAttrs);
		view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
		assertEquals(MyView.dpToPx(activity, 50), view.getMeasuredWidth());
		assertEquals(MyView.dpToPx(activity, 30), view.getMeasuredHeight());
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(MyView.dpToPx(activity, 50), view.getMeasuredWidth());
		assertEquals(MyView.dpToPx(activity, 30), view.getMeasuredHeight());
	}

	@Test
	public void editTextDrawsItsOwnBorderInPlaceOfTheBackground() {
		MyEditText edit = new MyEditText(activity());
		edit.layout(0, 0, 200, 60);
		edit.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));
		assertNull(edit.getBackground());
	}
}
