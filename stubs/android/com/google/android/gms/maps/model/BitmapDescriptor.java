package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Maps' marker icon: the bitmap it was made from.
 */
public final class BitmapDescriptor {

    /**
     * Unlike Google Maps, which keeps what it wraps hidden, the bitmap is public here.
     */
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
