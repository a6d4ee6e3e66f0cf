package com.velvivan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velvivan.change.NewYuYueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void opensOnBookingPage() {
		NewYuYueActivity activity = Robolectric.buildActivity(NewYuYueActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("预约", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}
}
