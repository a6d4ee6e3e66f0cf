/*
 * Shows the user's saved favourites (doctor, hospital, department) as inflated rows, and lets each
 * row cancel the favourite or open booking. The list is cached on the application's user info.
 * onCreateView renders from that cache unless it is null or app.collectDirty is set; in that case
 * it posts to the show URL, and CollectHandler later calls parseCollects and then renderCollects.
 * Cancelling posts the expert id with code 5, and the handler answers by refetching with code 3.
 * onAttach must run first, because it sets activity, app and progressBar, which every other method
 * uses.
 */
package com.velvivan.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.appointment.AppointmentFragment;
import com.velvivan.model.CollectItem;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectFragment extends Fragment {

	private NewYuYueActivity activity;

	private MyApp app;

	String collectShowUrl = "http://www.clinic-booking.example/index.php/Mobel/Index/collect_show";

	private String removeCollectUrl = "http://www.clinic-booking.example/index.php/Mobel/Index/removecollect";

	ProgressBar progressBar;

	/** 收藏列表容器 */
	private LinearLayout collectContainer;

	private TextView doctorText;

	private TextView hospitalText;

	private TextView departmentText;

	private Button cancelButton;

	/**
	 * Working list of favourites: parseCollects fills it and passes it to setCollects, while
	 * onCreateView replaces it with a new list built from the cached one.
	 */
	private List collectList = new ArrayList<CollectItem>();

	@SuppressLint("HandlerLeak")
	Handler handler = new CollectHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_collect, null);
		collectContainer = (LinearLayout) view.findViewById(R.id.collect_container);
		collectContainer.removeAllViews();
		// Fetch when nothing is cached yet or the cache is marked dirty; otherwise draw from
		// memory without a request. The spinner is the activity's shared loading view, and
		// CollectHandler hides it after the reply.
		if (app.getUserInfo().getCollects() == null || app.collectDirty) {
			progressBar.setVisibility(View.VISIBLE);
			new HttpHelper().post(collectShowUrl, handler, 3);
		} else {
			int size = app.getUserInfo().getCollects().size();
			// An empty cached list (as opposed to null) shows the no-favourites message instead of
			// fetching again.
			if (size == 0) {
				// 显示暂未添加收藏
				TextView textView = new TextView(getActivity());
				textView.setText("暂未添加收藏");
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(18);
				collectContainer.addView(textView);
			} else {
				Log.w("收藏", "内存中");
				collectList = new ArrayList<CollectItem>(app.getUserInfo().getCollects());
				renderCollects();
			}
		}
		return view;
	}

	/**
	 * Rebuilds every row from collectList. bindItem must run before the setText calls, because it
	 * repoints the shared doctorText, hospitalText and departmentText fields at the new row's
	 * views. With three items, rows are added at positions 0, 1 and 2, in list order.
	 */
	final void renderCollects() {
		collectContainer.removeAllViews();
		// Starts at -1 and is incremented before use, so the first row goes to position 0.
		int index = -1;
		for (CollectItem collect : (List<CollectItem>) collectList) {
			View itemView = View.inflate(getActivity(), R.layout.collect_item, null);
			index++;
			bindItem(itemView, collect.getDoctorId(), collect.getHospitalId(), index);
			doctorText.setText("医生：" + collect.getExpertName());
			hospitalText.setText("医院：" + collect.getHospitalName());
			departmentText.setText("科室：" + collect.getSectionName());
			collectContainer.addView(itemView, index);
		}
	}

	/**
	 * Looks up the row's text views into the fields that renderCollects fills right after this
	 * returns. It wires the booking button with the doctor and hospital ids and the cancel button
	 * with the doctor id.
	 */
	private void bindItem(View rootView, String expid, String hos, int index) {
		doctorText = (TextView) rootView.findViewById(R.id.collect_hos_doc);
		hospitalText = (TextView) rootView.findViewById(R.id.collect_hos_name);
		departmentText = (TextView) rootView.findViewById(R.id.collect_hos_sec);
		cancelButton = (Button) rootView.findViewById(R.id.cancle_collect);
		rootView.findViewById(R.id.go_to_yuyue).setOnClickListener(new OpenBookingListener(this, expid, hos));
		cancelButton.setOnClickListener(new CancelCollectListener(this, expid));
	}

	/**
	 * Expects a top-level JSON array of objects carrying sc_doctorid, hos_name, expert_name,
	 * section_name, hid and cid, and returns early if the fragment is detached. On success it
	 * clears the dirty flag and stores the list as the cache. On a JSONException it shows the
	 * no-favourites message and hides the spinner. It draws no rows itself; CollectHandler calls
	 * renderCollects next.
	 */
	void parseCollects(String json) {
		try {
			if (getActivity() == null) {
				return;
			}
			// Empties the old cache and the working list before appending, so that a refetch does
			// not duplicate rows.
			if (app.getUserInfo().getCollects() != null && app.getUserInfo().getCollects().size() > 0) {
				app.getUserInfo().getCollects().removeAll(app.getUserInfo().getCollects());
				collectList.removeAll(collectList);
			}
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				CollectItem c = new CollectItem();
				// getString throws JSONException when a key is missing, which sends the parse to
				// the catch block; items read before that point stay in collectList.
				c.setDoctorId(jsonObject.getString("sc_doctorid"));
				c.setHospitalName(jsonObject.getString("hos_name"));
				c.setExpertName(jsonObject.getString("expert_name"));
				c.setSectionName(jsonObject.getString("section_name"));
				c.setHospitalId(jsonObject.getString("hid"));
				c.setCid(jsonObject.getString("cid"));
				collectList.add(c);
			}
			app.collectDirty = false;
			app.getUserInfo().setCollects(collectList);
		} catch (JSONException e) {
			// 显示暂未添加收藏
			if (getActivity() != null) {
				TextView textView = new TextView(getActivity());
				textView.setGravity(Gravity.CENTER);
				textView.setText("暂未添加收藏");
				textView.setTextSize(18);
				collectContainer.addView(textView);
				progressBar.setVisibility(View.INVISIBLE);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Posts expid to the remove URL with code 5. The list is not changed here; CollectHandler
	 * refetches it once the reply arrives.
	 */
	void cancelCollect(String expid) {
		Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
		List postParams = new ArrayList<NameValuePair>();
		System.out.println("aaa-->" + expid);
		postParams.add(new BasicNameValuePair("expid", expid));
		progressBar.setVisibility(View.VISIBLE);
		new HttpHelper().postAsync(removeCollectUrl, postParams, handler, 5);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (NewYuYueActivity) activity;
		progressBar = (ProgressBar) this.activity.findViewById(R.id.loading);
		app = (MyApp) this.activity.getApplication();
	}

	/**
	 * Writes the chosen doctor and hospital ids into the shared app.dataMap, with fromcolect set
	 * to "yuyue", before any other step. It then moves the activity's pager to page 1, shows the
	 * left title icon, hides the right one, and replaces the container with a new
	 * AppointmentFragment, so the values are in place before that fragment is created.
	 */
	public void openBooking(String expert, String hos) {
		app.dataMap.put("collect_expert", expert);
		app.dataMap.put("collect_hos", hos);
		app.dataMap.put("fromcolect", "yuyue");
		activity.getViewPager().setCurrentItem(1, true);
		activity.findViewById(R.id.title_icon_left).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.title_icon_right).setVisibility(View.INVISIBLE);
		FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.container, new AppointmentFragment());
		trans.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("onDestroy", "Recoder------>onDestroy");
		getFragmentManager().beginTransaction().remove(this);
	}

}
