package com.velvivan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.appointment.UserCenterFragment;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.util.CaptchaGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTest {

	static RegisterActivity register() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		waitFor(() -> activity.captchaImage.getDrawable() != null);
		return activity;
	}

	static void fill(RegisterActivity activity, String card, String password, String again) {
		((EditText) activity.findViewById(R.id.register_cardid_et)).setText(card);
		((EditText) activity.findViewById(R.id.register_password_et)).setText(password);
		((EditText) activity.findViewById(R.id.register_password_sure_et)).setText(again);
		((EditText) activity.findViewById(R.id.register_realname_et)).setText("u" + card);
		((EditText) activity.findViewById(R.id.register_name_et)).setText("\u738B\u4E8C");
		activity.findViewById(R.id.register_btn).performClick();
	}

	@Test
	public void captchaFromServerIsDrawnAndReloads() {
		RegisterActivity activity = register();
		Bitmap captcha = ((BitmapDrawable) activity.captchaImage.getDrawable()).getBitmap();
		assertEquals(120, captcha.getWidth());
		assertEquals(45, captcha.getHeight());
		String first = CaptchaGenerator.getInstance().getText();
		assertTrue(first.matches("\\d{4}"));
		activity.findViewById(R.id.re_change_icode_tv).performClick();
		waitFor(() -> !first.equals(CaptchaGenerator.getInstance().getText()));
	}

	@Test
	public void formIsCheckedBeforeItIsSent() {
		RegisterActivity activity = register();
		fill(activity, "123456789012345", "a", "a");
		assertEquals("\u8BF7\u5148\u540C\u610F\u534F\u8BAE", toast());
		((CheckBox) activity.findViewById(R.id.is_accept)).setChecked(true);
		fill(activity, "", "a", "a");
		assertEquals("\u8BF7\u586B\u5B8C\u6574", toast());
		fill(activity, "123456789012345", "a", "b");
		assertEquals("\u5BC6\u7801\u4E0D\u4E00\u81F4", toast());
	}

	@Test
	public void serverStatesShowTheirToastAndNewAccountLogsIn() {
		String[][] states = { { "1", "\u8EAB\u4EFD\u8BC1\u53F7\u4E3A\u7A7A" }, { "2", "\u5BC6\u7801\u4E3A\u7A7A" }, { "4", "\u6027\u522B\u4E3A\u7A7A" },
				{ "6", "\u7528\u6237\u540D\u4E3A\u7A7A" }, { "3", "\u6CE8\u518C\u5931\u8D25" } };
		RegisterActivity activity = register();
		for (String[] state : states) {
			activity.handleRegisterResult("{\"state\":\"" + state[0] + "\"}");
			assertEquals(state[1], toast());
		}
		((CheckBox) activity.findViewById(R.id.is_accept)).setChecked(true);
		fill(activity, "12345", "123456", "123456");
		waitFor(() -> "\u8EAB\u4EFD\u8BC1\u53F7\u683C\u5F0F\u4E0D\u6B63\u786E".equals(toast()));
		String card = String.valueOf(200000000000000000L + System.nanoTime() % 100000000000000000L);
		fill(activity, card, "123456", "123456");
		waitFor(activity::isFinishing);
		assertEquals("\u6CE8\u518C\u6210\u529F", toast());

		RegisterActivity again = register();
		((CheckBox) again.findViewById(R.id.is_accept)).setChecked(true);
		fill(again, card, "123456", "123456");
		waitFor(() -> "\u8EAB\u4EFD\u8BC1\u53F7\u5DF2\u5B58\u5728".equals(toast()));

		NewYuYueActivity app = launch();
		login(app, card, "123456");
		assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) instanceof UserCenterFragment);
	}
}
