/*
 * Downloads a JSON tweet bundle in the background, saves its tweets to the app database by feed
 * category, and then tells the attached MainActivity to stop refreshing and restore its scroll
 * positions. doInBackground splits the document into four category objects, and parseTweets saves
 * one row per valid tweet in each. A weak reference to the activity can be swapped by
 * attachActivity while the task runs, so onPostExecute reports to whichever activity is attached
 * at that moment.
 */
package com.calvitro.wwetalk3;

import android.os.AsyncTask;

import com.calvitro.wwetalk3.utils.FeedCategory;
import com.calvitro.wwetalk3.utils.NetworkHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TweetFetchTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Static, so the URL is built on the first fetch and reused by every later task.
	 */
	private static String tweetsUrl = null;
	
	WeakReference<MainActivity> activityRef = null;
	
	/**
	 * A missing "tweets" array ends the call with nothing saved. An entry with a missing or
	 * malformed field is skipped on its own, and the rest are still saved.
	 */
	private void parseTweets(JSONObject tweetsJsonObject, FeedCategory category) {
		JSONArray tweetsJsonArray;
		
		try {
			tweetsJsonArray = tweetsJsonObject.getJSONArray("tweets");
		} catch (Exception e) {
			return;
		}
		
		int count = tweetsJsonArray.length();
		
		for (int index = 0; index < count; ++index) {
			try {
				JSONObject tweetObject = tweetsJsonArray.getJSONObject(index);
				
				String tweetText = tweetObject.getString("t");
				String screenName = tweetObject.getString("s");
				String actualName = tweetObject.getString("n");
				long tweetId = Long.parseLong(tweetObject.getString("i"));
				long tweetTime = tweetObject.getLong("c");
				String twitterUrl = tweetObject.getString("u");
				
				if (!(twitterUrl.toLowerCase(Locale.ENGLISH).startsWith("http://") ||
					twitterUrl.toLowerCase(Locale.ENGLISH).startsWith("https://"))) {
					twitterUrl = "http://" + twitterUrl;
				}
					
				MainApplication.database.saveTweet(tweetId, tweetText, screenName, actualName, twitterUrl, category.ordinal(), tweetTime);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (activityRef != null) {
			if (tweetsUrl == null) {
				tweetsUrl = System.getProperty("tweets.url", "https://docs.google.com/uc?id=" + "YOUR_DRIVE_FILE_ID" + "&export=download");
			}
			
			String tweetsJsonString = NetworkHelper.fetchUrl(tweetsUrl);
			
			if (tweetsJsonString != null) {
				tweetsJsonString = tweetsJsonString.trim();
				
				JSONObject tweetsJsonObject;
				
				try {
					tweetsJsonObject = new JSONObject(tweetsJsonString);
				} catch (Exception e) {
					return null;
				}
				
				// Each category has its own try, so a missing key such as "et" skips only that
				// category.
				try {
					parseTweets(tweetsJsonObject.getJSONObject("tt"), FeedCategory.TEAM);
				} catch (Exception e) {}
				try {
					parseTweets(tweetsJsonObject.getJSONObject("pt"), FeedCategory.PLAYERS);
				} catch (Exception e) {}
				try {
					parseTweets(tweetsJsonObject.getJSONObject("et"), FeedCategory.EXPERT);
				} catch (Exception e) {}
				try {
					parseTweets(tweetsJsonObject.getJSONObject("ft"), FeedCategory.FANS);
				} catch (Exception e) {}
			}
		}
		
		return null;
	}
	
	public void attachActivity(MainActivity activity) {
		if (activity == null) {
			activityRef = null;
		} else {
			activityRef = new WeakReference<MainActivity>(activity);
			
			// If the task already finished when an activity attaches, for example after a
			// rotation, the completion result is applied at once.
			if (getStatus() == AsyncTask.Status.FINISHED) {
				activityRef.get().setRefreshing(false);
				activityRef.get().restoreScrollPositions();
			} else {
				activityRef.get().setRefreshing(true);
			}
		}
	}
	
	protected void updateActivity(Void aVoid) {
		if (activityRef != null) {
			activityRef.get().setRefreshing(false);
			activityRef.get().restoreScrollPositions();
		}
	}
	
	@Override
	protected void onPostExecute(Void aVoid) {
		updateActivity(aVoid);
	}
}
