/*
 * Applies the fragment's asynchronous replies on the handler's thread. For `what` 1 it parses the
 * schedule into `fragment.orders`. If nothing came back, it leaves the screen, replacing the
 * container with `ProvinceFragment` when the dataMap has "fromcolect" (and removing that key),
 * otherwise with `DoctorListFragment`. When there is data, it builds a new
 * `AppointmentListAdapter` over the dates and orders. For `what` 2 it fills the recommended
 * experts. Every `what` 1 path dismisses the loading dialog that `loadOrders` created and sets it
 * to null, so each reply expects a matching `loadOrders` call.
 */
package com.velvivan.appointment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.ui.AppointmentListAdapter;

import java.util.ArrayList;
import java.util.List;

class AppointmentHandler extends Handler {
	final AppointmentFragment fragment;
	AppointmentHandler(AppointmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply that comes after the screen was left has nothing to show on.
		if(fragment.getActivity()==null){
			return;
		}
		switch (msg.what) {
		case 1:
			String dataS = (String) msg.obj;
			Log.e("OrderFragment", dataS);
			fragment.parseOrders(dataS);
			if(fragment.orders.size()==0){
				Toast.makeText(fragment.getActivity(), "无预约数据", Toast.LENGTH_SHORT).show();
				if(fragment.app.dataMap.containsKey("fromcolect")){
					fragment.app.dataMap.remove("fromcolect");
					FragmentTransaction fm = fragment.getActivity().getSupportFragmentManager().beginTransaction();
					fm.replace(R.id.container,new ProvinceFragment());
					fm.commit();
					fragment.loadingDialog.dismiss();
					fragment.loadingDialog = null;
					break;
				}
				FragmentTransaction fm = fragment.getActivity().getSupportFragmentManager().beginTransaction();
				fm.replace(R.id.container, new DoctorListFragment());
				fm.commit();
				fragment.loadingDialog.dismiss();
				fragment.loadingDialog = null;
				break;
			}
			// With fewer slots than dates, the adapter gets only the first `orders.size()` dates
			// so rows and slots line up. For example, 28 dates and 20 slots give 20 rows.
			if(fragment.orders.size()<fragment.dates.size()){
				List realDates = new ArrayList();
				for(int i = 0;i<fragment.orders.size();i++){
					realDates.add((String)fragment.dates.get(i));
				}
				fragment.adapter = new AppointmentListAdapter(fragment.getActivity(), realDates, fragment.orders);
				Toast.makeText(fragment.getActivity(),  "已取出所有排班", Toast.LENGTH_SHORT).show();
			}else{
				fragment.adapter = new AppointmentListAdapter(fragment.getActivity(), fragment.dates, fragment.orders);
			}
			System.out.println("delayDays size"+fragment.dates.size()+"orders size" +fragment.orders.size());
			// A new adapter is set on every reply, so the list always reflects the latest full
			// range.
			fragment.listView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			Log.e("OrderFragment",fragment.dates.size()+"");
			if(fragment.page!=1){
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
			break;
		case 2:
			String dataS2 = (String) msg.obj;
			// The popup reads `supportExperts` only when opened, so a list arriving later is used
			// on the next open.
			fragment.parseSupportExperts(dataS2);
			break;
			}
	}

}
