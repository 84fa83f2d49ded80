/*
 * Unlike Play services, connecting is synchronous and decided by the enabled providers. Updates
 * come from each enabled provider rather than from one fused source.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' location client, which is not served here: it hands on to
 * Android's LocationManager. connect reports onConnected when a location provider is enabled, and
 * otherwise a failure whose resolution opens the location settings. The connection is lost, with
 * onDisconnected, when a provider it forwards is disabled.
 */
public class LocationClient {

    private final LocationManager mManager;
    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private final Map<LocationListener, android.location.LocationListener> mListeners =
            new HashMap<>();
    private boolean mConnected;

    public LocationClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    /**
     * Answers through the callbacks before returning, where Play services answers later.
     */
    public void connect() {
        if (mManager.getProviders(true).isEmpty()) {
            mFailedListener.onConnectionFailed(
                    new ConnectionResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        } else {
            mConnected = true;
            mCallbacks.onConnected(null);
        }
    }

    /** Ends every update this client asked for. */
    public void disconnect() {
        mConnected = false;
        for (android.location.LocationListener forward : mListeners.values()) {
            mManager.removeUpdates(forward);
        }
        mListeners.clear();
    }

    /** The newest last known location of the enabled providers, or null before any fix. */
    public Location getLastLocation() {
        Location last = null;
        for (String provider : mManager.getProviders(true)) {
            Location location = mManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Uses only the request's interval and ignores its priority and fastest interval.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (mConnected) {
                    disconnect();
                    mCallbacks.onDisconnected();
                }
            }
        };
        mListeners.put(listener, forward);
        for (String provider : mManager.getProviders(true)) {
            mManager.requestLocationUpdates(provider, request.interval, 0, forward,
                    Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        if (!mConnected) {
            throw new IllegalStateException("Not connected");
        }
        android.location.LocationListener forward = mListeners.remove(listener);
        if (forward != null) {
            mManager.removeUpdates(forward);
        }
    }
}
