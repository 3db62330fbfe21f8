/*
 * First OAuth step, run on a worker thread: stores the request token for callbackUrl on the
 * activity, then posts LoadAuthUrlRunnable to the UI thread, or RequestTokenErrorRunnable on any
 * exception.
 */
package com.calvitro.wwetalk3.utils;

class RequestTokenTask implements Runnable {
	final TwitterUtilityActivity activity;

	RequestTokenTask(TwitterUtilityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.requestToken = activity.twitterFactory.getInstance()
					.getOAuthRequestToken(activity.callbackUrl);
			activity.runOnUiThread(new LoadAuthUrlRunnable(this));
		} catch (Exception e) {
			activity.runOnUiThread(new RequestTokenErrorRunnable(this));
		}
	}
}
