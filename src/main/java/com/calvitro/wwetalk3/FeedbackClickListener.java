/*
 * On a preference click, opens an email to the app's feedback address through a chooser. It
 * returns false, so the click is not consumed.
 */
package com.calvitro.wwetalk3;

import android.content.Intent;
import android.preference.Preference;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settingsActivity;
	
	FeedbackClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { settingsActivity.getString(R.string.feedback_email) });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, settingsActivity.getString(R.string.feedback_subject));
		settingsActivity.startActivity(Intent.createChooser(sendIntent, preference.getTitle()));
		
		return false;
	}
}
