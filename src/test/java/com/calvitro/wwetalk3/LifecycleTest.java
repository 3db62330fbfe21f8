/*
 * Checks how MainActivity's TweetRefresher outlives the activity. A rotation hands the same
 * refresher and image loader to the new activity. A real exit trims each stored tab to its newest
 * 150 tweets.
 */
package com.calvitro.wwetalk3;

import static com.calvitro.wwetalk3.TestBundle.*;
import static org.junit.Assert.*;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	@Test
	public void rotationHandsTheRefresherToTheNewActivity() throws Exception {
		write("tt", tweets(tweet(1, "a", "A", 5, "one"), tweet(2, "b", "B", 3, "two")));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity first = controller.get();
		assertTrue(Phone.waitForFetch(first));
		// retainedState is the TweetRefresher that should carry over to the next activity.
		TweetRefresher refresher = first.retainedState;

		// recreate() runs a configuration change: the first activity is destroyed and a second one
		// is built.
		controller.recreate();
		MainActivity second = controller.get();
		assertNotSame(first, second);
		assertSame(refresher, second.retainedState);
		assertSame(refresher.imageLoader, second.getImageLoader());
		// The refresher now reports to the new activity, so fetch results reach the one on screen.
		assertSame(second, refresher.currentActivity);
		assertEquals(Phone.rows(first, 0), Phone.rows(second, 0));
		assertTrue(Phone.waitForFetch(second));
		controller.pause();
	}

	@Test
	public void aRealExitKeepsTheNewest150TweetsOfEachTab() throws Exception {
		List<String> club = new ArrayList<String>();
		for (int id = 1; id <= 160; id++) {
			// Ids 1 to 160 are made 199 down to 40 minutes ago, so a higher id is newer and id 160
			// is the newest.
			club.add(tweet(id, "u", "U", 200 - id, "tweet " + id));
		}
		write("tt", tweets(club.toArray(new String[0])), "pt", tweets(tweet(500, "p", "P", 1, "player")));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Phone.waitForFetch(controller.get()));
		// Pause, stop and destroy with no recreate is a real exit, and that is when the trim runs.
		controller.pause().stop().destroy();

		Cursor kept = MainApplication.database.queryByType(TweetType.CLUB);
		// Of 160 stored tweets, 150 remain, ids 11 to 160. The cursor's last row is id 11, the
		// oldest kept, so queryByType returns the newest first.
		assertEquals(150, kept.getCount());
		kept.moveToLast();
		assertEquals(11, kept.getLong(TweetColumn.TWEET_ID.ordinal()));
		// The players tab holds one tweet, under the limit, so it is untouched.
		assertEquals(1, MainApplication.database.queryByType(TweetType.PLAYERS).getCount());

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Phone.waitForFetch(next));
		// The next start fetches the same bundle again, so the ten trimmed tweets come back and
		// all 160 show.
		assertEquals(160, Phone.rows(next, 0).size());
	}
}
