/*
 * Shows a list of areas. The list is read from the "areas" preferences file when that file has
 * entries, otherwise from a SoftReference in the application cache, and otherwise it is posted for
 * from the area URL. parseAreas fills the in-memory list from the server reply and writes
 * name-to-id pairs into both the preferences and the cache, so later views skip the request.
 * onAttach must run before onCreateView because it sets app and prefs. Pressing the go button
 * stores selectedArea in the application's dataMap and replaces the container with the hospital
 * list.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.model.Area;
import com.velvivan.ui.AreaAdapter;
import com.velvivan.util.HttpHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaFragment extends BaseLoadingFragment implements View.OnClickListener {
	private MyApp app;
	private SharedPreferences prefs;
	private String areaUrl = "http://www.booking-site.example/index.php/Mobel/index/getarea";
	PopupWindow popupWindow;
	String selectedArea;
	ListView areaListView;
	ProgressDialog progressDialog;
	/**
	 * Raw list that both load paths append to; nothing in this class clears it.
	 */
	List areas = new ArrayList();
	/**
	 * Passed to HttpHelper.post together with code 2.
	 */
	private Handler handler = new AreaResultHandler(this);

	/**
	 * Expects an object whose "areas" array holds objects with "id" and "name". A missing key
	 * throws JSONException, which is printed and stops parsing. In that case nothing is committed
	 * or cached, but the areas added before the failure stay in the list.
	 */
	void parseAreas(String response) {
		try {
			JSONArray areaArray = new JSONObject(response)
					.getJSONArray("areas");
			SharedPreferences.Editor editor = this.prefs.edit();
			// The loop ends only through the length check. After the last element it commits the
			// editor and caches the list, so an empty array caches an empty list.
			for (int i = 0;; i++) {
				if (i >= areaArray.length()) {
					editor.commit();
					// The SoftReference wraps this.areas itself, so the cache and the fragment
					// share one list object.
					app.getCache().put("areas", new SoftReference(this.areas));
					return;
				}
				JSONObject areaObject = areaArray.getJSONObject(i);
				Area area = new Area();
				area.setId(areaObject.getString("id"));
				area.setName(areaObject.getString("name"));
				// The preference key is the name with every "#0#" removed, while the Area keeps
				// the unmodified name. Two names that clean to the same key overwrite each other
				// in the preferences, but both stay in the list.
				editor.putString(
						areaObject.getString("name").replace("#0#", ""),
						areaObject.getString("id"));
				Log.e("parseJSON" + i, area.toString());
				this.areas.add(area);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public PopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_activity,
				container, false);
		this.areaListView = ((ListView) view.findViewById(R.id.area_lv));
		this.areaListView.setDivider(getResources().getDrawable(
				R.drawable.area_deliver));
		this.areaListView.setDividerHeight(1);
		// Areas come from the preferences, else from the in-memory cache, else from the server
		if ((this.prefs != null && this.prefs.getAll().size() != 0)) {
			// getAll gives no defined order, so the entries are sorted with AreaComparator before
			// they become Area objects. Each key becomes the name and each value the id.
			Map map = this.prefs.getAll();
			List list = new ArrayList(map.entrySet());
			Collections.sort(list, new AreaComparator(this));

			for (Map.Entry e : (ArrayList<Map.Entry>) list) {
				Area areaTemp = new Area();
				areaTemp.setName((String) e.getKey());
				areaTemp.setId((String) e.getValue());
				this.areas.add(areaTemp);
			}

			this.areaListView
					.setAdapter(new AreaAdapter(getActivity(), this.areas));
		} else {
			Map map = app.getCache();
			if (map.containsKey("areas")) {
				// The garbage collector may have cleared the SoftReference, giving null; the list
				// is then fetched again.
				List areas = (List) ((SoftReference) map.get("areas")).get();
				if (areas != null) {
					this.areaListView.setAdapter(new AreaAdapter(getActivity(), areas));
				} else {
					new HttpHelper().post(this.areaUrl, this.handler, 2);
					this.progressDialog = ((ProgressDialog) createLoadingDialog());
					this.progressDialog.show();
				}
			} else {
				new HttpHelper().post(this.areaUrl, this.handler, 2);
				this.progressDialog = ((ProgressDialog) createLoadingDialog());
				this.progressDialog.show();
			}
		}

		this.areaListView.setOnItemClickListener(new AreaClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TextView title = (TextView) activity.findViewById(R.id.title);
		if (title != null)
			title.setText("选择地区");
		// Sets app and prefs, which onCreateView reads, so attaching has to happen before the view
		// is created.
		this.app = ((MyApp) activity.getApplication());
		this.prefs = this.app.getSharedPreferences("areas", Context.MODE_PRIVATE);
	}

	@Override
	public void onDestroyView() {
		// Dismisses the popup but keeps the reference; onDestroy also sets it to null.
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			Log.e("onDestroyView", "abc");
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy", "abc");
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_btn:
			// popupWindow must be set here, because it is dismissed without a null check.
			this.popupWindow.dismiss();
			this.popupWindow = null;
			FragmentTransaction ft = ((NewYuYueActivity) getActivity())
					.getSupportFragmentManager().beginTransaction();
			Fragment hl = new HospitalListFragment();
			((MyApp) getActivity().getApplication()).dataMap.put("area", this.selectedArea);
			ft.replace(R.id.container, hl);
			ft.commit();
			break;
		}
	}
}
