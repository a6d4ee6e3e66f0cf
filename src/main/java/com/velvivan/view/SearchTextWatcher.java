/*
 * Keeps the search view's hasText flag in step with the field; SearchCloseListener reads that flag
 * to choose between clearing and collapsing. Passes the whole new text to the listener when one is
 * set.
 */
package com.velvivan.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框的监听器
 */
class SearchTextWatcher implements TextWatcher {
	final MySearchView view;
	
	SearchTextWatcher(MySearchView view) {
		this.view=view;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		System.out.println("字符串" + s.toString());
		if (s.length() == 0) {
			view.hasText = false;
			System.out.println("字符串没有");
		} else {
			view.hasText = true;
			System.out.println("字符串" + s.toString());
		}
		if (view.listener != null) {
			view.listener.onSearchTextChanged(s.toString());
		}
	}
}
