/*
 * Keeps the activity's title bar in step with the pager. On selection it records the page in
 * currentPage and sets the title text, the search view and the icon visibility from whichever
 * fragment fills the user-center or appointment container. While the pager scrolls it closes any
 * popup of the current appointment fragment. It reads and writes the activity's package fields
 * directly.
 */
package com.velvivan.change;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.velvivan.R;
import com.velvivan.appointment.AppointmentFragment;
import com.velvivan.appointment.ProvinceFragment;
import com.velvivan.appointment.AreaFragment;
import com.velvivan.appointment.BaseLoadingFragment;
import com.velvivan.appointment.DoctorListFragment;
import com.velvivan.appointment.HospitalListFragment;
import com.velvivan.appointment.OrderConfirmFragment;
import com.velvivan.appointment.HospitalSectionFragment;
import com.velvivan.appointment.UserCenterFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener{
	final NewYuYueActivity activity;
	PageChangeListener(NewYuYueActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		// Looked up before the branches, but only page 1 uses it.
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		if(position==0){
			activity.searchView.setVisibility(View.GONE);
			// A UserCenterFragment gives the user-center title. Without one, the login title is
			// set only while loginFlag is false; otherwise the title stays unchanged.
			if(activity.getSupportFragmentManager().findFragmentById(R.id.user_concer_container) instanceof UserCenterFragment){
				activity.titleView.setText("用户中心");
			}else if(!activity.loginFlag){
				activity.titleView.setText("登录");
			}
			activity.titleRightIcon.setVisibility(View.VISIBLE);
			activity.titleLeftIcon.setVisibility(View.INVISIBLE);
		}else if(position==1){
			// A fragment not matched below leaves the title and the search view as they were.
			if(f instanceof AreaFragment){
				activity.titleView.setText("选择地区");
			}else if(f instanceof ProvinceFragment){
				activity.titleView.setText("预约");
			}else if(f instanceof HospitalListFragment){
				activity.titleView.setText("选择医院");
				activity.searchView.setVisibility(View.GONE);
			}else if(f instanceof HospitalSectionFragment){
				activity.titleView.setText("选择科室");
				activity.searchView.setVisibility(View.VISIBLE);
			}else if(f instanceof DoctorListFragment){
				activity.searchView.setVisibility(View.GONE);
				activity.titleView.setText("选择医生");
			}else if(f instanceof AppointmentFragment){
				activity.titleView.setText("预约详细");
			}else if(f instanceof OrderConfirmFragment){
				activity.titleView.setText("确定预约");
			}
			activity.titleLeftIcon.setVisibility(View.VISIBLE);
			activity.titleRightIcon.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Hide the current fragment's popup while the pager scrolls
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		// Only BaseLoadingFragment subclasses expose a popup. The isShowing check means repeated
		// scroll callbacks dismiss a shown popup once.
		if(f instanceof BaseLoadingFragment){
			PopupWindow window = ((BaseLoadingFragment)f).getPopupWindow();
			if(window != null && window.isShowing()){
				window.dismiss();
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
