/*
 * Wraps the SQLite tweet table, using one shared ContentValues buffer and readable and writable
 * handles that are reopened on demand. Reads return a cursor for one TweetType, newest tweetTime
 * first. Writes insert a tweet only if no row already has the same tweetId and type. Trimming
 * keeps at most 150 rows per type. close nulls both handles, and each public method calls
 * ensureOpen first, so the object still works after close.
 */
package com.calvitro.wwetalk3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TweetDatabase
{
	private TweetDatabaseHelper helper = null;
	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;
	private ContentValues values = null;
	
	TweetDatabase(MainApplication app)
	{
		values = new ContentValues();
		
		helper = new TweetDatabaseHelper(this, app);	
		
		writableDb = helper.getWritableDatabase();
		readableDb = helper.getReadableDatabase();
	}
	
	private void ensureOpen()
	{
		if(writableDb == null)
		{			
			writableDb = helper.getWritableDatabase();
		}
		
		if(readableDb == null)
		{
			readableDb = helper.getReadableDatabase();
		}
	}
	
	/**
	 * The caller owns the returned cursor and must close it; the filter uses the enum ordinal, so
	 * TweetType order must match the stored tweetType values.
	 */
	public Cursor queryByType(TweetType type)
	{
		ensureOpen();
		
		Cursor c = null;
		synchronized(readableDb)
		{
			c = readableDb.rawQuery("SELECT * FROM TweetsTable WHERE tweetType=" + type.ordinal() + " ORDER BY tweetTime DESC;", null);
		}
		
		return c;
	}
	
	public void close()
	{
		if(writableDb != null)
			writableDb.close();
		writableDb = null;
		readableDb = null;
	}
	
	public void saveTweet(long tweetId, String tweetText, String tweetUserScreenName, String tweetUserActualName, String tweetUserProfileUrl, int type, long tweetTime)
	{
		ensureOpen();
		
		boolean tweetExists = false;
		Cursor c;
		
		synchronized(readableDb)
		{
			String sql = "SELECT * FROM TweetsTable WHERE tweetId=" + tweetId + " AND tweetType=" + type;
			c = readableDb.rawQuery(sql, null);
			tweetExists = (c.getCount() > 0);
			c.close();
		}
		
		// Duplicates are skipped without error; for example, saving tweet 42 as type 1 twice
		// inserts one row, while saving tweet 42 as type 3 adds a second row.
		if(tweetExists) return;
		
		synchronized(writableDb)
		{
			//Replace the ;!DT; marker with a double quote
			tweetText = tweetText.replace(";!DT;", "\"");
			
			// The values buffer is shared, so it is cleared and filled inside the writableDb lock
			// to keep concurrent saves from mixing their fields.
			values.clear();
			values.put("tweetId", tweetId);
			values.put("tweetText", tweetText);
			values.put("tweetUserScreenName", tweetUserScreenName);
			values.put("tweetUserActualName", tweetUserActualName);
			values.put("tweetUserProfileUrl", tweetUserProfileUrl);	
			values.put("tweetType", type);	
			values.put("tweetTime", tweetTime);
			writableDb.insert("TweetsTable", null, values);
		}
	}
	
	public void trimOldTweets()
	{				
		ensureOpen();
		synchronized(writableDb)
		{
			for(int i = 0; i < TweetType.values().length; i++)
			{
				// For each type index i, this deletes rows of type i whose tweetId is not among
				// that type's 150 largest tweetIds; for example, 200 rows of type 0 are cut to
				// 150.
				writableDb.delete("TweetsTable", "tweetId NOT IN ( SELECT tweetId FROM TweetsTable WHERE tweetType=" + i + " ORDER BY "
						+"tweetId DESC LIMIT 150) AND tweetType=" + i + ";", null);
			}			
		}
	}
}
