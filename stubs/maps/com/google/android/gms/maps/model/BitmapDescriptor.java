package com.google.android.gms.maps.model;

/** Stand-in for a marker image (stubs/): the drawable it was made from. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
