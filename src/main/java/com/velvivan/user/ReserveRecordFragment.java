/*
 * Lists the user's reservation records and lets each one be cancelled or shown on a map screen.
 * onCreateView shows the records cached on the application's user when app.reserveChanged is
 * false, and otherwise posts to listUrl. ReserveRecordHandler then calls loadRecords to parse the
 * JSON into records and the cache, and showRecords to inflate one row per record. Each row gets a
 * GoHosClickListener for its position and a CancelReserveClickListener for its id. A cancel posts
 * with code 4, and a reply of "1" starts a new list request with code 2.
 */
package com.velvivan.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.ReservationItem;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveRecordFragment extends Fragment {

	private TextView hospitalText, doctorText, sectionText, timeText,
			orderNumText;
	private Button cancelButton;
	/**
	 * loadingBar, app and listUrl are package-private because the listeners and
	 * ReserveRecordHandler use them.
	 */
	ProgressBar loadingBar;
	MyApp app;

	private SharedPreferences prefs;
	private LinearLayout recordContainer;
	String listUrl = "http://www.booking-service.example/index.php/mobel/Sb/reservelists";
	private String cancelUrl = "http://www.booking-service.example/index.php/Mobel//Sb/revocation";
	/**
	 * Set false by a cancel tap and set back to true by every cancel reply, so only one cancel is
	 * in flight at a time.
	 */
	boolean canCancel = true;
	/**
	 * 预约记录
	 */
	private List<ReservationItem> records = new ArrayList<ReservationItem>();

	/**
	 * Returns without change when there are no records, which leaves any placeholder text in
	 * place. Each row is inserted at its index, so the rows follow the order of records.
	 */
	final void showRecords() {
		if (records == null || records.size() == 0)
			return;
		// Starts at -1 so that the first increment gives index 0.
		int position = -1;
		for (ReservationItem item : records) {
			position++;
			View view = View.inflate(getActivity(), R.layout.recoder_item, null);
			bindRecordItem(view, item.getId(), position);
			// The state label is shown in red after the expert name, using HTML font markup.
			doctorText
					.setText(TextUtils.concat(item.getExpertName() + "\t\t预约状态:",
							Html.fromHtml("<font color=\"#ff0000\">" + item.getState()
									+ "</font>")));
			hospitalText.setText(item.getHospitalName());
			timeText.setText(item.getTime());
			sectionText.setText(item.getSectionName());
			orderNumText.setText(item.getReserveNumber());
			recordContainer.addView(view, position);
		}

	}

	/**
	 * Points the fragment's shared text and button fields at this row's children. After the loop
	 * they refer to the last row only.
	 */
	private void bindRecordItem(View view, String recoderId, int position) {
		doctorText = (TextView) view.findViewById(R.id.user_hos_doc);
		hospitalText = (TextView) view.findViewById(R.id.user_hos_name);
		sectionText = (TextView) view.findViewById(R.id.user_hos_sec);
		timeText = (TextView) view.findViewById(R.id.user_hos_time);
		orderNumText = (TextView) view.findViewById(R.id.user_order_num);
		cancelButton = (Button) view.findViewById(R.id.cancle_yuyue);
		view.findViewById(R.id.go_to).setOnClickListener(new GoHosClickListener(this, position));
		cancelButton.setOnClickListener(new CancelReserveClickListener(this, recoderId));
	}

	/**
	 * 加载预约记录回调事件
	 * @param reply
	 */
	void loadRecords(String reply) {
		try {
			if (getActivity() == null) {
				return;
			}
			// Old rows are removed first so that a reload after a cancel does not add them twice.
			recordContainer.removeAllViews();

			if (app.getUserInfo() != null && (app.getUserInfo().getReservations() != null)
					&& (app.getUserInfo().getReservations().size() > 0)) {
				// Both lists are emptied in place before the new items are appended.
				app.getUserInfo().getReservations().removeAll(app
						.getUserInfo().getReservations());
				records.removeAll(records);
			}
			JSONObject json = new JSONObject(reply);
			JSONArray array = json.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {

				JSONObject object = (JSONObject) array.get(i);
				ReservationItem item = new ReservationItem();
				item.setId(object.getString("res_id"));
				item.setReserveNumber(object.getString("reserve_number"));
				item.setHospitalAddress(object.getString("hos_addr"));
				item.setExpertName(object.getString("expert_name"));
				item.setHospitalName(object.getString("hos_name"));
				item.setSectionName(object.getString("section_name"));

				// State codes 1 to 4 become labels for complete, breach, waiting and revoked. Any
				// other code leaves the state unset.
				switch (object.getInt("state")) {
				case 1:
					item.setState("完成");
					break;
				case 2:
					item.setState("违约");
					break;
				case 3:
					item.setState("等待");
					break;
				case 4:
					item.setState("撤销");
					break;
				}

				// An apn of "am" appends the morning label and "pm" the afternoon label; any other
				// value appends the evening label.
				String apn = object.getString("apn");
				String time = object.getString("res_time")
						+ (apn.equals("am") ? "上午" : apn.equals("pm") ? "下午"
								: "夜晚");
				item.setTime(time);
				records.add(item);
			}
			// Marks the cache as current so the next onCreateView shows it without a request.
			app.reserveChanged  = false;
			if (app.getUserInfo() != null) {
				app.getUserInfo().setReservations(records);
			}
		} catch (JSONException e) {
			// When the fragment is detached, only the bar is hidden and no view is added.
			if (getActivity() == null) {
				loadingBar.setVisibility(View.INVISIBLE);
			} else {
				TextView tv = new TextView(getActivity());
				tv.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER);
				tv.setText("还没有预约");
				tv.setTextSize(18);
				recordContainer.addView(tv);
				loadingBar.setVisibility(View.INVISIBLE);
			}

			e.printStackTrace();
		}
	}

	/**
	 * 取消预约
	 * @param id
	 */
	void cancelReservation(String id) {
		System.out.println(id);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));

		loadingBar.setVisibility(View.VISIBLE);

		new HttpHelper().postAsync(cancelUrl, params, handler, 4);
	}

	Handler handler = new ReserveRecordHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = View.inflate(getActivity(), R.layout.user_recoder, null);
		// The loading bar is taken from the activity's layout, not from rootView.
		loadingBar = (ProgressBar) getActivity().findViewById(R.id.loading);
		loadingBar.setVisibility(View.INVISIBLE);
		recordContainer = (LinearLayout) rootView
				.findViewById(R.id.recoder_container);  
		if (app.getUserInfo() != null) {
			// The cache is used only when it exists and is not marked changed. An empty cache
			// shows the placeholder text, and showRecords then adds no rows.
			if (app.getUserInfo().getReservations() != null && !app.reserveChanged) {
				if(app.getUserInfo().getReservations().size() ==0){
					TextView tv = new TextView(getActivity());
					tv.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER);
					tv.setText("还没有预约");
					tv.setTextSize(18);
					recordContainer.addView(tv);
				}
				records.addAll(app.getUserInfo().getReservations());
				showRecords();
			} else {
				loadingBar.setVisibility(View.VISIBLE);
				// Requests the list with code 2, which ReserveRecordHandler passes to loadRecords.
				new HttpHelper().post(listUrl, handler, 2);

			}
		} else {
			loadingBar.setVisibility(View.VISIBLE);
			new HttpHelper().post(listUrl, handler, 2);
		}
		return rootView;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (MyApp) activity.getApplication();
		prefs = app.getSharedPreferences("recoder", Context.MODE_PRIVATE);

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.w("onPause", "Recoder------>onPause");
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("onDestroy", "Recoder------>onDestroy");
		this.getActivity().getSupportFragmentManager().beginTransaction().remove(this);
	}

}
