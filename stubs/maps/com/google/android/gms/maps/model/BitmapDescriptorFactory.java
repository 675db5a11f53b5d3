package com.google.android.gms.maps.model;

/** Stand-in for Google's marker image factory (stubs/). */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
