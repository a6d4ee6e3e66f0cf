/*
 * Callback that receives the full current text of the search field on every change.
 */
package com.velvivan.view;

/**
 * 对自定义搜索框内容更改的监听器接口
 */
public interface SearchTextListener {
	void onSearchTextChanged(String text);
}
