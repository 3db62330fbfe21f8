/*
 * Fills one tweet row from the cursor's current position with the text, display name, @screen
 * name, relative age and profile image. Columns are read by TweetColumn ordinal, so the cursor's
 * column order must match that enum.
 */
package com.calvitro.wwetalk3;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

class TweetViewHolder {
	public TextView tweetText;
	public TextView userName;
	public TextView screenName;
	public ImageView profileImage;
	public TextView timeText;
	final TweetCursorAdapter adapter;
	
	TweetViewHolder(TweetCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Divides the age down to the largest whole unit and adds an "s" when the count is above one.
	 * For example, 7,500,000 ms is 7500 s, which is under 86400, and 7500/3600 gives "2 hours".
	 * Times in the future or in the same second show "now".
	 */
	private void showRelativeTime(long tweetTimeMillis) {
		long timeMilliseconds = System.currentTimeMillis();										
		long difference = (timeMilliseconds - tweetTimeMillis) / 1000;
		String diffText = "";
		
		if (difference <= 0) {
			diffText = "now";	
		} else if (difference < 60) {
			diffText = difference + " sec";
			if (difference > 1) {
				diffText += "s";
			}
		} else if (difference < 3600) {
			diffText = difference / 60 + " min";
			if (difference / 60 > 1) {
				diffText += "s";
			}
		} else if (difference < 86400) {
			diffText = difference / 3600 + " hour";
			if (difference / 3600 > 1) {
				diffText += "s";
			}
		} else {
			diffText = difference / 86400 + " day";
			if (difference / 86400 > 1) {
				diffText += "s";
			}
		}
		
		timeText.setText(diffText);
	}
	
	public void bind(Cursor cursor) {
		tweetText.setText(cursor.getString(TweetColumn.TWEET_TEXT.ordinal()));
		
		String screenName = cursor.getString(TweetColumn.TWEET_USER_SCREEN_NAME.ordinal());
		
		String actualName = cursor.getString(TweetColumn.TWEET_USER_ACTUAL_NAME.ordinal());	
		// Fall back to the screen name when the actual name is empty.
		if (actualName.trim().equals("")){
			actualName = screenName;
		}
		userName.setText(actualName);
		
		this.screenName.setText("@" + screenName);

		showRelativeTime(cursor.getLong(TweetColumn.TWEET_TIME.ordinal()));										
		
		String url = cursor.getString(TweetColumn.TWEET_USER_PROFILE_URL.ordinal());				
		// Replaces "_normal" with "_bigger" in the URL to request a different image variant.
		url = url.replace("_normal", "_bigger");
		
		// Let the image loader fetch the profile image asynchronously.
		adapter.activity.getImageLoader().load(url, adapter.activity, profileImage);
			
		long tweetId = cursor.getLong(TweetColumn.TWEET_ID.ordinal());
		
		// The tag holds "screen;actual;id", such as "abc;Abc;42", so code that reads it can get
		// the author and tweet id without the cursor.
		tweetText.setTag(screenName + ';' + actualName + ';' + tweetId);
	}
}
