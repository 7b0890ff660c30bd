/*
 * Reads a last known position once, in the constructor, and keeps it for the getters; nothing
 * updates it later. Without the fine location permission the constructor only requests it and
 * returns, so canGetLocation stays false and both coordinates read 0.0 on that instance, even
 * after the grant. showSettingsAlert offers the system location settings.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * The last known position from the GPS or network provider. Asks for the location permission when
 * it is missing.
 */
public class GPSTracker {
    private Context mContext;
    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity here, since it is cast for the permission request;
            // request code 1 is what the activity's result callback receives.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network; canGetLocation becomes true as soon as either provider is
        // enabled, even if neither holds a stored fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // Stops at the first provider with a fix; if GPS is enabled but has none, the
                    // network fix is used instead.
                    break;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // With no fix the getters return 0.0, which a caller cannot tell apart from a real
        // coordinate of zero.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen for location sources; Cancel just dismisses the
                        // dialog.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
