/*
 * Builds each activity of the old package with Robolectric's setup and checks what it shows: the
 * title from the custom action bar view, list and pager counts, and which activity a button
 * starts, read through getNextStartedActivity. AreaActivity and YuyueDetialActivity are also
 * driven through their scroll listeners, which are built directly with the activity and given
 * chosen scroll positions.
 */
package com.velvivan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.AppTest;
import com.velvivan.R;
import com.velvivan.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class OldScreensTest extends AppTest {

	/**
	 * Each screen tested here sets a custom action bar view, and its title_name_tv holds the page
	 * title.
	 */
	static String title(BaseActivity activity) {
		return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.title_name_tv)).getText().toString();
	}

	@Test
	public void areaScreenListsAreasAndItsPopupOpensDoctors() {
		AreaActivity activity = Robolectric.buildActivity(AreaActivity.class).setup().get();
		assertEquals("\u9009\u62E9\u5730\u533A", title(activity));
		ListView areas = (ListView) activity.findViewById(R.id.area_lv);
		assertEquals(3, areas.getAdapter().getCount());
		// Clicking a row stores its name in selectedArea and shows a popup; go_btn then toasts
		// that name and starts DocActivity.
		clickRow(areas, 1);
		assertEquals("\u5F00\u5C01", activity.selectedArea);
		assertTrue(activity.popupWindow.isShowing());
		activity.popupWindow.getContentView().findViewById(R.id.go_btn).performClick();
		assertEquals("\u5F00\u5C01", toast());
		assertEquals(DocActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		clickRow(areas, 0);
		// A scroll with the first visible row at 1 dismisses the popup opened for row 0 and nulls
		// the field; the home item then finishes the activity.
		new AreaScrollListener(activity).onScroll(areas, 1, 2, 3);
		assertEquals(null, activity.popupWindow);
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void doctorScreenPagesDoctorListAndLogin() {
		DocActivity activity = Robolectric.buildActivity(DocActivity.class).setup().get();
		assertEquals("\u9009\u62E9\u533B\u751F", title(activity));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Both pages exist after setup, so findViewById on the pager finds the doctor list and the
		// login button.
		assertTrue(pager.findViewById(R.id.doc_lv) != null && pager.findViewById(R.id.login_btn) != null);
	}

	@Test
	public void provinceScreenPagesProvinceFragmentWhoseButtonOpensAreas() {
		ProvinceActivity activity = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
		// idle lets the pager build its single page before the button is looked up.
		idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
		pager.findViewById(R.id.select_area_btn).performClick();
		assertEquals(AreaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userCenterScreenTurnsSectionsByTabAndTitleFollowsThePage() {
		UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("\u7528\u6237\u4E2D\u5FC3", title(activity));
		ViewPager tabs = (ViewPager) activity.findViewById(R.id.pager);
		int[] ids = { R.id.user_recoder, R.id.user_collect, R.id.user_message, R.id.user_discuss, R.id.user_setting };
		// Tabs are clicked from last to first, and each click gives the clicked tab the selected
		// background. The first one clicked, user_setting, ends with none, so a click clears the
		// other tabs.
		for (int i = ids.length - 1; i >= 0; i--) {
			View tab = tabs.findViewById(ids[i]);
			tab.performClick();
			assertEquals(R.drawable.user_selected_bkg, shadowOf(tab.getBackground()).getCreatedFromResId());
		}
		assertEquals(null, tabs.findViewById(R.id.user_setting).getBackground());
		// The title follows the pager, and page 0 holds the area button that starts AreaActivity.
		tabs.setCurrentItem(0);
		assertEquals("\u9884\u7EA6", title(activity));
		tabs.findViewById(R.id.select_area_btn).performClick();
		assertEquals(AreaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scheduleScreenChangesMonthsLoadsMoreAndFollowsTheFirstDate() {
		YuyueDetialActivity activity = Robolectric.buildActivity(YuyueDetialActivity.class).setup().get();
		ListView days = (ListView) activity.findViewById(R.id.yuyue_lv);
		assertEquals(DateUtil.addDays(DateUtil.today(), "1"), days.getItemAtPosition(0));
		// The count is one more than the fourteen days, and load_more adds fourteen more, giving
		// 29.
		assertEquals(15, days.getCount());
		activity.findViewById(R.id.load_more).performClick();
		assertEquals(29, days.getCount());

		// The month buttons work from currentDate, not from the list. Going forward from a
		// December date gives the first fourteen days of January of the next year, and going back
		// gives the first of the previous month, also across a year.
		activity.currentDate = "2026-12-20";
		activity.findViewById(R.id.mouth_rigth).performClick();
		assertEquals("2027-01-01", days.getItemAtPosition(0));
		assertEquals("2027-01-14", days.getItemAtPosition(13));
		activity.currentDate = "2026-10-05";
		activity.findViewById(R.id.mouth_left).performClick();
		assertEquals("2026-09-01", days.getItemAtPosition(0));
		activity.currentDate = "2027-01-03";
		activity.findViewById(R.id.mouth_left).performClick();
		assertEquals("2026-12-01", days.getItemAtPosition(0));
		// Going back resets the list to fourteen days, dropping the extra rows that load_more
		// added.
		assertEquals(15, days.getCount());

		// With the first visible row at 0, DateScrollListener sets monthTitle to the year and
		// month of that row's date.
		new DateScrollListener(activity).onScroll(days, 0, 1, 15);
		assertEquals("2026\u5E7412\u6708", activity.monthTitle.getText().toString());
		// login_btn on this screen starts UserCenterActivity, and the title stays the one set at
		// setup.
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("\u9884\u7EA6", title(activity));
	}

	@Test
	public void confirmationScreenShowsItsLayoutUnderTheTitle() {
		YuyueSureActivity activity = Robolectric.buildActivity(YuyueSureActivity.class).setup().get();
		assertEquals("\u9884\u7EA6", title(activity));
		// Finding go_yuyue shows that the confirmation layout was inflated under the custom title.
		assertFalse(activity.findViewById(R.id.go_yuyue) == null);
	}
}
