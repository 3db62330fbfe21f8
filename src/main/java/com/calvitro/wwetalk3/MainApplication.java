/*
 * Creates one process-wide TweetDatabase when the application starts and exposes it, plus a
 * null-checked close, through static members.
 */
package com.calvitro.wwetalk3;

import android.app.Application;

public class MainApplication extends Application
{			
	public static TweetDatabase database;
	
	public static void closeDatabase()
	{
		if(database != null)
			database.close();
	}
	
	@Override
	public void onCreate()
	{
		database = new TweetDatabase(this);
	}
}
