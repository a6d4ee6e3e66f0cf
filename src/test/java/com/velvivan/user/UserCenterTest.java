package com.velvivan.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velvivan.AppTest;
import com.velvivan.DiscussActivity;
import com.velvivan.GoHosActivity;
import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.appointment.AppointmentFragment;
import com.velvivan.appointment.UserCenterFragment;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.util.HttpHelper;
import com.velvivan.util.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The user center's five tabs, against the server stand-in. */
public class UserCenterTest extends AppTest {

	static Fragment tab(NewYuYueActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.user_pager_container);
	}

	static NewYuYueActivity userCenter(String card) {
		NewYuYueActivity activity = launch();
		login(activity, card, "123456");
		return activity;
	}

	static void click(NewYuYueActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static int background(NewYuYueActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static ViewGroup list(NewYuYueActivity activity, int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	@Test
	public void eachTabShowsItsFragmentAndIsHighlighted() {
		NewYuYueActivity activity = userCenter("1001");
		assertTrue(tab(activity) instanceof ReserveRecordFragment);
		assertEquals(R.drawable.recoder_bottom_choose_bkg, background(activity, R.id.user_recoder));
		Object[][] tabs = { { R.id.user_collect, CollectFragment.class, R.drawable.collect_bottom_choose_bkg },
				{ R.id.user_message, MessageFragment.class, R.drawable.message_bottom_choose_bkg },
				{ R.id.user_discuss, DiscussFragment.class, R.drawable.discuss_bottom_choose_bkg },
				{ R.id.user_setting, UserSettingFragment.class, R.drawable.setting_bottom_choose_bkg },
				{ R.id.user_recoder, ReserveRecordFragment.class, R.drawable.recoder_bottom_choose_bkg } };
		for (Object[] t : tabs) {
			click(activity, (Integer) t[0]);
			assertEquals(t[1], tab(activity).getClass());
			assertEquals(t[2], background(activity, (Integer) t[0]));
		}
		assertEquals(R.drawable.collect_bottom_bkg, background(activity, R.id.user_collect));
	}

	@Test
	public void recordsShowStateCancelAndLeadToTheHospital() {
		NewYuYueActivity activity = userCenter("1001");
		waitFor(() -> activity.findViewById(R.id.user_hos_doc) != null);
		View root = activity.getWindow().getDecorView();
		assertEquals("\u533B\u751F1\t\t\u9884\u7EA6\u72B6\u6001:\u7B49\u5F85", text(root, R.id.user_hos_doc));
		assertTrue(text(root, R.id.user_hos_time).endsWith("\u4E0B\u5348"));

		click(activity, R.id.go_to);
		Intent go = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoHosActivity.class.getName(), go.getComponent().getClassName());
		GoHosActivity hospital = Robolectric.buildActivity(GoHosActivity.class, go).setup().get();
		View address = ((ViewGroup) hospital.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("\u90D1\u5DDE\u5E02\u4EBA\u6C11\u8DEF1\u53F7", ((android.widget.TextView) address).getText().toString());

		click(activity, R.id.cancle_yuyue);
		waitFor(() -> text(root, R.id.user_hos_doc).endsWith("\u64A4\u9500"));
		assertEquals("\u53D6\u6D88\u6210\u529F", toast());
	}

	@Test
	public void leavingBeforeTheReloadedRecordsArriveIsSafe() {
		String card = newAccount();
		book(card);
		NewYuYueActivity activity = userCenter(card);
		waitFor(() -> activity.findViewById(R.id.user_hos_doc) != null);
		click(activity, R.id.cancle_yuyue);
		waitFor(() -> "\u53D6\u6D88\u6210\u529F".equals(toast()));
		activity.findViewById(R.id.user_collect).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		settle();
		assertTrue(tab(activity) instanceof CollectFragment);
	}

	@Test
	public void screensWithoutUserInfoLoadRecordsAndSaveNothing() {
		NewYuYueActivity activity = userCenter("1001");
		((MyApp) activity.getApplication()).setUserInfo(null);
		click(activity, R.id.user_recoder);
		waitFor(() -> tab(activity).getView().findViewById(R.id.user_hos_doc) != null);
		click(activity, R.id.user_setting);
		click(activity, R.id.change_person_detial);
		click(activity, R.id.sure_modify);
		click(activity, R.id.sure_modify);
		assertEquals("\u4FEE\u6539", text(tab(activity).getView(), R.id.sure_modify));
	}

	@Test
	public void userCenterSurvivesRecreation() {
		ActivityController<NewYuYueActivity> controller = Robolectric.buildActivity(NewYuYueActivity.class).setup();
		login(controller.get(), "1001", "123456");
		click(controller.get(), R.id.user_discuss);
		controller.recreate();
		settle();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.user_concer_container) instanceof UserCenterFragment);
	}

	@Test
	public void favouritesListCancelAndBook() {
		NewYuYueActivity activity = userCenter(newAccount());
		for (String doctor : new String[] { "1", "2" }) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("exp_id", doctor));
			new HttpRequester().request("http://www.booking-service.example/index.php/Mobel/Index/Collect", params);
		}
		click(activity, R.id.user_collect);
		waitFor(() -> list(activity, R.id.collect_container).getChildCount() == 2);
		Fragment favourites = tab(activity);
		activity.getSupportFragmentManager().beginTransaction().detach(favourites).commit();
		idle();
		activity.getSupportFragmentManager().beginTransaction().attach(favourites).commit();
		idle();
		assertEquals(2, list(activity, R.id.collect_container).getChildCount());
		click(activity, R.id.cancle_collect);
		waitFor(() -> list(activity, R.id.collect_container).getChildCount() == 1);
		assertEquals("\u533B\u751F\uFF1A\u533B\u751F2", text(activity.getWindow().getDecorView(), R.id.collect_hos_doc));

		click(activity, R.id.go_to_yuyue);
		MyApp app = (MyApp) activity.getApplication();
		assertEquals(1, activity.getViewPager().getCurrentItem());
		assertTrue(shown(activity) instanceof AppointmentFragment);
		assertEquals("2", app.dataMap.get("collect_expert"));
		assertEquals("1", app.dataMap.get("collect_hos"));
		assertEquals("yuyue", app.dataMap.get("fromcolect"));
	}

	@Test
	public void messagesListStoredNumbersAndDeleteThem() {
		NewYuYueActivity activity = userCenter("1001");
		activity.getSharedPreferences("order_number", 0).edit().putString("order_111", "111").putString("order_222", "222").commit();
		click(activity, R.id.user_message);
		ViewGroup messages = list(activity, R.id.message_container);
		assertEquals(2, messages.getChildCount());
		String first = text(messages.getChildAt(0), R.id.order_number);
		messages.getChildAt(0).findViewById(R.id.delete_number).performClick();
		idle();
		assertEquals(1, messages.getChildCount());
		assertFalse(activity.getSharedPreferences("order_number", 0).contains("order_" + first));
	}

	@Test
	public void discussionsLoadPageByPageAndOpenTheirReplies() {
		DiscussFragment.canLoadMore = true;
		ActivityController<NewYuYueActivity> controller = Robolectric.buildActivity(NewYuYueActivity.class).setup();
		NewYuYueActivity activity = controller.get();
		login(activity, "1001", "123456");
		click(activity, R.id.user_discuss);
		ViewGroup posts = list(activity, R.id.discuss_container);
		waitFor(() -> posts.getChildCount() == 5);
		View first = posts.getChildAt(0);
		controller.pause().resume();
		waitFor(() -> posts.getChildCount() == 5 && posts.getChildAt(0) != first);
		assertEquals("\u6807\u9898:\u8BDD\u98983", text(posts.getChildAt(2), R.id.discuss_title));
		click(activity, R.id.load_more);
		waitFor(() -> posts.getChildCount() == 8);
		for (int i = 0; i < 7; i++) {
			assertEquals("\u6807\u9898:\u8BDD\u9898" + (i + 1), text(posts.getChildAt(i), R.id.discuss_title));
		}
		assertTrue(posts.getChildAt(7).findViewById(R.id.load_more) != null);
		click(activity, R.id.load_more);
		waitFor(() -> "\u6CA1\u6709\u4E86".equals(toast()));
		assertEquals(7, posts.getChildCount());

		posts.getChildAt(0).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("pid"));
		DiscussActivity replies = Robolectric.buildActivity(DiscussActivity.class, open).setup().get();
		ListView replyList = (ListView) ((ViewGroup) replies.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> replyList.getAdapter() != null);
		assertTrue(replyList.getAdapter().getItem(0).toString().startsWith("\u674E\u56DB:\u56DE\u590D1"));
	}

	@Test
	public void memberWithoutPostsSeesTheEmptyText() {
		NewYuYueActivity activity = userCenter(newAccount());
		click(activity, R.id.user_discuss);
		waitFor(() -> list(activity, R.id.discuss_container).getChildCount() == 1);
		assertEquals("\u6682\u65E0\u8BC4\u8BBA", ((android.widget.TextView) list(activity, R.id.discuss_container).getChildAt(0)).getText().toString());
	}

	@Test
	public void personalDataIsEditedAndSaved() {
		NewYuYueActivity activity = userCenter(newAccount());
		click(activity, R.id.user_setting);
		click(activity, R.id.change_person_detial);
		View form = tab(activity).getView();
		click(activity, R.id.sure_modify);
		((EditText) form.findViewById(R.id.dia_email)).setText("a@b.example");
		((EditText) form.findViewById(R.id.dia_phone)).setText("13800000000");
		click(activity, R.id.sure_modify);
		waitFor(() -> "\u4FEE\u6539\u6210\u529F".equals(toast()));
		assertEquals("13800000000", ((MyApp) activity.getApplication()).getUserInfo().getPhone());

		assertEquals("a@b.example", text(form, R.id.dia_email));
		List params = new ArrayList();
		params.add(new BasicNameValuePair("health_id", ((MyApp) activity.getApplication()).getUserInfo().getHealthCardId()));
		params.add(new BasicNameValuePair("password", "123456"));
		assertTrue(new HttpRequester().request("http://www.booking-site.example/index.php/mobel/user/login", params).contains("a@b.example"));
		((View.OnKeyListener) tab(activity)).onKey((View) form.findViewById(R.id.dia_email).getParent(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(tab(activity) instanceof UserSettingFragment);
	}

	@Test
	public void passwordChangeChecksTheNewAndOldPasswords() {
		NewYuYueActivity activity = userCenter(newAccount());
		click(activity, R.id.user_setting);
		click(activity, R.id.change_person_password);
		View form = tab(activity).getView();
		String[][] tries = { { "123456", "abc", "abd", "\u4E24\u6B21\u5BC6\u7801\u4E0D\u4E00\u81F4" }, { "bad", "abc", "abc", "\u4FEE\u6539\u5931\u8D25" },
				{ "123456", "abc", "abc", "\u4FEE\u6539\u6210\u529F" } };
		for (String[] t : tries) {
			((EditText) form.findViewById(R.id.old_password)).setText(t[0]);
			((EditText) form.findViewById(R.id.new_password)).setText(t[1]);
			((EditText) form.findViewById(R.id.sure_new_password)).setText(t[2]);
			click(activity, R.id.sure_modify_password);
			waitFor(() -> t[3].equals(toast()));
		}
		((View.OnKeyListener) tab(activity)).onKey((View) form.findViewById(R.id.old_password).getParent(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(tab(activity) instanceof UserSettingFragment);
	}

	@Test
	public void logoutClearsTheUserAndShowsTheLoginForm() {
		NewYuYueActivity activity = userCenter("1001");
		activity.getSharedPreferences("order_number", 0).edit().putString("order_111", "111").commit();
		click(activity, R.id.user_setting);
		click(activity, R.id.logout);
		MyApp app = (MyApp) activity.getApplication();
		assertNull(app.getUserInfo());
		assertNull(HttpHelper.sessionId);
		assertFalse(app.loggedIn);
		assertEquals(0, activity.getSharedPreferences("order_number", 0).getAll().size());
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_container).getVisibility());
	}
}
