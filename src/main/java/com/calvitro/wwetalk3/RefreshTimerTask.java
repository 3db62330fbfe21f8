/*
 * Runs on the refresher's timer thread: it cancels any fetch still in progress and starts a new
 * one.
 */
package com.calvitro.wwetalk3;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final TweetRefresher owner;
	
	RefreshTimerTask(TweetRefresher owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.fetchTask != null) {
			owner.fetchTask.cancel(true);
		}
		
		owner.startFetch();
	}

}
