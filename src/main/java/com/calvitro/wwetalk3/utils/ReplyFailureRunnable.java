/*
 * Posted to the UI thread by TweetPostTask when posting throws; it shows the reply_failed toast
 * and then closes the reply screen.
 */
package com.calvitro.wwetalk3.utils;

import android.widget.Toast;

import com.calvitro.wwetalk3.R;

class ReplyFailureRunnable implements Runnable {

	final TweetPostTask task;

	ReplyFailureRunnable(TweetPostTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.replyActivity.getApplicationContext(),
				task.replyActivity.getString(R.string.reply_failed),
				Toast.LENGTH_LONG).show();
		task.replyActivity.finish();
	}
}
