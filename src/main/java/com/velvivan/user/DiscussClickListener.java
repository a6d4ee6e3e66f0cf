/*
 * Opens DiscussActivity for one discussion row, passing its id as the "pid" extra after a short
 * toast. DiscussFragment.bindItem creates one per row, and the fragment must be attached, since
 * getActivity supplies both the Intent context and the starter.
 */
package com.velvivan.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velvivan.DiscussActivity;

/**
 * 
 * 点击讨论区某一个子项，传递对应的 pid 到评论列表界面
 * 
 */
class DiscussClickListener implements View.OnClickListener {

	final DiscussFragment fragment;

	private final String discussId;

	DiscussClickListener(DiscussFragment fragment, String discussId) {
		this.fragment = fragment;
		this.discussId = discussId;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(fragment.getActivity(), "查看评论", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(fragment.getActivity(), DiscussActivity.class);
		intent.putExtra("pid", discussId);
		fragment.getActivity().startActivity(intent);
	}
}
