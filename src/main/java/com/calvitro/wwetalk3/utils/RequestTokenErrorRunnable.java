/*
 * UI-thread error path for both token steps: it shows a toast through the activity's activity
 * field when that field is set, and finishes the login activity either way.
 */
package com.calvitro.wwetalk3.utils;

import android.widget.Toast;

class RequestTokenErrorRunnable implements Runnable {

	final RequestTokenTask task;

	RequestTokenErrorRunnable(RequestTokenTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.activity.activity != null) {
			Toast.makeText(
					task.activity.activity,
					"An error occured, please try again later",
					Toast.LENGTH_LONG).show();
		}
		task.activity.finish();
	}
}
