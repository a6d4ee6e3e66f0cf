/*
 * Shows one discussion's replies. onCreate puts a bare ListView on screen and posts the intent's
 * "pid" to replyUrl, with this activity as the callback. onResult later turns the reply's "data"
 * array into one text row per reply.
 */
package com.velvivan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velvivan.util.HttpRequester;
import com.velvivan.util.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the replies of the discussion whose "pid" it is given.
 */
public class DiscussActivity extends Activity implements StringCallback {
	private String replyUrl = "http://www.clinic-booking.example/index.php/Mobel/Forum/android_forum_show";
	private ListView replyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replyList = new ListView(this);
		setContentView(replyList);
		List params = new ArrayList();
		// When the intent has no "pid" extra, the value is null and the post still goes out.
		params.add(new BasicNameValuePair("pid", getIntent().getStringExtra("pid")));
		new HttpRequester().post(replyUrl, params, this);
	}

	@Override
	public void onResult(String result) {
		List replies = new ArrayList();
		try {
			JSONArray data = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject reply = data.getJSONObject(i);
				// A reply with name "A", content "B" and senddate "C" becomes the row "A:B" with
				// "C" on the line below.
				replies.add(reply.getString("name") + ":" + reply.getString("content") + "\n"
						+ reply.getString("senddate"));
			}
		} catch (JSONException e) {
			Toast.makeText(this, "暂无评论", Toast.LENGTH_SHORT).show();
		}
		// This also runs after a parse failure, so the list then shows the rows read before the
		// error, or none.
		replyList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, replies));
	}
}
