/*
 * Checks the wait-call singleton's periodic sweep in two tests. The first adds one call that has
 * already ended and one that is still open, then idles the main looper so that the sweep removes
 * the ended call; it then makes the shared location fix 11 minutes old so that the open call is
 * reported expired. The second instruments the kits package so that minutes of looper time count
 * as wall time, and checks that a call whose fix lies out of range expires only after 10 minutes.
 * Both tests use the same singleton and location fix, so each removes its listener and its calls
 * in a finally block.
 */
package com.nordatec.dsat.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.framework.LatLng;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The periodic check of the wait calls: end time reached, and location gone stale. */
@RunWith(RobolectricTestRunner.class)
public class WaitCallBusKitsTest {
    /**
     * Filled by the listener with the ids of calls the kits report as removed; JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<String> removed = new ArrayList<>();
    /**
     * Filled by the listener with the ids of calls reported expired; both tests add to it, but
     * each starts empty.
     */
    private final List<String> expired = new ArrayList<>();

    /**
     * Builds a call at one fixed stop; endsInMillis is added to the current wall time, so a
     * negative value gives an end time in the past.
     */
    private static WaitCallInfo call(String id, long endsInMillis) {
        WaitCallInfo call = new WaitCallInfo();
        call.setId(id);
        call.setRouteCode("00001");
        call.setDirection("0");
        call.setStationCode("ST04");
        call.setBusStopCode("S04");
        call.setLatitude(22.1935);
        call.setLongitude(113.545);
        // Formats in the default time zone with seconds precision; -60000 gives an end time one
        // minute ago and 600000 one ten minutes ahead.
        call.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + endsInMillis)));
        return call;
    }

    @Test
    public void endedCallsAreRemovedAndAStaleFixExpiresTheRest() {
        // The singleton keeps calls from earlier tests, so they are removed first or the size
        // assertion below would count them.
        WaitCallBusKits kits = WaitCallBusKits.getInstance();
        for (WaitCallInfo old : kits.getWaitCalls()) {
            kits.removeWaitCallById(old.getId());
        }
        WaitCallLimitConfigInfo config = new WaitCallLimitConfigInfo();
        config.setGpsLimit(300);
        config.setReportLimit(3);
        config.setExpireTime(10);
        kits.setLimitConfig(config);
        // Changes the application's own LatLng object in place, so the kits read the new values
        // without a setter call.
        LatLng fix = GuideApplication.getInstance().getLastLatLng();
        // About 11 m north-south and 21 m east-west from the call's stop, which is well inside the
        // 300 limit, so only the end time and the fix's age can drop a call here.
        fix.setLatitude(22.1934);
        fix.setLongitude(113.5452);
        fix.setUpdateTime(System.currentTimeMillis());
        WaitCallBusKits.OnCancelWaitListener listener = new WaitCallBusKits.OnCancelWaitListener() {
            public void onWaitCallRemoved(WaitCallInfo call) {
                removed.add(call.getId());
            }

            public void onWaitCallExpired(WaitCallInfo call) {
                expired.add(call.getId());
            }
        };
        kits.addCancelListener(listener);
        try {
            kits.addWaitCall(call("ended", -60000));
            kits.addWaitCall(call("open", 600000));
            // Five seconds of looper time is enough for the sweep to run at least once, because
            // the assertions below rely on it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(List.of("ended"), removed);
            assertEquals(1, kits.getWaitCalls().size());
            assertTrue(expired.isEmpty());

            // No fix for more than expireTime (10) minutes: every call is reported expired.
            fix.setUpdateTime(System.currentTimeMillis() - 11 * 60000);
            // A second run of the sweep now finds the fix older than expireTime and reports the
            // remaining call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(expired.contains("open"));
        } finally {
            kits.removeCancelListener(listener);
            // Runs even when an assertion fails, so the next test's singleton holds no leftover
            // call.
            kits.removeWaitCallById("open");
        }
    }

    /** Instrumented, the kits read the looper's clock as System.currentTimeMillis, so minutes can pass. */
    @Test
    @Config(instrumentedPackages = "com.nordatec.dsat.kits")
    public void aCallLeftOutOfRangeExpiresOnlyAfterTheConfiguredMinutes() {
        WaitCallBusKits kits = WaitCallBusKits.getInstance();
        WaitCallLimitConfigInfo config = new WaitCallLimitConfigInfo();
        config.setGpsLimit(300);
        config.setExpireTime(10);
        kits.setLimitConfig(config);
        LatLng fix = GuideApplication.getInstance().getLastLatLng();
        fix.setLatitude(22.2100); // about 1.8 km from the stop
        fix.setLongitude(113.545);
        // Instrumented code sees this looper clock as wall time, so the fix starts fresh.
        fix.setUpdateTime(SystemClock.uptimeMillis());
        WaitCallBusKits.OnCancelWaitListener listener = new WaitCallBusKits.OnCancelWaitListener() {
            public void onWaitCallRemoved(WaitCallInfo call) {
            }

            public void onWaitCallExpired(WaitCallInfo call) {
                expired.add(call.getId());
            }
        };
        kits.addCancelListener(listener);
        try {
            // Ends an hour ahead, which is far past the 11 minutes idled, so its end time never
            // removes it here.
            kits.addWaitCall(call("away", 3600000));
            // Two minutes out of range: within the 10 minutes, the call stays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertTrue(expired.isEmpty());
            // Past the 10 minutes (the fix kept fresh), it is reported expired.
            fix.setUpdateTime(SystemClock.uptimeMillis());
            // Together with the 2 minutes already idled this gives 11 minutes out of range, past
            // the 10 configured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
            assertTrue(expired.contains("away"));
        } finally {
            kits.removeCancelListener(listener);
            kits.removeWaitCallById("away");
        }
    }
}
