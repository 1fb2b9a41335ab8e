/*
 * Two static helpers for location access: one reports whether any location source is switched on,
 * and the other sends the user to the system location settings screen.
 */
package com.nordatec.dsat.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Checks whether the device's location service is on and opens its settings page.
 */
public class GpsHelper {

    public static boolean isGpsEnabled(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is enabled; a missing LocationManager
        // counts as off.
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openGpsSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
