/*
 * On a preference click, logs out through SettingsActivity. It returns false, so the click is not
 * reported as handled.
 */
package com.calvitro.wwetalk3;

import android.preference.Preference;

class SignOutClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settingsActivity;
	
	SignOutClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		settingsActivity.logout();
		
		return false;
	}
}
