/*
 * start only logs, and no crash reporting runs.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporting service, which is not served here: start only logs that it ran.
 */
public class Crashlytics {

    public static void start(Context context) {
        Log.i("Crashlytics", "started for " + context.getPackageName());
    }
}
