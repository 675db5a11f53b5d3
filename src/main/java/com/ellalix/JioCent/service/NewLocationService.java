/*
 * Tracks the device through the fused location provider and reports its position to backend
 * endpoints on two repeating handler timers, while also pulling route distance and duration from a
 * directions endpoint. onLocationChanged stores the latest fix in newlattitude/newlongitude. The
 * 12-second loop caches or sends points and refreshes the address. The second loop, paced by
 * MainActivity.ApiHitInterval, sends tracking totals and starts a Task download, whose result a
 * ParserTask turns into total and remaining distance and duration. State passes through
 * cmf.myPreference keys (Pinstatus, PinRunningStatus, StartNewPin, EndPointLat, TotalDistance and
 * others) and through the public static strings APIRUN and GOOGLEAPIRUN, which server replies set
 * to "No" and a 10 m move sets back to "Yes".
 */
package com.ellalix.JioCent.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;
import com.ellalix.JioCent.fragment.Fragment_JobsAssigned;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the location listener and both GoogleApiClient callback interfaces, so a single
 * instance receives connection events and fixes. Because onBind returns null, it runs only as a
 * started service.
 */
public class NewLocationService extends Service implements  LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener					{


	/**
	 * The last Location passed to onLocationChanged; it is read only inside that method.
	 */
	private Location mCurrentLocation;
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	/**
	 * Stays 0 until the first fix with a nonzero latitude arrives, then becomes 1. Only that first
	 * fix seeds the reference pair without an accuracy check.
	 */
	private int firstTimelocation = 0;
	/**
	 * Latest fix. A latitude of 0 means no fix yet, and every send path checks newlattitude != 0
	 * before sending.
	 */
	private double newlattitude = 0;
	private double newlongitude = 0;
	/**
	 * Reference point for the 10 m movement test in DiffrenceCheckInMeter. It moves only when that
	 * test returns true.
	 */
	private double lastlattitude = 0;
	private double lastlongitude = 0;

	// Transparent class for storing latitude and
	// longitude of person after
	// every set of time interval
	private LatLongModel latLongModel = new LatLongModel();

	// Transparent arraylist for storing data of
	// time interval.
	private ArrayList<LatLongModel> latlongarray = new ArrayList<LatLongModel>();
	/**
	 * JSON form of the points cached while offline. API_Lat_Long sends it as a string and replaces
	 * it with a new empty array when the server answers Status 1.
	 */
	private JSONArray jsonArray = new JSONArray();
	/**
	 * Set from sdf on every fix, and sent with each cached batch as the time of the latest fix.
	 */
	private String currentDateandTime = "";

	/**
	 * Day/month/year with a 12-hour clock and an AM/PM marker, formatted in the default locale.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
	/**
	 * Static so their values persist across calls. Geocoded values from cmf.addressfrmltlg are
	 * written here and passed to the insert calls.
	 */
	private static String CurrentAddress = "";
	private static String City = "";
	private static String State = "";

	private CommonFunctions cmf;
	/**
	 * Never changed in this class, so tracking requests always carry "0" for covered distance and
	 * duration.
	 */
	private String CoveredDistance = "0";
	private String CoveredDuration = "0";
	private static DirectionsJSONParser parser;
	/**
	 * Shared route figures. Depending on the reply, they hold text such as "1,204 mi" or "500 ft",
	 * or plain numbers. ParserTask writes them and the tracking methods reload them from
	 * preferences.
	 */
	public static String RemainingDistance = "0";
	public static String TotalDistance = "0";
	public static String RemainingDurationValue = "0";
	public static String distancevalueinmeter = "";
	public static String TotalDurationValue = "0";
	public static String TotalDuration = "0";
	public static String RemainingDuration = "0";
	/**
	 * "0" until the first parsed route sets the total, then "1". The total is taken only once
	 * unless TotalDistance or TotalDuration is reset to "0".
	 */
	public static String distancecount = "0";
	public static String durationcount = "0";
	/**
	 * Destination coordinates. An empty string means no end point is known, and the timer loops
	 * refresh them from preferences.
	 */
	private static String EndPointLat = "";
	private static String EndPointLong = "";
	/**
	 * References to the most recent tasks only. Starting a new one replaces the reference, but an
	 * earlier task still runs to completion.
	 */
	private static ParserTask parserTask;
	private static Task tsk;
	/**
	 * Copy of the Pinstatus preference, re-read on each tick. Both loops send only while it equals
	 * "70".
	 */
	private String jobpausedstatus = "70";
	/**
	 * Gate for the 12-second send paths. It is set to "No" after a Status "1" reply and back to
	 * "Yes" by DiffrenceCheckInMeter.
	 */
	public static String APIRUN = "Yes";
	private String PinStatus = "";
	private String PinRunningStatus = "";
	/**
	 * Gate for the interval loop. It is set to "No" once a tracking reply parses, and back to
	 * "Yes" on a 10 m move or a parse failure.
	 */
	public static String GOOGLEAPIRUN = "Yes";
	/**
	 * Messages from the last Status "1" insert reply, also stored in preferences under keys of the
	 * same name.
	 */
	private String TrackingDestinationMessage = "";
	private String TrackingDestinationMessageValue = "";
	// Both timer loops run on this handler, and onDestroy ends them.
	private final Handler ServiceHandler = new Handler();


	/**
	 * Must run before startLocationUpdates, which passes mLocationRequest to the fused provider.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();

		// Asks for fixes about every 2000 ms at high accuracy.
		mLocationRequest.setInterval(2000);

		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// No fix is delivered until the device has moved at least 8 m, so a still device leaves
		// newlattitude at its last value.
		mLocationRequest.setSmallestDisplacement(8);

	}

	@Override
	public void onCreate() {
		// All setup work is delegated to Initservice.
		super.onCreate();

		// Builds the client, starts the connection and schedules both loops.
		Initservice();
	}

	@Override
	public IBinder onBind(Intent arg0) {

		// Returning null means no client can bind, so the service is driven only through start
		// calls.
		return null;
	}

	/**
	 * Order matters here: cmf must exist before the timers and callbacks use it, and the request
	 * must be built before connect, because onConnected reads it.
	 */
	private void Initservice() {
		this.cmf = new CommonFunctions(this);

		// check Google play services available or not
		if (!isGooglePlayServicesAvailable()) {

			// This only warns the user; setup continues even when Play services are missing.
			Toast.makeText(getApplicationContext(), "Google play service not available please turn on", Toast.LENGTH_SHORT).show();
		}

		createLocationRequest();

		this.mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		// connect returns at once. onConnected fires later and starts the location updates.
		this.mGoogleApiClient.connect();

		Log.e("--******>", "Service Started");

		// Resets the shared MainActivity.stopService flag to 0, as onStartCommand also does.
		MainActivity.stopService = 0;


		// Each loop first runs after its own delay, so no timer work happens during onCreate
		// itself.
		initializeTimerTask();
		initializeGoogleTimerTask();
	}

	/**
	 * Schedules the 12-second loop. Depending on StartNewPin and Pinstatus, each tick publishes
	 * raw coordinates, refreshes the address, or sends or caches the current point.
	 */
	private void initializeTimerTask() {
		ServiceHandler.postDelayed(new Runnable() {

			public void run() {
				// Reposts itself before doing any work, so the 12-second cadence holds whichever
				// branch runs. Only onDestroy's removeCallbacksAndMessages stops it.
				ServiceHandler.postDelayed(this, 12000);


				// When PinRunningStatus is "2", the whole tick is skipped, freeMemory included.
				if (!cmf.myPreference.getString(NewLocationService.this, "PinRunningStatus").equals("2")) {

					freeMemory();

					String IspinActive = cmf.myPreference.getString(NewLocationService.this, "StartNewPin");
					// With no active pin (StartNewPin empty) or restartlocation at "1", only the
					// coordinates are stored. Before the first fix these are the string form of
					// 0.0.
					if (Fragment_mapTrack.restartlocation.equals("1") || IspinActive.equals("")) {
						cmf.myPreference.setString(NewLocationService.this, "currentlattitude", Double.toString(newlattitude));
						cmf.myPreference.setString(NewLocationService.this, "currentlongitude", Double.toString(newlongitude));

					} else {
						// Any Pinstatus other than "70" only refreshes the address, and only when
						// a fix exists.
						PinStatus = cmf.myPreference.getString(NewLocationService.this, "Pinstatus");


						if (!PinStatus.equals("70")) {

							try {

								if (!(newlattitude == 0)) {
									cmf.addressfrmltlg.SaveLocationData(
											newlattitude,
											newlongitude);
									CurrentAddress = cmf.addressfrmltlg.getAddress();
									cmf.myPreference.setString(
											NewLocationService.this,
											"CurrentAddress", CurrentAddress);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}


						} else {


							// Reloads these fields because ParserTask and the server replies write
							// them to preferences outside this loop.
							TotalDistance = cmf.myPreference.getString(NewLocationService.this, "TotalDistance");
							TotalDuration = cmf.myPreference.getString(NewLocationService.this, "TotalDuration");
							EndPointLat = cmf.myPreference.getString(NewLocationService.this, "EndPointLat");
							EndPointLong = cmf.myPreference.getString(NewLocationService.this, "EndPointLong");
							try {


								jobpausedstatus = cmf.myPreference.getString(NewLocationService.this, "Pinstatus");
								// Online: a nonempty cache is sent as a batch, otherwise the
								// current point goes out alone. For example, after two offline
								// ticks the list holds two entries, so the next online tick calls
								// API_Lat_Long; once the server clears the cache, later ticks call
								// API_PlayPause_Lat_Long.
								if (isInternetAvailable() && newlattitude != 0
										&& jobpausedstatus.equals("70") && (APIRUN.equals("Yes"))) {
									if (latlongarray.size() != 0 ) {
										API_Lat_Long();
									} else {
										API_PlayPause_Lat_Long();
									}
								} else if (newlattitude != 0
										&& jobpausedstatus.equals("70") && (APIRUN.equals("Yes"))) {
									// if Location data if found and
									// internet is not available
									// then we cache this data and in next loop if
									// internet is available
									// we send this data to the server as well
									latLongModel.setLatitude(newlattitude);
									latLongModel.setLongitude(newlongitude);
									latlongarray.add(latLongModel);
									// The list's size decides which path the next online tick
									// takes, while jsonArray holds what API_Lat_Long actually
									// sends.
									jsonArray.put(latLongModel.getJSONObject());

									// The address is geocoded even when offline, and the result is
									// stored under CurrentAddress.
									cmf.addressfrmltlg
											.SaveLocationData(
													newlattitude, newlongitude);
									CurrentAddress = cmf.addressfrmltlg
											.getAddress();
									City = cmf.addressfrmltlg.getCity();
									State = cmf.addressfrmltlg.getState();
									cmf.myPreference
											.setString(
													NewLocationService.this,
													"CurrentAddress",
													CurrentAddress);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// If caching or sending throws, one more send is tried straight
								// away, using the same cache-first rule. If that throws too, the
								// next tick tries again.
								try {
									if ((latlongarray.size() != 0) && (APIRUN.equals("Yes")) && (!(newlattitude ==0))) {
										API_Lat_Long();
									} else
										if ((APIRUN.equals("Yes")) && (!(newlattitude ==0))) {
										API_PlayPause_Lat_Long();

									}
								} catch (Exception retry) {
									retry.printStackTrace();
								}

							}







						}
					}}


			}
		}, 12000);
	}

	/**
	 * Schedules the second loop, which uses MainActivity.ApiHitInterval both as its first delay
	 * and as its period.
	 */
	private void initializeGoogleTimerTask() {
		ServiceHandler.postDelayed(new Runnable() {

			public void run() {
				// Reposts first, like the 12-second loop, so a branch that does nothing still
				// keeps the loop alive.
				ServiceHandler.postDelayed(this, MainActivity.ApiHitInterval);

				String IspinActive = cmf.myPreference.getString(NewLocationService.this, "StartNewPin");
				String pinrunningstatus = cmf.myPreference.getString(NewLocationService.this, "PinRunningStatus");
				// This branch is intentionally empty: without an active pin, or while
				// restartlocation is "1", nothing is sent.
				if (Fragment_mapTrack.restartlocation.equals("1") || IspinActive.equals("")) {


				} else {

				    if (!pinrunningstatus.equals("2")) {

							jobpausedstatus = cmf.myPreference.getString(NewLocationService.this, "Pinstatus");

							// All four conditions must hold: online, a fix, Pinstatus "70" and
							// GOOGLEAPIRUN "Yes".
							if (isInternetAvailable() && newlattitude != 0 && jobpausedstatus.equals("70") && GOOGLEAPIRUN.equals("Yes")) {

						        // get Remaining distance and time of as usual
                                if (!(EndPointLat.equals("")) && RemainingDistance.equals("")) {

									// Directions request in imperial units from the current fix to
									// the stored end point. It fires only when RemainingDistance
									// is empty, which means no route has been parsed yet.
									String url = cmf.urlList.DIRECTIONS + "?units=imperial&origin=" + newlattitude + "," + newlongitude + "&destination=" + EndPointLat + "," + EndPointLong + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
									tsk = new Task();
									tsk.execute(new String[]{url});
								}

								// A missing end point, or a total of "0" or one containing "0.00",
								// counts as having no route: the end point is reloaded and
								// directions are requested instead of sending tracking data.
								if (EndPointLat.equals("") || (TotalDistance.equals("0") || TotalDistance.contains("0.00"))) {
									EndPointLat = cmf.myPreference.getString(NewLocationService.this, "EndPointLat");
									if (!EndPointLat.equals("")) {


										// Asks for a new route from the current fix. Task hands
										// the reply to ParserTask, which fills the totals and then
										// calls API_UpdateTracking_Lat_Long.
										String url = cmf.urlList.DIRECTIONS + "?units=imperial&origin=" + newlattitude + "," + newlongitude + "&destination=" + EndPointLat + "," + EndPointLong + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
										tsk = new Task();
										tsk.execute(new String[]{url});
									}
								} else if (!(EndPointLat.equals("")) && !(TotalDistance.equals("0")) && !(TotalDistance.contains("0.00"))) {


									// a total distance given in feet is sent as 0.1
									if (TotalDistance.contains("ft")) {
										TotalDistance = "0.1";
										RemainingDistance = "0.1";
										cmf.myPreference.setString(NewLocationService.this, "TotalDistance", TotalDistance);
										cmf.myPreference.setString(NewLocationService.this, "RemainingDistance", RemainingDistance);
										// Both branches send tracking data; the feet branch first
										// stores 0.1 for total and remaining.
										API_Tracking_Lat_Long();
									} else {
										API_Tracking_Lat_Long();
									}

								}

							}
				    }
				}

			}
		}, MainActivity.ApiHitInterval);
	}


	/**
	 * Sends the cached batch together with the STrackingEventId preference and the time of the
	 * latest fix.
	 */
	private void API_Lat_Long() {
		String trackingeventid = cmf.myPreference.getString(
				NewLocationService.this,
				"STrackingEventId");
		String endpoint = cmf.urlList.INSERTPERSONLATLONG;
		Map<String, String> map = cmf.Insertpersonlatlong(
				trackingeventid, jsonArray.toString(),
				currentDateandTime);
		MyServiceListener listener = new MyServiceListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// optInt returns 0 when Status is missing or not numeric, so the cache is kept
					// and sent again on the next online tick.
					int status = obj.optInt("Status");
					// The sent points leave the cache, so the next offline spell starts empty.
					if (status == 1) {
						latlongarray.clear();
						jsonArray = new JSONArray();
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailed() {
			}
		};
		// The endpoint, parameter map and listener go to CallWebForService, and the reply is
		// handled in onSuccess above.
		new CallWebForService("", this, endpoint, map, listener);
	}

	/**
	 * Sends one point with the remaining route figures from preferences. If no remaining distance
	 * exists and no end point is known, it hands over to the no-route variant.
	 */
	private void API_PlayPause_Lat_Long() {

		cmf.addressfrmltlg.SaveLocationData(newlattitude,newlongitude);
		CurrentAddress = cmf.addressfrmltlg.getAddress();
		City = cmf.addressfrmltlg.getCity();
		State = cmf.addressfrmltlg.getState();
		cmf.myPreference.setString(NewLocationService.this, "CurrentAddress", CurrentAddress);
		if (CurrentAddress.equals(""))
			CurrentAddress = cmf.myPreference.getString(NewLocationService.this, "CurrentAddress");

		// One-element array written with unquoted keys, for example
		// "[{Latitude:12.5,Longitude:77.25}]".
		String currentLatlong = "[{Latitude:" + Double.toString(newlattitude) + "," + "Longitude:" + Double.toString(newlongitude) + "}]";

		// These values are written by ParserTask, so they trail the newest fix by at least one
		// directions round trip.
		RemainingDurationValue = cmf.myPreference.getString(
				NewLocationService.this,
				"RemainingDurationValue");

		RemainingDistance = cmf.myPreference.getString(
				NewLocationService.this,
				"RemainingDistance");

		RemainingDuration = cmf.myPreference.getString(
				NewLocationService.this,
				"RemainingDuration");

		// if remaining distance comes in miles
		if (RemainingDistance.contains("mi")) {
			// Keeps the number before the first space, and the line below strips thousands separators.
			// Example: "1,204 mi" becomes "1204". parseDouble throws on anything else, and that
			// exception reaches the caller's catch.
			RemainingDistance = RemainingDistance.substring(0,
					RemainingDistance.indexOf(" "));
			if (RemainingDistance.contains(","))
				RemainingDistance = RemainingDistance.replace(",", "");
			double Distanceremaining = Double
					.parseDouble(RemainingDistance);

		} // if remaining distance comes in feet
		else if (RemainingDistance.contains("ft")) {
			// Feet become "0.00", which still passes the check below, so the point is sent with a
			// remaining distance of "0.00".
			RemainingDistance = "0.00";
		}


		// A remaining distance of "0" or empty blocks this send. Then the fallback below runs only
		// when the end point is empty or the text "null".
		if ((!RemainingDistance.equals("0")) && (!RemainingDistance.equals(""))) {
			String endpoint = cmf.urlList.INSERTLATLONG;
			Map<String, String> map = cmf.latlongInsert("3", "",

					cmf.myPreference.getString(
							NewLocationService.this, "StartNewPin"),
					cmf.myPreference.getString(
							NewLocationService.this, "SDeviceID"),
					currentLatlong, City, State, CurrentAddress,
				    "3", cmf.myPreference.getString(NewLocationService.this, "Pinstatus"),
					"0", RemainingDistance, RemainingDuration,
					RemainingDurationValue);


			MyServiceListener listener = new MyServiceListener() {
	            @SuppressLint("LongLogTag")
				@Override
				public void onSuccess(String response) {
					Log.d("-----Tracking running-->", response);
					try {
						// This local jsonArray shadows the field, so the offline cache is
						// untouched by this reply.
						JSONArray jsonArray = new JSONArray(response);

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jObject = (JSONObject) jsonArray.get(i);
							String StatusDesc = jObject
									.optString("StatusDescription");

							PinRunningStatus = jObject
									.optString("PinRunningStatus");

							String status = jObject
									.optString("Status");

							// Status "1" stores the messages and sets APIRUN to "No". That stops
							// both 12-second send paths until DiffrenceCheckInMeter sees a move of
							// 10 m or more.
							if (status.equals("1")) {
								TrackingDestinationMessage = jObject
										.optString("TrackingDestinationMessage");

								TrackingDestinationMessageValue = jObject
										.optString("TrackingDestinationMessageValue");

								String RemainingDurationApi = jObject
										.optString("RemainingDuration");

								cmf.myPreference
										.setString(
												NewLocationService.this,
												"TrackingDestinationMessage",
												TrackingDestinationMessage);

								cmf.myPreference
										.setString(
												NewLocationService.this,
												"TrackingDestinationMessageValue",
												TrackingDestinationMessageValue);

								cmf.myPreference
										.setString(
												NewLocationService.this,
												"RemainingDurationApi",
												RemainingDurationApi);


								APIRUN = "No";
							}

							// Pinstatus is overwritten with StatusDescription for every element,
							// whatever the status. Once it is no longer "70", later ticks take the
							// address-only branch.
							cmf.myPreference
									.setString(
											NewLocationService.this,
											"Pinstatus", StatusDesc);

							cmf.myPreference
									.setString(
											NewLocationService.this,
											"PinRunningStatus",PinRunningStatus);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailed() {
				}
			};
			new CallWebForService("", this, endpoint, map, listener);
		} else if (EndPointLat.equals("null") || EndPointLat.equals("")) {
			// With no route and no end point, the point is sent with zero route figures, and the
			// reply may supply the end point.
			API_PlayPause_Lat_Long_NoLatLong();
		}
	}
	/**
	 * Same send as API_PlayPause_Lat_Long, but with "0" for every route figure. Its reply can also
	 * carry the end point, which is stored in preferences.
	 */
	private void API_PlayPause_Lat_Long_NoLatLong() {

		cmf.addressfrmltlg.SaveLocationData(newlattitude,newlongitude);
		CurrentAddress = cmf.addressfrmltlg.getAddress();
		City = cmf.addressfrmltlg.getCity();
		State = cmf.addressfrmltlg.getState();
		cmf.myPreference.setString(NewLocationService.this, "CurrentAddress", CurrentAddress);
		if (CurrentAddress.equals(""))
			CurrentAddress = cmf.myPreference.getString(NewLocationService.this, "CurrentAddress");

		String currentLatlong = "[{Latitude:" + Double.toString(newlattitude) + "," + "Longitude:" + Double.toString(newlongitude) + "}]";

		String endpoint = cmf.urlList.INSERTLATLONG;
		Map<String, String> map = cmf.latlongInsert("3", "",
				cmf.myPreference.getString(
						NewLocationService.this, "StartNewPin"),
				cmf.myPreference.getString(
						NewLocationService.this, "SDeviceID"),
				currentLatlong, City, State, CurrentAddress,
				"3", cmf.myPreference.getString(NewLocationService.this, "Pinstatus"),
				"0", "0", "0",
				"0");


		MyServiceListener listener = new MyServiceListener() {
            @SuppressLint("LongLogTag")
			@Override
			public void onSuccess(String response) {
				Log.d("-----Tracking running-->", response);
				try {
					JSONArray jsonArray = new JSONArray(response);

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jObject = (JSONObject) jsonArray.get(i);
						String StatusDesc = jObject
								.optString("StatusDescription");

						PinRunningStatus = jObject
								.optString("PinRunningStatus");

						String status = jObject
								.optString("Status");

						if (status.equals("1")) {
							TrackingDestinationMessage = jObject
									.optString("TrackingDestinationMessage");

							TrackingDestinationMessageValue = jObject
									.optString("TrackingDestinationMessageValue");

							String RemainingDurationApi = jObject
									.optString("RemainingDuration");

							// These locals shadow the static end point fields, so only preferences
							// change here. The statics take the new values on the next 12-second
							// tick.
							String EndPointLat = jObject
									.optString("EndPointLat");

							String EndPointLong = jObject
									.optString("EndPointLong");

							cmf.myPreference
									.setString(
											NewLocationService.this,
											"TrackingDestinationMessage",
											TrackingDestinationMessage);

							cmf.myPreference
									.setString(
											NewLocationService.this,
											"TrackingDestinationMessageValue",
											TrackingDestinationMessageValue);

							cmf.myPreference
									.setString(
											NewLocationService.this,
											"RemainingDurationApi",
											RemainingDurationApi);
							// Both the text "null" and an empty value are stored as empty, so
							// every check against "" treats them as missing.
							if (EndPointLat.equals("null") || (EndPointLat.equals(""))) {
								cmf.myPreference
										.setString(
												NewLocationService.this,
												"EndPointLat",
												"");

								cmf.myPreference
										.setString(
												NewLocationService.this,
												"EndPointLong",
												"");
							} else {
								cmf.myPreference
										.setString(
												NewLocationService.this,
												"EndPointLat",
												EndPointLat);

								cmf.myPreference
										.setString(
												NewLocationService.this,
												"EndPointLong",
												EndPointLong);
							}
							// The gate closes only on Status "1"; other replies leave later ticks
							// free to send again.
							APIRUN = "No";
						}

						// As in API_PlayPause_Lat_Long, these two preferences follow every element
						// of the reply.
						cmf.myPreference
								.setString(
										NewLocationService.this,
										"Pinstatus", StatusDesc);

						cmf.myPreference
								.setString(
										NewLocationService.this,
										"PinRunningStatus",PinRunningStatus);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
			}
		};
		new CallWebForService("", this, endpoint, map, listener);
	}

	/**
	 * Reloads the route figures from preferences, turns the mile text into plain numbers, and
	 * posts them with the current fix. A reply that names an end point starts another directions
	 * request.
	 */
	private void API_Tracking_Lat_Long() {


		// get these values from local
		TotalDistance = cmf.myPreference.getString(NewLocationService.this, "TotalDistance");
		TotalDuration = cmf.myPreference.getString(NewLocationService.this, "TotalDuration");
		RemainingDurationValue = cmf.myPreference.getString(NewLocationService.this, "RemainingDurationValue");
		TotalDurationValue = cmf.myPreference.getString(NewLocationService.this, "TotalDurationValue");
		RemainingDistance = cmf.myPreference.getString(NewLocationService.this, "RemainingDistance");
		RemainingDuration = cmf.myPreference.getString(NewLocationService.this, "RemainingDuration");

		// Any total given in feet is sent as 0.1.
		if (TotalDistance.contains("ft")) {
			TotalDistance = "0.1";
		}
		// set Remaining in miles not in feet
		if (RemainingDistance.contains("mi")) {

			// Keeps the number before the first space. For example, remaining "15.2 mi" against
			// total "12.0 mi" yields 15.2 > 12.0, so the remaining distance becomes "12.0".
			RemainingDistance = RemainingDistance.substring(0, RemainingDistance.indexOf(" "));
			if (RemainingDistance.contains(","))
				RemainingDistance = RemainingDistance.replace(",", "");
			double Distanceremaining = Double.parseDouble(RemainingDistance);

			if (TotalDistance.contains("mi")) {
				TotalDistance = TotalDistance.substring(0, TotalDistance.indexOf(" "));
			}
			if (TotalDistance.contains(","))
				TotalDistance = TotalDistance.replace(",", "");

			double distancetotal = Double.parseDouble(TotalDistance);
			// if Remaining distance is greater then Total distance then set total distance in remaining distance
			if (Distanceremaining > distancetotal) {
				RemainingDistance = TotalDistance;
				// When remaining exceeds total, the total duration is replaced with the remaining
				// duration, so both figures describe the same leg.
				TotalDuration = RemainingDuration;
			}
		}

		// if Remaining distance comes in feet then set 0.00
		else if (RemainingDistance.contains("ft")) {
			RemainingDistance = "0.00";
		}

		// Nothing is sent unless both distances are neither "0" nor empty.
		if ((!TotalDistance.equals("0")) && (!TotalDistance.equals(""))) {
			if ((!RemainingDistance.equals("0")) && (!RemainingDistance.equals("")))	{

				String endpoint = cmf.urlList.TRACKINGLATLONG;
				Map<String, String> map = cmf.Inserttrackinglatlong(
						cmf.myPreference.getString(NewLocationService.this, "StartNewPin"),
						TotalDistance,
						TotalDuration, RemainingDistance, RemainingDuration,
						CoveredDistance, CoveredDuration,
						CurrentAddress,
						Double.toString(newlattitude),
						Double.toString(newlongitude), TotalDurationValue,
						RemainingDurationValue);

				MyServiceListener listener = new MyServiceListener() {
					@Override
					public void onSuccess(String response) {

						try {
							JSONArray jsonArray = new JSONArray(response);


							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jObject = (JSONObject) jsonArray
										.get(i);
								String EndPoint = jObject
										.optString("EndPoint");
								String Status = jObject
										.optString("Status");
								String Message = jObject
										.optString("Message");

								// Without an EndPoint field, the lat/long fields are stored
								// instead. Only the static EndPointLong changes here, because
								// EndPoint is a local.
								if (EndPoint.equals("")) {
									EndPoint = jObject
											.optString("EndPointLat");
									EndPointLong = jObject
											.optString("EndPointLong");

									cmf.myPreference
											.setString(
													NewLocationService.this,
													"EndPointLat",
													EndPoint);

									cmf.myPreference
											.setString(
													NewLocationService.this,
													"EndPointLong",
													EndPointLong);

								}

								// Status "1" with a known end point starts a new directions
								// request to the stored end point. This closes the cycle Task →
								// ParserTask → API_UpdateTracking_Lat_Long.
								if (Status.equals("1")&& (!EndPoint.equals(""))) {
									EndPoint = cmf.myPreference.getString(NewLocationService.this, "EndPointLat");

									EndPointLong = cmf.myPreference.getString(NewLocationService.this, "EndPointLong");

									String url = cmf.urlList.DIRECTIONS + "?units=imperial&origin=" + newlattitude + "," + newlongitude  + "&destination=" + EndPoint + "," + EndPointLong + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
									tsk = new Task();

									tsk.execute(new String[]{url});
								}
							}
							// Closes the gate once the reply parses, which pauses the second loop
							// until a 10 m move. On a parse exception the gate stays "Yes", so the
							// next interval tries again.
							GOOGLEAPIRUN = "No";

						} catch (final Exception e) {

							GOOGLEAPIRUN = "Yes";
						}
					}

					@Override
					public void onFailed() {
					}
				};
				new CallWebForService("", this, endpoint,
						map, listener);

			}
		}

	}

	/**
	 * Same normalising and send as API_Tracking_Lat_Long, called by ParserTask. Its reply only
	 * updates the stored end point and starts no directions request, which ends the chain there.
	 */
	private void API_UpdateTracking_Lat_Long() {

		TotalDistance = cmf.myPreference.getString(NewLocationService.this, "TotalDistance");
		TotalDuration = cmf.myPreference.getString(NewLocationService.this, "TotalDuration");
		RemainingDistance = cmf.myPreference.getString(NewLocationService.this, "RemainingDistance");
		RemainingDuration = cmf.myPreference.getString(NewLocationService.this, "RemainingDuration");
		RemainingDurationValue = cmf.myPreference.getString(NewLocationService.this, "RemainingDurationValue");
	    TotalDurationValue = cmf.myPreference.getString(NewLocationService.this, "TotalDurationValue");


		if (TotalDistance.contains("ft")) {
			TotalDistance = "0.1";
		}
		// set Remaining in miles not in feet
		if (RemainingDistance.contains("mi")) {

			RemainingDistance = RemainingDistance.substring(0, RemainingDistance.indexOf(" "));
			if (RemainingDistance.contains(","))
				RemainingDistance = RemainingDistance.replace(",", "");
			double Distanceremaining = Double.parseDouble(RemainingDistance);

			if (TotalDistance.contains("mi")) {
				TotalDistance = TotalDistance.substring(0, TotalDistance.indexOf(" "));
			}
			if (TotalDistance.contains(","))
				TotalDistance = TotalDistance.replace(",", "");

			double distancetotal = Double.parseDouble(TotalDistance);
			// if Remaining distance is greater then Total distance then set total distance in remaining distance
			if (Distanceremaining > distancetotal) {
				RemainingDistance = TotalDistance;
				TotalDuration = RemainingDuration;
			}
		}

		// if Remaining distance comes in feet then set 0.00
		else if (RemainingDistance.contains("ft")) {
			RemainingDistance = "0.00";
		}

		if ((!TotalDistance.equals("0")) && (!TotalDistance.equals(""))) {
			if ((!RemainingDistance.equals("0")) && (!RemainingDistance.equals(""))) {

				String endpoint = cmf.urlList.TRACKINGLATLONG;
				Map<String, String> map = cmf.Inserttrackinglatlong(
						cmf.myPreference.getString(NewLocationService.this, "StartNewPin"),
						TotalDistance,
						TotalDuration, RemainingDistance, RemainingDuration,
						CoveredDistance, CoveredDuration,
						CurrentAddress,
						Double.toString(newlattitude),
						Double.toString(newlongitude), TotalDurationValue,
						RemainingDurationValue);

				MyServiceListener listener = new MyServiceListener() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONArray jsonArray = new JSONArray(response);


							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jObject = (JSONObject) jsonArray
										.get(i);
								String EndPoint = jObject
										.optString("EndPoint");

								if (EndPoint.equals("")) {
									// This local shadows the static EndPointLat, so only the
									// preference and the static EndPointLong are updated.
									String EndPointLat = jObject
											.optString("EndPointLat");
									EndPointLong = jObject
											.optString("EndPointLong");

									cmf.myPreference
											.setString(
													NewLocationService.this,
													"EndPointLat",
													EndPointLat);

									cmf.myPreference
											.setString(
													NewLocationService.this,
													"EndPointLong",
													EndPointLong);
								}


							}
							// As in API_Tracking_Lat_Long, the gate closes on a parsed reply and
							// reopens on a parse failure.
							GOOGLEAPIRUN = "No";

						} catch (final Exception e) {

							GOOGLEAPIRUN = "Yes";
						}
					}

					@Override
					public void onFailed() {
					}
				};
				new CallWebForService("", this, endpoint,
						map, listener);

			}
		}

	}


	// check availability of play services
	private boolean isGooglePlayServicesAvailable() {
		// Any status other than SUCCESS counts as unavailable, including states where an update
		// would fix it.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		return (status == ConnectionResult.SUCCESS);
	}

	// if the Google API client connected successfully
	@Override
	public void onConnected(Bundle connectionHint) {

		// Updates begin only once the client has connected, because the fused API needs a
		// connected client.
		startLocationUpdates();

	}

	protected void startLocationUpdates() {
		try {

			// When neither permission is granted it returns without requesting. onConnected is its
			// only caller here, so newlattitude stays 0 and every send path skips.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.d("------>", " missing permissions and then overriding..............: ");
				return;
			}
			// Fixes arrive through onLocationChanged on this service, paced by mLocationRequest.
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
			Log.d("ContentValues", "Location update started ..............: ");
		} catch (Exception e) {

		}
	}

	// if the Google API client failed to connect
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	// if the Google API client connection was suspended
	@Override
	public void onConnectionSuspended(int arg0) {
	}

	// when location changes and get latitude and longitude of device
	@Override
	public void onLocationChanged(Location location) {

		// Stamps each fix. API_Lat_Long sends this stamp with the batch.
		currentDateandTime = sdf.format(new Date());

		mCurrentLocation = location;

		newlattitude = mCurrentLocation.getLatitude();

		// The first fix with a nonzero latitude seeds the reference pair and is published at once,
		// with no accuracy or distance check.
		if (firstTimelocation == 0 && newlattitude != 0) {
			newlattitude = mCurrentLocation.getLatitude();
			newlongitude = mCurrentLocation.getLongitude();

			lastlattitude = newlattitude ;
			lastlongitude = newlongitude;

			firstTimelocation = 1;
			cmf.myPreference.setString(NewLocationService.this, "currentlattitude", Double.toString(newlattitude));
			cmf.myPreference.setString(NewLocationService.this, "currentlongitude", Double.toString(newlongitude));
		} else {
			newlattitude = mCurrentLocation.getLatitude();
			// Both coordinates come from every fix, even one that later fails the accuracy check.
			// The address is refreshed only when online.
			newlongitude = mCurrentLocation.getLongitude();
			if (isInternetAvailable()) {

				cmf.addressfrmltlg.SaveLocationData(newlattitude, newlongitude);
				CurrentAddress = cmf.addressfrmltlg.getAddress();
				cmf.myPreference.setString(NewLocationService.this, "CurrentAddress", CurrentAddress);
			}
			// Only fixes with 40 m accuracy or better and a nonzero latitude may move the stored
			// position. The reference pair lastlattitude/lastlongitude moves only when
			// DiffrenceCheckInMeter returns true.
			if ((mCurrentLocation.getAccuracy() <= 40.0f) && (newlattitude != 0)) {

				// Once a fix passes, its position is compared with the reference pair by
				// DiffrenceCheckInMeter.
				newlongitude = mCurrentLocation.getLongitude();

				// Check Difference between the last location and current location
				// and if it is greater then 10 meter then move location forward
				// and change value of lastlattitude,  lastlongitude variable.

				if (DiffrenceCheckInMeter(lastlattitude, lastlongitude, newlattitude, newlongitude)) {


					// The reference moves only on a qualifying fix, so small jitter under 10 m
					// never adds up into a move.
					lastlattitude = newlattitude;
					lastlongitude = newlongitude;

					cmf.myPreference.setString(NewLocationService.this, "currentlattitude", Double.toString(newlattitude));
					cmf.myPreference.setString(NewLocationService.this, "currentlongitude", Double.toString(newlongitude));
				}
			}
		}

	}


	// Check Difference between two location lat long in meters
	public boolean DiffrenceCheckInMeter(Double lat1, Double lon1, Double lat2, Double lon2) {

		// Measures the distance with Location.distanceTo. It returns true for 10 m or more, or
		// when either latitude is zero, and then reopens both send gates. For example, two points
		// 0.0001 degrees of latitude apart are about 11 m apart, so the result is true.
		Location loc1 = new Location("");
		loc1.setLatitude(lat1);
		loc1.setLongitude(lon1);

		Location loc2 = new Location("");
		loc2.setLatitude(lat2);
		loc2.setLongitude(lon2);

		float distanceInMeters = loc1.distanceTo(loc2);
		// A zero latitude counts as a move, so a reference still at 0 is replaced by the first
		// accurate fix.
		if ((distanceInMeters >= 10) || (lat1 == 0) || (lat2 == 0)) {
			APIRUN = "Yes";
			GOOGLEAPIRUN = "Yes";
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Recreates cmf on each start command, replacing the one from Initservice.
		cmf = new CommonFunctions(this);
		MainActivity.stopService = 0;
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removes both self-reposting runnables. Without this they would keep firing and keep the
		// service referenced after destroy.
		ServiceHandler.removeCallbacksAndMessages(null);
		mGoogleApiClient.disconnect();
		super.onDestroy();
	}


	/**
	 * Used as the online check in both loops and in onLocationChanged.
	 */
	public Boolean isInternetAvailable() {
		return cmf.cdr.isConnectingToInternet();
	}

	/**
	 * A method to download json data from url
	 */
	@SuppressLint("LongLogTag")
	private String downloadUrl(String strUrl) throws IOException {
		// Returns the body with line breaks dropped, or "" when opening or reading fails. Only the
		// exception from closing the stream reaches the caller.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
			Log.d("Exception while downloading url", e.toString());
		} finally {
			// Runs on success and failure alike, so the stream and connection are released either
			// way.
			if (iStream != null)
				iStream.close();
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return data;
	}

	/**
	 * Downloads the directions reply in the background and, on the main thread, passes it to the
	 * map fragment and to a new ParserTask.
	 */
	class Task extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {
			String data = "";
			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The raw reply is published to Fragment_JobsAssigned.maproute, even when the download
			// returned "".
			Fragment_JobsAssigned.maproute = result;
			// get route by parsing result

			parserTask = new ParserTask();
			// Invoking parserTask to parse json data
			parserTask.execute(result);

		}
	}

	/**
	 * Parses the directions JSON in the background, then stores the distance and duration figures
	 * on the main thread.
	 */
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {

			JSONObject jObject;
			// Stays null when parsing fails; an empty download, for example, makes the JSONObject
			// constructor throw.
			List<List<HashMap<String, String>>> routes = null;

			try {
				jObject = new JSONObject(jsonData[0]);
				parser = new DirectionsJSONParser();

				// Starts parsing data
				routes = parser.parse(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// A null or empty route list leaves every stored figure unchanged.
			if (result == null || result.size() < 1) {
				return;
			}

			for (int i = 0; i < result.size(); i++) {
				// Flags the fragment that a route arrived, once per route in the result.
				Fragment_JobsAssigned.maproutechange = "Yes";
				List<HashMap<String, String>> path = result.get(i);				

				// Fetching all the points in "i" route
				for (int j = 0; j < path.size(); j++) {
					HashMap<String, String> point = path.get(j);

					// Only the first two maps of each path are read: index 0 for the distance keys
					// and index 1 for the duration keys.
					if (j == 0) { // Get distance from the list
						String distance = point.get("distance");
						
						distancevalueinmeter = point.get("distancevalue");

						// The total is taken from the first parsed route only, or again whenever
						// TotalDistance has been reset to "0".
						if (distancecount.equals("0")) {
							distancecount = "1";
							TotalDistance = distance;
						}
						
						if (TotalDistance.equals("0")) {
							distancecount = "1";
						    TotalDistance = distance;
						}
						
						
						cmf.myPreference.setString(NewLocationService.this, "distancevalueinmeter", distancevalueinmeter);
						cmf.myPreference.setString(NewLocationService.this, "TotalDistance", TotalDistance);
						
						// The remaining distance is always replaced with the newest value.
						RemainingDistance = distance;
						
						cmf.myPreference.setString(NewLocationService.this, "RemainingDistance", RemainingDistance);

					} else if (j == 1) { // Get duration from the list

						String duration = point.get("duration");						
						String totaldurationvalue = point.get("durationvalue");

						// Duration follows the same once-only rule as distance, and also seeds
						// TotalDurationValue and RemainingDurationValue.
						if (durationcount.equals("0")) {
							durationcount = "1";
							TotalDuration = duration;
							
							TotalDurationValue = totaldurationvalue;
							
							RemainingDurationValue = totaldurationvalue;

						}
						
						if (TotalDuration.equals("0")) {
							durationcount = "1";
							TotalDuration = duration;
							
							TotalDurationValue = totaldurationvalue;
							
							RemainingDurationValue = totaldurationvalue;

						}
						
						cmf.myPreference.setString(NewLocationService.this, "TotalDuration", TotalDuration);	
						
						RemainingDuration = duration;
						
						RemainingDurationValue = totaldurationvalue;

						cmf.myPreference.setString(NewLocationService.this, "RemainingDuration", RemainingDuration);		
						cmf.myPreference.setString(NewLocationService.this, "TotalDurationValue", TotalDurationValue);	
						cmf.myPreference.setString(NewLocationService.this, "RemainingDurationValue", RemainingDurationValue);
						// Sends the refreshed figures once per route, right after the duration
						// values are stored.
						API_UpdateTracking_Lat_Long();
					}

				}				

				

			}
		}
	}

	/**
	 * Method to free memory
	 */
	public void freeMemory() {
		// Runs pending finalizers and requests garbage collection on every 12-second tick that is
		// not skipped by PinRunningStatus "2".
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();

		// detectAll with penaltyLog logs every StrictMode violation the VM detects, and the app
		// goes on. This policy is set again on every 12-second tick.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectAll()
				.penaltyLog().build());

	}
}
