/*
 * Lists forum posts for the current user page by page, adding rows ahead of a trailing load-more
 * view. requestDiscussList posts mid and the next page number with code 8. DiscussHandler passes
 * the reply to parseDiscussJson, which removes the old load-more view, appends rows and adds a new
 * load-more view at the end. page, itemCount and canLoadMore are static, so all instances share
 * them, and onCreateView resets them. onPause sets needReload, so the next resume refetches from
 * page 1 and the parse clears the list first.
 */
package com.velvivan.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.R;
import com.velvivan.app.MyApp;
import com.velvivan.model.UserInfo;
import com.velvivan.change.NewYuYueActivity;
import com.velvivan.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussFragment extends Fragment {

	private LinearLayout listContainer;

	private NewYuYueActivity activity;

	private MyApp app;

	private UserInfo currentUser;

	/**
	 * Number of the next page to request; requestDiscussList sends it and then increments it, so
	 * successive calls send 1, 2, 3.
	 */
	private static int page = 1;

	/** 防止重复点击加载更多 */
	static boolean canLoadMore = true;

	/**
	 * Number of post rows in listContainer, which is also the index of the load-more view kept
	 * right after them.
	 */
	private static int itemCount = 0;

	private String discussListUrl = "http://www.clinic-booking.example/index.php/Mobel/Forum/android_forum_list";

	private String createDiscussUrl = "http://www.clinic-booking.example/index.php/Mobel/Forum/android_forum_postnew";

	/** 从其他界面跳转回此界面，界面需要重新加载？ */
	private boolean needReload = false;

	private TextView titleText;

	private TextView creatorText;

	private TextView createTimeText;

	private TextView countText;

	ProgressBar progressBar;

	private Handler handler = new DiscussHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_discuss, null);
		// activity is set in onAttach, which must have run before this line.
		progressBar = (ProgressBar) this.activity.findViewById(R.id.loading);
		page = 1;
		itemCount = 0;
		listContainer = (LinearLayout) view.findViewById(R.id.discuss_container);
		requestDiscussList();
		return view;
	}

	final void requestDiscussList() {
		List postParams = new ArrayList<NameValuePair>();
		Log.w("getDiscuss", String.valueOf(currentUser.getId()));
		postParams.add(new BasicNameValuePair("mid", currentUser.getId()));
		// The post-increment sends the current value, so the first request sends 1 and leaves page
		// at 2.
		postParams.add(new BasicNameValuePair("page", String.valueOf(page++)));
		progressBar.setVisibility(View.VISIBLE);
		new HttpHelper().postAsync(discussListUrl, postParams, handler, 8);
	}

	private void bindItem(View rootView, String pid) {
		rootView.setOnClickListener(new DiscussClickListener(this, pid));
		titleText = (TextView) rootView.findViewById(R.id.discuss_title);
		creatorText = (TextView) rootView.findViewById(R.id.discuss_creater);
		createTimeText = (TextView) rootView.findViewById(R.id.discuss_create_time);
		countText = (TextView) rootView.findViewById(R.id.discuss_count);
	}

	/**
	 * Expects an object with a data array; only entries whose addcheck is "1" become rows.
	 */
	void parseDiscussJson(String json) {
		try {
			if (listContainer == null) {
				return;
			}
			if (needReload) {
				listContainer.removeAllViews();
				itemCount = 0;
				needReload = false;
			}
			// The load-more view sits at index itemCount; for example, with 10 rows it is child
			// 10.
			if (listContainer.getChildCount() != 0) {
				// 移除末尾的加载更多视图
				if (listContainer != null) {
					listContainer.removeViews(itemCount, 1);
				} else {
					return;
				}
			}
			// A reply containing "404" while there are no rows shows the empty message. Parsing
			// still continues below, and a reply without a data array ends in the catch, which
			// shows a toast.
			if (json.contains("404")) {
				if (itemCount == 0) {
					// 还未发表评论
					TextView view = new TextView(getActivity());
					view.setText("暂无评论");
					view.setGravity(Gravity.CENTER);
					listContainer.addView(view);
				}
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				String add = obj.getString("addcheck");
				if (add.equals("1")) {
					// If the fragment is detached mid-parse, it stops and hides the spinner; rows
					// added so far remain, and no load-more view is added.
					if (getActivity() == null) {
						progressBar.setVisibility(View.INVISIBLE);
						return;
					}
					View discuss = View.inflate(getActivity(), R.layout.discuss_item, null);
					String pid = obj.getString("pid");
					bindItem(discuss, pid);
					titleText.setText("标题:" + obj.getString("title"));
					countText.setText(obj.getString("count"));
					String senddate = obj.getString("senddate");
					createTimeText.setText(senddate);
					creatorText.setText(currentUser.getUserName());
					// Inserting at itemCount++ keeps new rows after the existing ones and ahead of
					// where the load-more view goes.
					listContainer.addView(discuss, itemCount++);
				}
			}
			View loadMoreView = View.inflate(getActivity(), R.layout.load_more, null);
			loadMoreView.findViewById(R.id.load_more).setOnClickListener(new LoadMoreListener(this));
			listContainer.addView(loadMoreView, itemCount);
			// Re-enables LoadMoreListener, which clears this flag on click to block repeat
			// requests until this reply has been handled.
			canLoadMore = true;
		} catch (JSONException e) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "没有了", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (NewYuYueActivity) activity;
		app = (MyApp) this.activity.getApplication();
		currentUser = app.getUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.w("onResume", "----->bbb");
		// Refetches only when returning after onPause, which has already reset page to 1; the
		// first load is driven by onCreateView.
		if (needReload) {
			requestDiscussList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		needReload = true;
		page = 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("onDestroy", "Recoder------>onDestroy");
		getFragmentManager().beginTransaction().remove(this);
	}
}
