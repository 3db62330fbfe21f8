/*
 * Callback handed over by BuyListener: when result.d() is false and info.a() equals ad_free_app,
 * it records the ad-free flag and shows the thanks toast; otherwise it does nothing.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;
import android.widget.Toast;

import com.calvitro.wwetalk3.R;

class PurchaseResultListener implements com.a.a.a.k {
	final BuyListener buyListener;
	private final Activity activity;

	PurchaseResultListener(BuyListener buyListener,Activity activity) {
		this.buyListener = buyListener;
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.a.n result, com.a.a.a.p info) {
		if (result.d()) {

		} else {
			if (info.a().equals("ad_free_app")) {
				PurchaseManager.markAdFree(activity);
				Toast.makeText(activity,
						activity.getString(R.string.in_app_purchase_thanks),
						Toast.LENGTH_LONG).show();

			}
		}
	}
}
