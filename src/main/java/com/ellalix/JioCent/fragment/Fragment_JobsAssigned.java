/*
 * Shows the jobs assigned to the device's group pin in a list, split into pending and completed. A
 * list call sorts each returned job by PinStatus: "72" goes to the completed list, and every other
 * status goes to the pending list. The two label TextViews switch the RecyclerView between those
 * lists. Each resume runs initilize, which loads the list and starts a five-second poller. The
 * poller calls the logout/status service and reads values the app keeps in preferences. From them
 * it can show a one-time destination dialog or open Activity_register. Static flags let this
 * fragment and other classes coordinate, and onPause clears the handler so polling stops.
 */
package com.ellalix.JioCent.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalix.JioCent.R;
import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.adapter.Pin_switch_adapter;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;
import com.ellalix.JioCent.model.PinSwitchModel;
import com.ellalix.JioCent.settings.TrackGPS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_JobsAssigned extends Fragment implements View.OnClickListener {
    /**
     * Static "0"/"1" flag shared across instances and other classes. When it reads "1", the poller
     * removes itself on its next tick. API_Logout sets it to "1" when the running status is "2",
     * and onResume puts it back to "0".
     */
    public static String onmapscreen = "0";
    public static String maproute = "";
    public static String maproutechange = "Yes";
    private TextView TV_pendingJobs, TV_completedJobs;
    private View rootView;
    private CommonFunctions commonFunctions;
    /**
     * Pending jobs, meaning any PinStatus other than "72". Cleared and refilled by each successful
     * list load.
     */
    private ArrayList<PinSwitchModel> arraylist = new ArrayList<PinSwitchModel>();
    /**
     * Jobs whose PinStatus is "72", refilled alongside arraylist on each load.
     */
    private ArrayList<PinSwitchModel> arraylist_complete = new ArrayList<PinSwitchModel>();
    private RecyclerView recyclerView;
    /**
     * Bound to the looper of the thread that creates the fragment. Both the poller's reposts and
     * onPause's clearing go through this one instance, so clearing it stops polling.
     */
    final Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Pin_switch_adapter pin_switch_adapter;
    private PinSwitchModel pinSwitchModel;
    /**
     * Stored "Pinstatus" value, reread on each poller tick and compared against "70".
     */
    private String jobpausedstatus = "";
    private String trackingdestinationmessage = "";
    private String TrackingDestinationMessageValue = "";
    private String googledistancevalue = "";
    /**
     * Distance threshold parsed from preferences, compared with googledistancevalueinmetre.
     */
    private int trackingdistancevalue = 0;
    private int googledistancevalueinmetre = 0;
    /**
     * "0" lets the destination dialog show, "1" blocks it. Showing the dialog sets it to "1", so
     * the dialog appears at most once per resume. onResume resets it to "0".
     */
    private String pause = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initilize looks up every child view through rootView, and
        // initilize runs from onResume, after this inflation.
        rootView = inflater.inflate(R.layout.fragment_jobsssigned, container, false);
        return rootView;
    }

    /**
     * Builds view references, wires both tab labels and swipe-to-refresh, starts the first load
     * and posts the poller. commonFunctions is created first because isInternetAvailable and the
     * API calls all go through it.
     */
    private void initilize() {

        commonFunctions = new CommonFunctions(getActivity());

        TV_pendingJobs = (TextView) rootView.findViewById(R.id.TV_pendingJobs);
        TV_pendingJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each tap builds a new adapter over the same pending list object. What it
                    // shows is whatever the most recent load left in arraylist.
                    pin_switch_adapter = new Pin_switch_adapter(getActivity(), arraylist);
                    recyclerView.setAdapter(pin_switch_adapter);
                    pin_switch_adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                }
            }
        });
        TV_completedJobs = (TextView) rootView.findViewById(R.id.TV_completedJobs);
        TV_completedJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same as the pending tab, but over arraylist_complete.
                    pin_switch_adapter = new Pin_switch_adapter(getActivity(), arraylist_complete);
                    recyclerView.setAdapter(pin_switch_adapter);
                    pin_switch_adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                }
            }
        });
        // Assigned after the click listeners are set. They can only fire after initilize returns,
        // so recyclerView is set by then.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.RV_multiplepin);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Only the first load checks connectivity. The swipe-refresh call below skips the check
        // and passes an empty progress text instead of "Loading...".
        if (isInternetAvailable()) {
            MultiplePinApiCall("Loading...");

        } else {
            Toast.makeText(getActivity(), R.string.internetconnection_message, Toast.LENGTH_SHORT).show();
        }
        handlerlogout();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MultiplePinApiCall("");
            }
        });
    }

    // Polls the pin status every 5 seconds until the map screen takes over
    private void handlerlogout() {
        // The first tick runs 5000 ms after posting, so by then onResume has already reset
        // onmapscreen to "0".
        handler.postDelayed(new Runnable() {
            public void run() {
                // The runnable reposts itself before doing any work, so the next tick is queued
                // even if the body throws. The removeCallbacks(this) calls below cancel this
                // already-queued copy to end polling.
                handler.postDelayed(this, 5000);
                if (onmapscreen.equals("1")) {
                    handler.removeCallbacks(this);
                } else {
                    try {
                        // Running status and pin status come from preferences, not from the
                        // service reply. Values written by API_Logout's reply are therefore seen
                        // on a later tick.
                        String pinrunningstatus = commonFunctions.myPreference.getString(getActivity(), "PinRunningStatus");
                        jobpausedstatus = commonFunctions.myPreference.getString(getActivity(), "Pinstatus");
                        if (isInternetAvailable()) {
                            // Fires the logout/status request on every connected tick. Its reply
                            // may store a new Pinstatus or set onmapscreen to "1", which the next
                            // tick then reacts to.
                            API_Logout();
                            // The dialog path needs the stored pin status "70" and the fragment
                            // not paused or already shown.
                            if (jobpausedstatus.equals("70") && pause.equals("0")) {
                                trackingdestinationmessage = commonFunctions.myPreference.getString(getActivity(), "TrackingDestinationMessage");
                                TrackingDestinationMessageValue = commonFunctions.myPreference.getString(getActivity(), "TrackingDestinationMessageValue");
                                if (!TrackingDestinationMessageValue.equals("")) {
                                    // A non-numeric stored value throws NumberFormatException,
                                    // which is caught below. That ends the tick before the
                                    // running-status check, but polling still continues because
                                    // the repost is already queued.
                                    trackingdistancevalue = Integer.parseInt(TrackingDestinationMessageValue);
                                    googledistancevalue = commonFunctions.myPreference.getString(getActivity(), "distancevalueinmeter");
                                    if (!googledistancevalue.equals("")) {
                                        googledistancevalueinmetre = Integer.parseInt(commonFunctions.myPreference.getString(getActivity(), "distancevalueinmeter"));
                                        // Example: threshold 500 and stored distance 320 gives 320
                                        // <= 500, so the dialog shows. A distance of 650 does not,
                                        // and an equal value of 500 does.
                                        if (googledistancevalueinmetre <= trackingdistancevalue) {
                                            final Dialog canceljob = new Dialog(getActivity());
                                            canceljob.setContentView(R.layout.dialog_custom);
                                            canceljob.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            // Not cancelable, so only the OK button closes it.
                                            canceljob.setCancelable(false);
                                            Button ok = (Button) canceljob.findViewById(R.id.ok);
                                            TextView text = (TextView) canceljob.findViewById(R.id.text);
                                            text.setText(trackingdestinationmessage);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    canceljob.dismiss();
                                                }
                                            });
                                            canceljob.show();
                                            // Blocks the dialog on the following ticks. Without
                                            // this it would reappear every five seconds while the
                                            // distance stays within the threshold.
                                            pause = "1";
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.internetconnection_message, Toast.LENGTH_LONG).show();
                        }
                        // A stored running status of "2" sets the map tracker's restart flag,
                        // opens Activity_register and ends polling for this resume.
                        if (pinrunningstatus.equals("2")) {
                            Fragment_mapTrack.restartlocation = "1";
                            startActivity(new Intent(getActivity(), Activity_register.class));
                            commonFunctions.myPreference.setString(getActivity(), "PinRunningStatus", pinrunningstatus);
                            handler.removeCallbacks(this);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 5000);
    }


    /**
     * Depends on commonFunctions, so it only works after initilize has created it.
     */
    public Boolean isInternetAvailable() {
        return commonFunctions.cdr.isConnectingToInternet();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

    /**
     * Loads the job list for the stored group pin, device id and push token. The progress argument
     * is passed straight through to CallWebForService: "Loading..." on the first load, "" on swipe
     * refresh.
     */
    private void MultiplePinApiCall(final String progress) {

        String SDeviceID = commonFunctions.myPreference.getString(getActivity(), "SDeviceID");
        String Pin = commonFunctions.myPreference.getString(getActivity(), "GroupPin");
        String DeviceTokenID = commonFunctions.myPreference.getString(getActivity(), "Firebasetoken");
        FragmentActivity activity = getActivity();

        String url = commonFunctions.urlList.MULTIPLEPIN;
        Map<String, String> param = commonFunctions.InsertPin(Pin, SDeviceID, "0", DeviceTokenID);

        MyServiceListener listener = new MyServiceListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("--------JobAssignment--->" + response, "");
                // Stops the refresh spinner before parsing, whatever Status the reply carries.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int Status = jsonObject.optInt("Status");
                    String Message = jsonObject.optString("Message");
                    String PinCount = jsonObject.optString("PinCount");
                    // Only Status 1 replaces the lists. Any other status shows the server Message
                    // and leaves the current lists and adapter unchanged.
                    if (Status == 1) {
                        // Both lists are cleared before refilling, so repeated loads or refreshes
                        // do not duplicate jobs.
                        arraylist.clear();
                        arraylist_complete.clear();
                        JSONArray jsonarray = jsonObject.optJSONArray("Data");
                        // If "Data" is absent, optJSONArray returns null and this loop throws. The
                        // catch at the end absorbs it, leaving both lists empty and the labels
                        // unchanged.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject1 = jsonarray.optJSONObject(i);
                            PinSwitchModel pinSwitchModel = new PinSwitchModel();
                            String Pin = jsonObject1.optString("Pin");
                            String PinStatus = jsonObject1.optString("PinStatus");
                            String PinStatusDesc = jsonObject1.optString("PinStatusDesc");
                            String ReferenceNumber = jsonObject1.optString("ReferenceNumber");
                            String TrackingEventID = jsonObject1.optString("TrackingEventID");
                            String ToLocation = jsonObject1.optString("ToLocation");
                            String CurrentLocation = jsonObject1.optString("CurrentLocation");
                            String Contactnumber = jsonObject1.optString("Contactnumber");
                            String TotalDistance = jsonObject1.optString("TotalDistance");
                            String TotalDuration = jsonObject1.optString("TotalDuration");
                            String EndPointLatitude = jsonObject1.optString("EndPointLatitude");
                            String EndPointLongitude = jsonObject1.optString("EndPointLongitude");
                            String RemainingDistance = jsonObject1.optString("RemainingDistance");
                            String RemainingDuration = jsonObject1.optString("RemainingDuration");
                            String FromArrivalTime = jsonObject1.optString("FromArrivalTime");
                            String ToArrivalTime = jsonObject1.optString("ToArrivalTime");
                            String ToArrivalTimeInMiliSec = jsonObject1.optString("ToArrivalTimeInMiliSec");
                            String ExpectedArrivalTime = jsonObject1.optString("ExpectedArrivalTime");
                            String ShipmentNumber = jsonObject1.optString("ShipmentNumber");
                            String AppointmentComment = jsonObject1.optString("AppointmentComment");
                            pinSwitchModel.setPin(Pin);
                            pinSwitchModel.setPinstatus(PinStatus);
                            pinSwitchModel.setPinStatusDesc(PinStatusDesc);
                            pinSwitchModel.setReferenceNumber(ReferenceNumber);
                            pinSwitchModel.setTrackingEventID(TrackingEventID);
                            pinSwitchModel.setToLocation(ToLocation);
                            pinSwitchModel.setCurrentLocation(CurrentLocation);
                            pinSwitchModel.setContactnumber(Contactnumber);
                            pinSwitchModel.setEndPointLatitude(EndPointLatitude);
                            pinSwitchModel.setEndPointLongitude(EndPointLongitude);
                            pinSwitchModel.setFromArrivalTime(FromArrivalTime);
                            pinSwitchModel.setToArrivalTime(ToArrivalTime);
                            pinSwitchModel.setToArrivalTimeInMiliSec(ToArrivalTimeInMiliSec);
                            pinSwitchModel.setExpectedArrivalTime(ExpectedArrivalTime);
                            pinSwitchModel.setShipmentNumber(ShipmentNumber);
                            pinSwitchModel.setAppointmentComment(AppointmentComment);

                            // An empty TotalDistance forces all four distance and duration fields
                            // to "0", even if the remaining values were present.
                            if (TotalDistance.equals("")) {
                                pinSwitchModel.setTotalDistance("0");
                                pinSwitchModel.setTotalDuration("0");
                                pinSwitchModel.setRemainigdistance("0");
                                pinSwitchModel.setRemainingtime("0");

                            } else {
                                pinSwitchModel.setTotalDistance(TotalDistance);
                                pinSwitchModel.setTotalDuration(TotalDuration);
                                pinSwitchModel.setRemainigdistance(RemainingDistance);
                                pinSwitchModel.setRemainingtime(RemainingDuration);

                            }
                            // Only "72" counts as completed. "70" and every other status,
                            // including an empty one, go to pending.
                            if (PinStatus.equals("72")){
                                arraylist_complete.add(pinSwitchModel);
                            }else {
                                arraylist.add(pinSwitchModel);
                            }

                        }
                        // Pending jobs are shown when there are any, otherwise the completed list.
                        // Example: 0 pending and 3 completed shows the 3 completed jobs.
                        if (arraylist.size() > 0) {
                            pin_switch_adapter = new Pin_switch_adapter(getActivity(), arraylist);
                            recyclerView.setAdapter(pin_switch_adapter);
                            pin_switch_adapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        } else{
                            pin_switch_adapter = new Pin_switch_adapter(getActivity(), arraylist_complete);
                            recyclerView.setAdapter(pin_switch_adapter);
                            pin_switch_adapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The labels carry the counts from this load, for example "Pending Task
                        // (2)" and "Completed Task (5)".
                        TV_pendingJobs.setText("Pending Task ("+arraylist.size()+")");
                        TV_completedJobs.setText("Completed Task ("+arraylist_complete.size()+")");
                    } else {
                        Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed() {
                // On failure only the spinner stops, and the previous lists stay on screen.
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        new CallWebForService(progress, activity, url, param, listener);

    }

    /**
     * Sends the group pin, device id and StartNewPin value to the logout/status service. Only a
     * Status 1 reply changes preferences or the static flag.
     */
    private void API_Logout() {
        String SPin = commonFunctions.myPreference.getString(getActivity(), "StartNewPin");
        FragmentActivity activity = getActivity();

        String url = commonFunctions.urlList.LOGOUT;
        HashMap<String, String> param = commonFunctions.LogoutPin(commonFunctions.myPreference.getString(getActivity(), "GroupPin"), commonFunctions.myPreference.getString(getActivity(), "SDeviceID"), SPin);
        MyServiceListener listener = new MyServiceListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("-----Logout/PlayPause-->", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int Status = jsonObject.optInt("Status");
                    String Message = jsonObject.optString("Message");
                    String PinRunningStatus = jsonObject.optString("PinRunningStatus");
                    String TrackingPinStatus = jsonObject.optString("TrackingPinStatus");
                    if (Status == 1) {
                        // Running status "2" sets onmapscreen to "1", so the poller's next tick
                        // removes itself. It also stores the status and opens Activity_register.
                        if (PinRunningStatus.equals("2")) {
                            onmapscreen = "1";
                            commonFunctions.myPreference.setString(getActivity(), "PinRunningStatus", PinRunningStatus);
                            startActivity(new Intent(getActivity(), Activity_register.class));
                        } else {
                            // Otherwise the returned tracking status becomes the stored
                            // "Pinstatus" that the poller compares against "70".
                            commonFunctions.myPreference.setString(getActivity(), "Pinstatus", TrackingPinStatus);
                            // A completed status "72" resets the tracking event id to "0" and
                            // empties StartNewPin. The next logout call then sends an empty pin.
                            if (TrackingPinStatus.equals("72")) {
                                commonFunctions.myPreference.setString(getActivity(), "STrackingEventId", "0");
                                commonFunctions.myPreference.setString(getActivity(), "StartNewPin", "");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        };
        new CallWebForService("", activity, url, param, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before initilize so the destination dialog may show once again after this resume.
        pause = "0";
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Jobs Assigned");
        // initilize runs on every resume, so each resume rebuilds the click listeners, starts a
        // new load and posts the polling runnable again on the handler that onPause emptied.
        initilize();
        // Set after initilize posts the poller. The poller's first tick is 5000 ms later, so it
        // still sees "0".
        onmapscreen = "0";
        // Above KITKAT, the location permission is checked at runtime. On older versions the GPS
        // check runs directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            loadPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, 100);
        } else {
            getFromGpsTracker();
        }
    }

    private void loadPermissions(String perm, int requestCode) {
        // When the permission is missing, a request is made only if no rationale is due. If a
        // rationale is due, nothing is requested and no GPS check runs.
        if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{perm}, requestCode);
            }
        } else {
            getFromGpsTracker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Code 100 matches the request code used in onResume. Only a granted first result
                // triggers the GPS check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFromGpsTracker();
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Returns true when TrackGPS reports a location is available, stopping its updates right away.
     * Otherwise it shows the settings alert and returns false.
     */
    private boolean getFromGpsTracker() {
        boolean gpsstatus = false;
        TrackGPS gps = new TrackGPS(getActivity());
        if (gps.canGetLocation()) {
            gps.stopUsingGPS();
            gpsstatus = true;
        } else {
            gps.showSettingsAlert();
        }
        return gpsstatus;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every child of the activity's fragment_container, not just this fragment's own
        // view.
        ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.fragment_container);
        mContainer.removeAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the poller's dialog branch is held back, and the poller itself ends until
        // the next resume posts it again.
        pause = "1";
        // A null token removes every queued callback and message on this handler, including the
        // poller's self-reposted copy.
        handler.removeCallbacksAndMessages(null);
    }

}
