/*
 * Checks the timed refresh. Each fetch schedules the next one from the update_frequency setting,
 * and pausing cancels both the timer and the running fetch. New tweets added above keep the
 * visible row in place. Scheduling again replaces a waiting timer, and after a rotation the shown
 * activity's interval is used.
 */
package com.calvitro.wwetalk3;

import static com.calvitro.wwetalk3.TestBundle.*;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
	/**
	 * Builds a tab of ids first to last, each made 1000 - id minutes ago, so a higher id is newer
	 * and sorts nearer the top.
	 */
	private static String tab(int first, int last) throws Exception {
		List<String> entries = new ArrayList<String>();
		for (int id = first; id <= last; id++) {
			entries.add(tweet(id, "u" + id, "User " + id, 1000 - id, "tweet " + id));
		}
		return tweets(entries.toArray(new String[0]));
	}

	/**
	 * Stores minutes as a string, the same form as the settings list values, in the default shared
	 * preferences.
	 */
	private static void updateFrequency(String minutes) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("update_frequency", minutes).commit();
	}

	@Test
	public void aFetchSchedulesTheNextAndNewTweetsKeepTheVisibleRowInPlace() throws Exception {
		updateFrequency("5");
		write("tt", tab(1, 20));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(Phone.waitForFetch(activity));
		// "5" minutes becomes 5 × 60000 = 300000 ms.
		assertEquals(5 * 60000, activity.updateInterval);
		assertNotNull(activity.retainedState.refreshTimer);

		ListView list = activity.findViewById(R.id.teamTweetsList);
		// With 20 tweets shown newest first, row 0 is id 20 and row 5 is id 15, which the tag
		// checked below confirms.
		list.setSelection(5);
		Phone.idleUntil(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() == 5);
		Object firstVisible = list.getChildAt(0).findViewById(R.id.tweetText).getTag();
		assertEquals("u15;User 15;15", firstVisible);

		// Pausing stops the timer and the running fetch; resuming fetches again.
		write("tt", tab(1, 23));
		controller.pause();
		assertNull(activity.retainedState.refreshTimer);
		controller.resume();
		// Keeps the fetch that resume started, to compare with a later one.
		TweetFetchTask fetch = activity.retainedState.fetchTask;
		assertTrue(Phone.waitForFetch(activity));
		// Tweets 21 to 23 go above the old rows. For the same tweet to stay at the top, the first
		// visible position must move from 5 to 8.
		assertTrue(Phone.idleUntil(() -> list.getCount() == 23 && list.getFirstVisiblePosition() == 8));
		assertEquals(firstVisible, list.getChildAt(0).findViewById(R.id.tweetText).getTag());
		assertNotNull(activity.retainedState.refreshTimer);

		// The second resume starts a new fetch task, and the last pause cancels it.
		controller.pause().resume().pause();
		assertNotSame(fetch, activity.retainedState.fetchTask);
		assertTrue(activity.retainedState.fetchTask.isCancelled());
	}

	@Test
	public void aNewScheduleReplacesTheTimerThatWasWaiting() throws Exception {
		write("tt", tab(1, 1));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Phone.waitForFetch(activity));
		Timer first = activity.retainedState.refreshTimer;
		// scheduleRefresh, called while a timer is waiting, installs a new one, and stopRefresh
		// then cancels the current timer. The first timer stays usable only if scheduleRefresh did
		// not cancel it.
		activity.retainedState.scheduleRefresh();
		activity.retainedState.stopRefresh();
		try {
			// java.util.Timer.schedule throws IllegalStateException on a cancelled timer, so
			// reaching fail means the first timer was never cancelled.
			first.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the first timer still runs after stopRefresh");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void afterARotationTheNextFetchFollowsTheShownActivitysInterval() throws Exception {
		write("tt", tab(1, 1));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Phone.waitForFetch(controller.get()));
		// "0" minutes, read by the new activity only, so the test need not wait a minute.
		updateFrequency("0");
		MainActivity shown = controller.recreate().get();
		assertTrue(Phone.waitForFetch(shown));
		// This is written after the recreated activity's first fetch, so only a later scheduled
		// fetch can pick up tweet 2.
		write("tt", tab(1, 2));
		ListView list = shown.findViewById(R.id.teamTweetsList);
		// The second tweet shows up with no minute-long wait, which only the zero interval read by
		// the new activity allows.
		assertTrue(Phone.idleUntil(() -> list.getCount() == 2));
		// Back to a minute, so a fetch still under way does not keep refreshing at once.
		shown.updateInterval = 60000;
		// Pausing stops the timer and the fetch, so nothing keeps running after the test.
		controller.pause();
	}
}
