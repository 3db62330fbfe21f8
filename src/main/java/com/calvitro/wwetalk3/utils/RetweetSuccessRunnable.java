/*
 * Reports a successful retweet on the UI thread with a long toast, then finishes the activity the
 * retweet task was given, if any.
 */
package com.calvitro.wwetalk3.utils;

import android.app.Activity;
import android.widget.Toast;

import com.calvitro.wwetalk3.R;

class RetweetSuccessRunnable implements Runnable {
    final RetweetRunnable retweetTask;
    private final Activity activity;
    private final Activity finishActivity;

    RetweetSuccessRunnable(RetweetRunnable retweetTask, Activity activity, Activity finishActivity) {
        this.retweetTask = retweetTask;
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.retweet_successful), Toast.LENGTH_LONG).show();
        // This is null when RetweetRunnable fell back to MainActivity's current instance, so the
        // main activity is never finished from here.
        if (this.finishActivity != null) {
            this.finishActivity.finish();
        }
    }
}
