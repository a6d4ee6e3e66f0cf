/*
 * Lists HospitalInfo names as text rows in the area_item layout, moving a bracketed suffix onto
 * its own line.
 */
package com.velvivan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.model.HospitalInfo;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
	public DistrictAdapter(Context context, List items){
		this.context = context;
		this.items = items;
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
		if(convertView == null){
			convertView = View.inflate(context, R.layout.area_item, null);
		}
		TextView tv = (TextView)convertView.findViewById(R.id.area_tv);
		String str = ((HospitalInfo)items.get(position)).getName();
		// Each "(" becomes a line break and each ")" is dropped, so "Name(Branch)" shows "Name"
		// above "Branch". A name without "(" is shown unchanged, even if it contains ")".
		if (str.contains("(")) {
			tv.setText(str.replace("(", "\n").replace(")", ""));
		} else {
			tv.setText(str);
		}
		return convertView;
	}
	private Context context;
	private List items;

}
