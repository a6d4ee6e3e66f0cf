/*
 * Lets the user pick an area and then moves on to the hospital list. onAttach loads the entries
 * from the "areas" preferences and sorts them by value. onCreateView labels the name view from the
 * app's saved province. Tapping the name opens a single-choice dialog whose picks
 * ProvinceChoiceListener handles. The select button either opens AreaFragment, or stores the named
 * area's id under "area" and shows HospitalListFragment.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.change.NewYuYueActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProvinceFragment extends Fragment implements android.view.View.OnClickListener {

	private View rootView;
	android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * Sorted preference entries, with the name as key and a numeric string as value; areaNames
	 * holds the keys in the same order, so one dialog index works for both.
	 */
	List areaEntries;
	private List areaNames;
	private SharedPreferences areaPrefs;
	MyApp app;
	/**
	 * The dialog's checked item; -1 shows none checked until ProvinceChoiceListener stores a pick.
	 */
	int selectedIndex = -1;
	TextView provinceName;

	public ProvinceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.provi_activity, container, false);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.findViewById(R.id.select_area_btn).setOnClickListener(this);
		provinceName = (TextView)rootView.findViewById(R.id.provi_name);
		provinceName.setOnClickListener(this);
		// The saved area name is shown only when the app's province equals the fixed name compared
		// here; otherwise a fixed prompt is shown, which the select button later tests for.
		provinceName.setText(app.getProvince() == null || !app.getProvince().equals("\u6CB3\u5357") ? "\u70B9\u51FB\u9009\u62E9\u5730\u533A" : app.getAreaName());
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// app must be set here because onCreateView, which runs after onAttach, reads it.
		app = (MyApp)activity.getApplication();
		TextView title = (TextView)activity.findViewById(R.id.title);
		if(title != null)
			title.setText("\u9884\u7EA6");
		areaPrefs = activity.getSharedPreferences("areas", Context.MODE_PRIVATE);
		Map map = areaPrefs.getAll();
		if(map != null) {
			// area names ordered by the number stored for each of them
			areaEntries = new ArrayList(map.entrySet());
			// Example: values "5", "12", "3" sort to 3, 5, 12.
			Collections.sort(areaEntries, new ProvinceComparator(this));
			areaNames = new ArrayList();
			for(int i = 0; i < areaEntries.size(); i++)
				areaNames.add((String)((java.util.Map.Entry)areaEntries.get(i)).getKey());

		}
	}

	@Override
	public void onResume() {
		rootView.findViewById(R.id.provi_content).setVisibility(View.VISIBLE);
		Log.e("onResume", "============>>>");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Refreshed on each click; ProvinceChoiceListener uses it after this click has opened the
		// dialog.
		fragmentManager = ((NewYuYueActivity)getActivity()).getSupportFragmentManager();
		switch(view.getId()) {
		case R.id.provi_name:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] names = new String[areaNames.size()];
			areaNames.toArray(names);
			// With the fixed province, the checked item is the position of the saved area name, or
			// -1 with none checked if that name is absent.
			builder.setSingleChoiceItems(names, app.getProvince() == null || !app.getProvince().equals("\u6CB3\u5357") ? selectedIndex : areaNames.indexOf(app.getAreaName()), new ProvinceChoiceListener(this));
			builder.show();
			break;
		}
		case R.id.select_area_btn:
			if(provinceName.getText().equals("\u70B9\u51FB\u9009\u62E9\u5730\u533A"))
			{
				android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
				AreaFragment areaFragment = new AreaFragment();
				transaction.replace(R.id.container, areaFragment);
				transaction.commit();
			} else
			{
				android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
				// The shown text is used as a key of the areas preferences; a name not found there
				// yields an empty id.
				String areaId = areaPrefs.getString(provinceName.getText().toString(), "");
				app.dataMap.put("area", areaId);
				transaction.replace(R.id.container, new HospitalListFragment());
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}
}
