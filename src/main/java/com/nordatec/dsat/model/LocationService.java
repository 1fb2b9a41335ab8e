/*
 * Keeps the device position current by re-registering one LocationListener with the network and
 * GPS providers on a five-second Handler loop, and publishes each fix it accepts. The constructor
 * builds the listener and starts the loop at once, so it must run on a thread that has a Looper.
 * The running flag decides whether each tick registers or removes the listener: onStop clears it
 * and drops the loop, while startLocating and onResume set it and post the loop again. Each
 * incoming fix is compared by isBetterLocation with the last kept fix, then written to the
 * application's shared last position and posted as a LocationEvent.
 */
package com.nordatec.dsat.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.ILocationServiceModel;
import com.nordatec.dsat.presenter.events.LocationEvent;

import de.greenrobot.event.EventBus;


public class LocationService implements ILocationServiceModel {

    LocationManager locationManager = null;
    Context context;
    LocationListener locationListener;
    /**
     * Last fix that passed isBetterLocation; it stays null until the first fix arrives, so that
     * first fix is always accepted.
     */
    Location lastLocation = null;
    /**
     * Created in startPolling with the no-argument constructor, so it runs ticks on the looper of
     * the thread that built this service.
     */
    private Handler handler;
    private Runnable pollRunnable;
    /**
     * Read by every poll tick and by isLocating; only onStop sets it false.
     */
    private boolean running = true;

    public LocationService(Context context) {
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {

                // Rejected fixes change nothing: no stored position, no shared update and no
                // event.
                if (!isBetterLocation(location, lastLocation)) {
                    return;
                }

                if (lastLocation != null) {
                    lastLocation = location;
                } else {
                    lastLocation = location;
                }
                // 获得当前的经纬度，存储在内存中
                GuideApplication.getInstance().getLastLatLng().setLatitude(location.getLatitude());
                GuideApplication.getInstance().getLastLatLng().setLongitude(location.getLongitude());
                // The stamp is the wall-clock time of receipt, not location.getTime(), so a fix
                // delivered late still looks fresh to readers of the shared position.
                GuideApplication.getInstance().getLastLatLng().setUpdateTime(System.currentTimeMillis());
                LocationEvent locationEvent =
                        new LocationEvent(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                // Subscribers on the default bus receive the coordinates as decimal strings built
                // by String.valueOf.
                EventBus.getDefault().post(locationEvent);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            /**
             * Provider的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
             */
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        this.context = context;
        startPolling();
    }

    private void startPolling() {
        running = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // poll every 5 seconds
                handler.postDelayed(this, 5000);

                if (running) {
                    registerLocationListeners();
                } else {
                    unregisterLocationListeners();
                }
            }
        };

        handler.post(pollRunnable);
    }

    private boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return s1 == null && s2 == null;
        }
        return s1.equals(s2);
    }

    private void registerLocationListeners() {
        // With neither fine nor coarse permission granted, the method returns at once; the next
        // tick five seconds later checks again, so a grant made later is picked up without a
        // restart.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // A minimum time and distance of 0 ask for every update, and because the same
                // listener is passed on every tick, LocationManager replaces the earlier request
                // instead of adding a second one.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0,
                        locationListener);
            }
            // Before Android 12 the GPS provider needs fine permission.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        0,
                        0,
                        locationListener
                );
            }
        }
        DebugLog.verbose("LocationService", "registerLocationService");
    }

    private void unregisterLocationListeners() {
        // Removal uses the same permission guard, so without permission the listener is left as it
        // is.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        DebugLog.verbose("LocationService", "unRegisterLocationService");
    }

    @Override
    public void startLocating() {
        running = true;
        // Removing the pending tick first keeps a single chain of ticks however often this is
        // called, and the new post runs a tick immediately.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    @Override
    public boolean isLocating() {
        return running;
    }

    protected boolean isBetterLocation(Location location, Location previousBestLocation) {
        if (previousBestLocation == null) {
            return true;
        }
        // Worked example: a fix taken 3000 ms after the kept one gives a timeDelta of 3000, which
        // is over 2000, so it is accepted whatever its accuracy; a delta of -2500 is rejected
        // outright.
        long timeDelta = location.getTime() - previousBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > 2000;
        boolean isSignificantlyOlder = timeDelta < -2000;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // The float difference is truncated toward zero, so radii of 20.7 and 20.2 give 0: neither
        // more nor less accurate, and a newer fix then passes the second test.
        int accuracyDelta = (int) (location.getAccuracy() - previousBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = equalsNullSafe(
                location.getProvider(),
                previousBestLocation.getProvider());
        // Worked example: a fix 1500 ms newer with radius 30 against 20 gives accuracyDelta 10, so
        // it is not more accurate and fails the second test; it is accepted only when both fixes
        // come from the same provider (10 is not over 200), and rejected otherwise.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        running = true;
        // Sets running and runs a tick right away, which registers the listeners if permission
        // allows.
        handler.post(pollRunnable);
    }

    @Override
    public void onStop() {
        running = false;
        // The listener is removed here directly because dropping the loop next means no later tick
        // will reach the removal branch.
        unregisterLocationListeners();
        handler.removeCallbacks(pollRunnable);
    }
}
