package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Maps' marker icons, which are not served here.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Wraps the bitmap at once, with no need for Maps to be initialized first, unlike the real
        // factory.
        return new BitmapDescriptor(image);
    }
}
