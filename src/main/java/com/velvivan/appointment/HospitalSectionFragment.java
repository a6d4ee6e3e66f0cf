/*
 * Shows the section list of one hospital inside NewYuYueActivity's container. onCreateView calls
 * loadSections, which fills the list from the app cache or posts the hospital id to sectionUrl. It
 * also calls loadSupport, which posts to supportUrl. Both replies come back through handler as
 * messages 1 and 2, and parseSections and parseSupport turn their JSON into sections and
 * hospitalList. The support icon opens a popup that steps through hospitalList, and the go_btn
 * case writes sectionId into app.dataMap before swapping in DoctorListFragment.
 */
package com.velvivan.appointment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.HospitalInfo;
import com.velvivan.model.Region;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.ui.TextItemAdapter;
import com.velvivan.util.HttpHelper;
import com.velvivan.view.MySearchView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sections of one hospital. It uses the hospital in app.dataMap, or a recommended
 * hospital once one is confirmed in the recommendation popup.
 */
public class HospitalSectionFragment extends BaseLoadingFragment implements View.OnClickListener {
	/**
	 * Holds the inflated area_activity layout; the recommendation popup is anchored to it when
	 * shown.
	 */
	private View rootView;
	ListView sectionList;
	TextView areaTextView;
	/**
	 * getPopupWindow returns it to BaseLoadingFragment. The go_btn case dismisses and clears it;
	 * onDestroyView only dismisses it, while onDestroy also sets it to null.
	 */
	PopupWindow popupWindow;
	/**
	 * Set in onAttach, and set again from the current activity at the start of loadSections.
	 */
	MyApp app;
	ProgressDialog progressDialog;
	private String sectionUrl = "http://api.clinic-app.example/index.php/Mobel/index/getSection";
	private String supportUrl = "http://api.clinic-app.example/index.php/Mobel/Index/hoscollect";
	/**
	 * A new window is built on every tap of the support icon, so an earlier one is never reused.
	 */
	PopupWindow supportPopup;
	/**
	 * Stays null until parseSupport runs; onClick treats null the same as an empty list.
	 */
	List hospitalList;
	/**
	 * Index into hospitalList of the recommendation shown. It is kept across popup openings, so
	 * reopening shows the last one viewed.
	 */
	int supportIndex = 0;
	/**
	 * Once true, loadSections uses selectedHospitalId instead of the "hospital" selection, and
	 * parseSections stops writing to the cache.
	 */
	boolean hospitalChosen = false;
	/**
	 * Written into app.dataMap under "section" when go_btn is pressed, so that DoctorListFragment
	 * can read it.
	 */
	String sectionId;
	/**
	 * The sections shown. parseSections makes a new list each time, so a cache entry keeps the list
	 * it was given; a cache hit shows the cached list.
	 */
	List sections = new ArrayList();
	/**
	 * loadSections reads it only once hospitalChosen is true.
	 */
	String selectedHospitalId;
	/**
	 * Message 1 carries the section JSON and message 2 the recommended hospitals JSON.
	 */
	Handler handler = new SectionHandler(this);
	/**
	 * The search box belongs to the host activity. This fragment makes it visible, and gives it a
	 * filter listener only when the sections come from the cache.
	 */
	MySearchView searchView;

	@Override
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.area_activity, container, false);
		// The host must be a NewYuYueActivity, or these casts throw ClassCastException.
		TextView title = (TextView) ((NewYuYueActivity) getActivity())
				.findViewById(R.id.title);
		searchView = (MySearchView) ((NewYuYueActivity) getActivity())
				.findViewById(R.id.quick_location_sv);
		searchView.setVisibility(View.VISIBLE);
		title.setText("选择科室");
		sectionList = (ListView) rootView.findViewById(R.id.area_lv);
		ImageView getSupport = (ImageView) rootView
				.findViewById(R.id.get_support_section);
		getSupport.setVisibility(View.VISIBLE);
		getSupport.setOnClickListener(this);
		// Both requests run independently. loadSections may fill the list at once from the cache
		// with no request.
		loadSections();
		loadSupport();
		sectionList.setOnScrollListener(new SectionScrollListener(this));
		sectionList.setOnItemClickListener(new SectionItemClickListener(this));
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application must be a MyApp, or this cast throws ClassCastException.
		app = (MyApp) activity.getApplication();
	}

	@Override
	public void onDestroyView() {
		// Dismisses a showing popup before the view goes. The field stays set, so onDestroy
		// dismisses it again and then clears it.
		if (popupWindow != null) {
			popupWindow.dismiss();
			Log.e("onDestroyView", "abc");
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy", "abc");
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		final TextView descriptionView;
		switch (v.getId()) {
		// Builds the popup from suport_section_layout, at full width and at the height of its
		// content.
		case R.id.get_support_section:
			LinearLayout supportView = (LinearLayout) View.inflate(getActivity(),
					R.layout.suport_section_layout, null);
			supportPopup = new PopupWindow(supportView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionView = (TextView) supportView
					.findViewById(R.id.hos_desc_detail);
			// When recommendations are empty or have not arrived yet, only a toast appears and the
			// built popup is never shown.
			if (hospitalList == null || hospitalList.size() == 0) {
				supportView.removeAllViews();
				TextView tv = new TextView(getActivity());
				tv.setText("暂无推荐专家");
				tv.setGravity(Gravity.CENTER);
				supportView.addView(tv);

				Toast.makeText(getActivity(), "暂无推荐医院", Toast.LENGTH_SHORT).show();
				return;
			}
			// The popup shows hospitalList[supportIndex], so supportIndex must stay below the list
			// size. String concatenation shows a null description as the text "null".
			descriptionView.setText(""
					+ ((HospitalInfo) hospitalList.get(supportIndex)).getDescription());

			// 点击退出 取消浮层显示
			supportView.findViewById(R.id.exit_section).setOnClickListener(
					new SupportDismissListener(this));

			// 点击确认 加载该医院的科室
			supportView.findViewById(R.id.check_section).setOnClickListener(
					new SupportConfirmListener(this));

			// 点击换一个 显示下一个医院
			supportView.findViewById(R.id.change_section).setOnClickListener(
					new SupportNextListener(this, descriptionView));

			supportPopup.setAnimationStyle(R.style.AnimationPreview);
			// Focusable so the popup receives focus and key input while shown.
			supportPopup.setFocusable(true);
			supportPopup.update();
			// Shows the popup centred along the bottom edge of rootView's window.
			supportPopup.showAtLocation(rootView,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.go_btn:
			// The popup is dismissed and cleared before the screen changes, so onDestroyView and
			// onDestroy find nothing left to close.
			popupWindow.dismiss();
			popupWindow = null;
			FragmentTransaction transaction = ((NewYuYueActivity) getActivity()).getSupportFragmentManager()
					.beginTransaction();
			DoctorListFragment doctorList = new DoctorListFragment();
			// The section id is stored before the commit so the next fragment can read it from
			// app.dataMap.
			app.dataMap.put("section", sectionId);
			// The transaction is not added to the back stack, so pressing back does not return to
			// this list.
			transaction.replace(R.id.container, doctorList);
			transaction.commit();
			break;
		}

	}

	/**
	 * The cache key is "sections" plus the hospital id, e.g. hospital "12" gives "sections12". The
	 * value is a SoftReference, so a cleared entry goes to the network just like a missing key.
	 */
	final void loadSections() {
		// 获取MyApp对象
		app = (MyApp) getActivity().getApplication();
		// 获取科室列表 url问号后的参数
		List params = new ArrayList();
		String hospitalId;
		// hospitalChosen decides the hospital. It is the "hospital" entry of app.dataMap at first,
		// and selectedHospitalId once a recommendation is confirmed.
		if (!hospitalChosen) {
			hospitalId = (String) app.dataMap.get("hospital");
		} else {
			hospitalId = selectedHospitalId;
		}
		params.add(new BasicNameValuePair("hospital", hospitalId));
		Map map = app.getCache();
		// For hospital "12", a live "sections12" entry shows the cached list with no request and
		// no dialog. An absent or cleared entry shows the loading dialog and posts to sectionUrl.
		if (map.containsKey("sections" + hospitalId)) {
			SoftReference softReference = (SoftReference) map.get("sections"
					+ hospitalId);
			List sectionList = (List) softReference.get();
			if (sectionList != null) {
				// sections now refers to the cached list itself, not a copy of it.
				sections = sectionList;
				TextItemAdapter adapter = new TextItemAdapter(getActivity(),
						sectionList);
				this.sectionList.setAdapter(adapter);
				// Only this cache path attaches the search filter here; the network path leaves
				// the listener as it was.
				searchView.setSearchTextListener(new SectionFilterListener((SectionHandler) handler));
			} else {
				// The dialog is assigned before the request so the handler can dismiss it when
				// message 1 arrives.
				progressDialog = (ProgressDialog) createLoadingDialog();
				progressDialog.show();
				HttpHelper helper = new HttpHelper();
				helper.postAsync(sectionUrl, params, handler, 1);
			}
		} else {
			progressDialog = (ProgressDialog) createLoadingDialog();
			progressDialog.show();
			HttpHelper helper = new HttpHelper();
			helper.postAsync(sectionUrl, params, handler, 1);
		}
	}

	/**
	 * Posts with no parameters and shows no loading dialog; the reply arrives as message 2.
	 */
	private void loadSupport() {
		ArrayList supportParam = new ArrayList();
		HttpHelper helper = new HttpHelper();
		helper.postAsync(supportUrl, supportParam, handler, 2);
	}

	/**
	 * Expects an object whose "data" array holds entries with "id" and "sectioncat_name". For
	 * example, {"data":[{"id":"3","sectioncat_name":"X"}]} gives one Region with id "3" and name
	 * "X". A reply without "data" leaves sections empty. This method only builds the list; it sets
	 * no adapter.
	 */
	void parseSections(String jsonStr) {
		try {
			// A new list, because the adapter and cache may reference the old one.
			sections = new ArrayList();
			JSONObject json = new JSONObject(jsonStr);
			JSONArray datas = json.getJSONArray("data");
			for (int i = 0; i < datas.length(); i++) {
				JSONObject object = datas.getJSONObject(i);
				Region region = new Region();
				region.setId(object.getString("id"));
				region.setName(object.getString("sectioncat_name"));
				sections.add(region);
			}
			// Only results for the hospital in app.dataMap are cached.
			if (!hospitalChosen) {
				// The key comes from the current "hospital" entry of app.dataMap, so it matches
				// the key loadSections builds for that hospital.
				Map map = app.getCache();
				SoftReference sr = new SoftReference(sections);
				map.put("sections" + app.dataMap.get("hospital"),
						sr);
			}
		} catch (JSONException e) {
			// On malformed JSON, sections keeps the entries parsed before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Expects a top-level JSON array, unlike the sections reply. For example,
	 * [{"id":"5","hos_name":"A","hos_description":"B"}] gives one HospitalInfo. An object, or text
	 * that isn't JSON, leaves hospitalList empty.
	 */
	void parseSupport(String jsonStr) {
		try {
			// A new list each call. A JSON error leaves it partly filled rather than null.
			hospitalList = new ArrayList();
			JSONArray json = new JSONArray(jsonStr);
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				HospitalInfo info = new HospitalInfo();
				info.setDescription(object.getString("hos_description"));
				info.setId(object.getString("id"));
				info.setName(object.getString("hos_name"));

				hospitalList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
