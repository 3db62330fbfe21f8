/*
 * On a preference click, starts the ad-free purchase flow through PurchaseManager. It returns
 * false, so the click is not consumed.
 */
package com.calvitro.wwetalk3;

import android.preference.Preference;

import com.calvitro.wwetalk3.utils.PurchaseManager;

class UpgradeClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity settingsActivity;
	
	UpgradeClickListener(SettingsActivity activity) {
		settingsActivity = activity;
	}
		
	@Override
	public boolean onPreferenceClick(Preference preference) {
		PurchaseManager.purchaseAdFree(settingsActivity.activity);
		
		return false;
	}
}
