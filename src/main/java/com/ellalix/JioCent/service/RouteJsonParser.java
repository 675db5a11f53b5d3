package com.ellalix.JioCent.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the path of each route in a directions reply: the encoded polyline of every step,
 * decoded into points that hold "lat" and "lng".
 */
public class RouteJsonParser extends DirectionsJSONParser {

    @Override
    protected void readLeg(JSONObject jLeg, List<HashMap<String, String>> path) throws JSONException {
        JSONArray jSteps = jLeg.getJSONArray("steps");
        for (int k = 0; k < jSteps.length(); k++) {
            decodePoly(jSteps.getJSONObject(k).getJSONObject("polyline").getString("points"), path);
        }
    }

    /**
     * The encoded polyline format: each coordinate is the change from the one before, in 1e-5
     * degrees, zigzag-signed and written in 5-bit chunks offset by 63.
     */
    private void decodePoly(String encoded, List<HashMap<String, String>> path) {
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[n] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            HashMap<String, String> point = new HashMap<String, String>();
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            path.add(point);
        }
    }
}
