package com.ellalix.JioCent;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.apicall.CommonFunctions;

import org.junit.Test;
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
        Button next = activity.findViewById(R.id.btnContinue);
        assertTrue(next.isEnabled());
        next.performClick();
        settle();

        assertEquals("A1B2C3", CommonFunctions.myPreference.getString(activity, "GroupPin"));
        assertEquals("device-a", CommonFunctions.myPreference.getString(activity, "SDeviceID"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
