/*
 * Shows the close button as pressed from finger down to finger up; returning false lets the click
 * listener still receive the touch.
 */
package com.velvivan.view;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	
	final MySearchView view;

	SearchTouchListener(MySearchView view) {
		this.view=view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.closeButton.highlight();
			break;
		case MotionEvent.ACTION_UP:
			view.closeButton.unhighlight();
			break;
		
		}
		return false;
	}

}
