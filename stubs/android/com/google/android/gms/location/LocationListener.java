/*
 * Receives each location the client forwards.
 */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location listener, which is not served here.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
