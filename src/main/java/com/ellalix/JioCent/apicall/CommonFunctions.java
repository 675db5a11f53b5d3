/*
 * Builds the parameter maps for the tracking web API requests: each builder puts its arguments
 * under fixed key names in a new HashMap, logs the map as JSON at debug level and returns it for
 * the caller to send. The constructor stores the given context in a static field and creates the
 * address and connection helpers. Because context and cdr are static, the last instance built
 * replaces them for every instance, hideKeyboard included. The shared preference object is fetched
 * once, when the class loads.
 */
package com.ellalix.JioCent.apicall;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ellalix.JioCent.settings.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonFunctions {

    /**
     * GlobalConstants has only static members, so this instance is just another route to them.
     */
    public final GlobalConstants gc = new GlobalConstants();

    private static Context context;
    public UrlList urlList;
    /**
     * Obtained from the singleton when the class first loads, before any constructor runs.
     */
    public static MySharedPereference myPreference = MySharedPereference.getInstance();


    public AddressFromLatLong addressfrmltlg;
    /**
     * Public and static, so other code can reach the connection checker without an instance, but
     * it stays null until the first constructor call.
     */
    public static ConnectionDetector cdr;

    /**
     * Overwrites the static context and cdr on every construction, so all instances share
     * whichever context was passed last.
     */
    public CommonFunctions(Context mcontext) {
        context = mcontext;
        addressfrmltlg = new AddressFromLatLong(context);
        cdr = new ConnectionDetector(context);

    }


    /**
     * Arguments are stored as given: HashMap accepts null values, so a null argument becomes a
     * null entry in the returned map.
     */
    public Map<String, String> Insertpersonlatlong(String TrackingEventId, String LatLong, String Date) {
        Map<String, String> params = new HashMap<>();

        params.put("TrackingEventId", TrackingEventId);
        params.put("LatLong", LatLong);
        params.put("Date", Date);

        JSONObject json = new JSONObject(params);
        Log.d("editprofile", json.toString());
        return params;
    }


    /**
     * Thirteen keys, with no ServiceCompCode; RemainingDistance, RemainingDuration and
     * RemainingDurationValue are always sent as empty strings, whereas latlongInsert takes those
     * three from the caller.
     */
    public Map<String, String> Insertlatlong(String Flag, String Pin, String DeviceId, String LatLong, String PointCity, String PointState,
                                             String Address, String RefreshRate, String TrackingStatus, String NewPin) {
        Map<String, String> params = new HashMap<>();
        params.put("Flag", Flag);
        params.put("Pin", Pin);
        params.put("DeviceId", DeviceId);
        params.put("LatLong", LatLong);
        params.put("PointCity", PointCity);
        params.put("PointState", PointState);
        params.put("Address", Address);
        params.put("RefreshRate", RefreshRate);
        params.put("TrackingStatus", TrackingStatus);
        params.put("NewPin", NewPin);
        params.put("RemainingDistance", "");
        params.put("RemainingDuration", "");
        params.put("RemainingDurationValue", "");

        JSONObject json = new JSONObject(params);
        Log.d("editprofile", json.toString());
        return params;
    }

    /**
     * Fourteen keys: the same set as Insertlatlong plus ServiceCompCode, with the three Remaining
     * values supplied by the caller.
     */
    public Map<String, String> latlongInsert(String Flag, String ServiceCompCode, String Pin, String DeviceId, String LatLong, String PointCity, String PointState,
                                             String Address, String RefreshRate, String TrackingStatus, String NewPin, String RemainingDistance, String RemainingDuration, String RemainingDurationValue) {
        Map<String, String> params = new HashMap<>();
        params.put("Flag", Flag);
        params.put("ServiceCompCode", ServiceCompCode);
        params.put("Pin", Pin);
        params.put("DeviceId", DeviceId);
        params.put("LatLong", LatLong);
        params.put("PointCity", PointCity);
        params.put("PointState", PointState);
        params.put("Address", Address);
        params.put("RefreshRate", RefreshRate);
        params.put("TrackingStatus", TrackingStatus);
        params.put("NewPin", NewPin);
        params.put("RemainingDistance", RemainingDistance);
        params.put("RemainingDuration", RemainingDuration);
        params.put("RemainingDurationValue", RemainingDurationValue);

        JSONObject json = new JSONObject(params);
        Log.d("editprofile", json.toString());
        return params;
    }


    /**
     * Twelve keys; several of them equal GlobalConstants values such as TotalDistance,
     * RemainingDuration and CurrentAddress.
     */
    public Map<String, String> Inserttrackinglatlong(String Pin, String TotalDistance, String TotalDuration, String RemainingDistance,
                                                     String RemainingDuration, String CoveredDistance, String CoveredDuration,
                                                     String CurrentAddress, String Latitude, String Longitude,String TotalDurationValue,
                                                     String RemainingDurationValue) {
        Map<String, String> paramstracking = new HashMap<>();
        paramstracking.put("Pin", Pin);
        paramstracking.put("TotalDistance", TotalDistance);
        paramstracking.put("TotalDuration", TotalDuration);
        paramstracking.put("RemainingDistance", RemainingDistance);
        paramstracking.put("RemainingDuration", RemainingDuration);
        paramstracking.put("CoveredDistance", CoveredDistance);
        paramstracking.put("CoveredDuration", CoveredDuration);
        paramstracking.put("CurrentAddress", CurrentAddress);
        paramstracking.put("Latitude", Latitude);
        paramstracking.put("Longitude", Longitude);
        paramstracking.put("TotalDurationValue", TotalDurationValue);
        paramstracking.put("RemainingDurationValue", RemainingDurationValue);

        JSONObject json = new JSONObject(paramstracking);
        Log.d("editprofile", json.toString());
        return paramstracking;
    }


    /**
     * A null view is ignored and any exception is swallowed; if no instance has been built yet,
     * the static context is null, the call throws inside the try, and the keyboard simply stays
     * open.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            } catch (Exception ignored) {
            }
        }
    }

    public Map<String, String> InsertPin(String Pin, String DeviceId, String AppCheckStatus,String DeviceTokenID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Pin", Pin);
        params.put("DeviceId", DeviceId);
        params.put("AppCheckStatus", AppCheckStatus);
        params.put("DeviceTokenID", DeviceTokenID);

        JSONObject json = new JSONObject(params);
        Log.d("editprofile", json.toString());
        return params;
    }

    /**
     * Logged under a different tag from most builders, so filtering the log by editprofile misses
     * it; JobComplete uses yet another tag.
     */
    public Map<String, String> UpdateAppointmentComment(String TrackingEventID, String AppointmentComment) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrackingEventID", TrackingEventID);
        params.put("AppointmentComment", AppointmentComment);

        JSONObject json = new JSONObject(params);
        Log.d("========", json.toString());
        return params;
    }

    public Map<String, String> InsertNmPass(String UserName, String Password, String DeviceId, String AppCheckStatus) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserName", UserName);
        params.put("Password", Password);
        params.put("DeviceId", DeviceId);
        params.put("AppCheckStatus", AppCheckStatus);

        JSONObject json = new JSONObject(params);
        // keep the password out of the log
        json.remove("Password");
        // The removal touches only the logged JSON copy; the returned map still carries the
        // password for the request.
        Log.d("editprofile", json.toString());
        return params;
    }


    /**
     * Declares the concrete HashMap return type, unlike the other builders, which declare Map.
     */
    public HashMap<String, String> LogoutPin(String Pin, String DeviceId, String TrackingPin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Pin", Pin);
        params.put("DeviceId", DeviceId);
        params.put("TrackingPin", TrackingPin);

        JSONObject json = new JSONObject(params);
        Log.d("editprofile", json.toString());
        return params;
    }


    public Map<String, String> ModifyAddress(String TrackingEventID, String AddressName, String StreetName, String CityCode,
                                             String State, String CountryCode, String ZipCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrackingEventID", TrackingEventID);
        params.put("AddressName", AddressName);
        params.put("StreetName", StreetName);
        params.put("CityCode", CityCode);
        params.put("State", State);
        params.put("CountryCode", CountryCode);
        params.put("ZipCode", ZipCode);

        JSONObject json = new JSONObject(params);
        Log.d("editprofile", json.toString());
        return params;
    }

    public Map<String, String> JobComplete(String TrackingEventID,String ServiceCompleteCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrackingEventID", TrackingEventID);
        params.put("ServiceCompleteCode", ServiceCompleteCode);

        JSONObject json = new JSONObject(params);
        Log.d("---------->", json.toString());
        return params;
    }


}
