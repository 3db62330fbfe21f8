/*
 * Callback started by PurchaseManager.checkAdFreeStatus. When result.c() is true, it calls
 * restoreHelper.a with true, a one-item list holding ad_free_app and an InventoryQueryListener;
 * otherwise it shows ads on a MainActivity.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;

import com.calvitro.wwetalk3.MainActivity;

import java.util.ArrayList;
import java.util.List;

class RestoreListener implements com.a.a.a.l {
	private final Activity activity;

	RestoreListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.a.n result) {
		if (result.c()) {
			List<String> ids = new ArrayList<String>();
			ids.add("ad_free_app");
			PurchaseManager.restoreHelper.a(true, ids,
					new InventoryQueryListener(this, activity));
		} else {
			if (activity instanceof MainActivity)
				((MainActivity) activity).showAds();
		}

	}
}
