/*
 * Send button handler: passes the box text as typed, pre-filled mention included, to
 * ReplyActivity.sendReply, which may return without posting.
 */
package com.calvitro.wwetalk3.utils;

import android.view.View;
import android.widget.EditText;

import com.calvitro.wwetalk3.R;

class ReplySendClickListener implements android.view.View.OnClickListener {
	final ReplyActivity activity;

	ReplySendClickListener(ReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText reply = activity.findViewById(R.id.reply_dialog_editBox);
		activity.sendReply(reply.getText().toString());
	}
}
