/*
 * Unlike Play services, this carries no error code, and the resolution is a plain Intent started
 * directly for result.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' failed connection, which is not served here: its resolution
 * is an activity to start for result.
 */
public class ConnectionResult {

    private final Intent mResolution;

    public ConnectionResult(Intent resolution) {
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(mResolution, requestCode);
    }
}
