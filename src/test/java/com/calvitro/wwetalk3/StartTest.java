/*
 * Checks a first start against the sample bundle: the application class is MainApplication, the
 * four tabs are named in order, and one fetch fills each tab with that sample's tweets.
 */
package com.calvitro.wwetalk3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheFourTabsAndTheSampleBundle() throws Exception {
		// Copies the sample tweets.json into the served root, replacing any bundle another test
		// wrote there.
		StubServer server = TestBundle.server();
		Files.copy(new File("stubs/data/tweets.json").toPath(), new File(server.root, "tweets.json").toPath(),
				StandardCopyOption.REPLACE_EXISTING);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getApplication() instanceof MainApplication);
		// Tab positions 0 to 3 here match the index passed to Phone.rows below.
		assertEquals(Arrays.asList("OFFICIAL", "STARS", "DIVAS", "FANS"), Phone.tabNames(activity));
		assertTrue(Phone.waitForFetch(activity));

		// A row reads "Name @screen, age: text". Only its start and end are checked, because the
		// age part depends on the current time.
		assertTrue(Phone.rows(activity, 0).get(0).startsWith("Ring News @ringnews, "));
		assertTrue(Phone.rows(activity, 0).get(0).endsWith(": Doors open at 7pm, see you there!"));
		assertEquals(2, Phone.rows(activity, 1).size());
		assertTrue(Phone.rows(activity, 2).get(1).endsWith("My picks for the main event are up on the blog."));
		assertTrue(Phone.rows(activity, 3).get(0).startsWith("Fan Two @fan_two, "));
	}
}
