/*
 * Stand-in for the in-app billing helper that the app calls under its short names (com.a.a.a.g).
 * It answers unpaid: setup succeeds, the inventory owns nothing and a purchase flow ends in failure
 * with no purchase. Nothing here makes it paid; only a test's own code may set "paid".
 */
package com.a.a.a;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class g {
	/** Billing's "user cancelled" response code. */
	static final int CANCELLED = 1;
	static boolean paid = false;
	static final Set<String> owned = new HashSet<String>();

	public g(Activity activity, String publicKey) {
	}

	/** Starts setup; the stand-in's billing service is always there. */
	public void a(l listener) {
		listener.a(new n(0));
	}

	/** Queries the inventory for the given skus. */
	public void a(boolean details, List<String> skus, m listener) {
		Set<String> found = new HashSet<String>();
		for (String sku : skus) {
			if (owned.contains(sku))
				found.add(sku);
		}
		listener.a(new n(0), new o(found));
	}

	/** Runs the purchase flow: unpaid, it is cancelled and no purchase is made. */
	public void a(Activity activity, String sku, int requestCode, k listener) {
		if (!paid) {
			listener.a(new n(CANCELLED), null);
			return;
		}
		owned.add(sku);
		listener.a(new n(0), new p(sku));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Disposes the helper; the stand-in holds nothing to release. */
	public void a() {
	}

	public void dispose() {
		a();
	}
}
