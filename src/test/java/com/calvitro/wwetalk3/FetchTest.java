/*
 * Checks that one fetched bundle fills the four tabs. An entry without the tweet fields is
 * dropped, and a category with no tweets array leaves its tab empty. Rows run newest first, and
 * fetching the same bundle again stores nothing twice.
 */
package com.calvitro.wwetalk3;

import static com.calvitro.wwetalk3.TestBundle.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {
	@Test
	public void validTweetsAreSavedOnceAndShownNewestFirst() throws Exception {
		// Tweet 13 has a blank name and a creation time one minute ahead. The entry holding only
		// "t" has no id or creation time and must not become a row.
		write("tt", tweets(tweet(11, "club", "Club", 120, "two hours"), "{\"t\":\"no other fields\"}",
				tweet(12, "club", "Club", 5, "five minutes"), tweet(13, "club", " ", -1, "just now")),
				"pt", "{\"notTweets\":[]}",
				"et", tweets(tweet(31, "expert", "Expert", 1440, "a day")));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(Phone.waitForFetch(activity));

		// Order follows creation time, not position in the bundle: 13 (-1 min), then 12 (5 min),
		// then 11 (120 min). The blank name is shown as the screen name.
		assertEquals(Arrays.asList("club @club, now: just now", "Club @club, 5 mins: five minutes",
				"Club @club, 2 hours: two hours"), Phone.rows(activity, 0));
		assertEquals(Collections.emptyList(), Phone.rows(activity, 1));
		assertEquals(Arrays.asList("Expert @expert, 1 day: a day"), Phone.rows(activity, 2));
		// The bundle has no category for the fourth tab, so it stays empty.
		assertEquals(Collections.emptyList(), Phone.rows(activity, 3));
		ListView list = activity.findViewById(R.id.teamTweetsList);
		// The tag is screen name, shown name and id joined by semicolons, so the blank name is
		// already replaced here.
		assertEquals("club;club;13", list.getAdapter().getView(0, null, list).findViewById(R.id.tweetText).getTag());

		// The next fetch of the same bundle adds nothing.
		controller.pause().resume();
		assertTrue(Phone.waitForFetch(activity));
		// The counts match the first fetch, so tweets already stored by id are not added again.
		assertEquals(3, Phone.rows(activity, 0).size());
		assertEquals(1, Phone.rows(activity, 2).size());
		controller.pause();
	}
}
