/*
 * Attached by TwitterUtilityActivity.setupWebLogin, it toggles the activity's waitCursor view from
 * the WebView's progress reports.
 */
package com.calvitro.wwetalk3.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calvitro.wwetalk3.R;

class ProgressWebChromeClient extends WebChromeClient {
	final TwitterUtilityActivity activity;

	ProgressWebChromeClient(TwitterUtilityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Show the wait cursor until the page has fully loaded.
		if (progress < 100) {
			activity.findViewById(R.id.waitCursor).setVisibility(View.VISIBLE);
		} else {
			// Only 100 hides the view, so any later report below 100 shows it again.
			activity.findViewById(R.id.waitCursor).setVisibility(View.GONE);
		}
	}
}
