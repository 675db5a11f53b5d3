/*
 * Exercises the jobs list against the test server's jobs. It checks how jobs split into pending
 * and completed tabs, how the periodic poll reacts to changes of a job or of who holds the pin,
 * and how each row's buttons, tints, details and comment box behave. Most tests change a job on
 * the server and then pull to refresh, advance the clock by 5000 ms for a poll, or click a row
 * view. They then read back stored preferences, visible text or the started intent. The static
 * arrival helper is also used by TrackingTest to read the arrival alert.
 */
package com.ellalix.JioCent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.apicall.CallWebForService;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.apicall.MyServiceListener;
import com.ellalix.JioCent.apicall.UrlList;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobsTest extends AppTest {

    /**
     * Counts the rows of whichever tab is showing. Clicking a tab header changes what the adapter
     * holds, which is why the same call returns 3 and then 1.
     */
    private int count() {
        return ((RecyclerView) main.findViewById(R.id.RV_multiplepin)).getAdapter().getItemCount();
    }

    @Test
    public void jobsAreSplitIntoPendingAndCompletedAndReloadOnPull() throws Exception {
        registeredMain();
        // Of the four seeded jobs, three are pending and one is completed, and each header shows
        // its count in parentheses.
        assertEquals("Pending Task (3)", text(R.id.TV_pendingJobs));
        assertEquals("Completed Task (1)", text(R.id.TV_completedJobs));
        assertEquals(3, count());
        main.findViewById(R.id.TV_completedJobs).performClick();
        assertEquals(1, count());

        // Status 72 marks a job completed in these tests, so moving 100003 to 72 shifts the counts
        // from 3 and 1 to 2 and 2 after the refresh.
        server.job("100003").put("PinStatus", "72");
        SwipeRefreshLayout pull = main.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, in place of a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        settle();
        assertEquals("Pending Task (2)", text(R.id.TV_pendingJobs));
        assertEquals("Completed Task (2)", text(R.id.TV_completedJobs));
    }

    @Test
    public void offlineJobsScreenSaysSoOnLoadAndOncePerPoll() {
        online(false);
        registeredMain();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.internetconnection_message)));
        // Offline, the header shows no count at all, only its plain label.
        assertEquals("Pending Task", text(R.id.TV_pendingJobs));
        mainController.pause().resume();
        // The count is taken after the resume, so any toast shown while resuming is left out. One
        // 5000 ms step must then add exactly one more toast.
        int shown = ShadowToast.shownToastCount();
        pass(5000);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void pollStoresTheJobStatusAndEndsACompletedPin() throws Exception {
        registeredMain();
        // After load, StartNewPin holds the running job 100002. Once the server reports it at 72,
        // a poll stores that status, empties StartNewPin and resets STrackingEventId to 0.
        assertEquals("100002", get("StartNewPin"));
        server.job("100002").put("PinStatus", "72");
        pass(5000);
        assertEquals("72", get("Pinstatus"));
        assertEquals("", get("StartNewPin"));
        assertEquals("0", get("STrackingEventId"));
    }

    @Test
    public void pollSendsThisDeviceToRegisterOnceAnotherTakesThePin() {
        registeredMain();
        // The app's own web call inserts the same group pin for device-b, so another device now
        // holds it. The listener does nothing because only the server side effect matters here.
        // The next poll sets PinRunningStatus to 2 and opens registration.
        new CallWebForService("", app, UrlList.MULTIPLEPIN, new CommonFunctions(app).InsertPin("A1B2C3", "device-b", "0", ""),
                new MyServiceListener() {
                    public void onSuccess(String msg) {
                    }

                    public void onFailed() {
                    }
                });
        pass(5000);
        assertEquals("2", get("PinRunningStatus"));
        assertEquals(Activity_register.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The text of the arrival alert that is showing, or null. */
    static String arrival() {
        // ShadowDialog lists every dialog shown during the test, including closed ones. The
        // isShowing check therefore skips closed dialogs, and the first open dialog with a view of
        // id text is the one whose text is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.text);
            if (dialog.isShowing() && text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void pollShowsTheArrivalAlertOnlyWithinTheThreshold() {
        registeredMain();
        set("TrackingDestinationMessage", "You are close to the destination.");
        set("TrackingDestinationMessageValue", "200");
        set("distancevalueinmeter", "201");
        // The comparison includes equality: 201 m against a 200 m threshold shows no alert, while
        // exactly 200 m shows the stored message.
        pass(5000);
        assertNull(arrival());
        set("distancevalueinmeter", "200");
        pass(5000);
        assertEquals("You are close to the destination.", arrival());
    }

    @Test
    public void resumeWithLocationOffOffersTheLocationSettings() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location switched off, the resume brings up an alert, and its positive button opens
        // the system location settings.
        shadowOf(location).setLocationEnabled(false);
        registeredMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void tappingAPausedRowStoresItAndOpensTracking() {
        registeredMain();
        // Row 2 is the paused job 100003. Tapping it stores 100003 with status 71 and opens
        // tracking, where the start icon shows the track_start drawable.
        row(2, R.id.BT_trackstart).performClick();
        settle();
        assertTrue(screen() instanceof Fragment_mapTrack);
        assertEquals("100003", get("StartNewPin"));
        assertEquals("71", get("Pinstatus"));
        assertEquals("REF-1003\n(SHP-503)", text(R.id.TV_referencenumber));
        assertEquals("5 Lake Dr, Rochester, IL", text(R.id.TV_toAddress));
        assertEquals(R.drawable.track_start, shadowOf(main.findViewById(R.id.IV_starttrack).getBackground()).getCreatedFromResId());
    }

    private int tint(int position) {
        // Returns the colour of the row's background, which is a plain ColorDrawable. Every
        // expected tint below carries alpha 0x5a.
        return ((ColorDrawable) row(position, R.id.LV_completed).getBackground()).getColor();
    }

    @Test
    public void rowStylesFollowTheStatus() {
        registeredMain();
        // Row 0 is not started and hides its distance and time block. Row 1 is in progress and row
        // 2 is paused, each with its own tint, and row 2 shows N/A for its missing time, location
        // and contact fields.
        assertEquals("Start", ((Button) row(0, R.id.BT_trackstart)).getText().toString());
        assertEquals(View.GONE, row(0, R.id.LL_totaldistancetime).getVisibility());
        assertEquals("In Progress", ((Button) row(1, R.id.BT_trackstart)).getText().toString());
        assertEquals(0x5ac32727, tint(1));
        assertEquals("Paused", ((Button) row(2, R.id.BT_trackstart)).getText().toString());
        assertEquals(0x5aFFC816, tint(2));
        assertEquals("N/A", ((TextView) row(2, R.id.TV_appointmenttime)).getText().toString());
        assertEquals("Current location: N/A", ((TextView) row(2, R.id.TV_currentlocation)).getText().toString());
        assertEquals("N/A", ((TextView) row(2, R.id.TV_contactno)).getText().toString());

        // The single completed row gets a third tint, hides its comment box and shows its total
        // time.
        main.findViewById(R.id.TV_completedJobs).performClick();
        assertEquals("Completed", ((Button) row(0, R.id.BT_trackstart)).getText().toString());
        assertEquals(0x5a64911c, tint(0));
        assertEquals(View.GONE, row(0, R.id.RL_comment).getVisibility());
        assertEquals("Total time: 22 mins", ((TextView) row(0, R.id.TV_remainingdistance)).getText().toString());
    }

    @Test
    public void runningRowWithoutARemainingDistanceShowsAndKeepsTheStoredOne() throws Exception {
        // Job 100002 comes back with an empty RemainingDistance, so its row shows the stored 3.2
        // mi. Switching tabs binds the rows again, and the stored value must still read 3.2 mi
        // afterwards.
        server.job("100002").put("RemainingDistance", "");
        set("RemainingDistance", "3.2 mi");
        set("RemainingDuration", "7 mins");
        registeredMain();
        assertEquals("Remaining distance: 3.2 mi", ((TextView) row(1, R.id.TV_remainingdistance)).getText().toString());
        main.findViewById(R.id.TV_pendingJobs).performClick();
        assertEquals("Remaining distance: 3.2 mi", ((TextView) row(1, R.id.TV_remainingdistance)).getText().toString());
        assertEquals("Remaining time: 7 mins", ((TextView) row(1, R.id.TV_remainingtime)).getText().toString());
        assertEquals("3.2 mi", get("RemainingDistance"));
    }

    @Test
    public void rowDialsItsNumberOnlyWhenItHasOneAndTogglesItsDetails() {
        registeredMain();
        // Row 0 dials its own number. Row 2 shows N/A for its number, so clicking that field
        // starts nothing and getNextStartedActivity returns null.
        row(0, R.id.LL_calllayout).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());
        row(2, R.id.TV_contactno).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each click on the more icon flips the detail block between visible and gone.
        row(0, R.id.IV_moreItem).performClick();
        assertEquals(View.VISIBLE, row(0, R.id.LL_moreItem).getVisibility());
        row(0, R.id.IV_moreItem).performClick();
        assertEquals(View.GONE, row(0, R.id.LL_moreItem).getVisibility());
    }

    @Test
    public void commentIsSentOnlyWhenNotEmpty() throws Exception {
        registeredMain();
        // A send with the box empty must leave the server's comment empty. optString is used
        // because the field may not exist on the job yet.
        row(0, R.id.IV_addComment).performClick();
        settle();
        assertEquals("", server.job("100001").optString("AppointmentComment"));

        ((EditText) row(0, R.id.ET_addComment)).setText("Ring twice");
        row(0, R.id.IV_addComment).performClick();
        settle();
        // With text in the box, the comment reaches the server and the row shows it after a Notes:
        // prefix.
        assertEquals("Ring twice", server.job("100001").getString("AppointmentComment"));
        assertEquals("Notes: Ring twice", ((TextView) row(0, R.id.TV_appointmentcomment)).getText().toString());
    }
}
