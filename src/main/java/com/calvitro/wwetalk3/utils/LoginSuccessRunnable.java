package com.calvitro.wwetalk3.utils;

import android.widget.Toast;

class LoginSuccessRunnable implements Runnable {
    final TwitterUtilityActivity utilityActivity;

    LoginSuccessRunnable(TwitterUtilityActivity utilityActivity) {
        this.utilityActivity = utilityActivity;
    }

    @Override
    public void run() {
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.utilityActivity.activity, "Login successful", 1).show();
        // The web view may be null if the login flow never created one.
        if (this.utilityActivity.webView != null) {
            this.utilityActivity.webView.destroy();
        }
    }
}
