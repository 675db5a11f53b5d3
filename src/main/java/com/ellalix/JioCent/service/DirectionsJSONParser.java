package com.ellalix.JioCent.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the distance and duration of each route in a directions reply. For each route, point 0
 * holds "distance" (text) and "distancevalue" (whole metres), and point 1 holds "duration" and
 * "durationvalue" (seconds), as NewLocationService.ParserTask reads them.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
            for (int j = 0; j < jLegs.length(); j++) {
                readLeg(jLegs.getJSONObject(j), path);
            }
            routes.add(path);
        }
        return routes;
    }

    protected void readLeg(JSONObject jLeg, List<HashMap<String, String>> path) throws JSONException {
        JSONObject jDistance = jLeg.getJSONObject("distance");
        JSONObject jDuration = jLeg.getJSONObject("duration");
        HashMap<String, String> distance = new HashMap<String, String>();
        distance.put("distance", jDistance.getString("text"));
        distance.put("distancevalue", jDistance.getString("value"));
        HashMap<String, String> duration = new HashMap<String, String>();
        duration.put("duration", jDuration.getString("text"));
        duration.put("durationvalue", jDuration.getString("value"));
        path.add(distance);
        path.add(duration);
    }
}
