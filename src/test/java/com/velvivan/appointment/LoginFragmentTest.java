/*
 * Checks LoginFragment, page 0 of NewYuYueActivity's pager, taken from its FragmentListAdapter. A
 * good login sets HttpHelper.sessionId, fills MyApp's user info and hides the login form. The
 * remember_psd box decides whether the next launch refills the fields, and each refused login
 * shows its own toast with sessionId left null.
 */
package com.velvivan.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.old.RegisterActivity;
import com.velvivan.ui.adapter.FragmentListAdapter;
import com.velvivan.util.HttpHelper;

import org.junit.Test;

public class LoginFragmentTest extends AppTest {

	static LoginFragment loginFragment(NewYuYueActivity activity) {
		return (LoginFragment) ((FragmentListAdapter) activity.getViewPager().getAdapter()).getItem(0);
	}

	@Test
	public void seededAccountLogsInShowsUserCenterAndIsRememberedNextTime() {
		NewYuYueActivity activity = launch();
		View page = loginFragment(activity).getRootView();
		login(activity, "1001", "123456");
		assertNotNull(HttpHelper.sessionId);
		assertEquals("\u5F20\u4E09", ((MyApp) activity.getApplication()).getUserInfo().getRealName());
		assertEquals(View.GONE, page.findViewById(R.id.login_container).getVisibility());

		// A second launch refills the name and password from the saved login while remember_psd is
		// checked.
		NewYuYueActivity second = launch();
		View next = loginFragment(second).getRootView();
		assertEquals("1001", text(next, R.id.login_name_et));
		assertEquals("123456", text(next, R.id.login_password_et));

		((CheckBox) next.findViewById(R.id.remember_psd)).setChecked(false);
		login(second, "1001", "123456");
		View last = loginFragment(launch()).getRootView();
		assertFalse(((CheckBox) last.findViewById(R.id.remember_psd)).isChecked());
		assertEquals("", text(last, R.id.login_password_et));
	}

	@Test
	public void refusedLoginsShowTheirToast() {
		NewYuYueActivity activity = launch();
		LoginFragment login = loginFragment(activity);
		login.getRootView().findViewById(R.id.login_btn).performClick();
		// Empty fields are refused with a toast at once, with no waitFor needed.
		assertEquals("\u7528\u6237\u540D\u6216\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A", toast());
		String[][] refusals = { { "9999", "123456", "\u5E10\u53F7\u4E0D\u5B58\u5728" }, { "1001", "bad", "\u5BC6\u7801\u9519\u8BEF" },
				{ "1002", "123456", "\u5E10\u53F7\u51BB\u7ED3" } };
		for (String[] refusal : refusals) {
			((android.widget.EditText) login.getRootView().findViewById(R.id.login_name_et)).setText(refusal[0]);
			((android.widget.EditText) login.getRootView().findViewById(R.id.login_password_et)).setText(refusal[1]);
			login.getRootView().findViewById(R.id.login_btn).performClick();
			// Refusals come back as replies, so the toast is polled; each input pair has its own
			// toast text.
			waitFor(() -> refusal[2].equals(toast()));
			assertNull(HttpHelper.sessionId);
		}
		// handleLoginResult can be given a reply directly, and state 1 gives yet another toast.
		login.handleLoginResult("{\"state\":\"1\"}");
		assertEquals("\u5E10\u53F7\u6216\u5BC6\u7801\u4E3A\u7A7A", toast());
	}

	@Test
	public void registerButtonOpensRegistration() {
		NewYuYueActivity activity = launch();
		loginFragment(activity).getRootView().findViewById(R.id.register_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
