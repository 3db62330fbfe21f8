/*
 * Checks profile images in the tweet list. A tweet whose larger image is on the server shows it,
 * and one whose download fails keeps the placeholder. A later row view takes the loaded image from
 * the cache.
 */
package com.calvitro.wwetalk3;

import static com.calvitro.wwetalk3.TestBundle.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
	/**
	 * Reads the bitmap that an ImageView shows; the cast expects a BitmapDrawable to be set.
	 */
	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void theBiggerImageIsShownAndAFailedDownloadKeepsThePlaceholder() throws Exception {
		write("tt", tweets(tweet(1, "a", "A", 5, "has image"), tweet(2, "b", "B", 6, "no image")));
		// The bundle points tweet 1 at p1_normal.png, but only p1_bigger.png is put on the server.
		// The expected width of 73 therefore shows that the _bigger name is requested. Tweet 2 has
		// no file at all.
		Files.copy(new File("stubs/data/profile_bigger.png").toPath(), new File(server().root, "p1_bigger.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Phone.waitForFetch(activity));

		ListView list = activity.findViewById(R.id.teamTweetsList);
		ImageView withImage = list.getAdapter().getView(0, null, list).findViewById(R.id.profileImage);
		ImageView without = list.getAdapter().getView(1, null, list).findViewById(R.id.profileImage);
		// Requests are served newest first, so the failed one is done when the other shows.
		assertTrue(Phone.idleUntil(() -> bitmap(withImage).getWidth() == 73));
		// Width 48 and the pixel value checked next are the placeholder's, kept after the failed
		// request.
		assertEquals(48, bitmap(without).getWidth());
		assertEquals(0xffa0a0a0, bitmap(without).getPixel(1, 1));
		ImageView again = list.getAdapter().getView(0, null, list).findViewById(R.id.profileImage);
		// A fresh view for row 0 has the 73-wide bitmap without any idling.
		assertEquals("served from the cache at once", 73, bitmap(again).getWidth());
	}
}
