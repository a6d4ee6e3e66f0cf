/*
 * Hosts a two-page ViewPager, with login on page 0 and the appointment flow on page 1, and a title
 * bar whose left and right icons switch between them. onCreate sets StrictMode policies, registers
 * a broadcast receiver, starts AutoLoginService and builds the views before the pager, because
 * initPager uses the title icons; onDestroy stops the service and unregisters the receiver. On
 * page 1, back walks the appointment fragments backward one step by replacing the container.
 * Elsewhere back needs two presses within a second to finish the activity.
 */
package com.velvivan.change;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.appointment.AppointmentFragment;
import com.velvivan.appointment.ProvinceFragment;
import com.velvivan.appointment.AreaFragment;
import com.velvivan.appointment.DoctorListFragment;
import com.velvivan.appointment.HospitalListFragment;
import com.velvivan.appointment.LoginFragment;
import com.velvivan.appointment.OrderConfirmFragment;
import com.velvivan.appointment.SectionFragment;
import com.velvivan.appointment.HospitalSectionFragment;
import com.velvivan.appointment.YuyueContainerFragment;
import com.velvivan.receiver.CancelLoadingReceiver;
import com.velvivan.service.AutoLoginService;
import com.velvivan.ui.adapter.FragmentListAdapter;
import com.velvivan.view.MySearchView;

import java.util.ArrayList;
import java.util.List;

public class NewYuYueActivity extends FragmentActivity implements View.OnClickListener{

	private ViewPager viewPager;
	/**
	 * Mirrors the pager position and is updated by PageChangeListener. It starts at 1 because
	 * initPager selects page 1 before the listener is attached.
	 */
	int currentPage = 1;
	private MyApp app;
	boolean loginFlag = false;
	private int[] titleLocation = new int[2];
	ImageView titleRightIcon;
	ImageView titleLeftIcon;
	MySearchView searchView;
	TextView titleView;
	private  FragmentListAdapter pagerAdapter;
	private CancelLoadingReceiver cancelReceiver;
	
	/**
	 * volatile because ExitResetThread writes it from another thread; 0 means there was no recent
	 * back press.
	 */
	volatile long lastBackTime = 0L;
	// A second back press within one second finishes the activity
	private void handleBackKey(int keyCode){
		// Example: a press at t=5000 stores 5000 and starts the reset thread. A press at t=5600
		// gives 600 < 1000 and finishes the activity. Once the thread has set the value back to 0,
		// the next press starts over.
		if(lastBackTime>0&&keyCode==KeyEvent.KEYCODE_BACK){
			if(System.currentTimeMillis()-lastBackTime<1000)
				finish();
		}else{
			if(keyCode==KeyEvent.KEYCODE_BACK){
				lastBackTime =  System.currentTimeMillis();
				Toast.makeText(NewYuYueActivity.this, "再点一次退出",Toast.LENGTH_SHORT).show();
				new ExitResetThread(this).start();
			}
		}
	}
	private void registerCancelReceiver(){
		IntentFilter filter = new IntentFilter();
		// The receiver gets only broadcasts sent with exactly this action.
		filter.addAction("com.zhuanjia.cancle.loading");
		cancelReceiver = new CancelLoadingReceiver();
		registerReceiver(cancelReceiver, filter);
	}
	
	private void initViews(){
		titleLeftIcon = (ImageView)findViewById(R.id.title_icon_left);
		titleRightIcon = (ImageView)findViewById(R.id.title_icon_right);
		searchView = (MySearchView)findViewById(R.id.quick_location_sv);
		searchView.setVisibility(View.GONE);
		titleView = (TextView)findViewById(R.id.title);
		viewPager = (ViewPager)findViewById(R.id.pager);
		titleView.getLocationOnScreen(titleLocation);
		titleRightIcon.setOnClickListener(this);
		titleLeftIcon.setOnClickListener(this);
	}
	private void initPager(){
		List<Fragment>listFragment = new ArrayList<Fragment>();
		listFragment.add(new LoginFragment());
		listFragment.add(new YuyueContainerFragment());
		// Page 0 is LoginFragment and page 1 is YuyueContainerFragment; currentPage, onClick and
		// PageChangeListener all rely on this order.
		pagerAdapter = new FragmentListAdapter(this.getSupportFragmentManager(),listFragment);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1, true);
		titleLeftIcon.setVisibility(View.VISIBLE);
		// On page 1 only the left icon shows, and it leads to the login page.
		titleRightIcon.setVisibility(View.INVISIBLE);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	public ViewPager getViewPager(){
		return viewPager;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_icon_left:
				viewPager.setCurrentItem(0);
				break;
			case R.id.title_icon_right:
				viewPager.setCurrentItem(1);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Disk, network and leaked-object violations are logged. A leaked closable or SQLite
		// object also kills the process through penaltyDeath.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		        .detectDiskReads()
		        .detectDiskWrites()
		        .detectNetwork()
		        .penaltyLog()
		        .build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		        .detectLeakedSqlLiteObjects()
		        .detectLeakedClosableObjects()
		        .penaltyLog()
		        .penaltyDeath()
		        .build());
		// requestWindowFeature has to be called before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		app = (MyApp)getApplication();
		registerCancelReceiver();
		startService(new Intent(this, AutoLoginService.class));
		initViews();
		initPager();
		Log.w("登录状态",((MyApp)getApplication()).getLoginState()+"登录");
		System.gc();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopService(new Intent(this,AutoLoginService.class));
		// Pairs with the registration made in onCreate.
		this.unregisterReceiver(cancelReceiver);
		cancelReceiver = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While dataMap holds "fromcolect", one back press on page 1 removes the key and returns
		// to ProvinceFragment, whatever fragment is showing.
		if(keyCode==KeyEvent.KEYCODE_BACK&&app.dataMap.containsKey("fromcolect")&&currentPage==1){
			app.dataMap.remove("fromcolect");
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container,new ProvinceFragment());
			ft.commit();
			return false;
		}else if(keyCode==KeyEvent.KEYCODE_BACK&&currentPage==1){
			// Back steps to the previous page of the appointment flow
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
			// On the first screen of the flow, back uses the double-press exit and reports the key
			// as handled.
			if(f instanceof ProvinceFragment){
				handleBackKey(keyCode);
				return true;
			}else if(f instanceof AreaFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new ProvinceFragment());
				ft.commit();
				return false;
			}else if(f instanceof HospitalListFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new AreaFragment());
				ft.commit();
				return false;
			}else if(f instanceof HospitalSectionFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new HospitalListFragment());
				ft.commit();
				return false;
			}else if(f instanceof SectionFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new HospitalSectionFragment());
				ft.commit();
				return false;
			}else if(f instanceof DoctorListFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new SectionFragment());
				ft.commit();
				return false;
			}else if(f instanceof AppointmentFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new DoctorListFragment());
				ft.commit();
				return false;
			}else if(f instanceof OrderConfirmFragment){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.container,new AppointmentFragment());
				ft.commit();
				return false;
			}else{
				handleBackKey(keyCode);
			}
		}else{
			handleBackKey(keyCode);
		}
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Consuming the back release keeps the default release handling from finishing the
	    // activity, so only onKeyDown decides what back does.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	       return true;
	    }
	    return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
