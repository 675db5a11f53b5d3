/*
 * Drives the main activity's Enter Pin and Settings screens through Robolectric and checks what
 * each screen leaves in the stored preferences. The pin test seeds two stored values and submits a
 * pin. It then checks which keys are replaced, kept or emptied, that the location service was
 * started and that the jobs list comes back. Cancel also returns to the jobs list. The settings
 * test works the seek bar through its own listener and checks the label and the interval after
 * each release. It also checks that a pause and resume, or a freshly built settings screen, keeps
 * the chosen position.
 */
package com.ellalix.JioCent;

import android.widget.EditText;
import android.widget.SeekBar;

import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.fragment.Fragment_JobsAssigned;
import com.ellalix.JioCent.fragment.Fragment_anotherPin;
import com.ellalix.JioCent.fragment.Fragment_settings;
import com.ellalix.JioCent.service.NewLocationService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnterPinAndSettingsTest extends AppTest {

    @Test
    public void enteringThePinResetsTheStoredValuesAndReturnsToTheJobs() {
        registeredMain();
        set("currentlattitude", "39.78");
        set("TrackingDestinationMessage", "You are close to the destination.");
        // The fragment is swapped in through the activity's static method, and the settle that
        // follows lets the screen build its views before txtPin is looked up.
        MainActivity.replaceFragment(new Fragment_anotherPin());
        settle();
        ((EditText) main.findViewById(R.id.txtPin)).setText("A1B2C3");
        main.findViewById(R.id.btnContinue).performClick();
        settle();
        assertTrue(screen() instanceof Fragment_JobsAssigned);
        assertEquals(NewLocationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // After continue, the group pin and the device id are rewritten and currentlattitude
        // survives untouched, while the arrival message is emptied.
        assertEquals("A1B2C3", get("GroupPin"));
        assertEquals("device-a", get("SDeviceID"));
        assertEquals("39.78", get("currentlattitude"));
        assertEquals("", get("TrackingDestinationMessage"));

        MainActivity.replaceFragment(new Fragment_anotherPin());
        settle();
        main.findViewById(R.id.btncancel).performClick();
        settle();
        assertTrue(screen() instanceof Fragment_JobsAssigned);
    }

    @Test
    public void settingsLabelsAndStoresTheIntervalSetsItOnReleaseAndKeepsIt() {
        registeredMain();
        MainActivity.replaceFragment(new Fragment_settings());
        settle();
        SeekBar bar = main.findViewById(R.id.timeSeekBar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Starting a drag changes the label on its own, to 30 sec, before the progress is touched.
        drag.onStartTrackingTouch(bar);
        assertEquals("30\nsec", text(R.id.TV_timeinterval));
        bar.setProgress(4);
        drag.onStopTrackingTouch(bar);
        // Releasing at position 4 labels 3 min, stores "4" and sets 180000 ms (3 × 60 × 1000).
        // Position 0 below gives 20 sec and 20000 ms.
        assertEquals("3\nmin", text(R.id.TV_timeinterval));
        assertEquals("4", get("SMinTime"));
        assertEquals(180000, MainActivity.ApiHitInterval);

        // Leaving the app and coming back, then reopening the screen, keep the choice.
        mainController.pause().resume();
        settle();
        assertEquals("4", get("SMinTime"));
        // The bar that existed before the pause still reads 4, and the bar of a newly built
        // settings screen reads 4 with the matching label.
        assertEquals(4, bar.getProgress());
        MainActivity.replaceFragment(new Fragment_settings());
        settle();
        bar = main.findViewById(R.id.timeSeekBar);
        assertEquals(4, bar.getProgress());
        assertEquals("3\nmin", text(R.id.TV_timeinterval));
        assertEquals("4", get("SMinTime"));
        drag = shadowOf(bar).getOnSeekBarChangeListener();

        bar.setProgress(0);
        drag.onStopTrackingTouch(bar);
        assertEquals("20\nsec", text(R.id.TV_timeinterval));
        assertEquals(20000, MainActivity.ApiHitInterval);
    }
}
