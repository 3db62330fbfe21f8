/*
 * Checks the ad-free purchase through PurchaseManager, with TestStore deciding the store's answer.
 * While unpaid, the ads and every upgrade entry stay and nothing is marked. Once paid, "isAdFree"
 * is stored, ads and upgrade go away, and a later start restores the flag from the store's
 * inventory. A failed setup or query shows an error toast or a reloaded ad.
 */
package com.calvitro.wwetalk3.utils;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.TestStore;
import com.a.a.a.n;
import com.calvitro.wwetalk3.MainActivity;
import com.calvitro.wwetalk3.R;
import com.calvitro.wwetalk3.SettingsActivity;
import com.calvitro.wwetalk3.TestBundle;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	ActivityController<MainActivity> controller;
	MainActivity main;
	SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		// Starts the server before MainActivity is built; no bundle is written here.
		TestBundle.server();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	@After
	public void unpaid() {
		TestStore.paid(false);
		controller.pause();
	}

	/**
	 * Returns the last child of adLayout if it is an AdView, else null; a newly added ad is
	 * expected to be last.
	 */
	private AdView ad() {
		ViewGroup adLayout = main.findViewById(R.id.adLayout);
		View last = adLayout.getChildAt(adLayout.getChildCount() - 1);
		return last instanceof AdView ? (AdView) last : null;
	}

	/**
	 * Runs the menu callbacks the platform would run, then reports whether purchase_app is
	 * visible.
	 */
	private boolean purchaseItemVisible() {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.purchase_app).isVisible();
	}

	@Test
	public void unpaidTheAdsAndThePurchaseButtonShowAndEveryPurchaseEntryMarksNothing() throws Exception {
		assertEquals(View.VISIBLE, main.findViewById(R.id.adLayout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.purchaseButton).getVisibility());
		// The ad view has been asked to load at least once.
		assertTrue(ad().loads > 0);
		assertTrue(purchaseItemVisible());

		// Three entry points are tried: the button, the menu item and the settings upgrade
		// preference. None sets isAdFree while unpaid.
		main.findViewById(R.id.purchaseButton).performClick();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.purchase_app));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Preference upgrade = settings.findPreference(settings.getString(R.string.upgrade_to_ad_free_key));
		assertTrue(upgrade.isEnabled());
		upgrade.getOnPreferenceClickListener().onPreferenceClick(upgrade);
		// purchaseHelper is set once a purchase starts, yet no toast follows while the store is
		// unpaid.
		assertNotNull(PurchaseManager.purchaseHelper);
		assertFalse(prefs.getBoolean("isAdFree", false));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidPurchaseMarksTheAppAdFreeAndThenAdsAndUpgradeAreGone() throws Exception {
		// With the store paid, one button press completes the purchase, storing isAdFree and
		// showing the thanks toast.
		TestStore.paid(true);
		main.findViewById(R.id.purchaseButton).performClick();
		assertTrue(prefs.getBoolean("isAdFree", false));
		assertEquals(main.getString(R.string.in_app_purchase_thanks), ShadowToast.getTextOfLatestToast());

		// The flag takes effect on resume: adLayout is hidden, the menu item is hidden and the
		// upgrade preference is disabled.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.adLayout).getVisibility());
		assertFalse(purchaseItemVisible());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(settings.findPreference(settings.getString(R.string.upgrade_to_ad_free_key)).isEnabled());

		// The store still owns it: a start without the stored flag restores ad-free from the inventory.
		prefs.edit().clear().commit();
		controller.pause();
		// A new MainActivity queries the inventory at start and stores the flag again.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		assertTrue(prefs.getBoolean("isAdFree", false));
		assertEquals(View.GONE, main.findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void aFailedSetupOrQueryShowsTheErrorOrTheAds() throws Exception {
		// BuyListener.a, given an n built with 3, shows the in_app_purchase_error toast.
		new BuyListener(main).a(new n(3));
		assertEquals(main.getString(R.string.in_app_purchase_error), ShadowToast.getTextOfLatestToast());

		// Each shows a new loaded ad in place of the old one.
		AdView first = ad();
		// Each of these failures destroys the current ad and adds a new one that loads.
		new RestoreListener(main).a(new n(3));
		AdView second = ad();
		new InventoryQueryListener(null, main).a(new n(6), null);
		assertTrue(first.destroyed && second.destroyed);
		assertNotSame(second, ad());
		assertTrue(ad().loads > 0);
		// Two children remain, so each new ad takes the old one's place rather than adding to the
		// layout.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.adLayout)).getChildCount());
	}
}
