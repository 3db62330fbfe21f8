/*
 * Four fixed feed categories, declared in ordinal order from TEAM to FANS.
 */
package com.calvitro.wwetalk3.utils;

public enum FeedCategory {
	TEAM, PLAYERS, EXPERT , FANS
}
