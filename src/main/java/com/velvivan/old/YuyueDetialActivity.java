/*
 * Shows a two-page pager: a date list and a login page, which opens UserCenterActivity. The list
 * starts with the 14 dates after today from DateUtil. The footer appends 14 more after the last
 * one, and the month arrows rebuild it from currentDate's adjacent month. createYuyueView must run
 * before any click because it creates items and adapter. pageViews must be filled before
 * DetailPagerAdapter is set.
 */
package com.velvivan.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class YuyueDetialActivity extends BaseActivity implements OnClickListener {
	protected View createYuyueView() {
		View view = View.inflate(this, R.layout.yuyue_list, null);
		monthTitle = (TextView) view.findViewById(R.id.head_mouth_tv);
		yuyueListView = (ListView) view.findViewById(R.id.yuyue_lv);
		yuyueListView.setDivider(null);
		items = new ArrayList<String>();
		// Offsets 1 to 14 are passed as strings to addDays, so the list starts tomorrow, not
		// today.
		for (int i = 1; i <= 14; i++) {
			items.add(DateUtil.addDays(DateUtil.today(), i + ""));
		}
		View loadMore = View.inflate(this, R.layout.load_more, null);
		loadMore.findViewById(R.id.load_more).setOnClickListener(this);
		// The footer is added before setAdapter, which older ListView versions require.
		yuyueListView.addFooterView(loadMore);
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
		yuyueListView.setAdapter(adapter);
		yuyueListView.setOnScrollListener(new DateScrollListener(this));
		view.findViewById(R.id.mouth_left).setOnClickListener(this);
		view.findViewById(R.id.mouth_rigth).setOnClickListener(this);
		return view;

	}

	protected View createLoginView() {
		View view = View.inflate(this, R.layout.login_activity, null);
		view.findViewById(R.id.login_btn).setOnClickListener(this);
		return view;
	}

	List pageViews;
	TextView monthTitle;
	private ArrayList items;
	private ListView yuyueListView;
	private ArrayAdapter adapter;
	String currentDate;
	private String targetMonth;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more:
			Toast.makeText(this, "加载更多", Toast.LENGTH_SHORT).show();
			// The last item is used as the base date, so items must stay in the format addDays
			// accepts. Each tap adds offsets 1 to 14 from that date, and the list keeps growing.
			String curTime = (String) items.get(items.size() - 1);
			for (int i = 1; i <= 14; i++) {
				items.add(DateUtil.addDays(curTime, i + ""));
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.login_btn:
			startActivity(new Intent(this, UserCenterActivity.class));
			break;
		case R.id.mouth_left:// 上一个月
			// Without a currentDate the list is only refreshed and left unchanged. The same holds
			// for the right arrow.
			if (currentDate == null || currentDate.trim().equals("")) {
				adapter.notifyDataSetChanged();
				break;
			}
			// Characters 5 to 7 are taken as the month, which assumes currentDate starts with a
			// four-digit year, a separator and a two-digit month. For example, "11" yields "10"
			// and "10" yields "09".
			String month = currentDate.substring(5, 7);
			if (month.startsWith("1")) {
				if (month.equals("10")) {
					targetMonth = "09";
				} else {
					String second = month.substring(1, 2);
					targetMonth = "1" + (Integer.parseInt(second) - 1);
				}
			} else if (month.startsWith("0")) {
				String second = month.substring(1, 2);
				targetMonth = (Integer.parseInt(second) - 1) + "";
			}
			int year = Integer.parseInt(currentDate.substring(0, 4));
			// The base is day "00" of the target month in the current year, and offsets 1 to 14
			// are added to it.
			String dateInMonth = year + "-" + targetMonth + "-" + "00";
			// The list is cleared in place rather than replaced, so the adapter still holds the
			// same list and notifyDataSetChanged shows the new dates.
			items.removeAll(items);
			for (int i = 1; i <= 14; i++) {
				items.add(DateUtil.addDays(dateInMonth, i + ""));
				Log.e("上一个月", DateUtil.addDays(dateInMonth, i + ""));
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.mouth_rigth:// 下一个月
			if (currentDate == null || currentDate.trim().equals("")) {
				adapter.notifyDataSetChanged();
				break;
			}
			// Same month extraction as the left arrow. For example, "09" yields "10" and "11"
			// yields "12".
			String currentMonth = currentDate.substring(5, 7);
			if (currentMonth.startsWith("1")) {
				String second = currentMonth.substring(1, 2);
				targetMonth = "1" + (Integer.parseInt(second) + 1);
			} else if (currentMonth.startsWith("0")) {
				if (currentMonth.equals("09")) {
					targetMonth = "10";
				} else {
					String second = currentMonth.substring(1, 2);
					targetMonth = (Integer.parseInt(second) + 1) + "";
				}
			}
			int year2 = Integer.parseInt(currentDate.substring(0, 4));
			String dateInMonth2 = year2 + "-" + targetMonth + "-" + "00";
			items.removeAll(items);
			for (int i = 1; i <= 14; i++) {
				items.add(DateUtil.addDays(dateInMonth2, i + ""));
				Log.e("下一个月", DateUtil.addDays(dateInMonth2, i + ""));
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_content);
		showTitle("预约");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// Both page views are built before the adapter is set, because DetailPagerAdapter is given
		// this activity and the filled pageViews.
		View view = createYuyueView();
		View loginView = createLoginView();
		pageViews = new ArrayList();
		pageViews.add(view);
		pageViews.add(loginView);
		pager.setAdapter(new DetailPagerAdapter(this));
	}

}
