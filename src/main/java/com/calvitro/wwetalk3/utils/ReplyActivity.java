/*
 * Reply screen for one tweet. onCreate reads the tweetID and screenName extras, pre-fills the text
 * box with the mention, shows the character count and registers ReplyTextWatcher. onResume sets
 * the heading and the send and cancel handlers. sendReply posts through TweetPostTask on a worker
 * thread, which closes the screen when it is done.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvitro.wwetalk3.R;

public class ReplyActivity extends Activity {
	String tweetId;
	TextView characterCountView;
	private String screenName;

	final void sendReply(String reply) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String atp = prefs.getString("atp", "");
		String atsp = prefs.getString("atsp", "");

		// Returns without posting only when both stored values are empty.
		if (atp.equals("") && atsp.equals(""))
			return;

		new Thread(new TweetPostTask(this, atp, atsp, reply)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tweetId = extras.getString("tweetID");
			this.screenName = extras.getString("screenName");
			EditText editText = findViewById(R.id.reply_dialog_editBox);
			editText.setText("@" + screenName + " ");
			// Example: screenName bob gives "@bob " of length 5, so the cursor is placed at index
			// 5 and the label reads 5 / 140.
			int length = editText.getText().length();
			editText.setSelection(length);
			characterCountView = findViewById(R.id.reply_dialog_characterCount);
			characterCountView.setText(length + " / 140");
			editText.addTextChangedListener(new ReplyTextWatcher(this));

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TextView heading = findViewById(R.id.reply_dialog_heading);
		heading.setText("Reply to @" + screenName);
		findViewById(R.id.reply_dialog_okButton).setOnClickListener(
				new ReplySendClickListener(this));
		findViewById(R.id.reply_dialog_cancelButton).setOnClickListener(
				new ReplyCancelClickListener(this));
	}
}
