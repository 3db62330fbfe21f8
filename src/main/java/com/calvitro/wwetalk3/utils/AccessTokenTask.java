package com.calvitro.wwetalk3.utils;

import twitter4j.auth.AccessToken;

/**
 * Swaps the request token and verifier for an access token on a worker thread. On failure it
 * shows an error and closes, as RequestTokenTask does.
 */
class AccessTokenTask implements Runnable {
	final OAuthWebViewClient client;

	AccessTokenTask(OAuthWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			AccessToken accessToken = client.activity.twitterFactory.getInstance().getOAuthAccessToken(
							client.activity.requestToken, client.activity.oauthVerifier);
			client.activity.onAccessTokenReceived(accessToken);
		} catch (Exception e) {
			client.activity.runOnUiThread(new RequestTokenErrorRunnable(new RequestTokenTask(client.activity)));
		}
	}
}
