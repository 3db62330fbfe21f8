/*
 * Binds tweet rows from a database cursor to list items using view holders. newView inflates a
 * tweet_entry row once and stores its child views in a TweetViewHolder set as the view's tag.
 * bindView reuses that holder to fill the row from the cursor's current position, so findViewById
 * is not called again for every bind.
 */
package com.calvitro.wwetalk3;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public class TweetCursorAdapter extends CursorAdapter {
	MainActivity activity;
	LayoutInflater inflater;

	public TweetCursorAdapter(Context context, Cursor c) {
		super(context, c);
		// The context must be a MainActivity, because the holders reach the activity's image loader
		// through this field.
		activity = (MainActivity)context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TweetViewHolder holder = (TweetViewHolder)(view.getTag());
		holder.bind(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.tweet_entry, null);
		TweetViewHolder holder = new TweetViewHolder(this);
		
		holder.tweetText = view.findViewById(R.id.tweetText);
		holder.userName = view.findViewById(R.id.twitterUserActualName);
		holder.screenName = view.findViewById(R.id.twitterUserScreenName);
		holder.timeText = view.findViewById(R.id.tweetTime);
		holder.profileImage = view.findViewById(R.id.profileImage);
		
		view.setTag(holder);
		
		return view;
	}
}
