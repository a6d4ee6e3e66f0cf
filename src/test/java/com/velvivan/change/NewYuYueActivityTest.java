/*
 * Covers NewYuYueActivity's shell around the booking screens. The title icons turn its pager
 * between the login page 0 and the booking page 1. The back key steps back through the booking
 * fragments and needs two presses to finish on the first one. Recreation starts the bookings again
 * at ProvinceFragment, and cancelling a loading dialog sends a broadcast to CancelLoadingReceiver.
 */
package com.velvivan.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.appointment.AppointmentFragment;
import com.velvivan.appointment.AreaFragment;
import com.velvivan.appointment.DoctorListFragment;
import com.velvivan.appointment.HospitalListFragment;
import com.velvivan.appointment.LoginFragment;
import com.velvivan.appointment.OrderConfirmFragment;
import com.velvivan.appointment.ProvinceFragment;
import com.velvivan.appointment.HospitalSectionFragment;
import com.velvivan.receiver.CancelLoadingReceiver;
import com.velvivan.service.AutoLoginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NewYuYueActivityTest extends AppTest {

	@Test
	public void opensOnBookingPageAndTitleIconsSwitchPages() {
		NewYuYueActivity activity = launch();
		assertEquals("\u9884\u7EA6", text(activity.getWindow().getDecorView(), R.id.title));
		assertTrue(shown(activity) instanceof ProvinceFragment);
		assertTrue(shown(activity).getView().findViewById(R.id.select_area_btn).isShown());
		assertTrue(((com.velvivan.ui.adapter.FragmentListAdapter) activity.getViewPager().getAdapter()).getItem(0) instanceof LoginFragment);
		// Launching also starts AutoLoginService.
		assertEquals(AutoLoginService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		// The left icon turns to the login page, changes the title and shows the right icon, which
		// turns back to booking.
		activity.titleLeftIcon.performClick();
		idle();
		assertEquals(0, activity.getViewPager().getCurrentItem());
		assertEquals("\u767B\u5F55", activity.titleView.getText().toString());
		assertEquals(View.VISIBLE, activity.titleRightIcon.getVisibility());
		activity.titleRightIcon.performClick();
		idle();
		assertEquals(1, activity.getViewPager().getCurrentItem());
		assertEquals("\u9884\u7EA6", activity.titleView.getText().toString());
	}

	@Test
	public void backStepsBackAndTwoBacksOnFirstScreenClose() {
		NewYuYueActivity activity = launch();
		// Only HospitalListFragment is opened, yet back shows AreaFragment, so each screen steps
		// back to a set predecessor rather than through a history of opened screens.
		open(activity, new HospitalListFragment());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle();
		assertTrue(shown(activity) instanceof AreaFragment);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle();
		assertTrue(shown(activity) instanceof ProvinceFragment);
		// On the first screen a single back press shows the toast and keeps the activity open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("\u518D\u70B9\u4E00\u6B21\u9000\u51FA", toast());
		assertFalse(activity.isFinishing());
		// Robolectric's clock lets ExitResetThread clear the first press at once; the second press
		// is made to come within the second, as on a device.
		waitFor(() -> activity.lastBackTime == 0);
		// Setting lastBackTime to now puts the second press inside the window, so this press
		// finishes the activity.
		activity.lastBackTime = System.currentTimeMillis();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bookingScreensSurviveRecreationAndStartAgainAtTheFirst() {
		Fragment[] screens = { new AreaFragment(), new HospitalListFragment(), new HospitalSectionFragment(), new DoctorListFragment(),
				new AppointmentFragment(), new OrderConfirmFragment() };
		for (Fragment screen : screens) {
			// Each screen gets a fresh activity. After recreate and settle, the container holds
			// just ProvinceFragment as its one child, so a restored screen is not stacked on top
			// of it.
			ActivityController<NewYuYueActivity> controller = Robolectric.buildActivity(NewYuYueActivity.class).setup();
			open(controller.get(), screen);
			controller.recreate();
			settle();
			assertTrue(shown(controller.get()) instanceof ProvinceFragment);
			assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
		}
	}

	@Test
	public void cancellingLoadingBroadcastsToCancelReceiver() {
		NewYuYueActivity activity = launch();
		// The area button opens AreaFragment, whose load shows a ProgressDialog; cancelling that
		// dialog broadcasts the cancel action to a registered CancelLoadingReceiver.
		shown(activity).getView().findViewById(R.id.select_area_btn).performClick();
		idle();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		loading.cancel();
		idle();
		Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.zhuanjia.cancle.loading", sent.getAction());
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(sent).get(0) instanceof CancelLoadingReceiver);
	}
}
