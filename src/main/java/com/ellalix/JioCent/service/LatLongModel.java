package com.ellalix.JioCent.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One point of the offline cache, written with the same Latitude and Longitude keys as the
 * service's single-point string.
 */
public class LatLongModel {
    private double Latitude;
    private double Longitude;

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public JSONObject getJSONObject() {
        JSONObject point = new JSONObject();
        try {
            point.put("Latitude", Latitude);
            point.put("Longitude", Longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return point;
    }
}
