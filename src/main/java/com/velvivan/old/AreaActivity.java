/*
 * Lets the user pick an area from a fixed list and confirm it in a small popup before moving on to
 * DocActivity. Tapping a row (AreaItemClickListener) stores the row text in selectedArea and opens
 * the popup next to the row through showAreaPopup. Scrolling (AreaScrollListener) closes any open
 * popup. The popup's go button is wired to this activity's onClick, which shows the chosen area,
 * closes the popup and starts DocActivity. popupWindow and selectedArea are package-visible
 * because both listeners read and reset them.
 */
package com.velvivan.old;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velvivan.R;

public class AreaActivity extends BaseActivity implements OnClickListener {
	private String[] areaNames = new String[] { "郑州", "开封", "平顶山" };
	private ListView areaList;
	/**
	 * Every path that dismisses the popup also sets this to null, so the next row tap builds a new
	 * popup.
	 */
	PopupWindow popupWindow;
	String selectedArea;

	View showAreaPopup(AdapterView<?> areaList, View convertView) {
		View view = View.inflate(this, R.layout.area_popup, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// getLocationInWindow fills args with the row's x and y in the window, and they become the
		// popup offsets. For example, a row at (0, 200) gives offsets (-30, 209) from the
		// top-right placement.
		int[] args = new int[2];
		convertView.getLocationInWindow(args);
		// A fully transparent drawable, so only the inflated popup layout is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAtLocation(areaList, Gravity.RIGHT | Gravity.TOP,
				args[0] - 30, args[1] + 9);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_btn:
			Toast.makeText(this, selectedArea, Toast.LENGTH_SHORT).show();
			popupWindow.dismiss();
			popupWindow = null;
			startActivity(new Intent(this, DocActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_activity);
		areaList = (ListView) findViewById(R.id.area_lv);
		areaList.setAdapter(new ArrayAdapter<String>(this, R.layout.area_item, R.id.area_tv, areaNames));
		getActionBar().setHomeButtonEnabled(true);
		showTitle("选择地区");
		areaList.setOnScrollListener(new AreaScrollListener(this));
		areaList.setOnItemClickListener(new AreaItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.area_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
