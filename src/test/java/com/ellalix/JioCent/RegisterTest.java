/*
 * Tests pin entry on the register activity. A valid pin stores the group pin and the device id,
 * opens the main screen and finishes registration. On both pin screens, continue is enabled only
 * for six characters once spaces are removed. An unknown pin shows the server's message as a toast
 * and stores nothing. A pin held by another device is taken over only after the user confirms.
 */
package com.ellalix.JioCent;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CommonFunctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.ellalix.JioCent.fragment.Fragment_anotherPin;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    @Test
    public void registeringThePinStoresItAndOpensTheMainScreen() {
        Activity_register activity = Robolectric.setupActivity(Activity_register.class);
        ((EditText) activity.findViewById(R.id.txtPin)).setText("A1B 2C3");
        // The typed A1B 2C3 contains a space, and the stored pin is A1B2C3 without it.
        Button next = activity.findViewById(R.id.btnContinue);
        assertTrue(next.isEnabled());
        next.performClick();
        settle();

        assertEquals("A1B2C3", CommonFunctions.myPreference.getString(activity, "GroupPin"));
        // device-a is this device's id in these tests. The takeover test switches ANDROID_ID to
        // device-b to act as a second device.
        assertEquals("device-a", CommonFunctions.myPreference.getString(activity, "SDeviceID"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueNeedsExactlySixCharactersWithoutSpacesOnBothPinScreens() {
        Activity_register activity = Robolectric.setupActivity(Activity_register.class);
        registeredMain();
        MainActivity.replaceFragment(new Fragment_anotherPin());
        settle();
        // The same checks run on both screens: 5 and 7 characters disable continue, while " A1 B2
        // C3 " counts as six once its spaces are removed.
        for (android.app.Activity screen : new android.app.Activity[]{activity, main}) {
            EditText pin = screen.findViewById(R.id.txtPin);
            Button next = screen.findViewById(R.id.btnContinue);
            pin.setText("A1B2C");
            assertFalse(next.isEnabled());
            pin.setText("A1B2C3D");
            assertFalse(next.isEnabled());
            pin.setText(" A1 B2 C3 ");
            assertTrue(next.isEnabled());
        }
    }

    @Test
    public void unknownPinShowsTheServersMessage() {
        Activity_register activity = Robolectric.setupActivity(Activity_register.class);
        ((EditText) activity.findViewById(R.id.txtPin)).setText("ZZZ999");
        activity.findViewById(R.id.btnContinue).performClick();
        settle();
        assertEquals("This pin is not registered.", ShadowToast.getTextOfLatestToast());
        // A rejected pin stores nothing, so GroupPin stays empty.
        assertEquals("", CommonFunctions.myPreference.getString(activity, "GroupPin"));
    }

    @Test
    public void pinHeldByAnotherDeviceIsTakenOverOnlyAfterYes() throws Exception {
        registeredMain();
        // registeredMain leaves the pin held by device-a, and changing ANDROID_ID makes this new
        // register activity a different device. The stored id stays device-a until the positive
        // button is clicked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
        Activity_register activity = Robolectric.setupActivity(Activity_register.class);
        ((EditText) activity.findViewById(R.id.txtPin)).setText("A1B2C3");
        activity.findViewById(R.id.btnContinue).performClick();
        settle();
        assertEquals("device-a", get("SDeviceID"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("device-b", get("SDeviceID"));
        assertTrue(activity.isFinishing());
    }
}
