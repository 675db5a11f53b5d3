package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for a marker on the map (stubs/): removing it takes it off the map's list. */
public final class Marker {
    private final List<Marker> map;
    public final MarkerOptions options;
    public BitmapDescriptor icon;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void hideInfoWindow() {
        // no info window is drawn
    }
}
