/*
 * Shows the experts of the section held in the shared app dataMap as a list whose rows expand when
 * tapped. onCreateView calls loadExperts, which either fills the list from a SoftReference in the
 * app cache or posts the section to the server with message code 2 and shows a progress dialog.
 * DoctorListHandler then calls parseExperts, binds experts to the list and dismisses that dialog.
 * onAttach has to run first because it sets app and the title, and it registers a LoginReceiver
 * that onDestroy unregisters.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.Doctor;
import com.velvivan.receiver.LoginReceiver;
import com.velvivan.ui.DoctorListAdapter;
import com.velvivan.util.HttpHelper;
import com.velvivan.view.MySearchView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListFragment extends Fragment implements
		OnItemClickListener {
	/**
	 * Assigned by loadExperts before a request goes out, then dismissed and set to null by
	 * DoctorListHandler when the code 2 reply arrives.
	 */
	ProgressDialog progressDialog;
	ListView doctorListView;
	private LoginReceiver loginReceiver;
	private MyApp app;
	private String expertListUrl = "http://www.booking-service.example/index.php/Mobel/index/getExpert";
	/**
	 * Filled by parseExperts, and this same list object is what the cache's SoftReference points
	 * at, so the cached entry and the adapter share it.
	 */
	List experts = new ArrayList<Doctor>();
	/**
	 * Built together with the fragment, so replies that HttpHelper posts to it reach this
	 * instance.
	 */
	Handler handler = new DoctorListHandler(this);

	/**
	 * Reads app.dataMap, so onAttach must already have set app. doctorListView must exist too,
	 * because the cached branch sets its adapter at once.
	 */
	private void loadExperts() {
		List params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("section", (String) app.dataMap
				.get("section_detile")));
		System.out.println((String) app.dataMap.get("section_detile"));
		// Expert lists are cached per hospital, section and sub-section
		Map m = app.getCache();
		// The key joins the three dataMap values with no separator. For example, hospital "1",
		// section "23" and section_detile "4" give "experts1234", and a missing value adds the
		// text "null".
		if (!m.containsKey("experts" + app.dataMap.get("hospital")
				+ app.dataMap.get("section") + app.dataMap.get("section_detile"))) {
			// Code 2 is the what value that DoctorListHandler handles.
			new HttpHelper().postAsync(expertListUrl, params, handler,
					2);
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle("正在加载");
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载数据请稍后...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		} else {
			SoftReference<List> ref = (SoftReference<List>) m.get("experts" + app.dataMap.get("hospital")
					+ app.dataMap.get("section") + app.dataMap.get("section_detile"));
			// The garbage collector may have cleared the list while the key stays in the map. In
			// that case the list is fetched again, just as on a cache miss.
			List cached = ref.get();
			if (cached != null) {
				doctorListView.setAdapter(new DoctorListAdapter(getActivity(),
						cached));
			} else {
				new HttpHelper().postAsync(expertListUrl, params, handler,
						2);
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("正在加载");
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("正在加载数据请稍后...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		}
	}

	/**
	 * Runs on the handler's thread with the raw reply, which is expected to be a JSON array of
	 * expert objects. Each object must hold every key read here, or getString throws. Parsed
	 * doctors are appended to experts, and the whole list is then cached under the key loadExperts
	 * checks. On a JSONException, doctors added before the failure stay in experts and nothing is
	 * cached.
	 */
	void parseExperts(String json) {
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject expert = array.getJSONObject(i);
				Doctor doctor = new Doctor();
				doctor.setId(expert.getString("expert_id"));
				doctor.setExpertName(expert.getString("expert_name"));
				doctor.setSectionName(expert.getString("section_name"));
				doctor.setHospitalName(expert.getString("hos_name"));
				doctor.setPosition(expert.getString("exp_position"));
				doctor.setImageUrl(expert.getString("exp_image"));
				System.out.println(expert.getString("exp_image"));
				doctor.setGoodAt(expert.getString("exp_good"));
				this.experts.add(doctor);
			}
			Map m = app.getCache();
			SoftReference<List> ref = new SoftReference<List>(this.experts);
			m.put("experts" + app.dataMap.get("hospital") + app.dataMap.get("section")
					+ app.dataMap.get("section_detile"), ref);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doc_list, container, false);
		doctorListView = (ListView) view.findViewById(R.id.doc_lv);
		Drawable d = getResources().getDrawable(R.drawable.doc_item_deliver);
		doctorListView.setDivider(d);
		doctorListView.setDividerHeight(8);
		// Called after doctorListView is found, because a cache hit sets its adapter right away.
		loadExperts();
		doctorListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Title and search view are looked up in the host activity's layout. When the title is
		// absent, neither one is changed.
		TextView title = (TextView) activity.findViewById(R.id.title);
		MySearchView searchView = (MySearchView) activity
				.findViewById(R.id.quick_location_sv);
		if (title != null) {
			title.setText("选择医生");
			searchView.setVisibility(View.GONE);
		}
		this.app = (MyApp) activity.getApplication();

		// The receiver is registered on the activity. onDestroy unregisters it through
		// getActivity() and clears the field so the unregister happens once.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velvivan.login");
		loginReceiver = new LoginReceiver();
		activity.registerReceiver(loginReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap toggles the row's pinglun_content_ll panel and shows show_discuss only while that
		// panel is hidden. The open or closed state lives in the row view itself.
		if (view.findViewById(R.id.pinglun_content_ll).getVisibility() == View.VISIBLE) {
			view.findViewById(R.id.pinglun_content_ll).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.show_discuss))
					.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.pinglun_content_ll).setVisibility(
					View.VISIBLE);
			((ImageView) view.findViewById(R.id.show_discuss))
					.setVisibility(View.GONE);
		}
	}
}
