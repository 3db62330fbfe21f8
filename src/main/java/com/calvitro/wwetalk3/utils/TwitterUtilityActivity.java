/*
 * Drives Twitter sign-in in a WebView and offers static entry points that either act on stored
 * tokens or start sign-in first. onCreate builds the TwitterFactory and setupWebLogin builds the
 * WebView. RequestTokenTask then fetches a request token on a worker thread, OAuthWebViewClient
 * takes the verifier from the callback URL, AccessTokenTask exchanges it, and
 * onAccessTokenReceived saves the result. The token pair lives in default SharedPreferences under
 * atp and atsp. requestToken, oauthVerifier, callbackUrl and twitterFactory are package fields
 * that those helper classes read and write.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calvitro.wwetalk3.MainActivity;
import com.calvitro.wwetalk3.R;

import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtilityActivity extends Activity {
	protected WebView webView;
	protected FrameLayout webViewContainer;

	public static void launch(Activity activity) {
		launchForScreenName(activity, null, null);
	}

	public static void launchForScreenName(Activity activity, String tweetId,
			String screenName) {
		launchWithText(activity, tweetId, screenName, null);
	}

	/**
	 * Null arguments are left out of the Intent, so onCreate reads them back as null. For example,
	 * launch() adds no extras, so getExtras() returns null, and onCreate skips that block.
	 */
	public static void launchWithText(Activity activity, String tweetId,
			String screenName, String tweetText) {
		Intent intent = new Intent(activity, TwitterUtilityActivity.class);
		if (tweetId != null) {
			intent.putExtra("tweetID", tweetId);
		}
		if (tweetText != null) {
			intent.putExtra("tweetText", tweetText);
		}

		if (screenName != null)
			intent.putExtra("screenName", screenName);
		activity.startActivity(intent);
	}

	Thread loaderThread = null;
	/**
	 * Written by RequestTokenTask on a worker thread, then read by LoadAuthUrlRunnable and
	 * AccessTokenTask.
	 */
	RequestToken requestToken;

	String oauthVerifier = null;

	/**
	 * Loaded from R.string.callback_url in onCreate; OAuthWebViewClient matches each navigation
	 * against it by prefix.
	 */
	String callbackUrl;
	TwitterFactory twitterFactory;

	/**
	 * Called on AccessTokenTask's worker thread. A non-null token is saved first, and
	 * TwitterReplyRunnable is posted to the UI thread in both cases.
	 */
	void onAccessTokenReceived(AccessToken accessToken) {
		if (accessToken != null)
			saveToken(accessToken);

		runOnUiThread(new TwitterReplyRunnable(this));
	}

	/**
	 * Opens ReplyActivity when both atp and atsp are stored. If either is empty, it shows
	 * login_required and starts sign-in carrying the tweet id and screen name.
	 */
	public static void openReply(Activity rootActivity, String tweetId,
			String userScreenName) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(rootActivity);
		String atp = prefs.getString("atp", "");
		String atsp = prefs.getString("atsp", "");
		if (atp.equals("") || atsp.equals("")) {
			Toast.makeText(rootActivity,
					rootActivity.getString(R.string.login_required),
					Toast.LENGTH_LONG).show();
			launchForScreenName(rootActivity, tweetId, userScreenName);
		} else {
			Intent intent = new Intent(rootActivity, ReplyActivity.class);
			intent.putExtra("tweetID", tweetId);
			intent.putExtra("screenName", userScreenName);
			rootActivity.startActivity(intent);
		}
	}

	/**
	 * Runs on the worker thread and reads preferences through the activity field that onCreate
	 * sets. commit() writes synchronously, so the pair is stored before LoginSuccessRunnable is
	 * posted.
	 */
	private void saveToken(AccessToken accessToken) {
		SharedPreferences.Editor preferences = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		preferences.putString("userId", accessToken.getScreenName());
		preferences.putString("atp", accessToken.getToken());
		preferences.putString("atsp", accessToken.getTokenSecret());
		preferences.commit();

		runOnUiThread(new LoginSuccessRunnable(this));
	}

	/**
	 * Needs both atp and atsp. If either is missing, it shows login_required and relaunches
	 * sign-in carrying the tweet id and text. Otherwise it posts with a null activity.
	 */
	public static void postTweetOrLogin(Activity activity, String tweetId,
			String tweetText) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String atp = prefs.getString("atp", "");
		String atsp = prefs.getString("atsp", "");
		if (atp.equals("") || atsp.equals("")) {
			// User needs to log in to continue
			Toast.makeText(activity,
					activity.getString(R.string.login_required),
					Toast.LENGTH_LONG).show();
			launchWithText(activity, tweetId, null, tweetText);
		} else {
			postTweetInBackground(null, tweetId, tweetText);
		}
	}

	/**
	 * With a null activity the preferences come from MainActivity.getCurrentInstance(). If that is
	 * also null, nothing is sent.
	 */
	static void postTweetInBackground(Activity activity, String tweetId,
			String tweetText) {
		SharedPreferences prefs;
		if (activity != null)
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		else {
			Activity currentActivity = MainActivity.getCurrentInstance();
			if (currentActivity == null)
				return;
			prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);
		}
		String atp = prefs.getString("atp", "");
		String atsp = prefs.getString("atsp", "");
		// Stops only when both values are empty; RetweetRunnable receives the pair and the
		// possibly null activity.
		if (atp.equals("") && atsp.equals(""))
			return;

		new Thread(new RetweetRunnable(atp, atsp, tweetId, activity)).start();
	}

	Activity activity;
	String tweetId = null;
	String screenName = null;
	String tweetText = null;

	/**
	 * Finishes at once if a token pair is already stored. Otherwise it builds the WebView only on
	 * the first call and reattaches the same instance on later calls. As a result, a configuration
	 * change keeps the loaded page and starts no new token request.
	 */
	protected void setupWebLogin() {
		findViewById(R.id.settingsButton).setVisibility(View.GONE);
		findViewById(R.id.shareButton).setVisibility(View.GONE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String atp = prefs.getString("atp", "");
		String atsp = prefs.getString("atsp", "");
		if (!atp.equals("") && !atsp.equals("")) {
			finish();
		} else {
			webViewContainer = findViewById(R.id.webViewPlaceholder);
			if (webView == null) {
				webView = new WebView(this);
				webView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				webView.setVisibility(View.GONE);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);

				webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setScrollbarFadingEnabled(true);
				webView.getSettings().setLoadsImagesAutomatically(true);

				// Clears all WebView cookies before the fresh login page, so an earlier web
				// session is not carried over.
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();

				webView.requestFocus(View.FOCUS_DOWN);
				webView.setOnTouchListener(new WebViewTouchListener(this));

				webView.setWebViewClient(new OAuthWebViewClient(this));
				webView.setWebChromeClient(new ProgressWebChromeClient(this));
				// Started only after both clients are attached, so the page it loads is watched by
				// OAuthWebViewClient and ProgressWebChromeClient.
				loaderThread = new Thread(new RequestTokenTask(this));
				loaderThread.start();
			}
			// Runs on every call; onConfigurationChanged removes the view from the old placeholder
			// first, because a View may have only one parent.
			webViewContainer.addView(webView);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (webView != null)
			webViewContainer.removeView(webView);
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.twitter_utility_layout);
		setupWebLogin();

	}

	/**
	 * Without a network it shows a toast and finishes before any setup, which leaves webView null.
	 * Otherwise it reads the extras, builds the TwitterFactory from the consumer key pair, and
	 * calls setupWebLogin.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_utility_layout);
		if (!NetworkHelper.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "No network detected, please try again later",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				tweetId = extras.getString("tweetID");
				tweetText = extras.getString("tweetText");
				screenName = extras.getString("screenName");
			}

			this.activity = this;
			callbackUrl = getString(R.string.callback_url);

			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
			builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");

			twitter4j.conf.Configuration configuration = builder.build();

			twitterFactory = new TwitterFactory(configuration);

			setupWebLogin();


		}
	}

	/**
	 * The WebView's history is restored from the same Bundle that onSaveInstanceState filled.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		webView.restoreState(savedState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
