/*
 * Shared set-up for the route screen tests. start brings up the local server, clears sticky events
 * and starts the manifest providers before each test. open builds screens and records them, and
 * closeAll, run after each test, dismisses dialogs and destroys everything recorded.
 */
package com.nordatec.dsat.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Set-up shared by the route tests: the local server and the SDKs a device starts from its merged manifest. */
public final class RouteTestSupport {
    private RouteTestSupport() {
    }

    public static void start() {
        server.LocalServer.start();
        // Clearing sticky events keeps a route posted by one test from reaching the next test's
        // screens.
        EventBus.getDefault().removeAllStickyEvents();
        com.nordatec.dsat.ManifestProviders.start();
    }

    /**
     * Controllers opened since the last closeAll; the list is static, so closeAll must run after
     * every test or it grows across tests.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Sets the activity up and remembers it for closeAll. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c;
    }

    /** Closes the dialogs and destroys what open started, so no screen of a test keeps loading (and posting) into the next. */
    public static void closeAll() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        for (ActivityController<?> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Runs the main looper (network answers, posted tasks) until done, for at most about 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Stops as soon as done holds; otherwise it runs at most 100 rounds, each 50 ms of real
        // sleep then 100 ms of looper time, about 5 s of wall time. If done never turns true it
        // simply returns, so the caller's assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
