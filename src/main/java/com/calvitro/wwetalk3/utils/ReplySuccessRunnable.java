/*
 * Posted to the UI thread by TweetPostTask after updateStatus returns; it shows the
 * reply_successful toast, then closes the reply screen.
 */
package com.calvitro.wwetalk3.utils;

import android.widget.Toast;

import com.calvitro.wwetalk3.R;

class ReplySuccessRunnable implements Runnable {

	final TweetPostTask task;

	ReplySuccessRunnable(TweetPostTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.replyActivity.getApplicationContext(),
				task.replyActivity.getString(R.string.reply_successful),
				Toast.LENGTH_LONG).show();
		task.replyActivity.finish();
	}
}
