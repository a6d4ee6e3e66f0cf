/*
 * Expands the search box. The icon becomes INVISIBLE, so it keeps its space in the layout. The
 * close button grows from nothing about its centre over one second, the text field plays the
 * search_text_in animation, and both become visible.
 */
package com.velvivan.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.velvivan.R;

/**
 * 打开搜索框监听器
 */
class SearchOpenListener implements View.OnClickListener {
	final MySearchView view;

	SearchOpenListener(MySearchView view) {
		this.view=view;
	}
	@Override
	public void onClick(View v) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		view.searchIcon.setVisibility(View.INVISIBLE);
		Log.w("MySearchView", "点击");
		view.closeButton.setAnimation(scaleAnimation);
		view.closeButton.setVisibility(View.VISIBLE);

		Animation searchTextAnimation = AnimationUtils.loadAnimation(
				view.getContext(), R.anim.search_text_in);
		view.searchText.setAnimation(searchTextAnimation);
		view.searchText.setVisibility(View.VISIBLE);
	}

}
