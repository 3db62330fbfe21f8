/*
 * Retweets one status through twitter4j using the caller's OAuth access token pair and consumer
 * credentials set in code. It then hands a success or failure runnable to an activity's
 * runOnUiThread so the toast is shown on the UI thread. With no activity given, MainActivity's
 * current instance shows the result, and nothing is finished afterwards.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;

import com.calvitro.wwetalk3.MainActivity;

import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

class RetweetRunnable implements Runnable {
    private final String accessToken;
    private final String accessTokenSecret;
    private final Activity activity;
    private final String tweetId;

    RetweetRunnable(String accessToken, String accessTokenSecret, String tweetId, Activity activity) {
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
        this.tweetId = tweetId;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
            cb.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
            AccessToken accessToken = new AccessToken(this.accessToken, this.accessTokenSecret);
            // The tweet ID must be a decimal string: "abc" makes Long.parseLong throw, and the
            // catch below reports that the same way as an API or network error.
            new TwitterFactory(cb.build()).getInstance(accessToken).retweetStatus(Long.parseLong(this.tweetId));
            // Fall back to the app's current activity when none was passed in
            Activity activity;
            if (this.activity != null) {
                activity = this.activity;
            } else {
                activity = MainActivity.getCurrentInstance();
            }
            activity.runOnUiThread(new RetweetSuccessRunnable(this, activity, this.activity));
        } catch (Exception e) {
            Activity activity;
            if (this.activity != null) {
                activity = this.activity;
            } else {
                activity = MainActivity.getCurrentInstance();
                // With no activity at all, the failure is dropped silently, since nothing could
                // show the toast.
                if (activity == null) {
                    return;
                }
            }
            activity.runOnUiThread(new RetweetFailureRunnable(this, activity, this.activity));
        }
    }
}
