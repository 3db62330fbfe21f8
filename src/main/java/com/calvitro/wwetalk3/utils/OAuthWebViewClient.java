/*
 * Watches the login WebView and reveals each page once it has loaded. A navigation to the callback
 * URL carries either a verifier, which is stored and then exchanged on a worker thread, or a
 * denial, which closes the activity.
 */
package com.calvitro.wwetalk3.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OAuthWebViewClient extends WebViewClient {
	final TwitterUtilityActivity activity;

	OAuthWebViewClient(TwitterUtilityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.setVisibility(WebView.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		if (url.startsWith(activity.callbackUrl)) {
			if (url.contains("oauth_verifier=")) {
				try {
					// Everything after the marker is kept, so
					// callback?oauth_token=t&oauth_verifier=v1 yields v1.
					activity.oauthVerifier = url.substring(url
							.indexOf("oauth_verifier=")
							+ "oauth_verifier=".length());
					new Thread(new AccessTokenTask(this)).start();
					result = true;
				} catch (Exception e) {
				}
			} else if (url.contains("denied=")) {
				activity.finish();
			}
		}
		return result;
	}
}
