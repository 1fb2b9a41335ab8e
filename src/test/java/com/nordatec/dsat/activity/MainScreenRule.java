/*
 * Helpers that put the main screen into the state the station-board tests need. openStationBoard
 * pauses choreographer frames, grants location, starts the manifest providers, builds
 * MainBlindActivity, feeds one GPS fix through the shadow LocationManager and switches to the
 * board tab. It then waits, using idleUntil, until board reports an adapter with more than one
 * group. idleUntil moves the looper clock forward in fixed steps, so timed work on the main thread
 * fires under test control.
 */
package com.nordatec.dsat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.StaInfoExAdapter;
import com.nordatec.dsat.other.StaInfoExListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the main screen as the guide hands it on, with location granted and a GPS fix, and opens
 * the station board tab. Robolectric runs no content providers, so the Facebook and Firebase
 * start-up their providers do on a device is done here.
 */
public final class MainScreenRule {
    private MainScreenRule() {
    }

    public static MainBlindActivity openStationBoard(double lat, double lng) {
        // Frames come only as the test moves the clock, so the board's smooth scroll ends with it.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        com.nordatec.dsat.ManifestProviders.start();
        MainBlindActivity activity = Robolectric.buildActivity(MainBlindActivity.class).setup().get();
        // The condition is never true, so this runs all 10 rounds, 2 s of looper time, to let
        // start-up finish before the fix arrives.
        idleUntil(() -> false, 10);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        // The fix is stamped with both the current wall clock and the boot clock, so it reads as a
        // fresh fix and not an old one.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        activity.onTabClicked(activity.findViewById(R.id.btn_record));
        // Waits for an adapter with at least two groups, for up to 200 rounds, 40 s of looper
        // time; on timeout it returns the activity anyway.
        idleUntil(() -> board(activity) != null && board(activity).getGroupCount() > 1, 200);
        return activity;
    }

    public static StaInfoExAdapter board(MainBlindActivity activity) {
        // getExpandableListAdapter gives null until an adapter is set, which is why callers check
        // for null before asking for a group count.
        return (StaInfoExAdapter) ((StaInfoExListView) activity.findViewById(R.id.sta_info_lv)).getExpandableListAdapter();
    }

    /** Runs the main looper (200 ms of its clock per round) until the condition holds. */
    public static void idleUntil(BooleanSupplier done, int rounds) {
        // The real sleep gives background threads time to run; if it is interrupted, an unchecked
        // exception stops the wait so the cause is not lost.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
