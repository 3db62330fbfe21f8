/*
 * Picks the next step for the utility activity from its tweet fields. A tweet ID without a screen
 * name posts the tweet text in the background. A tweet ID with a screen name opens ReplyActivity.
 * No tweet ID just closes.
 */
package com.calvitro.wwetalk3.utils;

import android.content.Intent;

class TwitterReplyRunnable implements Runnable {
    final TwitterUtilityActivity utilityActivity;

    TwitterReplyRunnable(TwitterUtilityActivity utilityActivity) {
        this.utilityActivity = utilityActivity;
    }

    @Override
    public void run() {
        if (utilityActivity.tweetId != null) {
            if (utilityActivity.screenName == null) {
                // This branch does not finish the utility activity, and it passes the host
                // activity rather than the utility activity.
                TwitterUtilityActivity.postTweetInBackground(this.utilityActivity.activity, this.utilityActivity.tweetId, this.utilityActivity.tweetText);
            } else {
                Intent reply = new Intent(utilityActivity.activity, ReplyActivity.class);
                reply.putExtra("tweetID", utilityActivity.tweetId);
                reply.putExtra("screenName", utilityActivity.screenName);
                utilityActivity.activity.startActivity(reply);
                // Finishing after startActivity lets the reply screen take the utility activity's
                // place.
                utilityActivity.finish();
            }
        } else {
            utilityActivity.finish();
        }
    }
}
