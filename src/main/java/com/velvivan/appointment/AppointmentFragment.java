/*
 * Shows a doctor's appointment schedule as a list of dates and lets the user page through it by
 * month or extend it with "load more". The `dates` list holds the date strings on screen. Its
 * first and last entries are sent as the range to the schedule endpoint through `loadOrders`.
 * `AppointmentHandler` receives the reply, fills `orders` through `parseOrders` and builds the
 * list adapter. A second request fills `supportExperts`, which a bottom popup shows one at a time.
 * The popup's listeners share this fragment's fields (`expertIndex`, `expertPopup`, `fromCollect`,
 * `selectedExpertId`, `selectedHospitalId`) and can start a new schedule load.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.AfternoonOrder;
import com.velvivan.model.AmSlot;
import com.velvivan.model.Doctor;
import com.velvivan.model.NightOrder;
import com.velvivan.model.OrderSlot;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.receiver.LoginReceiver;
import com.velvivan.ui.AppointmentListAdapter;
import com.velvivan.util.DateUtil;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有预约号的fragment
 */
public class AppointmentFragment extends Fragment implements View.OnClickListener {
	ViewFlipper headFlipper;
	TextView monthTitleView;
	String selectedDate;
	private String monthNumber;
	/**
	 * Date strings in the range the screen covers. The code slices them as "yyyy-MM-dd" (year at
	 * 0–4, month at 5–7). Entry 0 and the last entry form the request range.
	 */
	List dates;
	ProgressDialog loadingDialog;
	private LoginReceiver loginReceiver;
	AppointmentListAdapter adapter = null;
	/**
	 * Counts "load more" presses, starting at 1. The handler reads it to decide whether to notify
	 * the adapter a second time.
	 */
	int page = 1;
	/**
	 * Holds one `OrderSlot` per accepted morning entry. Afternoon and night entries are attached
	 * to these slots by index.
	 */
	List orders = new ArrayList<OrderSlot>();//一个日期下的所有预约
	private View rootView;
	String expertId ;
	PopupWindow expertPopup;
	/**
	 * Position in `supportExperts` of the expert the popup shows. It is not reset when the popup
	 * reopens, so the popup keeps the last expert viewed.
	 */
	int expertIndex = 0;
	MyApp app;
	List supportExperts;//推荐的专家
	String selectedHospitalId;
	/**
	 * When true, and `app.dataMap` has no collect keys, `loadOrders` uses `selectedExpertId` and
	 * `selectedHospitalId` instead of the dataMap's "expert" and "hospital".
	 */
	boolean fromCollect = false;
	private String scheduleUrl = "http://api.booking.example/index.php/mobel/index/SchedulingForAndraid";
	private String expertCollectUrl = "http://api.booking.example/index.php/Mobel/Index/expertcollect";
	/**
	 * Set by `showPreviousMonth` when it refuses to go back. `onClick` reads it to skip the
	 * reload, then clears it.
	 */
	private boolean reachedToday = false;
	/**
	 * Receives the asynchronous replies. `what` 1 carries the schedule and `what` 2 carries the
	 * recommended experts.
	 */
	private Handler handler =  new AppointmentHandler(this);
	ListView listView;
	String selectedExpertId;
	/**
	 * 加载收藏专家
	 */
	private void loadCollectExperts(){
		List nameValuePairs = new ArrayList();
		HttpHelper helper = new HttpHelper();
		// Sends an empty parameter list. The reply arrives as `what` 2 and is parsed by
		// `parseSupportExperts`.
		helper.postAsync(expertCollectUrl, nameValuePairs, handler, 2);
	}
	/**
	 * 切换到下个月
	 */
	private void showNextMonth() {
		if(selectedDate==null || selectedDate.trim().equals("")){
			return;
		}
		// Takes the two-digit month of the date at the top of the list. For example, "03" becomes
		// `monthNumber` "4", "09" becomes "10" and "11" becomes "12". `monthNumber` is built
		// without zero padding except in the "09" case.
		String month = selectedDate.substring(5, 7);
		if(month.startsWith("1")){
			month = "1"+(Integer.parseInt(month.substring(1, 2))+1);
			monthNumber = month;
		}else if(month.startsWith("0")){
			if(month.equals("09")){
				monthNumber = "10";
			}else{
				month = month.substring(1, 2);
				monthNumber = (Integer.parseInt(month)+1)+"";
			}
		}
		int year = Integer.parseInt(selectedDate.substring(0, 4));
		// The base string has the day part "00", and offsets 1 to 14 from it are passed to
		// `DateUtil.addDays`.
		String twoWeekFrom = year+"-"+monthNumber+"-"+"00";
		// `removeAll` with the list itself empties it in place, so the same list object is kept.
		dates.removeAll(dates);
		for(int i = 1;i<=14;i++){
			dates.add(DateUtil.addDays(twoWeekFrom, i+""));
		}
		
	}
	/**
	 * 切换到上个月
	 */
	private void showPreviousMonth(){
		if(selectedDate==null || selectedDate.trim().equals("")){
			return;
		}
		// If `DateUtil.isBeforeTwoDaysAhead` is true for the first shown date, `dates` is left
		// unchanged. The flag then tells `onClick` not to reload.
		if(DateUtil.isBeforeTwoDaysAhead((String)dates.get(0))){
			Toast.makeText(getActivity(), "早于今天", Toast.LENGTH_SHORT).show();
			reachedToday = true;
			return;
		}
		// Decrements the month: "10" becomes "09", "12" becomes "11" and "05" becomes "4".
		String month = selectedDate.substring(5, 7);
		if(month.startsWith("1")){
			if(month.equals("10")){
				monthNumber = "09";
			}else{
				month = month.substring(1, 2);
				monthNumber = "1"+(Integer.parseInt(month)-1);
			}
		}
		else if(month.startsWith("0")){
			month = month.substring(1, 2);
			monthNumber = (Integer.parseInt(month)-1)+"";
		}
		int year = Integer.parseInt(selectedDate.substring(0, 4));
		String twoWeekFrom = year+"-"+monthNumber+"-"+"00";
		dates.removeAll(dates);
		for(int i = 1;i<=14;i++){
			dates.add(DateUtil.addDays(twoWeekFrom, i+""));
			Log.e("上一个月", DateUtil.addDays(twoWeekFrom, i+""));
		}
		// If the rebuilt range starts in today's year and month, it is replaced by the 14 offsets
		// from today. Stepping back into the current month therefore shows the days after today,
		// not the start of the month.
		if(DateUtil.today().substring(0, 7).equals(((String)dates.get(0)).substring(0, 7))){
			dates.removeAll(dates);
			for(int i = 1;i<=14;i++){
				dates.add(DateUtil.addDays(DateUtil.today(), i+""));
			}
		}
	}
	/**
	 * 解析从服务器返回的数据
	 * @param data
	 */
	void parseOrders(String data){
		try {
			// Empties `orders` in place before parsing, so each reply replaces the previous
			// schedule.
			if(orders.size()!=0){
				int size = orders.size();
				System.out.println(size);
				orders.removeAll(orders);
			}
			JSONObject jObj = new JSONObject(data);
			JSONArray am = jObj.getJSONArray("am");
			System.out.println("amArr"+am.toString());
			JSONArray pm = jObj.getJSONArray("pm");
			JSONArray nm = jObj.getJSONArray("nm");
			// A morning entry becomes a slot only if "date", "id" and "type" are all present.
			// Otherwise the inner catch drops it. So the slot count equals the number of such
			// entries.
			for(int i = 0;i<am.length();i++){
				OrderSlot o = new OrderSlot();
				AmSlot amSlot = new AmSlot();
				JSONObject aObj = am.getJSONObject(i);
				try{
					String date = aObj.getString("date");
					amSlot.setDate(date);
					String id = aObj.getString("id");
					amSlot.setId(id);
					String type = aObj.getString("type");
					amSlot.setType(type);
					o.setAm(amSlot);
					orders.add(o);
					// "type2" is read after the slot is added, so an entry without "type2" still
					// stays in the list.
					String type2 = aObj.getString("type2");
					amSlot.setType2(type2);
				}catch(Exception ex){
				}
			}
			for(int i = 0;i<pm.length();i++){
				AfternoonOrder p = new AfternoonOrder();
				JSONObject pObj= pm.getJSONObject(i);
				// Unlike the other fields, "date" is read outside the inner try. A `JSONException`
				// here reaches the outer catch and ends parsing at that entry.
				String date = pObj.getString("date");
				p.setDate(date);
				try{
					String id = pObj.getString("id");
					p.setId(id);
					String type = pObj.getString("type");
					p.setType(type);
					// The i-th afternoon entry joins the i-th morning slot. If morning had 3 slots
					// and afternoon has 4 entries, the 4th finds no slot, throws, and the inner
					// catch drops it.
					OrderSlot so = (OrderSlot) orders.get(i);
					so.setPm(p);
					String type2 = pObj.getString("type2");
					p.setType2(type2);
				}catch(Exception ex){
				}
			}
			for(int i = 0;i<nm.length();i++){
				NightOrder n = new NightOrder();
				JSONObject nObj= nm.getJSONObject(i);
				try{
					String date = nObj.getString("date");
					n.setDate(date);
					String id = nObj.getString("id");
					n.setId(id);
					String type = nObj.getString("type");
					n.setType(type);
					OrderSlot so = (OrderSlot) orders.get(i);
					so.setNm(n);
					String type2 = nObj.getString("type2");
					n.setType2(type2);
				}catch(Exception ex){
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下载指定时间段内的预约排班,然后解析
	 * @param start
	 * @param end
	 */
	void loadOrders(String start,String end){
		// Expert id precedence: the dataMap's "collect_expert", then the dataMap's "expert" when
		// not `fromCollect`, then `selectedExpertId`. The hospital id below follows the same
		// order.
		expertId = null;
		if(app.dataMap.containsKey("collect_expert")){
			expertId = (String) app.dataMap.get("collect_expert");
		}else if(!fromCollect){
			expertId = (String) app.dataMap.get("expert");
		}else{
			expertId = this.selectedExpertId;
		}
		String hospitalId;
		if(app.dataMap.containsKey("collect_hos")){
			hospitalId = (String) app.dataMap.get("collect_hos");
		}else if(!fromCollect){
			hospitalId = (String)app.dataMap.get("hospital");
		}else{
			hospitalId = this.selectedHospitalId;
			// `fromCollect` is cleared only here, after the expert branch has already read it, so
			// one check-in affects one load. Swapping the two blocks would send the dataMap's
			// expert with the chosen hospital.
			fromCollect = false;
		}
		System.out.println("start"+start+"end"+end);
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("expid",expertId));
		nameValuePairs.add(new BasicNameValuePair("hosid",hospitalId));
		nameValuePairs.add(new BasicNameValuePair("begindate",start));
		nameValuePairs.add(new BasicNameValuePair("enddate",end));
		Log.w("expertDetial", "expert_id="+expertId+"start_time="+start+"hosid="+hospitalId+"end_time"+end);
		// A new dialog is made on every load. `AppointmentHandler` dismisses it and sets it to
		// null in each `what` 1 path.
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setTitle("正在加载");
		loadingDialog.setMessage("正在加载数据请稍后...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		HttpHelper h = new HttpHelper();
		// The reply comes back as `what` 1 and is handled by `AppointmentHandler`.
		h.postAsync(scheduleUrl, nameValuePairs, handler, 1);
	}
	/**
	 * 解析推荐专家
	 * @param data
	 */
	void parseSupportExperts(String data){
		Log.w("parseSupportExpert", "----------->"+data);
		try {
			// A fresh list replaces the old one before parsing. If a key is missing, it keeps the
			// experts parsed before the failing entry.
			supportExperts = new ArrayList();
			JSONArray arr = new JSONArray(data);
			for(int i = 0;i<arr.length();i++){
				Doctor d = new Doctor();
				JSONObject obj = arr.getJSONObject(i);
				String expid = obj.getString("expid");
				d.setId(expid);
				String info = obj.getString("exp_info");
				d.setInfo(info);
				String hosName = obj.getString("hos_name");
				d.setHospitalName(hosName);
				String expName = obj.getString("expert_name");
				d.setExpertName(expName);
				String hosId = obj.getString("hospital_id");
				d.setHospitalId(hosId);
				String title = obj.getString("exp_position");
				d.setPosition(title);
				supportExperts.add(d);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent,
			Bundle savedInstanceState) {
		rootView = inf.inflate(R.layout.yuyue_list, parent,false);
		monthTitleView = (TextView) rootView.findViewById(R.id.head_mouth_tv);
		headFlipper = (ViewFlipper) rootView.findViewById(R.id.head_vf);
		headFlipper.startFlipping();
		rootView.findViewById(R.id.mouth_left).setOnClickListener(this);
		rootView.findViewById(R.id.mouth_rigth).setOnClickListener(this);
		rootView.findViewById(R.id.get_surpot_expert).setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.yuyue_lv);
		listView.setDivider(getResources().getDrawable(R.drawable.area_deliver));
		listView.setDividerHeight(1);
		listView.setSelected(true);
		View pulldownView = View.inflate(getActivity(), R.layout.load_more, null);
		pulldownView.findViewById(R.id.load_more).setOnClickListener(this);
		listView.addFooterView(pulldownView);
		dates = new ArrayList<String>();
		// Initial range: offsets 1 to 14 from `DateUtil.today()`.
		for(int i = 1;i<=14;i++){
			dates.add(DateUtil.addDays(DateUtil.today(), i+""));
		}
		// The title is built from the first date's year and month chars, as "yyyy年MM月".
		// `MonthScrollListener` compares against this exact format.
		monthTitleView.setText(((String)dates.get(0)).substring(0, 4)+"年"+((String)dates.get(0)).substring(5, 7)+"月");
		monthTitleView.setFocusable(false);
		// `app` is already set here, because `onAttach` runs before `onCreateView`.
		loadOrders((String)dates.get(0), (String)dates.get(dates.size()-1));
		loadCollectExperts();
		listView.setOnScrollListener(new MonthScrollListener(this));
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a `NewYuYueActivity`. Any other activity fails this cast.
		TextView t = (TextView) ((NewYuYueActivity)activity).findViewById(R.id.title);
		if (t != null)
			t.setText("预约详细");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velvivan.login");
		loginReceiver = new LoginReceiver();
		// Registered on the host activity. `onDestroy` unregisters it.
		activity.registerReceiver(loginReceiver, filter);
		app = (MyApp) getActivity().getApplication();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the field to null after unregistering makes a repeated call a no-op.
		if(loginReceiver!=null){
			getActivity().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mouth_left://切换到上个月
			showPreviousMonth();
			// A refused step back leaves `dates` as they were, so no request is sent. Clearing the
			// flag lets the next press try again.
			if(reachedToday){
				reachedToday = false;
			}else{
				loadOrders((String)dates.get(0), (String)dates.get(dates.size()-1));
			}
			break;
		case R.id.mouth_rigth://切换到下个月
			showNextMonth();
			loadOrders((String)dates.get(0), (String)dates.get(dates.size()-1));
			break;
		case R.id.load_more:
			page++;
			Toast.makeText(getActivity(), "加载更多", Toast.LENGTH_SHORT).show();
			// Appends 14 more days after the current last date, then requests the whole range. For
			// example, 14 dates become 28, and the request spans from entry 0 to entry 27.
			String last = (String)dates.get(dates.size()-1);
			for(int i = 1;i<=14;i++){
				dates.add(DateUtil.addDays(last, i+""));
			}
			loadOrders((String)dates.get(0), (String)dates.get(dates.size()-1));
			break;
		case R.id.get_surpot_expert:
			LinearLayout suportView = (LinearLayout) View.inflate(getActivity(), R.layout.suport_expert_layout, null);
			expertPopup = new PopupWindow(suportView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			TextView expGoodAt = (TextView) suportView.findViewById(R.id.support_expert_goodat);
			TextView expHospital = (TextView) suportView.findViewById(R.id.support_expert_hos);
			TextView expName = (TextView) suportView.findViewById(R.id.support_expert_name);
			TextView expPosition = (TextView) suportView.findViewById(R.id.support_expert_pos);
			// With no experts, or none arrived yet, this returns before the popup is ever shown.
			if(supportExperts==null || supportExperts.size()==0){
				suportView.removeAllViews();
				TextView tv = new TextView(getActivity());
				tv.setText("暂无推荐专家");
				tv.setGravity(Gravity.CENTER);
				suportView.addView(tv);
				Toast.makeText(getActivity(), "无推荐专家", Toast.LENGTH_SHORT).show();
				return;
			}
			// `expertIndex` may come from earlier `ChangeExpertListener` clicks. That listener
			// clamps it to the last valid index.
			Doctor d = (Doctor) supportExperts.get(expertIndex);
			expHospital.setText("医院名："+d.getHospitalName());
			expName.setText("医生名："+d.getExpertName());
			expPosition.setText("职位："+d.getPosition());
			expGoodAt.setText("擅长："+d.getInfo());
			suportView.findViewById(R.id.exit_expert).setOnClickListener(new ExitExpertListener(this));
			suportView.findViewById(R.id.expert_check_in).setOnClickListener(new CheckInExpertListener(this));
			suportView.findViewById(R.id.change_expert).setOnClickListener(new ChangeExpertListener(this,expHospital,expName,expPosition,expGoodAt));
			expertPopup.setAnimationStyle(R.style.AnimationPreview);
			expertPopup.setFocusable(true);
			expertPopup.update();
			// Focusable lets the popup take touches and the back key. It is anchored to the bottom
			// centre of this fragment's root view.
			expertPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
}
