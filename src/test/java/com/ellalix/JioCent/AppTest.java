package com.ellalix.JioCent;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.fragment.Fragment_JobsAssigned;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;
import com.ellalix.JioCent.service.NewLocationService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.time.Duration;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a fresh stub server on a local port, reached through the URL settings.
 * Web calls run as soon as they are made, and settle() hands their replies to the main thread.
 * Each test starts as a new process would: the app's static values as declared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static int port;
    protected Application app;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;
    protected NewLocationService service;

    @Before
    public void startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StubServer(port);
        port = URI.create(server.url()).getPort();
        System.setProperty("api.url", server.url() + "api/");
        System.setProperty("directions.url", server.url() + "directions/json");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        MainActivity.stopHandler = 0;
        MainActivity.ApiHitInterval = 20000;
        Fragment_JobsAssigned.onmapscreen = "0";
        Fragment_JobsAssigned.maproute = "";
        Fragment_mapTrack.restartlocation = "0";
        NewLocationService.APIRUN = "Yes";
        NewLocationService.GOOGLEAPIRUN = "Yes";
        NewLocationService.TotalDistance = "0";
        NewLocationService.RemainingDistance = "0";
        NewLocationService.distancecount = "0";
        NewLocationService.durationcount = "0";
    }

    /** The main screen of a registered device, with the location service it starts. */
    protected MainActivity registeredMain() {
        set("GroupPin", "A1B2C3");
        set("SDeviceID", "device-a");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        service = Robolectric.buildService(NewLocationService.class, shadowOf(main).getNextStartedService()).create().get();
        settle();
        return main;
    }

    protected String get(String key) {
        return CommonFunctions.myPreference.getString(app, key);
    }

    protected void set(String key, String value) {
        CommonFunctions.myPreference.setString(app, key, value);
    }

    protected void online(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** A fix from the fused location provider, as it reaches the service. */
    protected void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        service.onLocationChanged(location);
    }

    protected <T extends View> T row(int position, int id) {
        RecyclerView list = main.findViewById(R.id.RV_multiplepin);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs what is due on the main thread, replies included. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main thread's clock. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
