/*
 * On a preference click, opens TwitterUtilityActivity from the settings activity. It returns
 * false, so the click is not consumed and default preference handling still runs.
 */
package com.calvitro.wwetalk3;

import android.preference.Preference;

import com.calvitro.wwetalk3.utils.TwitterUtilityActivity;

class TwitterUtilityClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settingsActivity;
	
	TwitterUtilityClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}
		
	@Override
	public boolean onPreferenceClick(Preference preference) {
		TwitterUtilityActivity.launch(settingsActivity.activity);
		return false;
	}
}
