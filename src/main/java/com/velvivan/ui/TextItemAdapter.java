/*
 * Shows a list of Region objects as single text rows in the area_item layout, reusing a recycled
 * row view when the list passes one in.
 */
package com.velvivan.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.model.Region;

import java.util.List;

public class TextItemAdapter extends BaseAdapter {


	private List items;
	private Context context;
	public TextItemAdapter(Context context, List list){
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
			// Every element of items must be a Region, or the cast throws. The name is shown as it
			// is, with no marker removed.
			tv.setText(((Region)items.get(position)).getName());
		return convertView;
	}

}
