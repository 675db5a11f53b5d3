/*
 * Checks the main activity's navigation drawer. Each row replaces the content fragment and sets
 * the toolbar title, the notification icon opens a dialog, and logout opens registration and
 * finishes the activity. open drives the drawer by hand, clicking a row and then stepping the
 * clock while it closes. assertScreen compares both the fragment class and the title.
 */
package com.ellalix.JioCent;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalix.JioCent.activity.Activity_register;
import com.ellalix.JioCent.activity.MainActivity;
import com.ellalix.JioCent.fragment.Fragment_JobsAssigned;
import com.ellalix.JioCent.fragment.Fragment_aboutus;
import com.ellalix.JioCent.fragment.Fragment_anotherPin;
import com.ellalix.JioCent.fragment.Fragment_contactus;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;
import com.ellalix.JioCent.fragment.Fragment_settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    private void open(int row) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so that the row can be clicked at once.
        drawer.openDrawer(Gravity.START, false);
        main.findViewById(row).performClick();
        // Sixty steps of 16 ms give 960 ms for the drawer to close. settle runs only afterwards,
        // for the screen change that the click started.
        for (int frame = 0; frame < 60; frame++) {
            // The host draws no frames here: each frame moves the closing drawer on.
            pass(16);
            drawer.computeScroll();
        }
        settle();
    }

    private void assertScreen(Class<? extends Fragment> screen, String title) {
        assertEquals(screen, screen().getClass());
        // The toolbar is a static field on MainActivity, and it is read here for the title that
        // the new screen set.
        assertEquals(title, MainActivity.toolbar.getTitle().toString());
    }

    @Test
    public void mainScreenStartsTheServiceAndEachDrawerRowOpensItsScreen() {
        registeredMain();
        assertNotNull(service);
        // The service's 12 s tick sets its StrictMode policy before the screens open.
        pass(12000);
        assertScreen(Fragment_JobsAssigned.class, "Jobs Assigned");
        open(R.id.LL_Tracking);
        assertScreen(Fragment_mapTrack.class, "Tracking");
        open(R.id.LL_anotherpintracking);
        assertScreen(Fragment_anotherPin.class, "Enter Pin");
        open(R.id.LL_Settings);
        assertScreen(Fragment_settings.class, "Settings");
        open(R.id.LL_Jobassigned);
        assertScreen(Fragment_JobsAssigned.class, "Jobs Assigned");

        main.findViewById(R.id.IV_notification).performClick();
        Dialog notifications = ShadowDialog.getLatestDialog();
        assertTrue(notifications.isShowing());
        // The first child of the dialog's content frame is its message view.
        ViewGroup content = notifications.findViewById(android.R.id.content);
        assertEquals("No new notifications.", ((TextView) content.getChildAt(0)).getText().toString());

        open(R.id.LL_Logout);
        // Logout both starts registration and marks main as finishing.
        assertEquals(Activity_register.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsAndContactUsShowTheirText() {
        registeredMain();
        open(R.id.LL_aboutus);
        assertScreen(Fragment_aboutus.class, "About Us");
        // The root view of each of these screens is itself a TextView that holds the screen's
        // string resource.
        assertEquals(app.getString(R.string.aboutus_text), ((TextView) screen().getView()).getText().toString());
        open(R.id.LL_contactus);
        assertScreen(Fragment_contactus.class, "Contact Us");
        assertEquals(app.getString(R.string.contactus_text), ((TextView) screen().getView()).getText().toString());
    }
}
