/*
 * Posts a reply on a worker thread. It builds a Twitter client from the consumer key pair and the
 * stored access token pair, then sends replyText as a status update in reply to the activity's
 * tweetId. Afterwards it posts ReplySuccessRunnable to the UI thread, or ReplyFailureRunnable on
 * any exception.
 */
package com.calvitro.wwetalk3.utils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

class TweetPostTask implements Runnable {

	final ReplyActivity replyActivity;
	private final String accessToken;
	private final String accessTokenSecret;
	private final String replyText;

	TweetPostTask(ReplyActivity replyActivity, String atp, String atsp,
			String reply) {
		this.replyActivity = replyActivity;
		this.accessToken = atp;
		this.accessTokenSecret = atsp;
		this.replyText = reply;
	}

	@Override
	public void run() {

		try {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
			builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");

			twitter4j.conf.Configuration configuration = builder.build();

			TwitterFactory twitterFactory = new TwitterFactory(configuration);

			AccessToken at = new AccessToken(this.accessToken,
					this.accessTokenSecret);
			Twitter twitter = twitterFactory.getInstance(at);

			// tweetId is read at run time; a null or non-numeric id throws here and ends in
			// ReplyFailureRunnable like any other error.
			long replyId = Long.parseLong(replyActivity.tweetId);
			StatusUpdate update = new StatusUpdate(replyText);
			update.setInReplyToStatusId(replyId);
			twitter.updateStatus(update);
			replyActivity.runOnUiThread(new ReplySuccessRunnable(this));
		} catch (Exception e) {
			replyActivity.runOnUiThread(new ReplyFailureRunnable(this));
		}
	}
}
