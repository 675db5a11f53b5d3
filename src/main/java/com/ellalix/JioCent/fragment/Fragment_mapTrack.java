/*
 * Shows a Google map of the device's position and, while a pin is running, its destination marker,
 * route line and remaining distance and time. It also offers pause and resume, a dial button,
 * destination address editing and a slider that finishes the job. onResume calls initilize, which
 * binds the views, requests the map and restores the panel from preferences. onMapReady then
 * starts a 6-second handler loop that rereads those preferences, redraws the markers, starts route
 * parsing and may call API_Logout. onPause empties the handler. State passes between this screen
 * and NewLocationService, MainActivity and Fragment_JobsAssigned through
 * commonFunctions.myPreference and their static fields. Server calls go through CallWebForService
 * or NewWebService, and their listeners parse the JSON replies and write the results back to
 * preferences.
 */
package com.ellalix.JioCent.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ellalix.JioCent.R;
import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;
import com.ellalix.JioCent.service.NewLocationService;
import com.ellalix.JioCent.service.RouteJsonParser;
import com.ellalix.JioCent.settings.NewWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status strings used throughout are decoded only by SetStatusToSharedPref: "70" is Running,
 * "71" Paused, "72" Completed and "69" Registered. Other values, such as "73", are compared
 * directly.
 */
public class Fragment_mapTrack extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    private View rootView;
    private TextView TV_myAddress, TV_leftTime, TV_leftDistance, TV_toAddress, TV_referencenumber, TV_appointmenttime, TV_error;
    private ImageView IV_starttrack, IV_runningstatus, IV_Call, IV_IamHere, IV_mapupdown, IV_meZoom, IV_otherZoom, IV_wifistatus;
    private ScrollView mScrollView;
    private GoogleMap GM_info;
    private Marker mylocationmarker, tolocationmarker;
    /**
     * These are static, so every instance of the fragment shares them. Each loop tick refills them
     * from the "currentlattitude", "currentlongitude" and "CurrentAddress" preferences.
     */
    private static String currentlat, currentlong, currentaddress;
    /**
     * my_location is rebuilt on each tick from the current coordinates. tolocation is rebuilt only
     * while the "EndPointLat" preference is non-empty.
     */
    private static LatLng my_location, tolocation;
    private Intent intent;
    /**
     * This is the only handler the map loop posts to. Both the loop's own removeCallbacks calls
     * and onPause clear it.
     */
    final Handler handler = new Handler();
    /**
     * initilize sets restartlocation to "0" when a pin is running. The completion paths set it to
     * "1" just before the job list replaces this screen.
     */
    public static String RemainingDistance = "0", RemainingDuration = "0", restartlocation = "0";
    private CommonFunctions commonFunctions;
    private Polyline polyline = null;
    /**
     * An empty runningpin means no pin is running. Pinstatus mirrors the "Pinstatus" preference.
     * mapdown is "0" while the bottom panel is shown and "1" after the user folds it away.
     */
    private String runningpin = "", Pinstatus = "", mapdown = "0", ShipmentNumber = "", TrackingEventId, ReferenceNumber, TOLocation, TotalPinRemaining = "", EndPointLat = "", EndPointLong = "", FromArrivalTime = "", ToArrivalTime = "", appointmenttime;
    private LinearLayout LV_mapbottomlayout;
    LinearLayout LL_dragView;
    private EditText ET_Address, ET_streetname, ET_Country, ET_State, ET_City, ET_zip;
    private Button BT_modifyaddress, BT_canceladdress;
    /**
     * A new ParserTask is assigned here on each tick that has a route to draw. Because the field
     * is static, it holds only the latest task.
     */
    private static ParserTask parserTask;
    private static RouteJsonParser parser;
    /**
     * loadingTimer goes up by one on each tick of the running-pin branch.
     */
    private int loadingTimer = 0, count = 0;
    /**
     * Mylocationzoom "0" makes every tick re-centre the camera on the device. "1", set by the
     * destination zoom button, stops that re-centring. MyLocationZoomOnMap puts it back to "0"
     * when no destination is stored.
     */
    private String Mylocationzoom = "0", trackingdestinationmessage = "", TrackingDestinationMessageValue = "", googledistancevalue = "";
    /**
     * The arrival check compares these two: the threshold from "TrackingDestinationMessageValue"
     * and the route distance from "distancevalueinmeter", both in the preference's whole units.
     */
    private int trackingdistancevalue = 0, googledistancevalueinmetre = 0;
    /**
     * pause becomes "1" in onPause and after the arrival dialog opens, which blocks further
     * arrival dialogs. onResume sets it back to "0".
     */
    private String pause = "0";
    /**
     * This is kept as a field so the completion response can dismiss the same dialog, and so can
     * its Cancel action.
     */
    private Dialog servicecompletiondialog;
    /**
     * The slider rests at 100. Releasing it near 0 starts the finish-job flow.
     */
    private SeekBar stopSlider;

    /**
     * Builds and shows a cancelable alert on ctx. Only the positive button does anything: it opens
     * the system data roaming settings screen. Cancel and the back key just close the alert.
     */
    public static void showNoConnectionDialog(final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setMessage("No internet access.");
        builder.setTitle("Internet");
        builder.setPositiveButton("Internet Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ctx.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself. rootView is
        // kept because initilize looks up every view in it on each resume.
        rootView = inflater.inflate(R.layout.fragment_map_track, container, false);
        return rootView;
    }

    /**
     * This runs on every onResume. Views, listeners and getMapAsync are set up again each time,
     * and each resulting onMapReady posts the loop onto the shared handler, which onPause empties.
     */
    private void initilize() {
        commonFunctions = new CommonFunctions(getActivity());
        // An empty stored pin decides both the hidden-panel branch below and the loop's no-pin
        // branch.
        runningpin = commonFunctions.myPreference.getString(getActivity(), "StartNewPin");
        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_container);
        TV_myAddress = (TextView) rootView.findViewById(R.id.TV_myAddress);
        TV_leftTime = (TextView) rootView.findViewById(R.id.TV_leftTime);
        TV_leftDistance = (TextView) rootView.findViewById(R.id.TV_leftDistance);
        TV_toAddress = (TextView) rootView.findViewById(R.id.TV_toAddress);
        TV_referencenumber = (TextView) rootView.findViewById(R.id.TV_referencenumber);
        // The reference text can hold two lines, the reference number and then the bracketed
        // shipment number. A scrolling movement method lets it scroll inside its own bounds.
        TV_referencenumber.setMovementMethod(new ScrollingMovementMethod());
        TV_appointmenttime = (TextView) rootView.findViewById(R.id.TV_appointmenttime);
        IV_starttrack = (ImageView) rootView.findViewById(R.id.IV_starttrack);
        IV_runningstatus = (ImageView) rootView.findViewById(R.id.IV_runningstatus);
        IV_Call = (ImageView) rootView.findViewById(R.id.IV_Call);
        IV_IamHere = (ImageView) rootView.findViewById(R.id.IV_IamHere);
        IV_mapupdown = (ImageView) rootView.findViewById(R.id.IV_mapupdown);
        IV_otherZoom = (ImageView) rootView.findViewById(R.id.IV_otherZoom);
        IV_meZoom = (ImageView) rootView.findViewById(R.id.IV_meZoom);
        IV_wifistatus = (ImageView) rootView.findViewById(R.id.IV_wifistatus);
        LL_dragView = (LinearLayout) rootView.findViewById(R.id.LL_dragView);
        ET_Address = (EditText) rootView.findViewById(R.id.ET_Address);
        ET_streetname = (EditText) rootView.findViewById(R.id.ET_streetname);
        ET_Country = (EditText) rootView.findViewById(R.id.ET_Country);
        ET_State = (EditText) rootView.findViewById(R.id.ET_State);
        ET_City = (EditText) rootView.findViewById(R.id.ET_City);
        ET_zip = (EditText) rootView.findViewById(R.id.ET_zip);
        BT_modifyaddress = (Button) rootView.findViewById(R.id.BT_modifyaddress);
        BT_canceladdress = (Button) rootView.findViewById(R.id.BT_canceladdress);
        stopSlider = (SeekBar) rootView.findViewById(R.id.stopSlider);
        // The slider is reset to 100 on every resume, so a drag left unfinished before pausing
        // does not carry over.
        stopSlider.setProgress(100);
        LV_mapbottomlayout = (LinearLayout) rootView.findViewById(R.id.LV_mapbottomlayout);
        // The map child fragment has to be a MapScrollableFragment, or this cast throws.
        // getMapAsync delivers the map to onMapReady later, and that is where the loop starts.
        final SupportMapFragment mapFragment = (MapScrollableFragment) getChildFragmentManager().findFragmentById(R.id.Info_Map);
        mapFragment.getMapAsync(this);
        MapScrollableFragment mapScrollableFragment = ((MapScrollableFragment) getChildFragmentManager().findFragmentById(R.id.Info_Map));
        // While a finger is on the map, the enclosing ScrollView is told not to intercept touch
        // events. Panning the map then moves the map rather than scrolling the page.
        mapScrollableFragment.setListener(new MapScrollableFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        IV_starttrack.setOnClickListener(this);
        IV_Call.setOnClickListener(this);
        IV_IamHere.setOnClickListener(this);
        IV_mapupdown.setOnClickListener(this);
        IV_otherZoom.setOnClickListener(this);
        IV_meZoom.setOnClickListener(this);
        BT_modifyaddress.setOnClickListener(this);
        BT_canceladdress.setOnClickListener(this);
        // With no running pin, only the device marker is used. The bottom panel, its toggle and
        // the address editor are all hidden.
        if (runningpin.equals("")) {
            LV_mapbottomlayout.setVisibility(View.GONE);
            IV_mapupdown.setVisibility(View.GONE);
            LL_dragView.setVisibility(View.GONE);
        } else {
            restartlocation = "0";
            LV_mapbottomlayout.setVisibility(View.VISIBLE);
            IV_mapupdown.setVisibility(View.VISIBLE);
            Pinstatus = commonFunctions.myPreference.getString(getActivity(), "Pinstatus");
            // For "73", pin details are fetched from the server, which fills the panel and
            // preferences. API_Start_Lat_Long builds its request from fixed values, so the "70"
            // and "0" passed here do not reach the request.
            if (Pinstatus.equals("73")) {
                API_Start_Lat_Long("70", "0");
            } else if (Pinstatus.equals("70")) {
                IV_starttrack.setBackground(getResources().getDrawable(R.drawable.pause_button));
                IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.iconrunningactive));
                ReferenceNumber = commonFunctions.myPreference.getString(getActivity(), "SReferenceNumber");
                TOLocation = commonFunctions.myPreference.getString(getActivity(), "TOLocation");
                appointmenttime = commonFunctions.myPreference.getString(getActivity(), "AppointmentTime");
                TV_referencenumber.setText(ReferenceNumber);
                TV_appointmenttime.setText(appointmenttime);
                TV_toAddress.setText(TOLocation);
            } else if (Pinstatus.equals("71")) {
                IV_starttrack.setBackground(getResources().getDrawable(R.drawable.track_start));
                IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.icon_pauseman));
                ReferenceNumber = commonFunctions.myPreference.getString(getActivity(), "SReferenceNumber");
                TOLocation = commonFunctions.myPreference.getString(getActivity(), "TOLocation");
                appointmenttime = commonFunctions.myPreference.getString(getActivity(), "AppointmentTime");
                TV_referencenumber.setText(ReferenceNumber);
                TV_appointmenttime.setText(appointmenttime);
                TV_toAddress.setText(TOLocation);
            }
        }
        // Only releasing the slider is handled. For example, release at 3 opens the stop dialog,
        // release at 60 snaps back to 100, and release at exactly 5 matches neither branch, so the
        // slider stays at 5.
        stopSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                int prg = seekBar.getProgress();
                if (prg < 5) {
                    ShowStopTrackDialog();
                } else if (prg > 5) {
                    seekBar.setEnabled(true);
                    seekBar.setProgress(100);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * Asks the user to confirm finishing the job. YES disables the slider before any network
     * check, so it stays disabled even when the offline toast is shown. Only the completion
     * dialog's Cancel re-enables it. NO only puts the slider back to 100.
     */
    public void ShowStopTrackDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.completeTracking_title)
                .setMessage(R.string.completeTracking_message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        stopSlider.setEnabled(false);
                        if (isInternetAvailable()) {
                            ServiceCompletionDialog();
                        } else {
                            Toast.makeText(getActivity(), R.string.internetconnection_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        stopSlider.setProgress(100);
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Click handling is chosen by view id, using the listeners that initilize attaches to each
        // control.
        switch (v.getId()) {
            case R.id.IV_starttrack:
                PlayPauseAPI();
                break;
            case R.id.IV_Call:
                // ACTION_DIAL opens the dialer with the stored "ContactNumber" already filled in.
                // It does not place the call itself.
                intent = new Intent(Intent.ACTION_DIAL);
                String number = commonFunctions.myPreference.getString(getActivity(), "ContactNumber");
                intent.setData(Uri.parse("tel:" + number));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            case R.id.IV_IamHere:
                // Sets the camera back to following the device. It zooms at once only if the
                // device marker already exists; otherwise the next tick re-centres it.
                Mylocationzoom = "0";
                if (mylocationmarker != null) {
                    MyLocationZoomOnMap("mylocation", 16.0F);
                }
                break;
            case R.id.IV_mapupdown:
                // The panel toggles only when a status is stored and it is not "72" (Completed).
                // In every other case the panel is forced hidden and mapdown is left as it was.
                if (!Pinstatus.equals("") && !Pinstatus.equals("72")) {
                    if (mapdown.equals("0")) {
                        mapdown = "1";
                        LV_mapbottomlayout.setVisibility(View.GONE);
                    } else {
                        mapdown = "0";
                        LV_mapbottomlayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    LV_mapbottomlayout.setVisibility(View.GONE);
                }
                break;
            case R.id.IV_meZoom:
                // Unlike IV_IamHere, this zooms even when no device marker exists yet.
                // MyLocationZoomOnMap then creates the marker first.
                Mylocationzoom = "0";
                MyLocationZoomOnMap("mylocation", 16.0F);
                break;
            case R.id.IV_otherZoom:
                // Setting "1" stops later ticks from pulling the camera back to the device. With
                // no stored destination, MyLocationZoomOnMap sets it back to "0".
                Mylocationzoom = "1";
                MyLocationZoomOnMap("tolocation", 16.0F);
                break;
            // Fields are checked in order, and only the first blank one shows an error. The zip
            // code is never checked, so an empty zip is still sent.
            case R.id.BT_modifyaddress:
                String Address = ET_Address.getText().toString();
                String streetname = ET_streetname.getText().toString();
                String country = ET_Country.getText().toString();
                String state = ET_State.getText().toString();
                String city = ET_City.getText().toString();
                final String zip = ET_zip.getText().toString();
                if (Address.equals("")) {
                    ET_Address.setError("Address cannot be left blank.");
                } else if (streetname.equals("")) {
                    ET_streetname.setError("Street name cannot be left blank.");
                } else if (country.equals("")) {
                    ET_Country.setError("Country cannot be left blank.");
                } else if (state.equals("")) {
                    ET_State.setError("State cannot be left blank.");
                } else if (city.equals("")) {
                    ET_City.setError("City cannot be left blank.");
                } else {
                    modifyAddressAPI(Address, streetname, country, state, city, zip);
                }
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, and OK stays hidden until the user taps the code field or
     * the checkbox. Cancel puts the slider back to 100 and enables it again, and a successful
     * completion dismisses the dialog.
     */
    public void ServiceCompletionDialog() {
        // The tracking event id is read once when the dialog opens, and both OK paths send that
        // value.
        final String trackingeventid = commonFunctions.myPreference.getString(getActivity(), "STrackingEventId");
        servicecompletiondialog = new Dialog(getContext());
        // requestFeature has to come before setContentView, because window features cannot be
        // requested after content is added.
        servicecompletiondialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        servicecompletiondialog.setContentView(R.layout.dialog_service_completion);
        // The window background is transparent, so only the layout's own drawing is visible.
        servicecompletiondialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        servicecompletiondialog.setCancelable(false);
        final EditText ET_servicecode = (EditText) servicecompletiondialog.findViewById(R.id.ET_servicecode);
        // The error view is kept in the fragment field TV_error rather than in a local variable.
        TV_error = (TextView) servicecompletiondialog.findViewById(R.id.TV_error);
        final Button BT_ok = (Button) servicecompletiondialog.findViewById(R.id.BT_ok);
        BT_ok.setVisibility(View.GONE);
        TextView TV_skip = (TextView) servicecompletiondialog.findViewById(R.id.TV_skip);
        TextView TV_cancel = (TextView) servicecompletiondialog.findViewById(R.id.TV_cancel);
        final CheckBox CB_withoutCode = (CheckBox) servicecompletiondialog.findViewById(R.id.CB_withoutCode);
        BT_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box checked, an empty code is sent. With it unchecked, an empty code
                // field makes the OK tap do nothing, and the dialog stays open.
                if (CB_withoutCode.isChecked()) {
                    API_ServiceCompCode("72", trackingeventid, "");
                } else if (!CB_withoutCode.isChecked()) {
                    String servicecompletion = ET_servicecode.getText().toString();
                    if (!servicecompletion.equals("")) {
                        API_ServiceCompCode("72", trackingeventid, servicecompletion);
                    }
                }
            }
        });
        ET_servicecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the code field unchecks the no-code option, so OK then requires a typed
                // code.
                CB_withoutCode.setChecked(false);
                BT_ok.setVisibility(View.VISIBLE);
            }
        });
        CB_withoutCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the checkbox clears any typed code and hides the keyboard. OK is shown
                // even when the click unchecks the box, and then OK needs a code again.
                ET_servicecode.setText("");
                BT_ok.setVisibility(View.VISIBLE);
                commonFunctions.hideKeyboard(ET_servicecode);
            }
        });
        TV_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TV_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSlider.setProgress(100);
                stopSlider.setEnabled(true);
                servicecompletiondialog.dismiss();
            }
        });
        servicecompletiondialog.show();
    }

    /**
     * Sends the completion request built by commonFunctions.JobComplete from the event id and the
     * code, which may be empty. statusvalue is not part of the request. A reply with Status 1
     * closes the completion dialog and shows a summary dialog per Data element, and each summary's
     * OK leaves this screen.
     */
    private void API_ServiceCompCode(final String statusvalue, String TrackingEventID, final String ServiceCompleteCode) {
        FragmentActivity activity = getActivity();
        String url = commonFunctions.urlList.JobCompleteAppointment;
        Map<String, String> map = commonFunctions.JobComplete(TrackingEventID, ServiceCompleteCode);
        MyServiceListener l = new MyServiceListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("--------servicecomp--->" + s, "");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final int Status = jsonObject.optInt("Status");
                    if (Status == 1) {
                        servicecompletiondialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            String TotalDistance = jsonObject1.optString("TotalDistance");
                            String TotalDuration = jsonObject1.optString("TotalDuration");
                            String AppointmentTitle = jsonObject1.optString("AppointmentTitle");
                            // One non-cancelable summary dialog is built for each array element,
                            // so two elements give two stacked dialogs.
                            final Dialog completejob = new Dialog(getActivity());
                            completejob.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            completejob.setContentView(R.layout.dialog_job_completion);
                            completejob.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            completejob.setCancelable(false);
                            Button ok = (Button) completejob.findViewById(R.id.BT_ok);
                            TextView TV_orderno = (TextView) completejob.findViewById(R.id.TV_orderno);
                            TextView TV_bolno = (TextView) completejob.findViewById(R.id.TV_Bolno);
                            TextView TV_totaldistance = (TextView) completejob.findViewById(R.id.TV_totaldistance);
                            TextView TV_totaltime = (TextView) completejob.findViewById(R.id.TV_totaltime);
                            // The title, distance and duration come from the reply as text and are
                            // shown without any conversion.
                            TV_orderno.setText(AppointmentTitle);
                            TV_totaldistance.setText("Total Distance: " + TotalDistance);
                            TV_totaltime.setText("Total Time: " + TotalDuration);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing "StartNewPin" tells both initilize and the map loop
                                    // that no pin is running before the job list replaces this
                                    // fragment.
                                    completejob.dismiss();
                                    restartlocation = "1";
                                    commonFunctions.myPreference.setString(getActivity(), "StartNewPin", "");
                                    MainActivity.replaceFragment(new Fragment_JobsAssigned());
                                }
                            });
                            completejob.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        };
        new CallWebForService("Loading...", activity, url, map, l);
    }

    /**
     * Sends the edited address with the stored tracking event id, or shows the no-connection
     * dialog when offline. On a reply with Status 1 and usable coordinates, it stores the new end
     * point and destination text. The next loop tick then moves the destination marker there.
     */
    private void modifyAddressAPI(final String Address, final String streetname, final String country, final String state, final String city, final String zip) {
        if (isInternetAvailable()) {
            final String trackingeventid = commonFunctions.myPreference.getString(getActivity(), "STrackingEventId");
            FragmentActivity activity = getActivity();
            String url = commonFunctions.urlList.MODIFYADDRESS;
            Map<String, String> map = commonFunctions.ModifyAddress(trackingeventid, Address, streetname, city, state, country, zip);
            MyServiceListener l = new MyServiceListener() {
                @Override
                public void onSuccess(String s) {
                    Log.d("--------Modify--->" + s, "");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        final int Status = jsonObject.optInt("Status");
                        if (Status == 1) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("Data");
                            String EndPointLat = jsonObject1.optString("EndPointLat");
                            String EndPointLong = jsonObject1.optString("EndPointLong");
                            // On Android, org.json's optString returns a JSON null as the text
                            // "null", so that text is rejected along with an empty string. Only
                            // the latitude is checked; the longitude is stored as it arrives.
                            if (!EndPointLat.equals("null") && !EndPointLat.equals("")) {
                                commonFunctions.myPreference.setString(getActivity(), "EndPointLat", EndPointLat);
                                commonFunctions.myPreference.setString(getActivity(), "EndPointLong", EndPointLong);
                                // The destination text joins the parts in the order address,
                                // street, city, state, country and leaves out the zip. For
                                // example, "A","B","C","D","E" gives "A,B,C,D,E".
                                TOLocation = Address + "," + streetname + "," + city + "," + state + "," + country;
                                commonFunctions.myPreference.setString(getActivity(), "TOLocation", TOLocation);
                                TV_toAddress.setText(TOLocation);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailed() {
                }
            };
            new CallWebForService("Loading...", activity, url, map, l);
        } else {
            showNoConnectionDialog(getActivity());
        }
    }

    /**
     * Toggles the stored status: "70" (Running) sends "71", and "71" (Paused) sends "70". Any
     * other stored status, including "72", leaves the button with no effect.
     */
    private void PlayPauseAPI() {
        if (isInternetAvailable()) {
            String statusid = commonFunctions.myPreference.getString(getActivity(), "Pinstatus");
            if (statusid.equalsIgnoreCase("70")) {
                API_PlayPause_Lat_Long("71", "0");
            } else if (statusid.equalsIgnoreCase("71")) {
                API_PlayPause_Lat_Long("70", "0");
            }
        } else {
            showNoConnectionDialog(getActivity());
        }
    }

    /**
     * Posts a location row built by commonFunctions.Insertlatlong that carries the requested
     * statusvalue and newpin. The reply is a JSON array. Each element overwrites the tracking
     * event id and the "Pinstatus" preference, updates the play and pause icons, and refreshes the
     * text status through SetStatusToSharedPref.
     */
    private void API_PlayPause_Lat_Long(final String statusvalue, final String newpin) {
        String SPin = commonFunctions.myPreference.getString(getActivity(), "StartNewPin");
        String SDeviceID = commonFunctions.myPreference.getString(getActivity(), "SDeviceID");
        FragmentActivity activity = getActivity();
        String url = commonFunctions.urlList.INSERTLATLONG;
        Map<String, String> map = commonFunctions.Insertlatlong("7", SPin, SDeviceID, "", "", "", "", "1", statusvalue, newpin);
        MyServiceListener l = new MyServiceListener() {
            @Override
            public void onSuccess(String s) {
                Log.d("--------Play/Pause--->" + s, "");
                try {
                    // TotalPinRemaining starts at "1", so an empty response array still counts as
                    // one pin remaining below. If the field is missing, optString gives "" and
                    // parseInt throws NumberFormatException. The catch then skips every step after
                    // that point.
                    String Pinstatus, TotalPinRemaining = "1";
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is expected to be a JSON object. The loop's last
                        // element decides the final values of Pinstatus and TotalPinRemaining.
                        JSONObject jObject = (JSONObject) jsonArray.get(i);
                        Pinstatus = jObject.optString("StatusDescription");
                        TotalPinRemaining = jObject.optString("TotalPinRemaining");
                        TrackingEventId = jObject.optString("TrackingEventId");
                        commonFunctions.myPreference.setString(getActivity(), "STrackingEventId", TrackingEventId);
                        commonFunctions.myPreference.setString(getActivity(), "Pinstatus", Pinstatus);
                        if (Pinstatus.equals("70")) {
                            IV_starttrack.setBackground(getResources().getDrawable(R.drawable.pause_button));
                            IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.iconrunningactive));
                        } else if (Pinstatus.equals("71")) {
                            IV_starttrack.setBackground(getResources().getDrawable(R.drawable.track_start));
                            IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.icon_pauseman));
                        }
                        SetStatusToSharedPref();
                    }
                    // When finishing ("72"), both location-service flags are set to "Yes" and the
                    // event id goes to "0". With TotalPinRemaining "0", the job list opens and
                    // this block's branch is skipped. With "3", the next block moves on to newpin.
                    if (statusvalue.equals("72")) {
                        NewLocationService.APIRUN = "Yes";
                        NewLocationService.GOOGLEAPIRUN = "Yes";
                        commonFunctions.myPreference.setString(getActivity(), "STrackingEventId", "0");
                        if (Integer.parseInt(TotalPinRemaining) == 0) {
                            restartlocation = "1";
                            commonFunctions.myPreference.setString(getActivity(), "StartNewPin", "");
                            MainActivity.replaceFragment(new Fragment_JobsAssigned());
                        }
                    }
                    // Only finishing a pin ("72") with pins remaining hands on newpin and resets
                    // the counters. A pause or resume keeps the running pin and the status that
                    // the server returned.
                    if (statusvalue.equals("72") && Integer.parseInt(TotalPinRemaining) >= 1) {
                        NewLocationService.RemainingDistance = "0";
                        NewLocationService.RemainingDuration = "0";
                        NewLocationService.distancecount = "0";
                        NewLocationService.durationcount = "0";
                        commonFunctions.myPreference.setString(getActivity(), "StartNewPin", newpin);
                        commonFunctions.myPreference.setString(getActivity(), "Pinstatus", "70");
                        commonFunctions.myPreference.setString(getActivity(), "TotalPinRemaining", TotalPinRemaining);
                        commonFunctions.myPreference.setString(getActivity(), "RemainingDistance", "0");
                        commonFunctions.myPreference.setString(getActivity(), "RemainingDuration", "0");
                        MainActivity.stopService = 0;
                    } else if (Integer.parseInt(TotalPinRemaining) == 1) {
                        stopSlider.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        };
        new CallWebForService("Loading...", activity, url, map, l);
    }

    /**
     * Fetches the details of the stored pin from the server and starts its tracking state afresh.
     * The request uses fixed values, so statusvalue and newpin do not affect it. The reply fills
     * the panel, the preferences read by the loop and the status text.
     */
    private void API_Start_Lat_Long(final String statusvalue, final String newpin) {
        String SPin = commonFunctions.myPreference.getString(getActivity(), "StartNewPin");
        String SDeviceID = commonFunctions.myPreference.getString(getActivity(), "SDeviceID");
        FragmentActivity activity = getActivity();
        String url = commonFunctions.urlList.INSERTLATLONG;
        Map<String, String> map = commonFunctions.Insertlatlong("1", SPin, SDeviceID, "", "", "", "", "1", "0", "0");
        MyServiceListener l = new MyServiceListener() {
            @Override
            public void onSuccess(String string) {
                // Clearing the shared route text stops the loop from drawing the previous pin's
                // route until a new route is stored.
                Fragment_JobsAssigned.maproute = "";
                // The counters and totals are zeroed before the reply is parsed, so even a reply
                // that fails to parse leaves them at "0".
                NewLocationService.APIRUN = "Yes";
                NewLocationService.GOOGLEAPIRUN = "Yes";
                NewLocationService.distancecount = "0";
                NewLocationService.durationcount = "0";
                NewLocationService.TotalDistance = "0";
                NewLocationService.TotalDuration = "0";
                NewLocationService.RemainingDistance = "0";
                NewLocationService.RemainingDuration = "0";
                commonFunctions.myPreference.setString(getActivity(), "TotalDuration", "0");
                commonFunctions.myPreference.setString(getActivity(), "RemainingDuration", "0");
                commonFunctions.myPreference.setString(getActivity(), "RemainingDistance", "0");
                commonFunctions.myPreference.setString(getActivity(), "TotalDistance", "0");
                commonFunctions.myPreference.setString(getActivity(), "RemainingDurationValue", "0");
                commonFunctions.myPreference.setString(getActivity(), "TotalDurationValue", "0");
                // An empty distance turns off the loop's arrival check until a new distance in
                // metres is stored.
                commonFunctions.myPreference.setString(getActivity(), "distancevalueinmeter", "");
                try {
                    JSONArray jsonArray = new JSONArray(string);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = (JSONObject) jsonArray.get(i);
                        Pinstatus = jObject.optString("StatusDescription");
                        TrackingEventId = jObject.optString("TrackingEventId");
                        ReferenceNumber = jObject.optString("ReferenceNumber");
                        TOLocation = jObject.optString("ToLocation");
                        TotalPinRemaining = jObject.optString("TotalPinRemaining");
                        EndPointLat = jObject.optString("EndPointLat");
                        EndPointLong = jObject.optString("EndPointLong");
                        FromArrivalTime = jObject.optString("FromArrivalTime");
                        ToArrivalTime = jObject.optString("ToArrivalTime");
                        // The shipment number is wrapped in brackets and goes on the second line.
                        // For example, reference "R1" and shipment "S9" are stored and shown as
                        // "R1\n(S9)".
                        ShipmentNumber = "(" + jObject.optString("ShipmentNumber") + ")";
                        // "N/A" appears only when both times are empty. If only one is present, it
                        // is still joined, so "09:00" and "" give "09:00 - ".
                        if (FromArrivalTime.equals("") && ToArrivalTime.equals("")) {
                            appointmenttime = "N/A";
                        } else {
                            appointmenttime = FromArrivalTime + " - " + ToArrivalTime;
                        }
                        commonFunctions.myPreference.setString(getActivity(), "STrackingEventId", TrackingEventId);
                        commonFunctions.myPreference.setString(getActivity(), "SReferenceNumber", ReferenceNumber + "\n" + ShipmentNumber);
                        commonFunctions.myPreference.setString(getActivity(), "TOLocation", TOLocation);
                        commonFunctions.myPreference.setString(getActivity(), "Pinstatus", Pinstatus);
                        commonFunctions.myPreference.setString(getActivity(), "TotalPinRemaining", TotalPinRemaining);
                        commonFunctions.myPreference.setString(getActivity(), "EndPointLat", EndPointLat);
                        commonFunctions.myPreference.setString(getActivity(), "EndPointLong", EndPointLong);
                        commonFunctions.myPreference.setString(getActivity(), "SMinTime", "0");
                        commonFunctions.myPreference.setString(getActivity(), "AppointmentTime", appointmenttime);
                        TV_referencenumber.setText(ReferenceNumber + "\n" + ShipmentNumber);
                        TV_toAddress.setText(TOLocation);
                        TV_appointmenttime.setText(appointmenttime);
                        // This runs after "Pinstatus" has been written, so the status text follows
                        // the newly returned status.
                        SetStatusToSharedPref();
                        if (Pinstatus.equals("70")) {
                            IV_starttrack.setBackground(getResources().getDrawable(R.drawable.pause_button));
                            IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.iconrunningactive));
                            // Reading these back from preferences returns the combined
                            // reference-and-shipment text stored above, not the bare reference
                            // number.
                            ReferenceNumber = commonFunctions.myPreference.getString(getActivity(), "SReferenceNumber");
                            TOLocation = commonFunctions.myPreference.getString(getActivity(), "TOLocation");
                            TV_toAddress.setText(TOLocation);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
            }
        };
        // An empty loading message is passed here, unlike the other server calls in this fragment,
        // which pass "Loading...".
        new CallWebForService("", activity, url, map, l);
    }

    /**
     * Turns the stored status into a description and a connection label. For example, "71" gives
     * "Paused" with "Not Connected". Any status other than "69" through "72" leaves both stored
     * values unchanged.
     */
    public void SetStatusToSharedPref() {
        if (commonFunctions.myPreference.getString(getActivity(), "Pinstatus").equalsIgnoreCase("70")) {
            commonFunctions.myPreference.setString(getActivity(), "SStatusDescription", "Running");
            commonFunctions.myPreference.setString(getActivity(), "SStatus", "Connected");
        } else if (commonFunctions.myPreference.getString(getActivity(), "Pinstatus").equalsIgnoreCase("71")) {
            commonFunctions.myPreference.setString(getActivity(), "SStatusDescription", "Paused");
            commonFunctions.myPreference.setString(getActivity(), "SStatus", "Not Connected");
        } else if (commonFunctions.myPreference.getString(getActivity(), "Pinstatus").equalsIgnoreCase("72")) {
            commonFunctions.myPreference.setString(getActivity(), "SStatusDescription", "Completed");
            commonFunctions.myPreference.setString(getActivity(), "SStatus", "Connected");
        } else if (commonFunctions.myPreference.getString(getActivity(), "Pinstatus").equalsIgnoreCase("69")) {
            commonFunctions.myPreference.setString(getActivity(), "SStatusDescription", "Registered");
            commonFunctions.myPreference.setString(getActivity(), "SStatus", "Connected");
        }
    }

    /**
     * Connectivity is judged only by commonFunctions.cdr.isConnectingToInternet.
     */
    public Boolean isInternetAvailable() {
        return commonFunctions.cdr.isConnectingToInternet();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for the marker, camera and polyline helpers. Clearing it removes whatever
        // an earlier resume drew, although the marker fields still point at those removed markers.
        GM_info = googleMap;
        GM_info.clear();
        GM_info.getUiSettings().setMapToolbarEnabled(false);
        final Runnable r = new Runnable() {
            public void run() {
                // The runnable reposts itself before doing any work, so the 6-second loop keeps
                // going even when the body below throws. The removeCallbacks calls below and
                // onPause end it.
                handler.postDelayed(this, 6000L);
                try {
                    String pinrunningstatus = commonFunctions.myPreference.getString(getActivity(), "PinRunningStatus");
                    runningpin = commonFunctions.myPreference.getString(getActivity(), "StartNewPin");
                    Pinstatus = commonFunctions.myPreference.getString(getActivity(), "Pinstatus");
                    // This check runs on every tick. Any status other than "72" calls API_Logout,
                    // whose response may open the register screen or send the user back to the job
                    // list. The register screen opens directly here only when Pinstatus is "72"
                    // and PinRunningStatus is "2", and then the loop ends.
                    if (pinrunningstatus.equals("2") || !Pinstatus.equals("72")) {
                        if (!Pinstatus.equals("72")) {
                            API_Logout();
                        } else {
                            startActivity(new Intent(getActivity(), Activity_register.class));
                            commonFunctions.myPreference.setString(getActivity(), "PinRunningStatus", pinrunningstatus);
                            MainActivity.stopHandler = 0;
                            handler.removeCallbacks(this);
                        }
                    }
                    // With no pin running, only the device marker is refreshed. If a stored
                    // coordinate is empty, Double.valueOf throws, and the catch below skips the
                    // rest of the tick. The loop still continues because it has already reposted
                    // itself.
                    if (runningpin.equals("")) {
                        currentlat = commonFunctions.myPreference.getString(getActivity(), "currentlattitude");
                        currentlong = commonFunctions.myPreference.getString(getActivity(), "currentlongitude");
                        currentaddress = commonFunctions.myPreference.getString(getActivity(), "CurrentAddress");
                        my_location = new LatLng(Double.valueOf(currentlat), Double.valueOf(currentlong));
                        if (Mylocationzoom.equals("0")) {
                            MapUpdate(1, my_location);
                        } else {
                            MapUpdate(0, my_location);
                        }
                        LV_mapbottomlayout.setVisibility(View.GONE);
                        IV_mapupdown.setVisibility(View.GONE);
                    } else {
                        // MainActivity.stopHandler set to 0, as the register-screen paths do, ends
                        // the loop. removeCallbacks cancels the post made at the top of this tick.
                        if (MainActivity.stopHandler == 0) {
                            handler.removeCallbacks(this);
                        } else {
                            if (Pinstatus.equals("70")) {
                                IV_starttrack.setBackground(getResources().getDrawable(R.drawable.pause_button));
                                IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.iconrunningactive));
                                trackingdestinationmessage = commonFunctions.myPreference.getString(getActivity(), "TrackingDestinationMessage");
                                TrackingDestinationMessageValue = commonFunctions.myPreference.getString(getActivity(), "TrackingDestinationMessageValue");
                                // The arrival check runs only while the status is Running and no
                                // dialog has opened since the last resume. For example, threshold
                                // "200" and distance "150" give 150 <= 200, so the message dialog
                                // opens once and pause becomes "1". A distance of "250" does
                                // nothing.
                                if (!TrackingDestinationMessageValue.equals("") && pause.equals("0")) {
                                    trackingdistancevalue = Integer.parseInt(TrackingDestinationMessageValue);
                                    googledistancevalue = commonFunctions.myPreference.getString(getActivity(), "distancevalueinmeter");
                                    if (!googledistancevalue.equals("")) {
                                        googledistancevalueinmetre = Integer.parseInt(commonFunctions.myPreference.getString(getActivity(), "distancevalueinmeter"));
                                        if (googledistancevalueinmetre <= trackingdistancevalue) {
                                            final Dialog canceljob = new Dialog(getActivity());
                                            canceljob.setContentView(R.layout.dialog_custom);
                                            canceljob.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            canceljob.setCancelable(false);
                                            Button ok = (Button) canceljob.findViewById(R.id.ok);
                                            TextView text = (TextView) canceljob.findViewById(R.id.text);
                                            text.setText(trackingdestinationmessage);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    canceljob.dismiss();
                                                }
                                            });
                                            canceljob.show();
                                            pause = "1";
                                        }
                                    }
                                }
                            } else if (Pinstatus.equals("71")) {
                                IV_starttrack.setBackground(getResources().getDrawable(R.drawable.track_start));
                                IV_runningstatus.setBackground(getResources().getDrawable(R.drawable.icon_pauseman));
                            }
                            // The connection icon is updated on every tick. While offline, a long
                            // toast is shown on each tick as well.
                            if (isInternetAvailable()) {
                                IV_wifistatus.setBackground(getResources().getDrawable(R.drawable.iconwifiactive));
                            } else {
                                IV_wifistatus.setBackground(getResources().getDrawable(R.drawable.iconwifiinactive));
                                Toast.makeText(getActivity(), R.string.internetconnection_message, Toast.LENGTH_LONG).show();
                            }
                            loadingTimer = loadingTimer + 1;
                            currentlat = commonFunctions.myPreference.getString(getActivity(), "currentlattitude");
                            currentlong = commonFunctions.myPreference.getString(getActivity(), "currentlongitude");
                            currentaddress = commonFunctions.myPreference.getString(getActivity(), "CurrentAddress");
                            RemainingDistance = commonFunctions.myPreference.getString(getActivity(), "RemainingDistance");
                            RemainingDuration = commonFunctions.myPreference.getString(getActivity(), "RemainingDuration");
                            EndPointLat = commonFunctions.myPreference.getString(getActivity(), "EndPointLat");
                            // The destination marker is drawn only when an end point is stored. It
                            // is re-placed and zoomed to on each tick, and MapUpdate below can
                            // then pull the camera back to the device when Mylocationzoom is "0".
                            if (!EndPointLat.equals("")) {
                                EndPointLong = commonFunctions.myPreference.getString(getActivity(), "EndPointLong");
                                tolocation = new LatLng(Double.valueOf(EndPointLat), Double.valueOf(EndPointLong));
                                tolocationMapUpdate(1, tolocation);
                                // The stored route text is parsed again on each tick in a new
                                // background task. That task's onPostExecute replaces the drawn
                                // polyline.
                                if (!Fragment_JobsAssigned.maproute.equals("")) {
                                    parserTask = new ParserTask();
                                    parserTask.execute(Fragment_JobsAssigned.maproute);
                                }
                            }
                            // When no address is cached, it is looked up from the current
                            // coordinates and stored in "CurrentAddress". Later ticks then reuse
                            // the stored text.
                            if (currentaddress.equals("")) {
                                commonFunctions.addressfrmltlg.SaveLocationData(Double.valueOf(currentlat), Double.valueOf(currentlong));
                                currentaddress = commonFunctions.addressfrmltlg.getAddress();
                                commonFunctions.myPreference.setString(getActivity(), "CurrentAddress", currentaddress);
                                TV_myAddress.setText(currentaddress);
                            } else {
                                TV_myAddress.setText(currentaddress);
                            }
                            // The remaining distance and duration come from preferences written
                            // elsewhere. An empty value or "0" shows "Loading...", and a missing
                            // destination shows "N/A" with "No route found.".
                            if (!EndPointLat.equals("")) {
                                if (!RemainingDistance.equals("") && !RemainingDistance.equals("0")) {
                                    TV_leftTime.setText(RemainingDuration);
                                    TV_leftDistance.setText(RemainingDistance);
                                } else {
                                    TV_leftTime.setText("Loading...");
                                    TV_leftDistance.setText("Loading...");
                                }
                            } else {
                                TV_leftTime.setText("N/A");
                                TV_leftDistance.setText("No route found.");
                            }
                            // The device marker is placed last, so with Mylocationzoom "0" the
                            // camera ends each tick on the device.
                            my_location = new LatLng(Double.valueOf(currentlat), Double.valueOf(currentlong));
                            if (Mylocationzoom.equals("0")) {
                                MapUpdate(1, my_location);
                            } else {
                                MapUpdate(0, my_location);
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // The first tick runs 6 seconds after the map is ready, and after that each tick schedules
        // the next.
        handler.postDelayed(r, 6000L);
    }

    /**
     * Replaces the device marker at the given position and hides its info window. zoom 1 animates
     * the camera there through MyLocationZoomOnMap, and any other value only moves the marker.
     * Without a map, nothing happens.
     */
    private void MapUpdate(int zoom, LatLng my_location) {
        if (GM_info != null) {
            if (mylocationmarker != null) {
                mylocationmarker.remove();
            }
            mylocationmarker = GM_info.addMarker(new MarkerOptions()
                    .position(my_location).title("My Current Location")
                    .snippet(currentaddress)
                    .visible(true));
            mylocationmarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.iconlocation));
            mylocationmarker.hideInfoWindow();
            if (zoom == 1) {
                MyLocationZoomOnMap("mylocation", 16.0F);
            }
        }
    }

    /**
     * Replaces the destination marker, using TOLocation as its snippet. zoom 1 animates the camera
     * onto it. Without a map, nothing happens.
     */
    private void tolocationMapUpdate(int zoom, LatLng to_location) {
        if (GM_info != null) {
            if (tolocationmarker != null) {
                tolocationmarker.remove();
            }
            tolocationmarker = GM_info.addMarker(new MarkerOptions()
                    .position(to_location).title("To Address")
                    .snippet(TOLocation)
                    .visible(true));
            tolocationmarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_destinationmarker));
            if (zoom == 1) {
                MyLocationZoomOnMap("tolocation", 16.0F);
            }
        }
    }

    /**
     * "mylocation" targets the device; any other value targets the destination. A missing marker
     * is created through the matching update method, which calls back here with the marker now
     * set, so the recursion stops after one round. Every exception is swallowed, so, for example,
     * a null position or an absent map leaves the camera where it is.
     */
    private void MyLocationZoomOnMap(String ZoomFor, float ZoomLevel) {
        try {
            if (ZoomFor.equals("mylocation")) {
                if (mylocationmarker == null) {
                    MapUpdate(1, my_location);
                } else {
                    GM_info.animateCamera(CameraUpdateFactory.newLatLngZoom(my_location, ZoomLevel));
                }
            } else {
                if (!EndPointLat.equals("")) {
                    if (tolocationmarker == null) {
                        tolocationMapUpdate(1, tolocation);
                    } else {
                        GM_info.animateCamera(CameraUpdateFactory.newLatLngZoom(tolocation, ZoomLevel));
                    }
                } else {
                    // With no stored end point, the destination zoom falls back to following the
                    // device on later ticks.
                    Mylocationzoom = "0";
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting pause allows the arrival dialog to open again during this visit to the screen.
        pause = "0";
        Fragment_JobsAssigned.onmapscreen = "1";
        // initilize runs on every resume, so its views, listeners and map request are set up again
        // each time the fragment returns to the foreground.
        initilize();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Tracking");
    }

    /**
     * Sends the group pin, device id and stored pin to the LOGOUT URL through NewWebService. The
     * loop calls this on each tick while the status is not "72". A reply with Status 1 either
     * opens the register screen and stops the loop, or stores the returned pin status and leaves
     * for the job list when that status is "72".
     */
    private void API_Logout() {
        String SPin = commonFunctions.myPreference.getString(getActivity(), "StartNewPin");
        FragmentActivity activity = getActivity();
        final String url = commonFunctions.urlList.LOGOUT;
        HashMap<String, String> map = commonFunctions.LogoutPin(commonFunctions.myPreference.getString(getActivity(), "GroupPin"), commonFunctions.myPreference.getString(getActivity(), "SDeviceID"), SPin);
        MyServiceListener l = new MyServiceListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String s) {
                Log.d("========Logout/Mapscreen-->", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int Status = jsonObject.optInt("Status");
                    String PinRunningStatus = jsonObject.optString("PinRunningStatus");
                    String TrackingPinStatus = jsonObject.optString("TrackingPinStatus");
                    if (Status == 1) {
                        // PinRunningStatus "2" sends the user to the register screen. Setting
                        // stopHandler to 0 makes the next tick of the running-pin branch remove
                        // itself from the handler.
                        if (PinRunningStatus.equals("2")) {
                            startActivity(new Intent(getActivity(), Activity_register.class));
                            MainActivity.stopHandler = 0;
                            commonFunctions.myPreference.setString(getActivity(), "PinRunningStatus", PinRunningStatus);
                        } else {
                            // The server's pin status becomes the stored status, so the next
                            // tick's icon choice and logout check follow it.
                            commonFunctions.myPreference.setString(getActivity(), "Pinstatus", TrackingPinStatus);
                            if (TrackingPinStatus.equals("72")) {
                                commonFunctions.myPreference.setString(getActivity(), "STrackingEventId", "0");
                                commonFunctions.myPreference.setString(getActivity(), "StartNewPin", "");
                                MainActivity.replaceFragment(new Fragment_JobsAssigned());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailed() {
            }
        };
        new NewWebService("", activity, url, map, l);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every child of the activity's fragment_container is removed when this view is destroyed.
        ViewGroup mContainer = (ViewGroup) getActivity().findViewById(R.id.fragment_container);
        mContainer.removeAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause = "1";
        // removeCallbacksAndMessages(null) removes every pending post on this handler. That also
        // stops any extra loops started by repeated onMapReady calls.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Parses the stored route JSON off the main thread with RouteJsonParser. The result is a list
     * of paths, and each path is a list of points with string "lat" and "lng" entries.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            // Any parse failure returns null, which onPostExecute treats as no route.
            List<List<HashMap<String, String>>> routes = null;
            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                parser = new RouteJsonParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            // A null or empty result shows the no-route texts. These stay until a later tick's
            // loop writes its own texts over them.
            if (result == null || result.size() < 1) {
                TV_leftTime.setText("N/A");
                TV_leftDistance.setText("No route found.");
            } else {
                // Only one route line is kept on the map: the earlier polyline is removed before a
                // new one is added.
                if (polyline != null) {
                    polyline.remove();
                }
                // A new options object is built for each path, and only the one from the final
                // path reaches addPolyline. A result with two paths therefore draws only the
                // second.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions().width(5)
                            .color(getResources().getColor(R.color.colorPrimary)).geodesic(true);
                    List<HashMap<String, String>> path = result.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // Coordinates arrive as strings, and a missing key or non-numeric text
                        // makes parseDouble throw here.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    lineOptions.addAll(points);
                }
                polyline = GM_info.addPolyline(lineOptions);
            }
        }
    }
}
