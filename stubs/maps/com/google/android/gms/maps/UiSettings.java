package com.google.android.gms.maps;

/** Stand-in for the map's UI settings (stubs/): it keeps the one setting that the app sets. */
public class UiSettings {
    public boolean mapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
