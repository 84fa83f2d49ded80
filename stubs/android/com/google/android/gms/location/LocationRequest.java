/*
 * Only stores its settings; LocationClient ignores the priority and the fastest interval.
 */
package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location request, which is not served here.
 */
public class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    int priority;
    long interval;
    long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }
}
