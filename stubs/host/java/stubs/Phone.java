/*
 * Host part: launches the app under Robolectric as a phone would (MainApplication from the
 * manifest, then MainActivity), with the stand-in server serving stubs/data, lets the first fetch
 * finish and prints what the screen shows: the tab names, then each tab's rows. Run by the README's
 * start command; the tests use its waiting and reading helpers.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calvitro.wwetalk3.MainActivity;
import com.calvitro.wwetalk3.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	public static final int[] LISTS = { R.id.teamTweetsList, R.id.playerTweetsList, R.id.expertTweetsList, R.id.fansTweetsList };

	@Test
	public void start() throws Exception {
		// The sample bundle names its images at localhost:8765.
		StubServer.start(new File("stubs/data").getAbsoluteFile(), 8765);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForFetch(activity);
		StringBuilder screen = new StringBuilder();
		for (String tab : tabNames(activity)) {
			screen.append(tab).append("  ");
		}
		screen.append('\n');
		for (int i = 0; i < LISTS.length; i++) {
			screen.append("\n== ").append(tabNames(activity).get(i)).append('\n');
			for (String row : rows(activity, i)) {
				screen.append(row).append('\n');
			}
		}
		System.out.println(screen);
	}

	/** Runs the main looper, its clock 20 ms on each turn, until the condition holds, for at most ten seconds. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Waits until the wait cursor is gone, that is until the running fetch has been shown. */
	public static boolean waitForFetch(MainActivity activity) throws InterruptedException {
		return idleUntil(() -> activity.findViewById(R.id.waitCursor).getVisibility() == View.GONE);
	}

	public static List<String> tabNames(MainActivity activity) {
		TabWidget tabs = activity.getTabHost().getTabWidget();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			names.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabIndicatorText)).getText().toString());
		}
		return names;
	}

	/** Each row of tab i as its list binds it: "name @screen name, age: text". */
	public static List<String> rows(MainActivity activity, int tab) {
		ListView list = activity.findViewById(LISTS[tab]);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.twitterUserActualName) + " " + text(row, R.id.twitterUserScreenName) + ", "
					+ text(row, R.id.tweetTime) + ": " + text(row, R.id.tweetText));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
