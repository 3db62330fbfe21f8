package com.calvitro.wwetalk3;

/**
 * The available categories for tweets.
 */
public enum TweetType 
{
	/**
	 * Ordinals are stored in tweetType, so reordering these breaks existing rows.
	 */
	CLUB,
	PLAYERS,
	EXPERTS,
	FANS
}
