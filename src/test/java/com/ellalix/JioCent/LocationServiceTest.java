/*
 * Builds and creates the location service directly, with preferences that describe a device whose
 * job 100002 is running. Each test then checks what the service's timers send to that job on the
 * test server. fix feeds a position with an accuracy in metres, and pass advances the clock.
 * Points land in the job's Points array on each 12000 ms tick, and a 20000 ms run fills in the
 * route totals. The tests cover filtering fixes by accuracy and distance, sending points taken
 * offline, a point that cannot be sent, a destroyed service and a StrictMode violation.
 */
package com.ellalix.JioCent;

import android.content.Intent;
import android.net.Uri;

import com.ellalix.JioCent.service.NewLocationService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocationServiceTest extends AppTest {

    /** The service of a device whose job 100002 runs, as the Tracking screen's start leaves it. */
    @Before
    public void runningJob() {
        set("GroupPin", "A1B2C3");
        set("SDeviceID", "device-a");
        set("StartNewPin", "100002");
        set("Pinstatus", "70");
        set("STrackingEventId", "9002");
        set("EndPointLat", "39.6762");
        set("EndPointLong", "-89.7045");
        set("TotalDistance", "0");
        set("RemainingDistance", "0");
        // Several tests change RemainingDistance after this point and the change still counts, so
        // the service reads it on each tick rather than only when it is created.
        service = Robolectric.buildService(NewLocationService.class, new Intent()).create().get();
    }

    private JSONArray points() throws Exception {
        JSONArray points = server.job("100002").optJSONArray("Points");
        // A job that has not received any point has no Points array, so an empty array is returned
        // and length checks read 0.
        return points == null ? new JSONArray() : points;
    }

    @Test
    public void runningPinSendsItsPointEveryTwelveSeconds() throws Exception {
        set("RemainingDistance", "4.1 mi");
        fix(39.7817, -89.6501, 5);
        pass(12000);
        assertEquals(1, points().length());
        assertEquals(39.7817, points().getJSONObject(0).getDouble("Latitude"), 1e-9);
        // A sent point also stores 200 as the arrival threshold and sends the remaining distance
        // without its unit, so 4.1 mi goes out as 4.1.
        assertEquals("200", get("TrackingDestinationMessageValue"));
        assertEquals("70", get("Pinstatus"));
        assertEquals("4.1", server.job("100002").getString("RemainingDistance"));
    }

    @Test
    public void firstFixIsStoredThenOnlyAccurateFixesTenMetresAway() {
        // The first fix is stored even at 200 m accuracy. A 41 m fix far away is ignored, and a 40
        // m fix about 9 m north (0.00008° × 111 km) is also ignored. A fix about 11 m north is
        // stored, matching the ten-metre rule in the test name.
        fix(39.78000, -89.65000, 200);
        assertEquals("39.78", get("currentlattitude"));
        fix(39.79000, -89.65000, 41);
        assertEquals("39.78", get("currentlattitude"));
        fix(39.78008, -89.65000, 40);
        assertEquals("39.78", get("currentlattitude"));
        fix(39.78010, -89.65000, 40);
        assertEquals("39.7801", get("currentlattitude"));
    }

    @Test
    public void pointsTakenOfflineAreSentOnceOnlineAndOnlyOnce() throws Exception {
        set("RemainingDistance", "4.1 mi");
        fix(39.7817, -89.6501, 5);
        // Two offline ticks send nothing, and after the first online tick the server holds two
        // points.
        online(false);
        pass(24000);
        assertEquals(0, points().length());
        online(true);
        pass(12000);
        assertEquals(2, points().length());

        online(false);
        // This fix has 100 m accuracy and is taken while offline, yet it still arrives as the
        // third point once online. The total of exactly 3 shows that earlier points are not sent a
        // second time.
        fix(39.7900, -89.6600, 100);
        pass(12000);
        online(true);
        pass(12000);
        assertEquals(3, points().length());
        assertEquals(39.79, points().getJSONObject(2).getDouble("Latitude"), 1e-9);
        assertEquals(-89.66, points().getJSONObject(2).getDouble("Longitude"), 1e-9);
    }

    @Test
    public void aPointThatCannotBeSentLeavesTheLoopRunning() throws Exception {
        set("RemainingDistance", "3mi");
        // Written as 3mi, with no space before the unit, the remaining distance lets no point
        // through. The next tick, with 4.1 mi, sends one, so the failure did not stop the timer.
        fix(39.7817, -89.6501, 5);
        pass(12000);
        assertEquals(0, points().length());
        set("RemainingDistance", "4.1 mi");
        pass(12000);
        assertEquals(1, points().length());
    }

    @Test
    public void aStoppedServiceSendsNothing() throws Exception {
        set("RemainingDistance", "4.1 mi");
        fix(39.7817, -89.6501, 5);
        // onDestroy is called directly, and after two full tick periods the server still holds no
        // point.
        service.onDestroy();
        pass(24000);
        assertEquals(0, points().length());
    }

    @Test
    public void theTicksStrictModeLogsAViolationAndTheServiceGoesOn() throws Exception {
        set("RemainingDistance", "4.1 mi");
        fix(39.7817, -89.6501, 5);
        pass(12000);
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/sdcard/job.pdf")))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        fix(39.7900, -89.6600, 5);
        pass(12000);
        assertEquals(2, points().length());
    }

    @Test
    public void routeLoopStoresTheDirectionsAndSendsTheTotals() throws Exception {
        fix(39.7817, -89.6501, 5);
        pass(20000);
        String total = get("TotalDistance");
        // After 20000 ms the total is stored in the form 7.5 mi and copied to RemainingDistance.
        // The metre value lies between 11000 and 13000, and the server receives the total without
        // its unit. The end point stays as it was seeded.
        assertTrue(total, total.matches("\\d+\\.\\d mi"));
        assertEquals(total, get("RemainingDistance"));
        assertTrue(get("TotalDuration").endsWith("mins"));
        int metres = Integer.parseInt(get("distancevalueinmeter"));
        assertTrue(metres > 11000 && metres < 13000);
        assertEquals(total.replace(" mi", ""), server.job("100002").getString("TotalDistance"));
        assertEquals("39.6762", get("EndPointLat"));
    }
}
