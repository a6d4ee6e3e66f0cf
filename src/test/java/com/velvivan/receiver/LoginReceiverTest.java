package com.velvivan.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.appointment.DoctorListFragment;
import com.velvivan.appointment.UserCenterFragment;
import com.velvivan.change.NewYuYueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginReceiverTest extends AppTest {

	@Test
	public void loginBroadcastOpensDialogThatLogsIn() {
		NewYuYueActivity activity = launch();
		open(activity, new DoctorListFragment());
		activity.getSharedPreferences("remember", 0).edit().putString("health_id", "1001").putString("password", "123456").commit();
		deliver(activity, new Intent("com.velvivan.login"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.login_name_et)).setText("1001");
		((EditText) dialog.findViewById(R.id.login_password_et)).setText("123456");
		((CheckBox) dialog.findViewById(R.id.remember_psd)).setChecked(false);
		dialog.findViewById(R.id.login_btn).performClick();
		MyApp app = (MyApp) activity.getApplication();
		waitFor(() -> app.loggedIn);
		assertEquals("\u767B\u5F55\u6210\u529F", toast());
		assertEquals("1001", app.getUserInfo().getHealthCardId());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) instanceof UserCenterFragment);
		assertEquals(View.GONE, activity.getViewPager().findViewById(R.id.login_container).getVisibility());

		deliver(activity, new Intent("com.velvivan.login"));
		Dialog again = ShadowDialog.getLatestDialog();
		assertFalse(((CheckBox) again.findViewById(R.id.remember_psd)).isChecked());
		assertEquals("", ((EditText) again.findViewById(R.id.login_password_et)).getText().toString());
	}

	@Test
	public void dialogLoginAfterRecreationHidesTheRestoredLoginForm() {
		ActivityController<NewYuYueActivity> controller = Robolectric.buildActivity(NewYuYueActivity.class).setup();
		controller.recreate();
		NewYuYueActivity activity = controller.get();
		open(activity, new DoctorListFragment());
		deliver(activity, new Intent("com.velvivan.login"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.login_name_et)).setText("1001");
		((EditText) dialog.findViewById(R.id.login_password_et)).setText("123456");
		dialog.findViewById(R.id.login_btn).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) != null);
		assertEquals(View.GONE, activity.getViewPager().findViewById(R.id.login_container).getVisibility());
	}
}
