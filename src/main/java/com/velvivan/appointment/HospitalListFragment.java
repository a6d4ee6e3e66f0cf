/*
 * Lists the hospitals of the area held in the app dataMap and moves on to HospitalSectionFragment
 * once one is chosen. onCreateView calls loadHospitals, which either reads a cached list through a
 * SoftReference or shows a loading dialog and posts the area with code 1. HospitalListHandler then
 * parses the reply through parseHospitals and sets the adapter. The hospitalPopup field is shared
 * with the scroll and click listeners, which dismiss and clear it, and the lifecycle methods
 * dismiss it as well.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.HospitalInfo;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.ui.DistrictAdapter;
import com.velvivan.util.HttpHelper;
import com.velvivan.util.LayoutAnimations;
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

public class HospitalListFragment extends BaseLoadingFragment implements
		OnClickListener {
	DistrictAdapter hospitalAdapter;
	/**
	 * Returned by getPopupWindow. The item-click and scroll listeners dismiss it and set it to
	 * null when a row is tapped or the list scrolls.
	 */
	PopupWindow hospitalPopup;
	ListView hospitalListView;
	ProgressDialog loadingDialog;
	/**
	 * Set by HospitalItemClickListener and written to dataMap under "hospital" before moving on to
	 * the section screen.
	 */
	String selectedHospitalId;
	/**
	 * Raw list filled by parseHospitals. It is also the object that the cache's SoftReference
	 * points at.
	 */
	List hospitals = new ArrayList();
	private String hospitalListUrl = "http://www.booking-service.example/index.php/Mobel/index/getHospital";
	private Handler handler = new HospitalListHandler(this);
	private MyApp app;

	@Override
	public PopupWindow getPopupWindow() {
		return hospitalPopup;
	}

	private void loadHospitals() {
		List params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("area", (String) app.dataMap.get("area")));
		Log.w("getHos", (String) app.dataMap.get("area"));
		// Hospital lists are cached per area
		Map m = app.getCache();
		// The key is "hospitals" followed by the area, so area "5" gives "hospitals5" and a
		// missing area gives "hospitalsnull".
		if (!m.containsKey("hospitals" + app.dataMap.get("area"))) {
			// createLoadingDialog comes from BaseLoadingFragment and is cast to ProgressDialog.
			// The dialog is shown before the post so that HospitalListHandler has one to dismiss
			// when code 1 arrives.
			loadingDialog = (ProgressDialog) createLoadingDialog();
			loadingDialog.show();
			new HttpHelper().postAsync(hospitalListUrl, params, handler,
					1);
		} else {
			SoftReference<List> ref = (SoftReference<List>) m.get("hospitals" + app.dataMap.get("area"));
			// A cleared SoftReference yields null, which falls back to a fresh request.
			List hospitals = ref.get();
			if (hospitals != null) {
				this.hospitalAdapter = new DistrictAdapter(getActivity(),
						hospitals);
				this.hospitalListView.setAdapter(hospitalAdapter);
			} else {
				loadingDialog = (ProgressDialog) createLoadingDialog();
				loadingDialog.show();
				new HttpHelper().postAsync(hospitalListUrl, params, handler,
						1);
			}
		}
	}

	/**
	 * Expects a JSON object whose "data" array holds objects with "id" and "name". Each object
	 * becomes a HospitalInfo appended to hospitals, and the list is then cached under the key
	 * loadHospitals checks. A JSONException is printed, and the cache write is skipped.
	 */
	void parseHospitals(String hosStr) {
		try {
			JSONObject json = new JSONObject(hosStr);
			JSONArray hosArr = json.getJSONArray("data");
			for (int i = 0; i < hosArr.length(); i++) {
				JSONObject hos = hosArr.getJSONObject(i);
				HospitalInfo hospital = new HospitalInfo();
				hospital.setId(hos.getString("id"));
				hospital.setName(hos.getString("name"));
				hospitals.add(hospital);
			}
			Map m = app.getCache();
			SoftReference<List> ref = new SoftReference<List>(this.hospitals);
			m.put("hospitals" + app.dataMap.get("area"), ref);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.area_activity, container, false);
		hospitalListView = (ListView) view.findViewById(R.id.area_lv);
		// hospitalListView must already be found here, since a cache hit sets its adapter at once.
		loadHospitals();
		LayoutAnimationController controller = LayoutAnimations.createLayoutAnimation();
		hospitalListView.setLayoutAnimation(controller);
		hospitalListView.setOnScrollListener(new HospitalScrollListener(this));
		hospitalListView
				.setOnItemClickListener(new HospitalItemClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TextView title = (TextView) ((NewYuYueActivity) activity)
				.findViewById(R.id.title);
		MySearchView searchView = (MySearchView) activity
				.findViewById(R.id.quick_location_sv);
		if (title != null) {
			title.setText("选择医院");
			searchView.setVisibility(View.GONE);
		}
		this.app = (MyApp) activity.getApplication();
	}

	@Override
	public void onDestroyView() {
		// The popup is dismissed here as the view goes away. onDestroy dismisses it again and also
		// clears the field.
		if (hospitalPopup != null) {
			this.hospitalPopup.dismiss();
			Log.e("onDestroyView", "abc");
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy", "abc");
		if (hospitalPopup != null) {
			this.hospitalPopup.dismiss();
			this.hospitalPopup = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// go_btn moves on the same way a row tap does, but with a slide animation and the id that
		// HospitalItemClickListener last stored. It calls dismiss on hospitalPopup with no check,
		// so it expects that field to be non-null.
		switch (v.getId()) {
		case R.id.go_btn:
			hospitalPopup.dismiss();
			hospitalPopup = null;
			FragmentManager fm = ((NewYuYueActivity) getActivity())
					.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			HospitalSectionFragment sectionFragment = new HospitalSectionFragment();
			transaction.setCustomAnimations(R.anim.move_in, R.anim.move_out);
			((MyApp) getActivity().getApplication()).dataMap.put("hospital",
					selectedHospitalId);
			transaction.replace(R.id.container, sectionFragment);
			transaction.commit();
			break;
		}
	}
}
