/*
 * Runs on the UI thread after a login succeeds: it shows a long "Login successful" toast, then
 * tears down the utility activity's web view.
 */
package com.calvitro.wwetalk3.utils;

import android.widget.Toast;

class LoginSuccessRunnable implements Runnable {
    final TwitterUtilityActivity utilityActivity;

    LoginSuccessRunnable(TwitterUtilityActivity utilityActivity) {
        this.utilityActivity = utilityActivity;
    }

    @Override
    public void run() {
        Toast.makeText(this.utilityActivity.activity, "Login successful", Toast.LENGTH_LONG).show();
        // The web view field may be null, so destroy() is called only when a web view exists.
        if (this.utilityActivity.webView != null) {
            this.utilityActivity.webView.destroy();
        }
    }
}
