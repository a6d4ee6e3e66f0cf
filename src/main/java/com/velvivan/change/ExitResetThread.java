/*
 * Background thread that waits one second and then resets the activity's lastBackTime to 0,
 * closing the double-back exit window.
 */
package com.velvivan.change;

import android.os.SystemClock;

class ExitResetThread extends Thread{
	final NewYuYueActivity activity;
	ExitResetThread(NewYuYueActivity activity){
		super();
		this.activity = activity;
	}
	public void run(){
		SystemClock.sleep(1000);
		activity.lastBackTime = 0L;
	}
}
