package com.ellalix.JioCent.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Asks for location updates from the GPS or, failing that, the network provider. canGetLocation
 * is true when either provider is on.
 */
public class TrackGPS implements LocationListener {
    private final Context context;
    private final LocationManager locationManager;
    private final boolean canGetLocation;

    public TrackGPS(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        canGetLocation = gps || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (canGetLocation) {
            try {
                locationManager.requestLocationUpdates(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 60000, 10, this);
            } catch (SecurityException e) {
                Log.d("TrackGPS", e.toString());
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is off. Do you want to turn it on in the settings?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
