/*
 * Stores the refreshing flag in the activity's retained state and shows or hides the waitCursor
 * progress bar to match, so it must run on the UI thread.
 */
package com.calvitro.wwetalk3;

import android.view.View;

class ProgressVisibilityRunnable implements Runnable {
	private final boolean visible;
	final MainActivity activity;
	
	ProgressVisibilityRunnable(MainActivity owner, boolean visible) {
		this.activity = owner;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		activity.retainedState.refreshing = visible;
		
		activity.findViewById(R.id.waitCursor).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
