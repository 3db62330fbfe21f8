/*
 * Cancel button handler: closes the ReplyActivity without sending anything.
 */
package com.calvitro.wwetalk3.utils;

import android.view.View;

class ReplyCancelClickListener implements android.view.View.OnClickListener {
	final ReplyActivity activity;

	ReplyCancelClickListener(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
