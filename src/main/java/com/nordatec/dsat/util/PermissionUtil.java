/*
 * Checks and requests location and Bluetooth runtime permissions, and can open this app's settings
 * page. Location needs both fine and coarse access, and a request asks only for the missing ones
 * with request code 1. Bluetooth uses request code 99 and is treated as granted below Android 12.
 * Requests are asynchronous: the answer reaches the Activity's onRequestPermissionsResult, where
 * callers must match these codes.
 */
package com.nordatec.dsat.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * getMissingPermissionsTail checks every entry.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private static final String[] MEDIA_PERMISSIONS = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    /**
     * These three became runtime permissions in Android 12 (API 31), which is why both Bluetooth
     * methods return early below S.
     */
    private static final String[] BLUETOOTH_PERMISSIONS = new String[]{
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_ADVERTISE,
            android.Manifest.permission.BLUETOOTH_CONNECT,
    };

    /**
     * Package-level entry point that the settings dialog listener calls.
     */
    static void openAppSettings(final Activity activity) {
        launchAppSettings(activity);
    }

    public static boolean hasBluetoothPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        List<String> missingPermissions = new ArrayList<>();
        for (int i = 0; i < BLUETOOTH_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, BLUETOOTH_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(BLUETOOTH_PERMISSIONS[i]);
            }
        }
        // True only when all three Bluetooth permissions are granted.
        return missingPermissions.isEmpty();
    }

    /**
     * Both fine and coarse must be granted, so a user who allowed only approximate location gets
     * false.
     */
    public static boolean checkLocationGranted(final Activity activity) {
        List<String> missingPermissions = getMissingPermissionsTail(activity);
        return missingPermissions.isEmpty();
    }

    /**
     * @return true if permission is already granted
     */
    public static boolean requestLocationPermissions(final Activity activity) {
        List<String> missingPermissions = getMissingLocationPermissions(activity);
        if (missingPermissions.isEmpty()) {
            // All permissions are granted
            return true;
        } else {
            // Some permissions are missing, request them
            String[] permissionsArray = missingPermissions.toArray(new String[missingPermissions.size()]);
            // Starts the system prompt and returns at once. The result arrives later with request
            // code 1.
            ActivityCompat.requestPermissions(activity, permissionsArray, 1);
        }
        // false means a request was started, not that the user refused.
        return false;
    }

    private static List<String> getMissingPermissionsTail(Context context) {
        List<String> missingPermissions = new ArrayList<>();
        for (int i = 0; i < LOCATION_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, LOCATION_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(LOCATION_PERMISSIONS[i]);
            }
        }
        return missingPermissions;
    }

    private static List<String> getMissingLocationPermissions(Context context) {
        List<String> missingPermissions = new ArrayList<>();
        for (int i = 0; i < LOCATION_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, LOCATION_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(LOCATION_PERMISSIONS[i]);
            }
        }
        return missingPermissions;
    }

    private static void launchAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI makes the settings screen open this app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Uses request code 1, the same code as the location request, so onActivityResult receives
        // 1 when the user returns.
        activity.startActivityForResult(intent, 1);
    }

    public static void requestBluetoothPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        // Asks for all three permissions even if some are already granted. The result arrives
        // later with request code 99.
        ActivityCompat.requestPermissions(activity, BLUETOOTH_PERMISSIONS, 99);
    }
}
