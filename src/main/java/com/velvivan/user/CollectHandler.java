/*
 * Routes HTTP replies for CollectFragment by message code and hides the fragment's spinner after
 * any message. Code 3 carries the favourites JSON, which is parsed and then rendered. Code 5
 * carries the cancel reply, where "2" means failure; either way a fresh code-3 fetch follows, so
 * the list reflects the removal.
 */
package com.velvivan.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvivan.util.HttpHelper;

class CollectHandler extends Handler {
	final CollectFragment fragment;

	CollectHandler(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			String json = (String) msg.obj;
			Log.w("CollectFragment", json);
			fragment.parseCollects(json);
			fragment.renderCollects();
			break;
		case 5:
			String s = (String) msg.obj;

			if ("2".equals(s)) {
				Toast.makeText(fragment.getActivity(), "取消不成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
			}
			System.out.println(s);
			new HttpHelper().post(fragment.collectShowUrl, fragment.handler, 3);
			break;
		}
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}
}
