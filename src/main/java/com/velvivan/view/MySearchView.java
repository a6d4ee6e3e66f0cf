/*
 * Collapsible search box: clicking the search icon hides it and animates in a text field and a
 * close button. The helper listeners work on its fields directly. The watcher keeps hasText
 * current and passes each change to the optional listener. The close button clears the text if
 * there is any, otherwise it collapses the box.
 */
package com.velvivan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.R;

public class MySearchView extends LinearLayout {

	EditText searchText;
	MyExitView closeButton;
	ImageView searchIcon;
	boolean collapsed = false;
	boolean hasText = false;
	SearchTextListener listener;

	public MySearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor inflates the layout and wires up the children; the other two leave
	 * them null.
	 */
	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_edittext,
				this, true);
		initViews();
	}

	public MySearchView(Context context) {
		super(context);
	}

	private void initViews() {
		searchText = (EditText) findViewById(R.id.my_text);
		searchText.setVisibility(View.GONE);
		searchIcon = (ImageView) findViewById(R.id.my_view);
		closeButton = (MyExitView) findViewById(R.id.my_exit);
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		searchIcon.setOnClickListener(new SearchOpenListener(this));
		closeButton.setOnClickListener(new SearchCloseListener(this));
		closeButton.setOnTouchListener(new SearchTouchListener(this));
	}

	public void setSearchTextListener(SearchTextListener listener) {
		this.listener = listener;
	}
}
