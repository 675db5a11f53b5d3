/*
 * Tests the tracking screen that opens when a job is started. It covers the start and pause calls,
 * the map loop drawing markers, the route and the remaining distance, and completion by the server
 * or through the slider and code dialogs. It also covers address changes and the panel buttons.
 * startJob registers, taps Start on row 0 (job 100001) and feeds a fix. It then captures the
 * GoogleMap through getMapAsync, so tests can read its markers, polylines and camera. The map loop
 * is checked after steps of 6000 ms.
 */
package com.ellalix.JioCent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.fragment.Fragment_JobsAssigned;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackingTest extends AppTest {
    /**
     * The map-ready callback in startJob sets this field, which is why settle follows the
     * getMapAsync call.
     */
    private GoogleMap map;

    /** Taps Start on the job that has not started yet, which opens the Tracking screen. */
    private void startJob() {
        registeredMain();
        row(0, R.id.BT_trackstart).performClick();
        settle();
        // The fix arrives after the screen opens. Its position, 39.7817, -89.6501, is read back by
        // the zoom tests and the modified-address test.
        fix(39.7817, -89.6501, 5);
        SupportMapFragment mapFragment = (SupportMapFragment) screen().getChildFragmentManager().findFragmentById(R.id.Info_Map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        settle();
    }

    private int icon(int id) {
        // Returns the drawable resource an ImageView's background was created from, so that icons
        // are compared by resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    @Test
    public void startingAJobSendsTheStartAndShowsItsDetails() throws Exception {
        startJob();
        assertTrue(screen() instanceof Fragment_mapTrack);
        // Starting sends status 70 for 100001 and stores 70 locally with tracking event 9001. The
        // start button then shows the pause icon.
        assertEquals("70", server.job("100001").getString("PinStatus"));
        assertEquals("70", get("Pinstatus"));
        assertEquals("9001", get("STrackingEventId"));
        assertEquals("REF-1001\n(SHP-501)", text(R.id.TV_referencenumber));
        assertEquals("221 Harbor Rd, Springfield, IL", text(R.id.TV_toAddress));
        assertEquals("09:00 - 11:00", text(R.id.TV_appointmenttime));
        assertEquals(R.drawable.pause_button, icon(R.id.IV_starttrack));
    }

    @Test
    public void playPauseTogglesAndASecondTapUndoesTheFirst() throws Exception {
        startJob();
        // The first tap pauses the job: 71 on the server and locally, the play icon, and a paused
        // status icon that a 6000 ms map tick leaves as it is. The second tap goes back to 70, and
        // StartNewPin holds 100001 throughout.
        click(R.id.IV_starttrack);
        assertEquals("71", server.job("100001").getString("PinStatus"));
        assertEquals("71", get("Pinstatus"));
        assertEquals("100001", get("StartNewPin"));
        assertEquals(R.drawable.track_start, icon(R.id.IV_starttrack));
        assertEquals(R.drawable.icon_pauseman, icon(R.id.IV_runningstatus));
        pass(6000);
        assertEquals(R.drawable.icon_pauseman, icon(R.id.IV_runningstatus));

        click(R.id.IV_starttrack);
        assertEquals("70", server.job("100001").getString("PinStatus"));
        assertEquals("70", get("Pinstatus"));
        assertEquals("100001", get("StartNewPin"));
        assertEquals(R.drawable.pause_button, icon(R.id.IV_starttrack));
    }

    @Test
    public void mapLoopDrawsTheMarkersTheRouteAndTheRemainingDistance() {
        startJob();
        // The first map tick shows two markers and Loading... in the distance label, and the wifi
        // icon shows as active.
        pass(6000);
        assertEquals(2, map.markers.size());
        assertEquals("Loading...", text(R.id.TV_leftDistance));
        assertEquals(R.drawable.iconwifiactive, icon(R.id.IV_wifistatus));

        // By 24000 ms the route has arrived. The labels match the stored distance and duration,
        // and the single polyline ends at 39.7990, -89.6440. The marker count is still two, so the
        // tick does not add markers.
        pass(18000);
        assertTrue(get("RemainingDistance").endsWith(" mi"));
        assertEquals(get("RemainingDistance"), text(R.id.TV_leftDistance));
        assertEquals(get("RemainingDuration"), text(R.id.TV_leftTime));
        assertEquals(1, map.polylines.size());
        LatLng end = map.polylines.get(0).options.points.get(1);
        assertEquals(39.7990, end.latitude, 1e-9);
        assertEquals(-89.6440, end.longitude, 1e-9);
        assertEquals(2, map.markers.size());
    }

    @Test
    public void mapLoopWithoutAnEndPointSaysNoRoute() {
        startJob();
        set("EndPointLat", "");
        // EndPointLat was emptied, so the tick leaves one marker and the label says No route
        // found.
        pass(6000);
        assertEquals("No route found.", text(R.id.TV_leftDistance));
        assertEquals(1, map.markers.size());
    }

    @Test
    public void mapLoopReturnsToTheJobsOnceTheServerCompletesThePin() throws Exception {
        startJob();
        // The job is completed on the server, and the next map tick returns to the jobs list,
        // which now counts 2 completed.
        server.job("100001").put("PinStatus", "72");
        pass(6000);
        assertTrue(screen() instanceof Fragment_JobsAssigned);
        assertEquals("Completed Task (2)", text(R.id.TV_completedJobs));
    }

    @Test
    public void mapLoopRunsOnceAfterAResumeAndEndsOnceItSendsThisDeviceToRegister() {
        // With no running pin and PinRunningStatus set to 2, the tick after the resume opens
        // registration exactly once. The second null check and 12000 ms more of clock show that
        // the loop does not start it again.
        registeredMain();
        set("StartNewPin", "");
        set("Pinstatus", "72");
        set("PinRunningStatus", "2");
        MainActivity.replaceFragment(new Fragment_mapTrack());
        settle();
        mainController.pause().resume();
        settle();
        pass(6000);
        assertEquals(Activity_register.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        pass(12000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mapLoopShowsTheArrivalAlertWithinTheThreshold() {
        startJob();
        set("TrackingDestinationMessageValue", "200");
        set("TrackingDestinationMessage", "You are close to the destination.");
        set("distancevalueinmeter", "150");
        // 150 m is within the 200 m threshold, so the tick shows the same arrival alert that the
        // jobs screen uses.
        pass(6000);
        assertEquals("You are close to the destination.", JobsTest.arrival());
    }

    @Test
    public void callZoomAndPanelButtons() {
        startJob();
        pass(6000);
        click(R.id.IV_Call);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());

        // The other-zoom button centres the camera on the end point (39.7990), and the me-zoom
        // button centres it on the fix. IamHere also returns to the fix after other-zoom moved the
        // camera away.
        click(R.id.IV_otherZoom);
        assertEquals(39.7990, map.camera.target.latitude, 1e-9);
        click(R.id.IV_meZoom);
        assertEquals(39.7817, map.camera.target.latitude, 1e-9);
        click(R.id.IV_otherZoom);
        click(R.id.IV_IamHere);
        assertEquals(39.7817, map.camera.target.latitude, 1e-9);

        // Each tap on the up-down icon flips the bottom panel between gone and visible.
        click(R.id.IV_mapupdown);
        assertEquals(View.GONE, main.findViewById(R.id.LV_mapbottomlayout).getVisibility());
        click(R.id.IV_mapupdown);
        assertEquals(View.VISIBLE, main.findViewById(R.id.LV_mapbottomlayout).getVisibility());
    }

    private void type(int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    @Test
    public void modifiedAddressMovesTheEndPointAndStaysWhenTrackingReopens() {
        startJob();
        type(R.id.ET_Address, "Capitol");
        type(R.id.ET_streetname, "2nd St");
        type(R.id.ET_Country, "USA");
        type(R.id.ET_State, "IL");
        type(R.id.ET_City, "Springfield");
        // The new end point is the geocoded place, which here is the fix's position. The label
        // joins the fields with commas in the order address, street, city, state, country, and a
        // rebuilt tracking screen still shows it.
        click(R.id.BT_modifyaddress);
        assertEquals("39.7817", get("EndPointLat"));
        assertEquals("-89.6501", get("EndPointLong"));
        assertEquals("Capitol,2nd St,Springfield,IL,USA", text(R.id.TV_toAddress));
        MainActivity.replaceFragment(new Fragment_mapTrack());
        settle();
        assertEquals("Capitol,2nd St,Springfield,IL,USA", text(R.id.TV_toAddress));
    }

    @Test
    public void theFirstBlankAddressFieldGetsTheErrorAndAnUnknownPlaceChangesNothing() {
        startJob();
        type(R.id.ET_Address, "Capitol");
        type(R.id.ET_streetname, "2nd St");
        click(R.id.BT_modifyaddress);
        // The blank fields are checked in a set order and only the first gets an error. Country
        // gets it, while the equally blank State and City get none.
        assertEquals("Country cannot be left blank.", ((EditText) main.findViewById(R.id.ET_Country)).getError().toString());
        assertNull(((EditText) main.findViewById(R.id.ET_State)).getError());
        assertNull(((EditText) main.findViewById(R.id.ET_City)).getError());

        type(R.id.ET_Country, "USA");
        type(R.id.ET_State, "IL");
        type(R.id.ET_City, "Nowhere");
        // Nowhere cannot be geocoded, so the end point stays 39.7990 and the address label keeps
        // the job's own address.
        click(R.id.BT_modifyaddress);
        assertEquals("39.7990", get("EndPointLat"));
        assertEquals("221 Harbor Rd, Springfield, IL", text(R.id.TV_toAddress));
    }

    private void releaseSlider(int progress) {
        // setProgress alone does not call onStopTrackingTouch, so the release is fired through the
        // slider's listener after the position is set.
        SeekBar slider = main.findViewById(R.id.stopSlider);
        slider.setProgress(progress);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        settle();
    }

    private boolean asked() {
        // Returns true only while the newest alert is showing, so no alert at all, or a closed
        // one, both count as not asked.
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest.isShowing();
    }

    /**
     * Accepts the completion alert and returns the dialog that follows it, which is the code
     * dialog.
     */
    private Dialog confirmCompletion() {
        assertTrue(asked());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void completingAJobWithACodeShowsTheSummaryAndReturnsToTheJobs() throws Exception {
        startJob();
        releaseSlider(3);
        Dialog completion = confirmCompletion();
        // The code field is clicked before typing. OK starts hidden, as the next test shows, and
        // the code is entered only after that click.
        completion.findViewById(R.id.ET_servicecode).performClick();
        ((EditText) completion.findViewById(R.id.ET_servicecode)).setText("4711");
        completion.findViewById(R.id.BT_ok).performClick();
        settle();
        // Completing sends status 72 with code 4711. A summary dialog then shows the job's order
        // text, and its OK returns to the jobs list with 2 completed.
        assertEquals("72", server.job("100001").getString("PinStatus"));
        assertEquals("4711", server.job("100001").getString("ServiceCompleteCode"));

        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("Deliver 4 pallets", ((TextView) summary.findViewById(R.id.TV_orderno)).getText().toString());
        summary.findViewById(R.id.BT_ok).performClick();
        settle();
        assertTrue(screen() instanceof Fragment_JobsAssigned);
        assertEquals("Completed Task (2)", text(R.id.TV_completedJobs));
    }

    @Test
    public void onlyASliderReleaseBelowFiveAsksAndCompletionNeedsACodeOrWithoutCode() throws Exception {
        startJob();
        // A release at 5 asks nothing and the slider stays at 5. A release at 6 also asks nothing,
        // but the slider goes back to 100.
        releaseSlider(5);
        assertFalse(asked());
        assertEquals(5, ((SeekBar) main.findViewById(R.id.stopSlider)).getProgress());
        releaseSlider(6);
        assertFalse(asked());
        assertEquals(100, ((SeekBar) main.findViewById(R.id.stopSlider)).getProgress());

        // A release at 4 brings up the alert, and OK is hidden in the code dialog. With no code
        // and without-code unchecked, OK leaves the status at 70. Once without-code is checked, OK
        // sends 72 with an empty code.
        releaseSlider(4);
        Dialog completion = confirmCompletion();
        assertEquals(View.GONE, completion.findViewById(R.id.BT_ok).getVisibility());
        completion.findViewById(R.id.ET_servicecode).performClick();
        completion.findViewById(R.id.BT_ok).performClick();
        settle();
        assertEquals("70", server.job("100001").getString("PinStatus"));

        completion.findViewById(R.id.CB_withoutCode).performClick();
        completion.findViewById(R.id.BT_ok).performClick();
        settle();
        assertEquals("72", server.job("100001").getString("PinStatus"));
        assertEquals("", server.job("100001").getString("ServiceCompleteCode"));
    }

    @Test
    public void aPausedJobTappedInTheListCompletesItselfNotTheJobBoundBeforeIt() throws Exception {
        registeredMain();
        // Row 2 opens tracking for the paused 100003 while 100002 is the running job. Completing
        // from this screen must end 100003 and leave 100002 at 70.
        row(2, R.id.BT_trackstart).performClick();
        settle();
        releaseSlider(3);
        Dialog completion = confirmCompletion();
        completion.findViewById(R.id.CB_withoutCode).performClick();
        completion.findViewById(R.id.BT_ok).performClick();
        settle();
        assertEquals("72", server.job("100003").getString("PinStatus"));
        assertEquals("70", server.job("100002").getString("PinStatus"));
    }

    @Test
    public void cancellingTheCompletionPutsTheSliderBackWorking() {
        startJob();
        releaseSlider(3);
        // Cancel on the code dialog puts the slider back at 100 and leaves it enabled.
        confirmCompletion().findViewById(R.id.TV_cancel).performClick();
        SeekBar slider = main.findViewById(R.id.stopSlider);
        assertEquals(100, slider.getProgress());
        assertTrue(slider.isEnabled());
    }
}
