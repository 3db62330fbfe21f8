/*
 * Checks sign-in, sign-out, reply and retweet against the local StubServer. The login screen,
 * TwitterUtilityActivity, loads the server's page in a WebView. The test requests that page itself
 * with an approve or deny parameter and hands the redirect back to the WebViewClient. Login
 * results land in shared preferences under "userId", "atp" and "atsp", and posted statuses and
 * retweets are read back from the server's lists.
 */
package com.calvitro.wwetalk3;

import static com.calvitro.wwetalk3.TestBundle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvitro.wwetalk3.utils.ReplyActivity;
import com.calvitro.wwetalk3.utils.TwitterUtilityActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.Phone;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	/**
	 * Its statuses and retweets lists grow with each post, so tests compare against sizes taken
	 * beforehand.
	 */
	StubServer server;
	MainActivity main;
	SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		server = server();
		write("tt", tweets(tweet(42, "wrestler", "The Wrestler", 5, "hello ring")));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Phone.waitForFetch(main));
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	/** Runs the login screen that the activity started; the stand-in's page approves screenName, or denies for null. */
	private TwitterUtilityActivity login(Activity from, String screenName) throws Exception {
		// The login screen must be the activity that from started last.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(TwitterUtilityActivity.class.getName(), intent.getComponent().getClassName());
		TwitterUtilityActivity login = Robolectric.buildActivity(TwitterUtilityActivity.class, intent).setup().get();
		// The WebView is the first child of the placeholder frame.
		WebView web = (WebView) ((FrameLayout) login.findViewById(R.id.webViewPlaceholder)).getChildAt(0);
		assertTrue(Phone.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
		// Adds deny=1 for a refusal, or the screen name to approve.
		String page = shadowOf(web).getLastLoadedUrl() + (screenName == null ? "&deny=1" : "&screen_name=" + screenName);
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		// The redirect is not followed, so its Location can be handed to the WebViewClient the way
		// a followed link would be.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		// An approval must be taken over by shouldOverrideUrlLoading; for a denial either result
		// passes.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location")) || screenName == null);
		// The login screen finishes itself later, so the test idles until isFinishing.
		assertTrue(Phone.idleUntil(login::isFinishing));
		return login;
	}

	private Preference settingsItem(SettingsActivity settings, int key) {
		return settings.findPreference(settings.getString(key));
	}

	@Test
	public void signInFromSettingsStoresTheTokenAndSettingsThenOffersSignOut() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The sign-in preference's listener starts the login screen from the settings activity.
		Preference signIn = settingsItem(settings, R.string.sign_into_twitter_key);
		signIn.getOnPreferenceClickListener().onPreferenceClick(signIn);
		login(settings, "bob");
		assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
		// The approved screen name is stored as userId, and both stored tokens are non-empty.
		assertEquals("bob", prefs.getString("userId", null));
		assertFalse(prefs.getString("atp", "").isEmpty());
		assertFalse(prefs.getString("atsp", "").isEmpty());

		// A new settings screen reads the stored login: the sign-in item is removed and sign-out
		// shows the screen name.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertNull(settingsItem(settings, R.string.sign_into_twitter_key));
		assertEquals("Signed in as @bob", settingsItem(settings, R.string.sign_out_of_twitter_key).getSummary());
	}

	@Test
	public void aDeniedLoginOrNoNetworkClosesTheLoginScreenWithNoToken() throws Exception {
		// launch starts the login screen from main. Refusing it leaves atp empty.
		TwitterUtilityActivity.launch(main);
		login(main, null);
		assertEquals("", prefs.getString("atp", ""));

		// With the mobile network marked disconnected, a freshly built login screen finishes at
		// once with the no-network toast.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		TwitterUtilityActivity offline = Robolectric.buildActivity(TwitterUtilityActivity.class).setup().get();
		assertTrue(offline.isFinishing());
		assertEquals("No network detected, please try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutClearsTheTokenAndOffersSignInAgain() throws Exception {
		// Sets a signed-in state directly, with no login.
		prefs.edit().putString("userId", "bob").putString("atp", "a").putString("atsp", "b").commit();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Preference signOut = settingsItem(settings, R.string.sign_out_of_twitter_key);
		// Sign-out clears all three keys and swaps the two preferences on the same screen without
		// rebuilding it.
		signOut.getOnPreferenceClickListener().onPreferenceClick(signOut);
		assertNull(prefs.getString("userId", null));
		assertNull(prefs.getString("atp", null));
		assertNull(prefs.getString("atsp", null));
		assertNotNull(settingsItem(settings, R.string.sign_into_twitter_key));
		assertNull(settingsItem(settings, R.string.sign_out_of_twitter_key));
		assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds ReplyActivity from the intent after checking that the intent targets that class.
	 */
	private ReplyActivity openReply(Intent intent) {
		assertEquals(ReplyActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
	}

	@Test
	public void aSignedOutReplyLogsInFirstThenPostsTheTypedReply() throws Exception {
		// Item 0 is reply. While signed out it shows the login_required toast and starts the login
		// screen, and the finished login then starts the reply screen.
		choose(main, 0);
		assertEquals(main.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
		ReplyActivity reply = openReply(shadowOf(login(main, "bob")).getNextStartedActivity());
		assertEquals("Reply to @wrestler", ((TextView) reply.findViewById(R.id.reply_dialog_heading)).getText().toString());
		EditText text = reply.findViewById(R.id.reply_dialog_editBox);
		TextView count = reply.findViewById(R.id.reply_dialog_characterCount);
		// The box starts with "@wrestler " (10 characters), so the count reads 10 / 140. Appending
		// "great match" (11 characters) makes it 21.
		assertEquals("@wrestler ", text.getText().toString());
		assertEquals("10 / 140", count.getText().toString());
		text.append("great match");
		assertEquals("21 / 140", count.getText().toString());

		// OK posts the reply, then the screen finishes and shows the result toast.
		reply.findViewById(R.id.reply_dialog_okButton).performClick();
		assertTrue(Phone.idleUntil(reply::isFinishing));
		assertEquals(main.getString(R.string.reply_successful), ShadowToast.getTextOfLatestToast());
		// The server records each status as the user, the text and the id of the tweet replied to.
		assertArrayEquals(new String[] { "bob", "@wrestler great match", "42" }, server.statuses.get(server.statuses.size() - 1));
	}

	@Test
	public void aSignedInReplyOpensAtOnceAndAFailedPostOrCancelClosesIt() throws Exception {
		// With both tokens set, the reply screen opens without a login. The server does not accept
		// these values, so the post ends with reply_failed.
		prefs.edit().putString("atp", "not-issued").putString("atsp", "x").commit();
		int posted = server.statuses.size();
		choose(main, 0);
		ReplyActivity reply = openReply(shadowOf((Activity) main).getNextStartedActivity());
		reply.findViewById(R.id.reply_dialog_okButton).performClick();
		assertTrue(Phone.idleUntil(reply::isFinishing));
		assertEquals(main.getString(R.string.reply_failed), ShadowToast.getTextOfLatestToast());

		choose(main, 0);
		reply = openReply(shadowOf((Activity) main).getNextStartedActivity());
		// Cancel finishes at once, and neither attempt adds a status.
		reply.findViewById(R.id.reply_dialog_cancelButton).performClick();
		assertTrue(reply.isFinishing());
		assertEquals(posted, server.statuses.size());
	}

	@Test
	public void retweetLogsInFirstWhenSignedOutThenRetweetsThatTweet() throws Exception {
		int retweets = server.retweets.size();
		// Item 1 is retweet. While signed out it asks for a login, and the retweet follows once
		// that login finishes.
		choose(main, 1);
		assertEquals(main.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
		login(main, "ann");
		assertTrue(Phone.idleUntil(() -> main.getString(R.string.retweet_successful).equals(ShadowToast.getTextOfLatestToast())));
		// The server stores each retweet as the user and the tweet id.
		assertArrayEquals(new String[] { "ann", "42" }, server.retweets.get(server.retweets.size() - 1));

		// Signed in now, a retweet goes out at once; one the server refuses says so.
		int toasts = ShadowToast.shownToastCount();
		choose(main, 1);
		assertTrue(Phone.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
		assertEquals(main.getString(R.string.retweet_successful), ShadowToast.getTextOfLatestToast());
		// Two retweets were added: the one after login and this one.
		assertEquals(retweets + 2, server.retweets.size());
		// Replacing atp makes the server refuse the next retweet.
		prefs.edit().putString("atp", "not-issued").commit();
		choose(main, 1);
		assertTrue(Phone.idleUntil(() -> main.getString(R.string.retweet_failed).equals(ShadowToast.getTextOfLatestToast())));
	}
}
