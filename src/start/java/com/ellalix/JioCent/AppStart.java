package com.ellalix.JioCent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.service.NewLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the stub server from stubs/ on a local port, then the launcher activity in its
 * host, Robolectric, with the URL settings pointing at that server. It prints what the screen
 * holds. With -Dpin=... it types that pin, taps Continue and prints the screen that follows,
 * doing the host's part where the app starts an activity or its location service.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("port", 0));
        System.setProperty("api.url", server.url() + "api/");
        System.setProperty("directions.url", server.url() + "directions/json");
        System.out.println("Stub server at " + server.url());
        Activity activity = Robolectric.setupActivity(Activity_register.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        print(activity);
        String pin = System.getProperty("pin");
        if (pin != null) {
            ((EditText) activity.findViewById(R.id.txtPin)).setText(pin);
            activity.findViewById(R.id.btnContinue).performClick();
            waitForReplies();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity main = Robolectric.buildActivity(screen, next).setup().get();
                if (shadowOf(main).getNextStartedService() != null) {
                    Robolectric.buildService(NewLocationService.class).create().startCommand(0, 1);
                }
                waitForReplies();
                print(main);
            }
        }
        server.stop();
    }

    private static void waitForReplies() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " hint '" + text.getHint() + "'";
            System.out.println(indent + view.getClass().getSimpleName() + " '" + text.getText() + "'" + hint
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
