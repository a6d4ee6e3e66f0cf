/*
 * Builds a layout animation in which each child fades in over 150 ms while sliding down over 250
 * ms from one own height above its place. The delay of 0.5 is a fraction of the set's 250 ms, so
 * each child starts 125 ms after the one before.
 */
package com.velvivan.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LayoutAnimations {
	public static LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(150);
		set.addAnimation(fadeAnimation);
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnimation.setDuration(250);
		set.addAnimation(slideAnimation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);

		return controller;
	}
}
