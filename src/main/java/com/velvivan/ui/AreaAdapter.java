/*
 * Shows a list of Area objects as single text rows in the area_item layout, reusing a recycled row
 * view when one is passed in.
 */
package com.velvivan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.model.Area;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

	
	private List items;
	private Context context;
	public AreaAdapter(Context context, List list){
		this.context = context;
		this.items = list;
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
			if(convertView==null){
				convertView = View.inflate(context, R.layout.area_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.area_tv);
			// Every occurrence of the marker "#0#" is removed before the name is shown, so "A#0#"
			// displays as "A".
			tv.setText(((Area)items.get(position)).getName().replace("#0#", ""));
		return convertView;
	}

}
