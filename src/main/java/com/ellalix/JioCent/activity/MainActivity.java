/*
 * Runs the main screen: a toolbar, a navigation drawer of clickable rows, and one fragment
 * container swapped by replaceFragment. On creation it starts NewLocationService, wires the drawer
 * and click listeners, then shows Fragment_JobsAssigned. A row tap stores the next fragment in the
 * static fragment field and sets the title, and the drawer's close callback then hands that field
 * to replaceFragment. Because replaceFragment is static and uses the static manager and toolbar,
 * it works only after Initialization has set both.
 */
package com.ellalix.JioCent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalix.JioCent.R;
import com.ellalix.JioCent.apicall.CommonFunctions;
import com.ellalix.JioCent.fragment.Fragment_JobsAssigned;
import com.ellalix.JioCent.fragment.Fragment_aboutus;
import com.ellalix.JioCent.fragment.Fragment_anotherPin;
import com.ellalix.JioCent.fragment.Fragment_contactus;
import com.ellalix.JioCent.fragment.Fragment_mapTrack;
import com.ellalix.JioCent.fragment.Fragment_settings;
import com.ellalix.JioCent.service.NewLocationService;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Static so the static replaceFragment can reach them; fragment holds what the next drawer
     * close will display, and manager stays null until Initialization runs.
     */
    private static FragmentManager manager;
    private static Fragment fragment;
    private DrawerLayout drawer;
    /**
     * Public and static so replaceFragment can show it; it is assigned in Initialization before
     * the first fragment swap.
     */
    public static Toolbar toolbar;
    private Resources resources = null;
    private NavigationView navigationView;

    CommonFunctions cmf;

    private LinearLayout LL_Jobassigned, LL_Tracking, LL_anotherpintracking, LL_aboutus, LL_contactus, LL_Settings, LL_Logout;
    private ImageView IV_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Initialization();
    }

    /**
     * Shared flags: in onClick only the Tracking row sets stopHandler to 1, and every other row
     * resets it to 0. stopService is not written in this class.
     */
    public static int stopService=0;
    public static int stopHandler=0;

    public static long ApiHitInterval=20000;
    /**
     * Order matters: manager and toolbar must be assigned before the final replaceFragment call,
     * since that method dereferences both.
     */
    private void Initialization() {
        cmf=new CommonFunctions(this);
        // Starts the service before any view is set up; each new creation of this activity sends
        // the service another start request.
        startService(new Intent(this, NewLocationService.class));
        resources = getResources();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        IV_notification = (ImageView) findViewById(R.id.IV_notification);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(resources.getColor(R.color.white));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            // The selected fragment is shown only once the drawer has closed
            @Override
            public void onDrawerClosed(View drawerView) {
                replaceFragment(fragment);
            }
        };
        // Registering the toggle as drawer listener is what makes onDrawerClosed fire; syncState
        // then matches the toolbar's drawer icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        LL_Jobassigned = (LinearLayout) findViewById(R.id.LL_Jobassigned);
        LL_Tracking = (LinearLayout) findViewById(R.id.LL_Tracking);
        LL_anotherpintracking = (LinearLayout) findViewById(R.id.LL_anotherpintracking);
        LL_aboutus = (LinearLayout) findViewById(R.id.LL_aboutus);
        LL_contactus = (LinearLayout) findViewById(R.id.LL_contactus);
        LL_Settings = (LinearLayout) findViewById(R.id.LL_Settings);
        LL_Logout = (LinearLayout) findViewById(R.id.LL_Logout);

        LL_Jobassigned.setOnClickListener(this);
        LL_Tracking.setOnClickListener(this);
        LL_anotherpintracking.setOnClickListener(this);
        LL_aboutus.setOnClickListener(this);
        LL_contactus.setOnClickListener(this);
        LL_Settings.setOnClickListener(this);
        LL_Logout.setOnClickListener(this);

        IV_notification.setOnClickListener(this);

        manager = getSupportFragmentManager();
        fragment = new Fragment_JobsAssigned();
        replaceFragment(fragment);
    }

    /**
     * Every call records the new fragment in the static field and pushes an unnamed back-stack
     * entry, so repeated swaps pile up entries; commit runs the change later on the main thread.
     */
    public static void replaceFragment(Fragment changefragment) {
        fragment = changefragment;
        toolbar.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, changefragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Every item, home included, only closes the drawer; returning true marks the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                break;

        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    @Override
    public void onClick(View v) {
        // For example, tapping Tracking sets stopHandler to 1, stores a new Fragment_mapTrack,
        // titles the toolbar Tracking, and once the drawer closes the callback passes that
        // fragment to replaceFragment.
        switch (v.getId()){
            case R.id.LL_Jobassigned:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                fragment = new Fragment_JobsAssigned();
                toolbar.setTitle("Jobs Assigned");
                break;
            case R.id.LL_Tracking:
                stopHandler=1;
                drawer.closeDrawer(Gravity.START);
                fragment = new Fragment_mapTrack();
                toolbar.setTitle("Tracking");
                break;
            case R.id.LL_anotherpintracking:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                fragment = new Fragment_anotherPin();
                toolbar.setTitle("Enter Pin");
                break;
            case R.id.LL_aboutus:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                fragment = new Fragment_aboutus();
                toolbar.setTitle("About Us");
                break;
            case R.id.LL_contactus:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                fragment = new Fragment_contactus();
                toolbar.setTitle("Contact Us");
                break;
            case R.id.LL_Settings:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                fragment = new Fragment_settings();
                toolbar.setTitle("Settings");
                break;
            // Logout leaves fragment unchanged, opens Activity_register and finishes this
            // activity, removing it from the task.
            case R.id.LL_Logout:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                startActivity(new Intent(MainActivity.this,Activity_register.class));
                finish();
                break;
            case R.id.IV_notification:
                stopHandler=0;
                drawer.closeDrawer(Gravity.START);
                notificationAlert();
                break;
        }
    }

    /**
     * Builds a new titleless, cancelable dialog on each call from notification_alert, with a
     * transparent background, full screen width and height fitted to its content.
     */
    private void notificationAlert() {
        Dialog dialog;
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        dialog.setContentView(R.layout.notification_alert);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        lp.gravity = Gravity.RIGHT;
        lp.gravity = Gravity.TOP;
        dialog.show();

    }

    /**
     * Does not call super, so the back key only hides the soft keyboard: it neither pops the
     * fragment back stack nor finishes the activity.
     */
    @Override
    public void onBackPressed() {
        cmf.hideKeyboard(LL_Jobassigned);
    }

    @Override
    protected void onResume() {
        super.onResume();
        freeMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        freeMemory();
    }

    /**
     * Runs pending finalizers and asks the runtime to collect garbage, on every resume and pause;
     * the collection calls are only requests the runtime may ignore.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
