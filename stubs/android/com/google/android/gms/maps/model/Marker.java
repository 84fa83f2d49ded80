package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker: it keeps the options it was added with.
 */
public final class Marker {

    /**
     * Google Maps exposes no such field, only getters.
     */
    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
