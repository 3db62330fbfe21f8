/*
 * Holds refresh state that outlives a single MainActivity: the database cursors for each type, the
 * image loader, the running fetch task and the timer for the next refresh. setActivity passes a
 * new activity on to the fetch task and the image loader. startFetch starts a download tied to the
 * current activity. scheduleRefresh sets a one-shot timer that starts a fetch after the current
 * activity's update interval.
 */
package com.calvitro.wwetalk3;

import android.database.Cursor;

import com.calvitro.wwetalk3.imageloader.ImageLoader;

import java.util.Timer;

class TweetRefresher {
	final MainActivity ownerActivity;
	public boolean refreshing;
	public TweetFetchTask fetchTask;
	public MainActivity currentActivity;
	public Timer refreshTimer;
	public Cursor[] cursors;
	public ImageLoader imageLoader;
	
	public TweetRefresher(MainActivity ownerActivity, MainActivity currentActivity) {
		this.ownerActivity = ownerActivity;
		this.refreshing = false;
		// Runs before the activity fields are set, so it can rely only on the database.
		this.loadCursors();
		this.currentActivity = currentActivity;
		this.imageLoader = new ImageLoader(this.currentActivity);
	}
	
	private void forwardActivity(MainActivity activity) {
		if (fetchTask != null) {
			fetchTask.attachActivity(activity);
		}
	}
	
	public void loadCursors() {
		TweetType[] tweetTypes = TweetType.values();
		
		// Cursors are stored in TweetType.values() order, so each cursor's index equals its type's
		// ordinal.
		cursors = new Cursor[tweetTypes.length];
		
		int index = 0;
		
		for (TweetType type : tweetTypes) {	
			cursors[index++] = MainApplication.database.queryByType(type);
		}
	}
	
	public void setActivity(MainActivity activity) {
		// Stored first: a finished fetch reports to the new activity at once and schedules from it.
		currentActivity = activity;
		forwardActivity(activity);
		
		if (imageLoader != null) {
			imageLoader.setActivity(activity);
		}
	}
	
	public void requeryCursors() {
		for (Cursor cursor : cursors) {
			cursor.requery();
		}
	}
	
	public void cancelFetch() {
		if (fetchTask != null) {
			fetchTask.cancel(true);
		}
	}
	
	public void startFetch() {
		fetchTask = new TweetFetchTask();
		
		fetchTask.attachActivity(currentActivity);
		fetchTask.execute();
	}
	
	public void scheduleRefresh() {
		// A timer still waiting is cancelled first, so stopRefresh always stops the only one.
		stopRefresh();
		refreshTimer = new Timer();
		refreshTimer.schedule(new RefreshTimerTask(this), currentActivity.updateInterval);
	}
	
	public void stopRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
}
