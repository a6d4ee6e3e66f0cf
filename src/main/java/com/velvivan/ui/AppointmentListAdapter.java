/*
 * Builds the day rows of the appointment list. items holds the date strings and yuyueList the
 * matching slot records, and both are read by the same position, so the two lists must keep the
 * same length and order. Each row gets three buttons, for morning, afternoon and night, whose
 * label and visibility follow each slot's type. Their click listeners write the chosen slot into
 * the application's dataMap.
 */
package com.velvivan.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.AfternoonOrder;
import com.velvivan.model.AmSlot;
import com.velvivan.model.NightOrder;
import com.velvivan.model.OrderSlot;
import com.velvivan.util.DateUtil;

import java.util.List;

public class AppointmentListAdapter extends BaseAdapter {
	MyApp app;
	private List items;//保存着要显示的是哪一天
	private List yuyueList;
	Context context;
	
	/**
	 * The context must be a NewYuYueActivity: this cast throws otherwise, and the click listeners
	 * cast it again to open fragments.
	 */
	public AppointmentListAdapter(Context context, List dates,List orders){
		this.context = context;
		this.items = dates;
		this.yuyueList = orders;
		app = (MyApp) ((NewYuYueActivity)context).getApplication();
	} 
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yuyue_list_item, null);
		}
		Button button;
		
		// Rows alternate backgrounds: even positions (0, 2, 4) get the blue drawable and odd
		// positions get the white one.
		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.yuyue_item_color_bule : R.drawable.yuyue_item_color_white);
		
		button = (Button) convertView.findViewById(R.id.yuyue_am);
		final AmSlot am = ((OrderSlot)yuyueList.get(position)).getAm();
		// The type string must parse as an integer, or parseInt throws. Types 1 to 3 each show the
		// button with a fixed label, and any other value, such as 0, hides it with INVISIBLE, so
		// it still keeps its space in the layout.
		switch (Integer.parseInt(am.getType())) {
		case 1:
			button.setVisibility(View.VISIBLE);
			button.setText("普通号");
			break;
		case 2:
			button.setVisibility(View.VISIBLE);
			button.setText("专家号");
			break;
		case 3:
			button.setVisibility(View.VISIBLE);
			button.setText("特需号");
			break;

		default:
			button.setVisibility(View.INVISIBLE);
			break;
		}
		Log.e("时间", ((OrderSlot)yuyueList.get(position)).toString());
		button.setOnClickListener(new AmClickListener(this, am));
		button = (Button)convertView.findViewById(R.id.yuyue_pm);
		final AfternoonOrder pm = ((OrderSlot)yuyueList.get(position)).getPm();
		int pstate = Integer.parseInt(pm.getType());
		System.out.println("pstate----------->" + pstate);
		switch (pstate) {
		case 1:
			button.setVisibility(View.VISIBLE);
			button.setText("普通号");
			break;
		case 2:
			button.setVisibility(View.VISIBLE);
			button.setText("专家号"); 
			break;
		case 3:
			button.setVisibility(View.VISIBLE);
			button.setText("特需号");
			break;

		default:
			button.setVisibility(View.INVISIBLE);
			break;
		}
		button.setOnClickListener(new PmClickListener(this, pm));
		button = (Button)convertView.findViewById(R.id.yuyue_nm);
		final NightOrder nm = ((OrderSlot)yuyueList.get(position)).getNm();
		switch (Integer.parseInt(nm.getType())) {
		case 1:
			button.setVisibility(View.VISIBLE);
			button.setText("普通号");
			break;
		case 2:
			button.setVisibility(View.VISIBLE);
			button.setText("专家号");
			break;
		case 3:
			button.setVisibility(View.VISIBLE);
			button.setText("特需号");
			break;

		default:
			button.setVisibility(View.INVISIBLE);
			break;
		}
		button.setOnClickListener(new NmClickListener(this, nm));
		TextView tv = (TextView)convertView.findViewById(R.id.which_week_tv);
		TextView tv1 = (TextView)convertView.findViewById(R.id.which_day_tv);
		
		// The week label keeps only the last character of weekdayOf's result, and the day label
		// keeps the last two characters of the date string, so a date ending in "05" shows "05".
		String str = DateUtil.weekdayOf((String)items.get(position));
		tv.setText("（" + str.substring(str.length() - 1) + "）");
		tv1.setText(((String)items.get(position)).substring(((String)items.get(position)).length() - 2));
		return convertView;
	}

}
