package com.velvivan.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.ui.adapter.FragmentListAdapter;
import com.velvivan.util.HttpHelper;

import org.junit.Test;

public class LoginFragmentTest extends AppTest {

	static View loginPage(NewYuYueActivity activity) {
		ViewPager pager = activity.getViewPager();
		return ((LoginFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0)).getRootView();
	}

	static void login(View page, String card, String password) {
		((EditText) page.findViewById(R.id.login_name_et)).setText(card);
		((EditText) page.findViewById(R.id.login_password_et)).setText(password);
		page.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void seededAccountLogsInAndShowsUserCenter() {
		NewYuYueActivity activity = launch();
		View page = loginPage(activity);
		login(page, "1001", "123456");
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) instanceof UserCenterFragment);
		assertNotNull(HttpHelper.sessionId);
		assertEquals("\u5F20\u4E09", ((MyApp) activity.getApplication()).getUserInfo().getRealName());
		assertEquals(View.GONE, page.findViewById(R.id.login_container).getVisibility());
	}

	@Test
	public void wrongPasswordIsRefused() {
		NewYuYueActivity activity = launch();
		login(loginPage(activity), "1001", "bad");
		waitFor(() -> "\u5BC6\u7801\u9519\u8BEF".equals(toast()));
		assertTrue(HttpHelper.sessionId == null);
	}
}
