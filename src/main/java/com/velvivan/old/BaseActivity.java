/*
 * A base activity that builds a custom, horizontally centered action-bar title. Subclasses call
 * showTitle, showTitleWithIcon or showCustomTitle from onCreate or later.
 */
package com.velvivan.old;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.velvivan.R;

public class BaseActivity extends Activity {

	/**
	 * Delegates with an empty icon argument, so the title and the fixed actionbar_left icon are
	 * both applied.
	 */
	public void showTitle(String name) {
		showTitleWithIcon("", name);
	}

	public void showTitleWithIcon(String iconUrl, String name) {
		showCustomTitle(name);
		this.getActionBar().setIcon(
				getResources().getDrawable(R.drawable.actionbar_left));
	}
	
	/**
	 * Shows the given name as a centered custom title in the action bar.
	 */
	protected void showCustomTitle(String name) {
		// Replaces all display options with only the custom-view flag. The calls below then switch
		// title, logo and home back on one by one.
		this.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		// Each call inflates a new title view, so repeated calls (as the user-center tab listener
		// does) replace the previous custom view.
		View view = View.inflate(this, R.layout.customer_title_view, null);
		TextView title = (TextView) view.findViewById(R.id.title_name_tv);
		title.setText(name);
		this.getActionBar().setCustomView(view,
				new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The params passed to setCustomView are now attached to the view, which allows the cast.
		// The gravity change below only takes effect once they are set again.
		ActionBar.LayoutParams lp = (ActionBar.LayoutParams) view.getLayoutParams();
		// Center the textview in the ActionBar !
		lp.gravity = lp.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
		getActionBar().setCustomView(view, lp);
		this.getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_bkg));
		this.getActionBar().setDisplayShowTitleEnabled(true);
		this.getActionBar().setDisplayUseLogoEnabled(true);
		this.getActionBar().setDisplayShowHomeEnabled(true);
		this.getActionBar().setHomeButtonEnabled(true);
		// An empty built-in title, so the only visible text is the custom view.
		this.getActionBar().setTitle("");
	}
	
}
