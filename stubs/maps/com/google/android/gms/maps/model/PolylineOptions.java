package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google's PolylineOptions (stubs/): carries what it is given. */
public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    /**
     * Unset width and color stay 0, unlike Google's 10-pixel opaque black.
     */
    public float width;
    public int color;
    public boolean geodesic;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }
}
