/*
 * Collects fixed string names shared across the app, plus one mutable static string. Most
 * constants hold a value equal to their own name, but some do not, so code matching stored or
 * received data must compare against the value: ContactNo is "ContactNumber", CURRENT_LATITUDE is
 * "currentlattitude", JOB_CurrentAddress is "CurrentAddress".
 */
package com.ellalix.JioCent.apicall;

public final class GlobalConstants {
    /**
     * The only non-final member: public, static, starting empty and writable by any code, so it
     * holds whatever was written last.
     */
    public static String scan_result="";


    public static final String UserName = "UserName";
    public static final String ContactNo = "ContactNumber";
    public static final String GroupPin = "GroupPin";


    /**
     * These three values, and the three Total ones below, equal the keys CommonFunctions puts in
     * its tracking request maps.
     */
    public static final String RemainingDistance = "RemainingDistance";
    public static final String RemainingDuration = "RemainingDuration";
    public static final String RemainingDurationValue = "RemainingDurationValue";


    public static final String TotalDistance = "TotalDistance";
    public static final String TotalDuration = "TotalDuration";
    public static final String TotalDurationValue = "TotalDurationValue";


    public static final String EndPointLong = "EndPointLong";
    public static final String EndPointLat = "EndPointLat";


    public static final String CURRENT_LATITUDE = "currentlattitude";
    public static final String CURRENT_LONGITUDE = "currentlongitude";

    public static final String PINRUNNINGSTATUS = "PinRunningStatus";
    public static final String ISDOZEDISABLED = "ISDOZEDISABLED";

    public static final String Firebasetoken = "Firebasetoken";
    public static final String JOB_CurrentAddress = "CurrentAddress";

    public static final String AppointmentTime = "AppointmentTime";
    public static final String TOLocation = "TOLocation";


    public static final String StartNewPin = "StartNewPin";
    public static final String TotalPinRemaining = "TotalPinRemaining";
    public static final String DISTANCEVALUEINMETER = "distancevalueinmeter";

    public static final String TrackingDestinationMessage = "TrackingDestinationMessage";
    public static final String TrackingDestinationMessageValue = "TrackingDestinationMessageValue";
    public static final String Pinstatus = "Pinstatus";
    public static final String RemainingDurationApi = "RemainingDurationApi";


    /**
     * In the S-prefixed group, each value is exactly its own constant name.
     */
    public static final String SDeviceID = "SDeviceID";
    public static final String SIsActive = "SIsActive";
    public static final String SMinTime = "SMinTime";
    public static final String SPin = "SPin";
    public static final String SRecordSent = "SRecordSent";
    public static final String SReferenceNumber = "SReferenceNumber";
    public static final String SStartedTrckTime = "SStartedTrckTime";
    public static final String SStatus = "SStatus";
    public static final String SStatusDescription = "SStatusDescription";
    public static final String SStatusID = "SStatusID";
    public static final String STotalTrackedTime = "STotalTrackedTime";
    public static final String STrackingEventId = "STrackingEventId";



}
