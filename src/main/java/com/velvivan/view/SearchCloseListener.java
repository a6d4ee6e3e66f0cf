/*
 * Handles clicks on the close button in two steps. If the field has text, the click only clears
 * it, and the watcher then resets hasText. The next click collapses the box: the close button
 * shrinks to its centre over one second, the field slides out and the icon shows again.
 */
package com.velvivan.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.velvivan.R;

class SearchCloseListener implements View.OnClickListener {

	final MySearchView view;

	SearchCloseListener(MySearchView view) {
		this.view=view;
	}

	@Override
	public void onClick(View v) {
		System.err.println("点击xxxxxx");
		if (!view.hasText) {
			view.collapsed = true;
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(1000);
			view.closeButton.setAnimation(scaleAnimation);
			view.closeButton.setVisibility(View.GONE);

			Animation searchTextAnimation = AnimationUtils.loadAnimation(
					view.getContext(), R.anim.search_text_out);
			view.searchText.setAnimation(searchTextAnimation);
			view.searchText.setVisibility(View.GONE);
			view.searchIcon.setVisibility(View.VISIBLE);
		} else {
			view.searchText.setText("");
		}

	}

}
