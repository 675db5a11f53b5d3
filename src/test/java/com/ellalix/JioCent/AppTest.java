package com.ellalix.JioCent;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.time.Duration;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a fresh stub server on a free local port, reached through the URL
 * settings. Web calls run as soon as they are made, and settle() hands their replies to the main
 * thread, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static int port;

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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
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
