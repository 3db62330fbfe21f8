/*
 * Names tweet fields in the column order that TweetDatabaseHelper's table uses.
 */
package com.calvitro.wwetalk3;

public enum TweetColumn
{
	_ID,
	TWEET_ID,
	TWEET_TEXT,
	TWEET_USER_SCREEN_NAME,
	TWEET_USER_ACTUAL_NAME,
	TWEET_USER_PROFILE_URL,
	TWEET_TYPE,
	TWEET_TIME
}
