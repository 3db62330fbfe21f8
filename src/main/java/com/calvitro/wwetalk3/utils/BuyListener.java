/*
 * Purchase-start callback: when result.c() is true it calls PurchaseManager.purchaseHelper.a with
 * the ad_free_app id, 10101 and a PurchaseResultListener; otherwise it shows the
 * in_app_purchase_error toast.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;
import android.widget.Toast;

import com.calvitro.wwetalk3.R;

class BuyListener implements com.a.a.a.l {
	private final Activity activity;

	BuyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.a.n result) {
		if (result.c()) {
			PurchaseManager.purchaseHelper.a(activity, "ad_free_app", 10101,
					new PurchaseResultListener(this, activity));
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.in_app_purchase_error),
					Toast.LENGTH_LONG).show();
		}

	}
}
