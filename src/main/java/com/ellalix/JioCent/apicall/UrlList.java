/*
 * Holds the web API endpoint addresses as public static strings. Each endpoint is domainURL plus a
 * path, joined once when the class loads, so assigning domainURL later leaves the endpoints
 * unchanged; DIRECTIONS does not use domainURL.
 */
package com.ellalix.JioCent.apicall;

public class UrlList {

    // The system properties "api.url" and "directions.url" point the app at another server.
    public static String domainURL = System.getProperty("api.url", "http://203.0.113.10/LampsWebAPI/api/");
    public static String DIRECTIONS = System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/json");
    public static String INSERTPERSONLATLONG = domainURL + "Tracking/InsertTrackingEventOfflineData";
    public static String INSERTLATLONG = domainURL + "Tracking/GetMobileNoVerification";
    public static String TRACKINGLATLONG = domainURL + "Tracking/GetAlertTrackingData";
    public static String MULTIPLEPIN = domainURL + "Tracking/GetMultiplePinData";

    public static String GetServicePersonnelLoginData = domainURL+"Tracking/GetServicePersonnelLoginData";


    /**
     * LOGOUT points at the GetPinStatusData path, not a path named for logout.
     */
    public static String LOGOUT = domainURL + "Tracking/GetPinStatusData";

    public static String MODIFYADDRESS = domainURL + "Tracking/UpdateAddress";
    public static String UpdateAppointmentComment = domainURL + "Tracking/UpdateAppointmentComment";

    public static String JobCompleteAppointment = domainURL + "Tracking/JobCompleteAppointment";
}
