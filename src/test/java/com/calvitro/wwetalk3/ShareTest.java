/*
 * Checks the actions that lead off the main screen: opening settings from the button and the menu,
 * sharing one tweet from its context menu, sharing the app, and sending feedback. Each share and
 * the feedback mail go through a chooser, and the intent inside it is inspected. It also checks
 * that a changed update frequency reaches MainActivity on resume.
 */
package com.calvitro.wwetalk3;

import static com.calvitro.wwetalk3.TestBundle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Built fresh in start() for each test, with tweet 42 fetched and shown.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void start() throws Exception {
		write("tt", tweets(tweet(42, "wrestler", "The Wrestler", 5, "hello ring")));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		assertTrue(Phone.waitForFetch(main));
	}

	/** The chooser that the activity started last, with the intent that it offers. */
	private Intent chosen(Activity activity, String title) {
		// Each call takes the next queued start from the shadow, so repeated calls see starts in
		// order. It fails unless that start is a chooser with the given title.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void settingsOpenFromTheButtonAndTheMenuAndANewFrequencyIsUsedOnResume() throws Exception {
		// Both entry points start SettingsActivity, and each getNextStartedActivity call uses up
		// one start.
		main.findViewById(R.id.settingsButton).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.settings)));
		Intent intent = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		ListPreference frequency = (ListPreference) settings.findPreference(settings.getString(R.string.update_frequency_key));
		// The list offers these minute values as strings.
		assertEquals(Arrays.asList("1", "5", "15", "30", "60"), Arrays.asList(frequency.getEntryValues()));
		// setValue stores "15", and the next resume reads it into updateInterval as 15 × 60000 =
		// 900000 ms.
		frequency.setValue("15");
		controller.pause().resume();
		assertEquals(15 * 60000, main.updateInterval);
		controller.pause();
	}

	@Test
	public void shareATweetFromItsContextMenu() throws Exception {
		// The menu items are 0 reply, 1 retweet and 2 share. Their labels use tweet 42's screen
		// name and shown name.
		AlertDialog menu = contextMenu(main);
		assertEquals("Tweet", shadowOf(menu).getTitle().toString());
		assertEquals("Reply to @wrestler", shadowOf(menu).getAdapter().getItem(0).toString());
		assertEquals("Retweet The Wrestler", shadowOf(menu).getAdapter().getItem(1).toString());
		// Item 2 shares the tweet.
		shadowOf(menu).clickOnItem(2);

		Intent send = chosen(main, "Share tweet");
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject names both the shown name and the screen name. The text is the tweet text
		// followed by the app's link.
		assertEquals("Tweet by The Wrestler (@wrestler)", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("hello ring (shared from Tweet Tabs: https://play.google.com/store/apps/details?id=com.calvitro.wwetalk3)",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareTheAppFromTheButtonAndTheMenu() throws Exception {
		// The share button and the share_app menu item must produce the same text.
		main.findViewById(R.id.shareButton).performClick();
		Intent send = chosen(main, "Share Tweet Tabs");
		assertEquals(main.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I read the latest tweets with Tweet Tabs: https://play.google.com/store/apps/details?id=com.calvitro.wwetalk3",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.share_app)));
		assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), chosen(main, "Share Tweet Tabs").getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendFeedbackOpensAnEmailToTheFeedbackAddress() throws Exception {
		// The feedback preference's listener is called directly, not through a view click. It
		// builds an ACTION_SEND mail to the feedback_email string, with the preference title as
		// the chooser title.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Preference feedback = settings.findPreference(settings.getString(R.string.send_feedback_key));
		feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
		Intent email = chosen(settings, "Send feedback");
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "feedback@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
