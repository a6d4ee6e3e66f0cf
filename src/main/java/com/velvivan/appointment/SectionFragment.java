/*
 * Fetches the second-level sections of the section and hospital stored in `app.dataMap` and lists
 * them. `onCreateView` posts the request with `what` 3 to a `ResultHandler` and shows a dialog
 * from `createLoadingDialog`. `parseSections` turns the JSON array into `Area` objects with name
 * and id, and list clicks go to `SectionClickListener`. `app` is set in `onAttach`, which runs
 * before `onCreateView`, so `loadSections` can read the dataMap.
 */
package com.velvivan.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.Area;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionFragment extends BaseLoadingFragment {
	ListView sectionList;
	ProgressDialog loadingDialog;
	MyApp app;
	private String sectionUrl = "http://api.booking.example/index.php/Mobel/index/getSecondSection";
	/**
	 * `parseSections` appends to this list and never clears it.
	 */
	ArrayList sections = new ArrayList();
	@SuppressLint("HandlerLeak")
	private Handler handler = new ResultHandler(this);
	private void loadSections(){
		List nameValuePairs = new ArrayList();
		// `parent_id` comes from the dataMap's "section" and `hos_id` from its "hospital".
		nameValuePairs.add(new BasicNameValuePair("parent_id",(String)app.dataMap.get("section")));
		nameValuePairs.add(new BasicNameValuePair("hos_id",(String)app.dataMap.get("hospital")));
		HttpHelper h = new HttpHelper();
		h.postAsync(sectionUrl, nameValuePairs, handler,3);
		// The dialog is created and shown right after the request is posted and kept in
		// `loadingDialog`.
		loadingDialog = (ProgressDialog) createLoadingDialog();
		loadingDialog.show();
	}
	void parseSections(String data){
		try {
			JSONArray arr = new JSONArray(data);
			// A missing "section_name" or "id" throws to the catch, which stops the loop. Entries
			// added before that point stay in `sections`.
			for(int i = 0;i<arr.length();i++){
				Area area = new Area();
				JSONObject obj = arr.getJSONObject(i);
				String name = obj.getString("section_name");
				area.setName(name);
				String id = obj.getString("id");
				area.setId(id);
				sections.add(area);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public PopupWindow getPopupWindow() {
		// This screen returns no popup window.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent,
			Bundle savedInstanceState) {
		View rootView = inf.inflate(R.layout.area_activity, parent,false);
		sectionList = (ListView) rootView.findViewById(R.id.area_lv);
		loadSections();
		sectionList.setOnItemClickListener(new SectionClickListener(this));
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (MyApp) activity.getApplication();
	}
	

}
