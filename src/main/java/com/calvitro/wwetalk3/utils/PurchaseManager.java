/*
 * Keeps one static helper each for the restore flow and the purchase flow, and persists the
 * ad-free flag. checkAdFreeStatus and purchaseAdFree first call a() on any earlier helper of their
 * kind and clear it. They then create a new helper for the activity and call a() with a
 * RestoreListener or a BuyListener. Those listeners read the same static fields later, so a second
 * call before they run replaces the helper they use.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class PurchaseManager {
	public static com.a.a.a.g restoreHelper = null;
	public static com.a.a.a.g purchaseHelper = null;

	public static void checkAdFreeStatus(Activity activity) {

		if(restoreHelper!=null)
		{
			restoreHelper.a();
			restoreHelper = null;
		}
		

		restoreHelper = new com.a.a.a.g(
				activity,
				"YOUR_GOOGLE_PLAY_LICENSE_KEY");
		restoreHelper.a(new RestoreListener(activity));
    }

	public static void purchaseAdFree(Activity activity) {
		if(purchaseHelper!=null)
		{
			purchaseHelper.a();
			purchaseHelper = null;
		}
		if (!NetworkHelper.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(activity, "No network detected, please try again later",
					Toast.LENGTH_LONG).show();
		}
		
		purchaseHelper = new com.a.a.a.g(
				activity,
				"YOUR_GOOGLE_PLAY_LICENSE_KEY");
		purchaseHelper.a(new BuyListener(activity));
	}

	static void markAdFree(Activity activity) {
		SharedPreferences.Editor prefs = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		prefs.putBoolean("isAdFree", true);
		prefs.commit();
	}
}
