package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker options, which are not served here.
 */
public final class MarkerOptions {

    /**
     * Public fields stand where Google Maps keeps private state behind getters.
     */
    public LatLng position;
    public BitmapDescriptor icon;
    public String title;
    public String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
