/*
 * Posted to the UI thread by RequestTokenTask, it loads the request token's authentication URL
 * into the login WebView.
 */
package com.calvitro.wwetalk3.utils;

class LoadAuthUrlRunnable implements Runnable {
	final RequestTokenTask task;

	LoadAuthUrlRunnable(RequestTokenTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.webView.loadUrl(task.activity.requestToken
				.getAuthenticationURL());
	}
}
