package com.calvitro.wwetalk3;

/**
 * The names for the tweet categories.
 */
public class TweetCategories
{
	/**
	 * Tab titles, indexed in the same order as TweetType and MainActivity.listIds.
	 */
	public final static String [] names = {"OFFICIAL","STARS","DIVAS","FANS"};
}
