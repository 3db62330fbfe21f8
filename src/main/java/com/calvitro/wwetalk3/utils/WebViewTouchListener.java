/*
 * Gives the login WebView focus on press or release when it lacks focus, and returns false so the
 * WebView still handles the touch itself.
 */
package com.calvitro.wwetalk3.utils;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final TwitterUtilityActivity activity;

	WebViewTouchListener(TwitterUtilityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
