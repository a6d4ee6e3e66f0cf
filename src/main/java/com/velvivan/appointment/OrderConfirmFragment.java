/*
 * Shows a reservation for confirmation and submits it. onCreateView finds the views and calls
 * requestReserveInfo, which posts the chosen date, time slot, expert and type with code 2.
 * OrderConfirmHandler then calls parseReservation and showReservation. Tapping go_yuyue calls
 * submitReservation, which posts with code 3, and the handler then either calls
 * showResultAndGoHome or records the reserve number. onAttach sets activity, app and prefs, which
 * the handler relies on later.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.ReserveInfo;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.util.HttpHelper;
import com.velvivan.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmFragment extends Fragment implements OnClickListener {
	/**
	 * Opened by requestReserveInfo and dismissed by OrderConfirmHandler for code 2.
	 */
	ProgressDialog loadingDialog;
	ProgressDialog submitDialog;
	/**
	 * The "order_number" preferences. The handler stores each reserve number there under "order_"
	 * plus that same number.
	 */
	SharedPreferences prefs;
	NewYuYueActivity activity;
	private View rootView;
	private TextView doctorNameView;
	private TextView doctorPosView;
	private TextView idCardView;
	private TextView hospitalNameView;
	private TextView numberView;
	private TextView dateView;
	private TextView sectionPosView;
	private ImageLoader imageLoader;
	private String reserveInfoUrl = "http://www.booking-service.example/index.php/Mobel/index/getReserve";
	private String submitReserveUrl = "http://www.booking-service.example/index.php/Mobel/index/finishReserve";
	MyApp app;
	/**
	 * Stays null until a code 2 reply is parsed, and showReservation does nothing while it is
	 * null.
	 */
	ReserveInfo reserveInfo = null;
	private Handler handler = new OrderConfirmHandler(this);

	final void showReservation() {
		if (reserveInfo != null) {
			doctorNameView.setText("医生：" + reserveInfo.getExpertName());
			idCardView.setText(reserveInfo.getHealthcardId());
			hospitalNameView.setText(reserveInfo.getHospitalName() + "");
			// The date is followed by a word for the slot. "am" and "pm" each have their own word,
			// and every other time value, nm included, shares the last one.
			dateView.setText(reserveInfo.getDate()
					+ (reserveInfo.getTime().equals("am") ? "上午"
							: (reserveInfo.getTime().equals("pm") ? "下午" : "夜晚")));
			sectionPosView.setText(reserveInfo.getSectionName());
		}
	}

	private void findViews() {
		doctorNameView = (TextView) rootView.findViewById(R.id.sure_doc_name);
		doctorPosView = (TextView) rootView.findViewById(R.id.sure_doc_pos);
		idCardView = (TextView) rootView.findViewById(R.id.sure_idcard);
		hospitalNameView = (TextView) rootView.findViewById(R.id.sure_hosp_name);
		numberView = (TextView) rootView.findViewById(R.id.sure_number);
		dateView = (TextView) rootView.findViewById(R.id.sure_res_date);
		sectionPosView = (TextView) rootView.findViewById(R.id.sure_section_pos);
	}

	/**
	 * Only the first of the am, pm and nm keys found is read, in that order, and it is removed
	 * from dataMap so the slot is used once. If none is present, no date or time is sent.
	 */
	private void requestReserveInfo() {
		List params = new ArrayList<NameValuePair>();
		MyApp app = (MyApp) getActivity().getApplication();
		if (app.dataMap.containsKey("am")) {
			String date = (String) app.dataMap.remove("am");
			params.add(new BasicNameValuePair("time", "am"));
			params.add(new BasicNameValuePair("date", date));
		} else if (app.dataMap.containsKey("pm")) {
			String date = (String) app.dataMap.remove("pm");
			params.add(new BasicNameValuePair("date", date));
			params.add(new BasicNameValuePair("time", "pm"));
		} else if (app.dataMap.containsKey("nm")) {
			String date = (String) app.dataMap.remove("nm");
			params.add(new BasicNameValuePair("date", date));
			params.add(new BasicNameValuePair("time", "nm"));
		}
		// expert is only read and stays in dataMap, while type on the next line is removed like
		// the slot key.
		params.add(new BasicNameValuePair("exp_id", (String) app.dataMap
				.get("expert")));
		params.add(new BasicNameValuePair("type", (String) app.dataMap.remove("type")));
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setTitle("加载数据中");
		loadingDialog.setMessage("加载中...");
		loadingDialog.show();
		new HttpHelper().postAsync(reserveInfoUrl, params, handler,
				2);
	}

	/**
	 * The post carries no parameters. The dialog cannot be closed by touching outside it, and the
	 * handler closes it for every code 3 reply.
	 */
	private void submitReservation() {
		List params = new ArrayList<NameValuePair>();
		submitDialog = new ProgressDialog(getActivity());
		submitDialog.setCanceledOnTouchOutside(false);
		submitDialog.setTitle("预约");
		submitDialog.setMessage("预约中...");
		submitDialog.show();
		new HttpHelper().postAsync(submitReserveUrl, params, handler,
				3);
	}

	/**
	 * Stores reserve_number on both the app and reserveInfo, so reserveInfo must already be set by
	 * parseReservation. A JSONException leaves both unchanged.
	 */
	void parseReserveNumber(String reserveStr) {
		try {
			JSONObject json = new JSONObject(reserveStr);
			this.app.reserveNumber = json.getString("reserve_number");
			reserveInfo.setReserveNumber(json.getString("reserve_number"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for the server's error replies. It closes the submit dialog, shows the given text and
	 * replaces the container with a new AppointmentFragment.
	 */
	void showResultAndGoHome(String result) {
		submitDialog.dismiss();
		Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		AppointmentFragment appointment = new AppointmentFragment();
		transaction.replace(R.id.container, appointment);
		transaction.commit();
	}

	/**
	 * A new ReserveInfo is created before any key is read, so a missing key leaves reserveInfo
	 * non-null but only partly filled.
	 */
	void parseReservation(String string) {
		try {
			JSONObject user = new JSONObject(string);
			reserveInfo = new ReserveInfo();
			reserveInfo.setUserName(user.getString("user_name"));
			reserveInfo.setHospitalName(user.getString("hospital_name"));
			reserveInfo.setSectionName(user.getString("section_name"));
			reserveInfo.setExpertName(user.getString("expert_name"));
			reserveInfo.setDate(user.getString("extract_date"));
			reserveInfo.setTime(user.getString("extract_time_amn"));
			reserveInfo.setHealthcardId(user.getString("user_healthcard_id"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.yuyue_sure, container, false);
		rootView.findViewById(R.id.go_yuyue).setOnClickListener(this);
		findViews();
		// The views are found first because the reply to this request fills them.
		requestReserveInfo();
		imageLoader = new ImageLoader(getActivity());
		return rootView;
	}

	@Override
	public void onAttach(Activity attachedActivity) {
		super.onAttach(attachedActivity);
		// The cast requires a NewYuYueActivity host, whose view pager and fragment manager the
		// handler uses after a successful submit.
		this.activity = (NewYuYueActivity) attachedActivity;
		TextView title = (TextView) activity.findViewById(R.id.title);
		app = (MyApp) attachedActivity.getApplication();
		prefs = app.getSharedPreferences("order_number", Activity.MODE_PRIVATE);
		if (title != null)
			title.setText("确定预约");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_yuyue:
			submitReservation();
			break;
		}
	}
}
