package com.calvitro.wwetalk3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Phone;
import stubs.StubServer;

/** Test helper: the stand-in server with a tweet bundle that the test makes. */
public class TestBundle {
	public static StubServer server() throws IOException {
		File root = new File("target/stub-root");
		root.mkdirs();
		return StubServer.start(root.getAbsoluteFile(), 0);
	}

	/** One tweet entry, made minutesAgo minutes ago, with its profile image at /p{id}_normal.png. */
	static String tweet(long id, String screen, String name, long minutesAgo, String text) throws IOException {
		long created = System.currentTimeMillis() - minutesAgo * 60000;
		return "{\"t\":\"" + text + "\",\"s\":\"" + screen + "\",\"n\":\"" + name + "\",\"i\":\"" + id + "\",\"c\":" + created
				+ ",\"u\":\"" + server().base.substring("http://".length()) + "/p" + id + "_normal.png\"}";
	}

	/** Writes the bundle: each argument is a category key and its JSON value, such as "tt", "{...}". */
	static void write(String... categories) throws IOException {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < categories.length; i += 2) {
			json.append(i == 0 ? "" : ",").append('"').append(categories[i]).append("\":").append(categories[i + 1]);
		}
		Files.write(new File(server().root, "tweets.json").toPath(), json.append('}').toString().getBytes("UTF-8"));
	}

	static String tweets(String... entries) {
		return "{\"tweets\":[" + String.join(",", entries) + "]}";
	}

	/** Long-presses the first row of the first tab and returns its context menu. */
	static AlertDialog contextMenu(MainActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.teamTweetsList);
		assertTrue(Phone.idleUntil(() -> list.getChildCount() > 0));
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses the item from the first row's context menu. */
	static void choose(MainActivity activity, int item) throws InterruptedException {
		shadowOf(contextMenu(activity)).clickOnItem(item);
	}
}
