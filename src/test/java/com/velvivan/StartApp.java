/*
 * Launches NewYuYueActivity through AppTest's launch and prints the title view's text. It then
 * walks the shown fragment's view tree depth-first, printing each visible TextView that has text,
 * labelled Button or Text.
 */
package com.velvivan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvivan.change.NewYuYueActivity;

import org.junit.Test;

/**
 * Starts the app as Android would, by its launcher activity, and prints what its first screen
 * shows. Run with `mvn test -Dtest=StartApp`.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		NewYuYueActivity activity = launch();
		System.out.println("Title: " + text(activity.getWindow().getDecorView(), R.id.title));
		print(shown(activity).getView());
	}

	static void print(View view) {
		// A view that is not shown ends the walk for its whole subtree, because none of its
		// children can be shown either.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String kind = view instanceof Button ? "Button" : "Text";
			System.out.println(kind + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
