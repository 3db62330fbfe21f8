/*
 * Creates the tweet table, which allows one row per (tweetId, tweetType) pair, in the database
 * named by a string resource at schema version 2.
 */
package com.calvitro.wwetalk3;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TweetDatabaseHelper extends SQLiteOpenHelper
{
	final TweetDatabase database;
	
	public TweetDatabaseHelper(TweetDatabase data, MainApplication app)
	{
		// Raising this version number triggers onUpgrade, which drops every stored tweet and
		// recreates an empty table.
		super(app, app.getResources().getString(R.string.database_name), null, 2);
		database = data;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE TweetsTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, tweetId LONG, tweetText TEXT, tweetUserScreenName TEXT, tweetUserActualName TEXT, tweetUserProfileUrl TEXT, tweetType INTEGER, tweetTime LONG, UNIQUE(tweetId, tweetType));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS TweetsTable");
		onCreate(db);
	}
}
