/*
 * Drives the booking screens of NewYuYueActivity one at a time. Each test launches the activity
 * and writes the ids a screen reads into MyApp's dataMap, under keys such as area, hospital,
 * section, section_detile and expert. It opens that fragment with open and polls with waitFor
 * until the load has filled an adapter or cleared a dialog. Clicks are checked by the fragment
 * that shown reports next and by the id written back to dataMap for the following screen. Failure
 * replies are fed straight to the screens' handler classes as Message objects, and login-gated
 * actions are tried once logged out and again after login.
 */
package com.velvivan.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.OrderSlot;
import com.velvivan.util.DateUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The booking flow, screen by screen, against the server stand-in. */
public class BookingFlowTest extends AppTest {

	/**
	 * Every screen reads its input ids from the same MyApp dataMap and writes the chosen id there,
	 * so the tests seed and inspect the flow through this cast.
	 */
	static MyApp app(NewYuYueActivity activity) {
		return (MyApp) activity.getApplication();
	}

	@Test
	public void firstScreenOpensAreaPickerWhileNoAreasAreSaved() {
		// Nothing is saved in the areas preferences here, so the button opens AreaFragment; idle
		// lets that switch run before shown is read.
		NewYuYueActivity activity = launch();
		shown(activity).getView().findViewById(R.id.select_area_btn).performClick();
		idle();
		assertTrue(shown(activity) instanceof AreaFragment);
		assertEquals("\u9009\u62E9\u5730\u533A", text(activity.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void savedAreasOpenTheChoiceDialogAndTheButtonOpensTheirHospitals() {
		// Saved areas live in the areas preferences as name to id. They must be committed before
		// launch so ProvinceFragment finds them and clicking its name field opens a choice dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("areas", 0).edit()
				.putString("\u6D1B\u9633", "3").putString("\u90D1\u5DDE", "1").putString("\u5F00\u5C01", "2").commit();
		NewYuYueActivity activity = launch();
		ProvinceFragment province = (ProvinceFragment) shown(activity);
		province.provinceName.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is expected to be the name saved with id 2, which was the third name put, not the
		// second; choosing it opens the hospitals and stores "2" under area.
		assertEquals("\u5F00\u5C01", shadowOf(dialog).getItems()[1].toString());
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertTrue(shown(activity) instanceof HospitalListFragment);
		assertEquals("2", app(activity).dataMap.get("area"));

		// With a saved name typed into a fresh ProvinceFragment, the button looks up that name's
		// id, 3 here, and goes straight to the hospitals instead of to the area list as in the
		// first test.
		open(activity, province = new ProvinceFragment());
		province.provinceName.setText("\u6D1B\u9633");
		province.getView().findViewById(R.id.select_area_btn).performClick();
		idle();
		assertTrue(shown(activity) instanceof HospitalListFragment);
		assertEquals("3", app(activity).dataMap.get("area"));
	}

	@Test
	public void areaListIsLoadedSavedAndOpensHospitals() {
		NewYuYueActivity activity = launch();
		AreaFragment areas = new AreaFragment();
		open(activity, areas);
		// A non-null adapter marks the end of the area load.
		waitFor(() -> areas.areaListView.getAdapter() != null);
		assertEquals(3, areas.areaListView.getAdapter().getCount());
		// A finished load also saves each area under its name in the areas preferences, the same
		// store the previous test seeds by hand, and caches the list in MyApp under areas.
		assertEquals("1", activity.getSharedPreferences("areas", 0).getString("\u90D1\u5DDE", null));
		assertTrue(app(activity).getCache().containsKey("areas"));
		// Row 0 carries id 1, which becomes the area for HospitalListFragment.
		clickRow(areas.areaListView, 0);
		assertTrue(shown(activity) instanceof HospitalListFragment);
		assertEquals("1", app(activity).dataMap.get("area"));
	}

	@Test
	public void hospitalListPutsBracketOnItsOwnLineAndOpensSections() {
		NewYuYueActivity activity = launch();
		// Area 1 is set before open because the fragment reads it when it loads.
		app(activity).dataMap.put("area", "1");
		HospitalListFragment hospitals = new HospitalListFragment();
		open(activity, hospitals);
		waitFor(() -> hospitals.hospitalListView.getAdapter() != null);
		ListView list = hospitals.hospitalListView;
		assertEquals(2, list.getAdapter().getCount());
		// The confirm screen in slotAsksForLoginThenBooksAndTurnsToUserCenter shows this hospital
		// with its branch in brackets after the name. In the list row the branch is moved onto a
		// second line after a newline and shown without the brackets.
		assertEquals("\u90D1\u5DDE\u7B2C1\u533B\u9662\n\u4E1C\u9662", text(list.getAdapter().getView(0, null, list), R.id.area_tv));
		// Row 1 is hospital id 2.
		clickRow(list, 1);
		assertTrue(shown(activity) instanceof HospitalSectionFragment);
		assertEquals("2", app(activity).dataMap.get("hospital"));
	}

	@Test
	public void sectionsAreSearchedAndRecommendedHospitalsBrowsed() {
		NewYuYueActivity activity = launch();
		login(activity, "1001", "123456");
		app(activity).dataMap.put("hospital", "1");
		HospitalSectionFragment sections = new HospitalSectionFragment();
		open(activity, sections);
		// Both the section adapter and the recommended-hospital list must be in before the search
		// and the popup below can work.
		waitFor(() -> sections.sectionList.getAdapter() != null && sections.hospitalList != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.quick_location_sv).getVisibility());
		((EditText) activity.findViewById(R.id.my_text)).setText("\u5916");
		// Typing into my_text moves the list selection to a matching section without opening it;
		// with this input the match is at position 1.
		assertEquals(1, sections.sectionList.getSelectedItemPosition());

		sections.getView().findViewById(R.id.get_support_section).performClick();
		// The popup shows one recommended hospital at a time, and change_section steps to the
		// next, so the expected text ends in 1 and then in 2.
		View popup = sections.supportPopup.getContentView();
		assertEquals("\u90D1\u5DDE\u7684\u7EFC\u5408\u533B\u96621", text(popup, R.id.hos_desc_detail));
		popup.findViewById(R.id.change_section).performClick();
		assertEquals("\u90D1\u5DDE\u7684\u7EFC\u5408\u533B\u96622", text(popup, R.id.hos_desc_detail));
		// check_section closes the popup, nulling supportPopup, and reloads the sections.
		// progressDialog returns to null when the reload ends, after which the first section has
		// id 7.
		popup.findViewById(R.id.check_section).performClick();
		assertEquals(null, sections.supportPopup);
		waitFor(() -> sections.progressDialog == null);
		assertEquals("7", ((com.velvivan.model.Region) sections.sections.get(0)).getId());

		sections.getView().findViewById(R.id.get_support_section).performClick();
		// exit_section also closes the popup; row 0 then passes section id 7 on to
		// SectionFragment.
		sections.supportPopup.getContentView().findViewById(R.id.exit_section).performClick();
		assertEquals(null, sections.supportPopup);
		clickRow(sections.sectionList, 0);
		assertTrue(shown(activity) instanceof SectionFragment);
		assertEquals("7", app(activity).dataMap.get("section"));

		// A second fragment gets its adapter at once, with no waitFor. Its first section is id 1,
		// as before the check-in, not 7, and the search still selects position 1.
		HospitalSectionFragment cached = new HospitalSectionFragment();
		open(activity, cached);
		assertEquals("1", ((com.velvivan.model.Region) cached.sectionList.getAdapter().getItem(0)).getId());
		((EditText) activity.findViewById(R.id.my_text)).setText("\u5916");
		assertEquals(1, cached.sectionList.getSelectedItemPosition());
	}

	@Test
	public void subSectionsOpenTheDoctorList() {
		NewYuYueActivity activity = launch();
		// Section 1 of hospital 1 has two sub-sections; choosing row 1 stores its id, 3, under
		// section_detile for DoctorListFragment.
		app(activity).dataMap.put("section", "1");
		app(activity).dataMap.put("hospital", "1");
		SectionFragment sub = new SectionFragment();
		open(activity, sub);
		waitFor(() -> sub.sectionList.getAdapter() != null);
		assertEquals(2, sub.sectionList.getAdapter().getCount());
		clickRow(sub.sectionList, 1);
		assertTrue(shown(activity) instanceof DoctorListFragment);
		assertEquals("3", app(activity).dataMap.get("section_detile"));
	}

	@Test
	public void doctorRowsShowAvatarAndCommentsAndOpenTheSchedule() {
		NewYuYueActivity activity = launch();
		app(activity).dataMap.put("section_detile", "2");
		DoctorListFragment doctors = new DoctorListFragment();
		open(activity, doctors);
		waitFor(() -> doctors.doctorListView.getAdapter() != null);
		// Rows exist only after the ListView lays out, so the test waits for children as well as
		// for the adapter.
		waitFor(() -> doctors.doctorListView.getChildCount() > 0);
		View row = doctors.doctorListView.getChildAt(0);
		assertEquals("\u533B\u751F1", text(row, R.id.doc_name_tv));
		assertEquals(3, doctors.doctorListView.getAdapter().getCount());
		// The comment count and the avatar fill in after the row appears, so both are polled.
		waitFor(() -> text(row, R.id.comment_count_tv).equals("2") && ((ImageView) row.findViewById(R.id.doc_pic)).getDrawable() != null);
		// A second getView with no convertView returns the very same Drawable object, so a loaded
		// avatar is handed back as the same instance.
		View again = doctors.doctorListView.getAdapter().getView(0, null, doctors.doctorListView);
		assertSame(((ImageView) row.findViewById(R.id.doc_pic)).getDrawable(), ((ImageView) again.findViewById(R.id.doc_pic)).getDrawable());
		assertEquals("\u8D75\u516D:", text(row, R.id.paint_name));
		// show_discuss opens the comment block and hides itself. Clicking it again while it is
		// GONE still runs its listener, and that click closes the block.
		row.findViewById(R.id.show_discuss).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.pinglun_content_ll).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.show_discuss).getVisibility());
		row.findViewById(R.id.show_discuss).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.pinglun_content_ll).getVisibility());
		// paiban opens the schedule for this doctor and stores expert id 1.
		row.findViewById(R.id.paiban).performClick();
		idle();
		assertTrue(shown(activity) instanceof AppointmentFragment);
		assertEquals("1", app(activity).dataMap.get("expert"));
	}

	@Test
	public void favouritesAskForLoginAndThenAreAdded() {
		NewYuYueActivity activity = launch();
		app(activity).dataMap.put("section_detile", "3");
		DoctorListFragment doctors = new DoctorListFragment();
		open(activity, doctors);
		waitFor(() -> doctors.doctorListView.getAdapter() != null);
		View row = doctors.doctorListView.getAdapter().getView(0, null, doctors.doctorListView);
		// While logged out, add_collect sends the com.velvivan.login broadcast; delivering that
		// intent to the activity opens a dialog holding the login form.
		row.findViewById(R.id.add_collect).performClick();
		Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.velvivan.login", sent.getAction());
		deliver(activity, sent);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_btn));

		// After login the same button adds the favourite. MyApp's collectDirty turning true marks
		// the end of the request, and only then is the success toast checked.
		login(activity, newAccount(), "123456");
		row.findViewById(R.id.add_collect).performClick();
		waitFor(() -> app(activity).collectDirty);
		assertEquals("\u6DFB\u52A0\u6536\u85CF\u6210\u529F", toast());
	}

	/**
	 * Opens AppointmentFragment for an expert at hospital 1. It returns only once the slot
	 * adapter, the recommended experts and the loading dialog have all settled, which every slot
	 * click below relies on.
	 */
	static AppointmentFragment schedule(NewYuYueActivity activity, String expert) {
		app(activity).dataMap.put("expert", expert);
		app(activity).dataMap.put("hospital", "1");
		AppointmentFragment schedule = new AppointmentFragment();
		open(activity, schedule);
		waitFor(() -> schedule.adapter != null && schedule.supportExperts != null && schedule.loadingDialog == null);
		return schedule;
	}

	/**
	 * Scans the day rows in order and, within each row, the am, pm and nm buttons in that order.
	 * Closed slots are not VISIBLE, so the first visible button is the earliest bookable slot.
	 */
	static Button firstOpenSlot(AppointmentFragment schedule) {
		for (int i = 0; i < schedule.adapter.getCount(); i++) {
			View row = schedule.adapter.getView(i, null, schedule.listView);
			for (int id : new int[] { R.id.yuyue_am, R.id.yuyue_pm, R.id.yuyue_nm }) {
				if (row.findViewById(id).getVisibility() == View.VISIBLE) {
					return (Button) row.findViewById(id);
				}
			}
		}
		// An AssertionError makes a schedule with no open slot fail the test with a message.
		throw new AssertionError("no open slot");
	}

	@Test
	public void scheduleShowsFourteenDaysLabelledByTypeAndChangesMonths() {
		NewYuYueActivity activity = launch();
		AppointmentFragment schedule = schedule(activity, "1");
		// The schedule starts tomorrow and holds fourteen days.
		assertEquals(14, schedule.adapter.getCount());
		assertEquals(DateUtil.addDays(DateUtil.today(), "1"), schedule.dates.get(0));
		// getDayOfWeek gives 1 for Monday through 7 for Sunday, so % 7 maps Sunday to 0 and the
		// seven-character string is read Sunday first; a Wednesday gives 3.
		int weekday = java.time.LocalDate.parse((String) schedule.dates.get(0)).getDayOfWeek().getValue() % 7;
		assertEquals("\uFF08" + "\u65E5\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D".charAt(weekday) + "\uFF09",
				text(schedule.adapter.getView(0, null, schedule.listView), R.id.which_week_tv));
		// Index 0 is null so that pm types 1 to 3 index their labels directly. Any other type must
		// leave the pm button INVISIBLE rather than GONE.
		String[] labels = { null, "\u666E\u901A\u53F7", "\u4E13\u5BB6\u53F7", "\u7279\u9700\u53F7" };
		for (int i = 0; i < 14; i++) {
			int type = Integer.parseInt(((OrderSlot) schedule.orders.get(i)).getPm().getType());
			Button pm = (Button) schedule.adapter.getView(i, null, schedule.listView).findViewById(R.id.yuyue_pm);
			assertEquals(type >= 1 && type <= 3 ? View.VISIBLE : View.INVISIBLE, pm.getVisibility());
			if (type >= 1 && type <= 3) {
				assertEquals(labels[type], pm.getText().toString());
			}
		}

		// With the first date selected, going back a month would land before today, so the click
		// only gives a toast.
		schedule.selectedDate = (String) schedule.dates.get(0);
		schedule.getView().findViewById(R.id.mouth_left).performClick();
		assertEquals("\u65E9\u4E8E\u4ECA\u5929", toast());
		schedule.getView().findViewById(R.id.mouth_rigth).performClick();
		// Going forward starts at the first of next month and shows fourteen days.
		String next = java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1).toString();
		assertEquals(next, schedule.dates.get(0));
		assertEquals(14, schedule.dates.size());
		waitFor(() -> schedule.loadingDialog == null);
		// From next month, going back gives tomorrow rather than the first of this month, because
		// days before tomorrow are not offered. If today is the 10th, for example, the list
		// restarts at the 11th.
		schedule.selectedDate = next;
		schedule.getView().findViewById(R.id.mouth_left).performClick();
		assertEquals(DateUtil.addDays(DateUtil.today(), "1"), schedule.dates.get(0));
		waitFor(() -> schedule.loadingDialog == null);

		// load_more sits inside the list, so it is found through listView. The dates double to 28
		// at once, while the adapter count follows only when loading ends.
		schedule.listView.findViewById(R.id.load_more).performClick();
		assertEquals(28, schedule.dates.size());
		waitFor(() -> schedule.loadingDialog == null);
		assertEquals(28, schedule.adapter.getCount());
	}

	@Test
	public void recommendedDoctorsPopupBrowsesAndChecksIn() {
		NewYuYueActivity activity = launch();
		login(activity, "1001", "123456");
		app(activity).dataMap.put("expert", "2");
		app(activity).dataMap.put("hospital", "1");
		AppointmentFragment schedule = new AppointmentFragment();
		// The fragment is put in by hand instead of through schedule. The experts button is
		// therefore pressed before the recommended experts have loaded, and it gives the
		// no-experts toast.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, schedule).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		schedule.getView().findViewById(R.id.get_surpot_expert).performClick();
		assertEquals("\u65E0\u63A8\u8350\u4E13\u5BB6", toast());
		waitFor(() -> schedule.adapter != null && schedule.supportExperts != null && schedule.loadingDialog == null);

		schedule.getView().findViewById(R.id.get_surpot_expert).performClick();
		View popup = schedule.expertPopup.getContentView();
		assertEquals("\u533B\u751F\u540D\uFF1A\u533B\u751F1", text(popup, R.id.support_expert_name));
		// change_expert steps through the recommended experts and stops at the last one: doctor 1,
		// then 13, then 13 again.
		popup.findViewById(R.id.change_expert).performClick();
		assertEquals("\u533B\u751F\u540D\uFF1A\u533B\u751F13", text(popup, R.id.support_expert_name));
		popup.findViewById(R.id.change_expert).performClick();
		assertEquals("\u533B\u751F\u540D\uFF1A\u533B\u751F13", text(popup, R.id.support_expert_name));
		// expert_check_in closes the popup, sets expertId to 13 and reloads the schedule;
		// fromCollect stays false.
		popup.findViewById(R.id.expert_check_in).performClick();
		assertEquals(null, schedule.expertPopup);
		assertEquals("13", schedule.expertId);
		waitFor(() -> schedule.loadingDialog == null);
		assertFalse(schedule.fromCollect);

		schedule.getView().findViewById(R.id.get_surpot_expert).performClick();
		schedule.expertPopup.getContentView().findViewById(R.id.exit_expert).performClick();
		assertEquals(null, schedule.expertPopup);
	}

	@Test
	public void slotAsksForLoginThenBooksAndTurnsToUserCenter() {
		NewYuYueActivity activity = launch();
		AppointmentFragment schedule = schedule(activity, "3");
		// Logged out, a slot click sends the login broadcast and the schedule stays shown.
		firstOpenSlot(schedule).performClick();
		assertEquals("com.velvivan.login", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(shown(activity) instanceof AppointmentFragment);

		// With an account from newAccount, the same click opens OrderConfirmFragment, which loads
		// the doctor and hospital before showing them.
		login(activity, newAccount(), "123456");
		firstOpenSlot(schedule).performClick();
		idle();
		OrderConfirmFragment confirm = (OrderConfirmFragment) shown(activity);
		waitFor(() -> confirm.loadingDialog == null);
		assertEquals("\u533B\u751F\uFF1A\u533B\u751F3", text(confirm.getView(), R.id.sure_doc_name));
		assertEquals("\u90D1\u5DDE\u7B2C1\u533B\u9662(\u4E1C\u9662)", text(confirm.getView(), R.id.sure_hosp_name));
		confirm.getView().findViewById(R.id.go_yuyue).performClick();
		// reserveNumber is set when the booking succeeds, and the order is kept in order_number
		// under order_ plus that number.
		waitFor(() -> app(activity).reserveNumber != null);
		assertEquals("\u9884\u7EA6\u6210\u529F", toast());
		SharedPreferences orders = activity.getSharedPreferences("order_number", Context.MODE_PRIVATE);
		assertTrue(orders.contains("order_" + app(activity).reserveNumber));
		// Afterwards the pager turns to page 0, where UserCenterFragment shows the new order
		// number, and the booking container is back at the doctor list.
		assertEquals(0, activity.getViewPager().getCurrentItem());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) instanceof UserCenterFragment);
		assertTrue(shown(activity) instanceof DoctorListFragment);
		waitFor(() -> activity.findViewById(R.id.user_order_num) != null);
		assertEquals(app(activity).reserveNumber, text(activity.getWindow().getDecorView(), R.id.user_order_num));
	}

	@Test
	public void refusedBookingsShowTheirToastAndReturnToTheSchedule() {
		NewYuYueActivity activity = launch();
		// Opened straight after launch with nothing chosen in dataMap, the confirm screen fails to
		// load the booking, shows the failure toast and goes back to the schedule.
		OrderConfirmFragment failed = new OrderConfirmFragment();
		open(activity, failed);
		waitFor(() -> failed.loadingDialog == null);
		assertEquals("\u83B7\u53D6\u9884\u7EA6\u4FE1\u606F\u5931\u8D25", toast());
		assertTrue(shown(activity) instanceof AppointmentFragment);

		login(activity, "1001", "123456");
		// One slot button is reused for every refusal, and each pass reopens the confirm screen
		// from it.
		Button slot = firstOpenSlot(schedule(activity, "4"));
		String[][] refusals = { { "2", "\u4FE1\u606F\u4E0D\u5B8C\u6574" }, { "10", "\u8BF7\u5148\u767B\u5F55\uFF0C\u540E\u9884\u7EA6" },
				{ "11", "\u5E10\u53F7\u88AB\u51BB\u7ED3\uFF0C\u65E0\u6CD5\u9884\u7EA6" }, { "15", "\u8FDD\u89C4\u65E0\u6CD5\u9884\u7EA6" },
				{ "20", "\u9884\u7EA6\u540D\u989D\u5DF2\u6EE1\uFF0C\u8BA2\u5355\u5173\u95ED" }, { "70", "\u8BA2\u5355\u5DF2\u5B8C\u6210\uFF0C\u8BF7\u4E0D\u8981\u91CD\u590D\u63D0\u4EA4\u8868\u5355" } };
		for (String[] refusal : refusals) {
			slot.performClick();
			idle();
			OrderConfirmFragment confirm = (OrderConfirmFragment) shown(activity);
			waitFor(() -> confirm.loadingDialog == null);
			// Each refusal arrives as what code 3 with the reply code as obj and has its own
			// toast. A submit dialog is set first, as a go_yuyue press would have opened one, and
			// the test waits for the schedule's reload before the next click.
			confirm.submitDialog = new android.app.ProgressDialog(activity);
			new OrderConfirmHandler(confirm).handleMessage(Message.obtain(null, 3, refusal[0]));
			idle();
			assertEquals(refusal[1], toast());
			AppointmentFragment back = (AppointmentFragment) shown(activity);
			waitFor(() -> back.loadingDialog == null && back.supportExperts != null);
		}
	}

	@Test
	public void scheduleParserKeepsRowsWithoutType2AndStopsAtAnAfternoonWithoutDate() {
		AppointmentFragment schedule = new AppointmentFragment();
		// Two am entries, one pm entry without a date and one nm entry with type2 yield a single
		// order: a1 in am, with pm and nm left null.
		schedule.parseOrders("{\"am\":[{\"date\":\"d1\",\"id\":\"a1\",\"type\":\"1\"},{\"date\":\"d2\",\"id\":\"a2\"}],"
				+ "\"pm\":[{\"id\":\"p1\",\"type\":\"2\"}],\"nm\":[{\"date\":\"d1\",\"id\":\"n1\",\"type\":\"3\",\"type2\":\"0\"}]}");
		List orders = schedule.orders;
		assertEquals(1, orders.size());
		assertEquals("a1", ((OrderSlot) orders.get(0)).getAm().getId());
		assertEquals(null, ((OrderSlot) orders.get(0)).getPm());
		assertEquals(null, ((OrderSlot) orders.get(0)).getNm());
	}

	@Test
	public void areaAndHospitalReplyFailuresShowTheirToastAndEndTheWait() {
		NewYuYueActivity activity = launch();
		AreaFragment areas = new AreaFragment();
		open(activity, areas);
		// AreaResultHandler's what code 2 maps timeout and error to different toasts. A dialog is
		// set before each call, so the null check proves that the handler cleared it.
		for (String[] failure : new String[][] { { "timeout", "\u8FDE\u63A5\u8D85\u65F6" }, { "error", "\u7F51\u7EDC\u5F02\u5E38" } }) {
			areas.progressDialog = new android.app.ProgressDialog(activity);
			new AreaResultHandler(areas).handleMessage(Message.obtain(null, 2, failure[0]));
			assertEquals(failure[1], toast());
			assertEquals(null, areas.progressDialog);
		}
		HospitalListFragment hospitals = new HospitalListFragment();
		open(activity, hospitals);
		waitFor(() -> hospitals.loadingDialog == null);
		// HospitalListHandler uses what code 1 for the error reply, shows its own toast and clears
		// loadingDialog in the same way.
		hospitals.loadingDialog = new android.app.ProgressDialog(activity);
		new HospitalListHandler(hospitals).handleMessage(Message.obtain(null, 1, "error"));
		assertEquals("\u7F51\u7EDC\u4E0D\u7ED9\u529B", toast());
		assertEquals(null, hospitals.loadingDialog);
	}
}
