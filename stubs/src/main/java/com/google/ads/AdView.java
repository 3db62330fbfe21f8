/*
 * Stand-in for the ad SDK's banner view: a plain grey strip of the banner's size that counts the
 * ads it was asked to load. It fetches nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	public int loads = 0;
	public boolean destroyed = false;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.LTGRAY);
		setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
	}

	public void loadAd(AdRequest request) {
		loads++;
	}

	public void destroy() {
		destroyed = true;
	}
}
