package com.ellalix.JioCent.apicall;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding: SaveLocationData looks a point up, and the getters give the address, city
 * and state that it found, or "" when nothing was found.
 */
public class AddressFromLatLong {
    private final Context context;
    private String address = "", city = "", state = "";

    public AddressFromLatLong(Context context) {
        this.context = context;
    }

    public void SaveLocationData(double latitude, double longitude) {
        address = "";
        city = "";
        state = "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address found = addresses.get(0);
                address = textOf(found.getAddressLine(0));
                city = textOf(found.getLocality());
                state = textOf(found.getAdminArea());
            }
        } catch (Exception e) {
            Log.d("AddressFromLatLong", e.toString());
        }
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
