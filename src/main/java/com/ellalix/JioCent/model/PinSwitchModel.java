/*
 * Holds the text that describes one shipment's pin and arrival state, as a mutable bean that
 * callers fill through setters and read back through getters, with no logic in between. Every
 * field is a String, so times, distances, coordinates and statuses keep whatever text form the
 * caller supplies, and nothing here parses, checks or converts them. No state is shared, calls may
 * come in any order, and a field never set reads back as null.
 */
package com.ellalix.JioCent.model;

public class PinSwitchModel {

	private String  ShipmentNumber;
    private String  TrackingEventID;
    /**
     * The expected, from and to arrival times are stored separately; nothing checks that the from
     * time precedes the to time or that the expected time lies between them.
     */
    private String  ExpectedArrivalTime;
    private String  FromArrivalTime;
    private String  ToArrivalTime;
    private String  CurrentLocation;
    private String  Remainigdistance;
    private String  Remainingtime;
    /**
     * Latitude and longitude are set independently, so a caller can leave an end point with only
     * one coordinate filled.
     */
    private String  EndPointLatitude;
    private String  EndPointLongitude;
    private String  PinStatusDesc;
    private String  ReferenceNumber;
    private String  ToLocation;
    private String  Contactnumber;
    private String  TotalDistance;
    private String  TotalDuration;
    /**
     * pin, pinstatus and PinStatusDesc are independent fields; setting one never updates the
     * others, so callers must keep them consistent.
     */
    private String  pin;
    private String pinstatus;
    /**
     * This value is not derived from ToArrivalTime, so changing one leaves the other stale unless
     * the caller sets both.
     */
    private String ToArrivalTimeInMiliSec;
    
    private String AppointmentComment;
    
	
	






	public String getAppointmentComment() {
		return AppointmentComment;
	}

	public void setAppointmentComment(String appointmentComment) {
		// No this prefix is needed here because the parameter name differs in case from the field,
		// so the assignment reaches the field.
		AppointmentComment = appointmentComment;
	}

	public String getToArrivalTimeInMiliSec() {
		return ToArrivalTimeInMiliSec;
	}

	public void setToArrivalTimeInMiliSec(String toArrivalTimeInMiliSec) {
		ToArrivalTimeInMiliSec = toArrivalTimeInMiliSec;
	}

	public String getShipmentNumber() {
		return ShipmentNumber;
	}

	public void setShipmentNumber(String shipmentNumber) {
		ShipmentNumber = shipmentNumber;
	}

	public String getTrackingEventID() {
		return TrackingEventID;
	}

	public void setTrackingEventID(String trackingEventID) {
		TrackingEventID = trackingEventID;
	}

	public String getExpectedArrivalTime() {
		return ExpectedArrivalTime;
	}

	public void setExpectedArrivalTime(String expectedArrivalTime) {
		ExpectedArrivalTime = expectedArrivalTime;
	}

	public String getFromArrivalTime() {
		return FromArrivalTime;
	}

	public void setFromArrivalTime(String fromArrivalTime) {
		FromArrivalTime = fromArrivalTime;
	}

	public String getToArrivalTime() {
		return ToArrivalTime;
	}

	public void setToArrivalTime(String toArrivalTime) {
		ToArrivalTime = toArrivalTime;
	}

	public String getCurrentLocation() {
		return CurrentLocation;
	}

	public void setCurrentLocation(String currentLocation) {
		CurrentLocation = currentLocation;
	}

	public String getRemainigdistance() {
		return Remainigdistance;
	}

	public void setRemainigdistance(String remainigdistance) {
		Remainigdistance = remainigdistance;
	}

	public String getRemainingtime() {
		return Remainingtime;
	}

	public void setRemainingtime(String remainingtime) {
		Remainingtime = remainingtime;
	}

	public String getEndPointLatitude() {
		return EndPointLatitude;
	}

	public void setEndPointLatitude(String endPointLatitude) {
		EndPointLatitude = endPointLatitude;
	}

	public String getEndPointLongitude() {
		return EndPointLongitude;
	}

	public void setEndPointLongitude(String endPointLongitude) {
		EndPointLongitude = endPointLongitude;
	}

	public String getPinStatusDesc() {
		return PinStatusDesc;
	}

	public void setPinStatusDesc(String pinStatusDesc) {
		PinStatusDesc = pinStatusDesc;
	}

	public String getReferenceNumber() {
		return ReferenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		ReferenceNumber = referenceNumber;
	}

	public String getToLocation() {
		return ToLocation;
	}

	public void setToLocation(String toLocation) {
		ToLocation = toLocation;
	}

	public String getContactnumber() {
		return Contactnumber;
	}

	public void setContactnumber(String contactnumber) {
		Contactnumber = contactnumber;
	}

	public String getTotalDistance() {
		return TotalDistance;
	}

	public void setTotalDistance(String totalDistance) {
		TotalDistance = totalDistance;
	}

	public String getTotalDuration() {
		return TotalDuration;
	}

	public void setTotalDuration(String totalDuration) {
		TotalDuration = totalDuration;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		// Here the parameter has the same name as the field, so this is required; without it the
		// parameter would be assigned to itself and the field would stay unchanged.
		this.pin = pin;
	}

	public String getPinstatus() {
		return pinstatus;
	}

	public void setPinstatus(String pinstatus) {
		this.pinstatus = pinstatus;
	}



     
    
}
