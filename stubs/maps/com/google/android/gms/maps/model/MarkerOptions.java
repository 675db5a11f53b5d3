/*
 * Fields are public here, where Google's class offers getters.
 */
package com.google.android.gms.maps.model;

/** Stand-in for Google's MarkerOptions (stubs/): carries what it is given. */
public final class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;
    public boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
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

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
