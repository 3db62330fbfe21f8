/*
 * Handles the inventory answer in the restore flow. When result.a() is 0 and the inventory holds
 * ad_free_app, it records the ad-free flag and hides ads; in every other case it shows ads. Ads
 * change only when the activity is a MainActivity.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;

import com.calvitro.wwetalk3.MainActivity;

class InventoryQueryListener implements com.a.a.a.m {
	final RestoreListener restoreListener;
	private final Activity activity;

	InventoryQueryListener(RestoreListener restoreListener,Activity activity) {
		this.restoreListener = restoreListener;
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.a.n result, com.a.a.a.o inventory) {
		if(result.a()==0) {
			if(inventory.a("ad_free_app")) {
				PurchaseManager.markAdFree(activity);
				if(activity instanceof MainActivity)
					((MainActivity)activity).hideAds();
			} else {
				
				if(activity instanceof MainActivity)
					((MainActivity)activity).showAds();
			}
		}else
		{
			
			if(activity instanceof MainActivity)
				((MainActivity)activity).showAds();
		}
	}
}
