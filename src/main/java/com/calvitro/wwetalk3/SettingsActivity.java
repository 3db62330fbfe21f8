/*
 * Builds the settings screen from an XML preference resource and adjusts it to the stored state.
 * When the user is ad-free, the upgrade entry is disabled. When a non-empty userId is stored, the
 * sign-in entry is replaced by a sign-out entry whose summary names the user. On every resume and
 * after logout, the screen is discarded, reinflated, reloaded and rewired, always in that order,
 * because setupPreferences reads the fields that loadPreferences sets. Purchase results go to
 * PurchaseManager's helper before the default handling runs.
 */
package com.calvitro.wwetalk3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calvitro.wwetalk3.utils.PurchaseManager;

public class SettingsActivity extends PreferenceActivity
{
	Activity activity;
	private boolean adFree;
	private String userId;
	private boolean loggedIn;
	
	private void loadPreferences()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		adFree = sharedPrefs.getBoolean("isAdFree", false);
		userId = sharedPrefs.getString("userId", null);
		// Logged in means a stored userId that is neither missing nor empty; for example, a userId
		// of "" gives loggedIn false.
		loggedIn = userId != null && !userId.equals("");
	}
	
	
	private void setupPreferences()
	{
		Preference signInPref = findPreference(getString(R.string.sign_into_twitter_key));
		if(signInPref != null)
			signInPref.setOnPreferenceClickListener(new TwitterUtilityClickListener(this));
		
		Preference signOutPref = findPreference(getString(R.string.sign_out_of_twitter_key));
		if(signOutPref != null)
			signOutPref.setOnPreferenceClickListener(new SignOutClickListener(this));
			
		Preference feedbackPref = findPreference(getString(R.string.send_feedback_key));
		feedbackPref.setOnPreferenceClickListener(new FeedbackClickListener(this));
		
		Preference upgradePref = findPreference(getString(R.string.upgrade_to_ad_free_key));
		if(upgradePref != null)
			upgradePref.setOnPreferenceClickListener(new UpgradeClickListener(this));
		
		PreferenceCategory settingsPrefCategory = (PreferenceCategory)findPreference(getString(R.string.settings_category_key));
		// The upgrade entry stays visible but cannot be clicked once the user is ad-free.
		if(adFree && upgradePref != null) upgradePref.setEnabled(false);
		// Exactly one of the sign-in and sign-out entries is removed, so the user sees whichever
		// one matches the current login state.
		if(loggedIn)
		{
			if(signInPref != null)
				settingsPrefCategory.removePreference(signInPref);
			if(signOutPref != null)
			{
				if(userId != null && !userId.equals(""))				
					signOutPref.setSummary(getString(R.string.sign_out_of_twitter_key_summary).replace("$USER_NAME$", userId));
				else
					signOutPref.setSummary("");
			}
		}
		else
		{
			if(signOutPref != null)
				settingsPrefCategory.removePreference(signOutPref);
		}		
	}
	
	final void logout()
	{
		// Writing null for the user and token keys makes the following loadPreferences read userId
		// as null, so loggedIn becomes false.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putString("userId", null);
    	editor.putString("atp", null);
    	editor.putString("atsp", null);
        editor.commit();	
        
        // Clearing the screen first keeps addPreferencesFromResource from adding a second copy of
        // every entry to the existing screen.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.settings_layout);
        loadPreferences();
        setupPreferences();
        
        Toast.makeText(activity, "Logged out successfully", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The purchase helper gets the first chance at the result, and the default handler runs
	    // only if there is no helper or the helper does not claim the request.
	    if (PurchaseManager.purchaseHelper == null || !PurchaseManager.purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_layout);
		activity = this;	
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Disposing the helper and clearing the static field means that later activity results go
		// straight to the default handling.
		if(PurchaseManager.purchaseHelper != null)
		{
			PurchaseManager.purchaseHelper.dispose();
			PurchaseManager.purchaseHelper = null;			
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Rebuilding the screen on each resume picks up preference changes made while this
		// activity was in the background.
		setPreferenceScreen(null);
		addPreferencesFromResource(R.xml.settings_layout);
		loadPreferences();
		setupPreferences();
	}
}
