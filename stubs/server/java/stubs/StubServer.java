/*
 * Directions replies here ignore roads and traffic, unlike the real directions service, whose
 * routes follow the road network and can differ a lot from the straight distance.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in (stubs/) for the two servers the app talks to, which can't be had here: the job web
 * API at UrlList.domainURL and the directions web service. It runs on this machine, keeps its
 * state in memory, seeded from stub-data.json (one group pin, its jobs and a table of places),
 * and computes every reply from the request. The app reaches it through the system properties
 * "api.url" (url() + "api/") and "directions.url" (url() + "directions/json").
 */
public class StubServer {
    /** Directions assume this average speed, in miles an hour. */
    static final double AVERAGE_SPEED_MPH = 30;
    static final double METRES_PER_MILE = 1609.344;

    private final HttpServer server;
    private final String groupPin;
    private final JSONArray jobs;
    private final JSONArray places;
    /** The device that holds the group pin, or null while none does. */
    private String holder;

    public StubServer(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(read(StubServer.class.getResourceAsStream("/stub-data.json")));
        groupPin = data.getString("GroupPin");
        jobs = data.getJSONArray("Jobs");
        places = data.getJSONArray("Places");
        for (int i = 0; i < jobs.length(); i++) {
            setStatus(jobs.getJSONObject(i), jobs.getJSONObject(i).getString("PinStatus"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The job with this pin, as the server holds it now. */
    public synchronized JSONObject job(String pin) {
        return find("Pin", pin);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int code = 200;
        try {
            if (path.equals("/directions/json")) {
                // A missing or malformed origin throws here and gives HTTP 500, whereas the real
                // directions service reports a status such as INVALID_REQUEST in its JSON body.
                reply = directions(form(exchange.getRequestURI().getRawQuery()));
            } else {
                reply = api(path.substring(path.lastIndexOf('/') + 1), form(read(exchange.getRequestBody())));
            }
        } catch (Exception e) {
            reply = "{\"Message\":\"" + e + "\"}";
            code = 500;
        }
        if (reply == null) {
            reply = "{\"Message\":\"No such call.\"}";
            code = 404;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String api(String call, Map<String, String> in) throws JSONException {
        switch (call) {
            case "GetMultiplePinData":
                return multiplePin(in);
            case "GetPinStatusData":
                return pinStatus(in);
            case "GetMobileNoVerification":
                return mobileNoVerification(in);
            case "GetAlertTrackingData":
                return alertTracking(in);
            case "InsertTrackingEventOfflineData":
                return offlineData(in);
            case "UpdateAddress":
                return updateAddress(in);
            case "UpdateAppointmentComment":
                return updateComment(in);
            case "JobCompleteAppointment":
                return jobComplete(in);
            default:
                return null;
        }
    }

    private JSONObject find(String key, String value) {
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.optJSONObject(i);
            if (job.optString(key).equals(value)) {
                return job;
            }
        }
        return null;
    }

    private int remaining() {
        int count = 0;
        for (int i = 0; i < jobs.length(); i++) {
            if (!jobs.optJSONObject(i).optString("PinStatus").equals("72")) {
                count++;
            }
        }
        return count;
    }

    private static String describe(String status) {
        switch (status) {
            case "70":
                return "In Progress";
            case "71":
                return "Paused";
            case "72":
                return "Completed";
            default:
                return "Not Started";
        }
    }

    private static void setStatus(JSONObject job, String status) throws JSONException {
        job.put("PinStatus", status);
        job.put("PinStatusDesc", describe(status));
    }

    private String multiplePin(Map<String, String> in) throws JSONException {
        if (!groupPin.equals(in.get("Pin"))) {
            return new JSONObject().put("Status", 0).put("Message", "This pin is not registered.").toString();
        }
        String device = in.get("DeviceId");
        if ("1".equals(in.get("AppCheckStatus")) && holder != null && !holder.equals(device)) {
            return new JSONObject().put("Status", 1).put("PinRunningStatus", "2")
                    .put("Message", "This pin is running on another device. Do you want to move it to this one?").toString();
        }
        holder = device;
        return new JSONObject().put("Status", 1).put("Message", "Success").put("PinRunningStatus", "1")
                .put("PinCount", jobs.length()).put("Data", jobs).toString();
    }

    private String runningStatus(String device) {
        return holder != null && !holder.equals(device) ? "2" : "1";
    }

    private String pinStatus(Map<String, String> in) throws JSONException {
        if (!groupPin.equals(in.get("Pin"))) {
            return new JSONObject().put("Status", 0).put("Message", "This pin is not registered.").toString();
        }
        JSONObject job = find("Pin", in.get("TrackingPin"));
        return new JSONObject().put("Status", 1).put("Message", "Success")
                .put("PinRunningStatus", runningStatus(in.get("DeviceId")))
                .put("TrackingPinStatus", job == null ? "" : job.optString("PinStatus")).toString();
    }

    private String mobileNoVerification(Map<String, String> in) throws JSONException {
        JSONObject job = find("Pin", in.get("Pin"));
        JSONArray reply = new JSONArray();
        if (job == null) {
            return reply.toString();
        }
        JSONObject out = new JSONObject().put("TrackingEventId", job.optString("TrackingEventID"));
        switch (in.get("Flag")) {
            case "1":
                setStatus(job, "70");
                out.put("ReferenceNumber", job.optString("ReferenceNumber"))
                        .put("ToLocation", job.optString("ToLocation"))
                        .put("EndPointLat", job.optString("EndPointLatitude"))
                        .put("EndPointLong", job.optString("EndPointLongitude"))
                        .put("FromArrivalTime", job.optString("FromArrivalTime"))
                        .put("ToArrivalTime", job.optString("ToArrivalTime"))
                        .put("ShipmentNumber", job.optString("ShipmentNumber"));
                break;
            case "7":
                setStatus(job, in.get("TrackingStatus"));
                out.put("TotalDistance", job.optString("TotalDistance"));
                break;
            case "3":
                points(job).put(new JSONArray(in.get("LatLong")).getJSONObject(0));
                job.put("CurrentLocation", in.get("Address"));
                job.put("RemainingDistance", in.get("RemainingDistance"));
                job.put("RemainingDuration", in.get("RemainingDuration"));
                out.put("Status", "1")
                        .put("PinRunningStatus", runningStatus(in.get("DeviceId")))
                        .put("TrackingDestinationMessage", job.optString("TrackingDestinationMessage"))
                        .put("TrackingDestinationMessageValue", job.optString("TrackingDestinationMessageValue"))
                        .put("RemainingDuration", in.get("RemainingDuration"))
                        .put("EndPointLat", job.optString("EndPointLatitude"))
                        .put("EndPointLong", job.optString("EndPointLongitude"));
                break;
            default:
                return reply.toString();
        }
        out.put("StatusDescription", job.optString("PinStatus")).put("TotalPinRemaining", remaining());
        return reply.put(out).toString();
    }

    /** The points recorded for a job. */
    private static JSONArray points(JSONObject job) throws JSONException {
        if (!job.has("Points")) {
            job.put("Points", new JSONArray());
        }
        return job.getJSONArray("Points");
    }

    private String alertTracking(Map<String, String> in) throws JSONException {
        JSONObject job = find("Pin", in.get("Pin"));
        JSONArray reply = new JSONArray();
        if (job != null) {
            for (String key : new String[]{"TotalDistance", "TotalDuration", "RemainingDistance", "RemainingDuration"}) {
                job.put(key, in.get(key));
            }
            reply.put(new JSONObject().put("Status", "1").put("EndPoint", "")
                    .put("EndPointLat", job.optString("EndPointLatitude"))
                    .put("EndPointLong", job.optString("EndPointLongitude")));
        }
        return reply.toString();
    }

    private String offlineData(Map<String, String> in) throws JSONException {
        JSONObject job = find("TrackingEventID", in.get("TrackingEventId"));
        if (job == null) {
            return new JSONObject().put("Status", 0).toString();
        }
        JSONArray cached = new JSONArray(in.get("LatLong"));
        for (int i = 0; i < cached.length(); i++) {
            points(job).put(cached.getJSONObject(i));
        }
        return new JSONObject().put("Status", 1).toString();
    }

    private String updateAddress(Map<String, String> in) throws JSONException {
        JSONObject job = find("TrackingEventID", in.get("TrackingEventID"));
        for (int i = 0; job != null && i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("City").equalsIgnoreCase(in.get("CityCode").trim())
                    && place.getString("Country").equalsIgnoreCase(in.get("CountryCode").trim())) {
                job.put("EndPointLatitude", place.getString("Lat")).put("EndPointLongitude", place.getString("Lng"));
                job.put("ToLocation", in.get("AddressName") + ", " + in.get("StreetName") + ", " + in.get("CityCode")
                        + ", " + in.get("State") + " " + in.get("ZipCode"));
                return new JSONObject().put("Status", 1).put("Message", "Address updated.").put("Data",
                        new JSONObject().put("EndPointLat", place.getString("Lat")).put("EndPointLong", place.getString("Lng"))).toString();
            }
        }
        return new JSONObject().put("Status", 0).put("Message", "This address could not be found.").toString();
    }

    private String updateComment(Map<String, String> in) throws JSONException {
        JSONObject job = find("TrackingEventID", in.get("TrackingEventID"));
        if (job == null) {
            return new JSONObject().put("Status", 0).put("Message", "No such job.").toString();
        }
        job.put("AppointmentComment", in.get("AppointmentComment"));
        return new JSONObject().put("Status", 1).put("Message", "Comment saved.").toString();
    }

    private String jobComplete(Map<String, String> in) throws JSONException {
        JSONObject job = find("TrackingEventID", in.get("TrackingEventID"));
        if (job == null) {
            return new JSONObject().put("Status", 0).put("Message", "No such job.").toString();
        }
        setStatus(job, "72");
        job.put("ServiceCompleteCode", in.get("ServiceCompleteCode"));
        return new JSONObject().put("Status", 1).put("Message", "Job completed.").put("Data", new JSONArray().put(new JSONObject()
                .put("TotalDistance", job.optString("TotalDistance"))
                .put("TotalDuration", job.optString("TotalDuration"))
                .put("ShipmentNumber", job.optString("ShipmentNumber"))
                .put("AppointmentTitle", job.optString("AppointmentTitle")))).toString();
    }

    /**
     * A directions reply for the straight way from origin to destination: its great-circle length
     * and the time it takes at AVERAGE_SPEED_MPH, in imperial units, with the way as one step
     * whose polyline is encoded.
     */
    private static String directions(Map<String, String> in) throws JSONException {
        // Only "lat,lng" text parses here, while the real service also takes addresses and place
        // IDs. Any other query field, such as key, mode, units or waypoints, is ignored, whereas
        // the real service uses them and refuses requests without a key.
        double[] from = point(in.get("origin"));
        double[] to = point(in.get("destination"));
        long[] start = {Math.round(from[0] * 1E5), Math.round(from[1] * 1E5)};
        long[] end = {Math.round(to[0] * 1E5), Math.round(to[1] * 1E5)};
        double metres = greatCircleMetres(from, to);
        double miles = metres / METRES_PER_MILE;
        long seconds = Math.round(miles / AVERAGE_SPEED_MPH * 3600);
        // The text is imperial whatever units the query asks for, while the real service honours a
        // units parameter.
        String distance = miles < 0.1 ? Math.round(metres * 3.28084) + " ft" : String.format(Locale.US, "%,.1f mi", miles);
        // Each leg here has one step that carries only a polyline, and the leg has no
        // start_location, end_location or addresses. Real legs and steps carry these, and real
        // steps also carry their own distance, duration and instructions.
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("text", distance).put("value", Math.round(metres)))
                .put("duration", new JSONObject().put("text", duration(seconds)).put("value", seconds))
                .put("steps", new JSONArray().put(new JSONObject().put("polyline",
                        new JSONObject().put("points", encode(start[0], start[1]) + encode(end[0] - start[0], end[1] - start[1])))));
        // The route lacks the overview_polyline, bounds and summary that real routes carry.
        return new JSONObject().put("status", "OK")
                .put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg)))).toString();
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double greatCircleMetres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    private static String duration(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String text = (minutes % 60) + ((minutes % 60) == 1 ? " min" : " mins");
        return minutes < 60 ? text : (minutes / 60) + ((minutes / 60) == 1 ? " hour " : " hours ") + text;
    }

    /** One point of an encoded polyline, given as its change from the point before, in 1e-5 degrees. */
    private static String encode(long... deltas) {
        StringBuilder out = new StringBuilder();
        for (long value : deltas) {
            value = value < 0 ? ~(value << 1) : value << 1;
            while (value >= 0x20) {
                out.append((char) ((0x20 | (value & 0x1f)) + 63));
                value >>= 5;
            }
            out.append((char) (value + 63));
        }
        return out.toString();
    }
}
