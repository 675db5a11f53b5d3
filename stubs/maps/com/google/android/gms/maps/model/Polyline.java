package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for a line on the map (stubs/): removing it takes it off the map's list. */
public final class Polyline {
    private final List<Polyline> map;
    public final PolylineOptions options;

    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
