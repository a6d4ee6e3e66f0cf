/*
 * Keeps the month title in step with the list while it scrolls. It reads the item at the first
 * visible position as a "yyyy-MM-dd" string and stores it in `fragment.selectedDate`, which the
 * month buttons use. When that month differs from the title, it rewrites the title and sets an in
 * or out animation on the header flipper, depending on the direction.
 */
package com.velvivan.appointment;

import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.velvivan.R;
import com.velvivan.util.DateUtil;

class MonthScrollListener implements AbsListView.OnScrollListener {
	final AppointmentFragment fragment;
	MonthScrollListener(AppointmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Updated on every scroll callback, so the month buttons always step from the row at the
		// top.
		fragment.selectedDate = (String) view.getItemAtPosition(firstVisibleItem);
		Log.e("时间", fragment.selectedDate+"");
		if(fragment.selectedDate==null || fragment.selectedDate.trim().equals("")){
			return;
		}
		String m = fragment.selectedDate.substring(0, 4)+"年"+fragment.selectedDate.substring(5, 7)+"月";
		if(m.equals(fragment.monthTitleView.getText())){
			return;
		}else{
			String old = fragment.monthTitleView.getText().toString();
			// Turns the title "YYYY年MM月" back into "YYYY-MM-00" so `DateUtil.isBefore` can compare
			// it with the top date. A later top date counts as a forward move.
			old = old.replace("年", "-").replace("月", "-");
			old+="00";
			if(DateUtil.isBefore(old, fragment.selectedDate)){//如果文字时间小于得到的时间
				fragment.monthTitleView.setText(fragment.selectedDate.substring(0, 4)+"年"+fragment.selectedDate.substring(5, 7)+"月");
				fragment.headFlipper.setInAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.push_up_in));
			}else{
				fragment.monthTitleView.setText(fragment.selectedDate.substring(0, 4)+"年"+fragment.selectedDate.substring(5, 7)+"月");
				fragment.headFlipper.setOutAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.push_up_out));
			}
			Log.e("时间", fragment.selectedDate+"=="+fragment.monthTitleView.getText());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
