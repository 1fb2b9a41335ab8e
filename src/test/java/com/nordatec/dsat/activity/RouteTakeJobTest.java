/*
 * Drives the ride-along screen end to end against the local server. A route's detail screen hands
 * a chosen stop to the ride screen, which loads stops and buses, lets the rider pick a bus and a
 * destination, and toggles a get-off reminder. Pushes are fed straight into the messaging service
 * and read back as notifications. Server effects are checked by taking a request count before an
 * action and expecting exactly one more after it, so traffic from earlier tests does not matter.
 * The clock is set to 08:30 before each test and restored after it, and idle must run between an
 * action and its check so network answers and posted tasks land.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.nordatec.dsat.R;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.entity.ReminderSettingInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.firebase.PushFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** Riding along with a bus from a route's detail, the get-off reminder and its push. */
@RunWith(RobolectricTestRunner.class)
public class RouteTakeJobTest {
    /**
     * The clock is set only after the server starts, because it is computed from the server's
     * STARTED field.
     */
    @Before
    public void setUp() throws Exception {
        server.LocalServer.start();
        clockAt0830();
        Application app = RuntimeEnvironment.getApplication();
        com.nordatec.dsat.ManifestProviders.start();
    }

    /**
     * Value of the localserver.time property before the test; clockBack puts it back.
     */
    private String clock;

    /** Buses move with the server's clock; start it again at 08:30 so their places are known. */
    private void clockAt0830() throws Exception {
        clock = System.getProperty("localserver.time");
        java.lang.reflect.Field started = server.LocalServer.class.getDeclaredField("STARTED");
        started.setAccessible(true);
        // STARTED is a static long read by reflection, and elapsed is the number of milliseconds
        // since that moment.
        long elapsed = System.currentTimeMillis() - started.getLong(null);
        // The property becomes 08:30 moved back by elapsed (milliseconds times 1,000,000 gives
        // nanoseconds), so a clock that adds the time since STARTED to it reads 08:30 now; for
        // example, 1500 ms elapsed gives 08:29:58.5.
        System.setProperty("localserver.time",
                java.time.LocalDateTime.parse("2026-06-01T08:30").minusNanos(elapsed * 1000000).toString());
    }

    /**
     * Restores the property so the changed clock does not carry over into other test classes in
     * the same JVM.
     */
    @org.junit.After
    public void clockBack() {
        System.setProperty("localserver.time", clock);
    }

    /**
     * Each round sleeps 20 ms of real time so worker threads can answer, then runs 100 ms of
     * main-looper time; idle(40) is thus about 0.8 s of real time and 4 s on the looper.
     */
    static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Pushes for route 00001, the route the ride test uses.
     */
    static Notification push(String type, String huid, String message) {
        return push(type, huid, message, "00001");
    }

    /**
     * Hands the push straight to onMessageReceived as a data message with direction 1, then
     * returns the first notification the manager holds, or null when there is none. Because it
     * reads index 0 of all notifications, a caller expecting a new one must start with none or
     * rely on the earlier one being replaced.
     */
    static Notification push(String type, String huid, String message, String routeCode) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("routeCode", routeCode);
        data.putString("dir", "1");
        data.putString("message", message);
        data.putString("huid", huid);
        Robolectric.setupService(PushFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    /**
     * Reads the stored reminder settings and writes them back with only the get-on and get-off
     * flags changed, so the other reminder fields keep their values.
     */
    static void reminders(boolean getOn, boolean getOff) {
        ReminderSettingInfo info = new SettingPreferencesHelper(RuntimeEnvironment.getApplication()).getReminderSettings();
        info.setbGetOnRemind(getOn);
        info.setbGetOffRemind(getOff);
        new SettingPreferencesHelper(RuntimeEnvironment.getApplication()).saveReminderSettings(info);
    }

    @Test
    public void rideAlongChooseStopRemindAndGetThePush() throws Exception {
        RouteInfo route = new RouteInfo();
        route.setRouteName("1");
        route.setRouteCode("00001");
        route.setDir("1");
        // Posted sticky before the activity is built, so the route is still waiting on the bus
        // when the screen picks up sticky events on creation; a plain post at this point would be
        // missed.
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(route));
        SimpleRouteInfoActivity detail = Robolectric.buildActivity(SimpleRouteInfoActivity.class).setup().get();
        // About 4 s of looper time for the stops and buses to load before the list is tapped.
        idle(40);
        // The rider's stop: the second stop of the list, confirmed in its dialog (get-on reminder on).
        reminders(true, false);
        // Baselines are taken before the tap, so the checks hold whatever earlier tests sent.
        int waits = server.LocalServer.counts().getOrDefault("/remind/wait", 0);
        int onboards = server.LocalServer.counts().getOrDefault("/busmess/onboard onboard", 0);
        ListView stops = detail.findViewById(R.id.bus_running_lv);
        stops.performItemClick(null, 2, 2);
        // Only the dialog's confirm button sends the /remind/wait request, and it sends exactly
        // one.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        idle(10);
        assertEquals(waits + 1, (int) server.LocalServer.counts().getOrDefault("/remind/wait", 0));
        // Tapping get-on starts the ride screen with the chosen stop's code in stacode, here S13.
        detail.findViewById(R.id.get_on_ll).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RouteTakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S13", next.getStringExtra("stacode"));

        // The ride screen is built from that exact intent, so it receives the same extras.
        RouteTakeActivity take = Robolectric.buildActivity(RouteTakeActivity.class, next).setup().get();
        idle(40);
        ListView stations = take.findViewById(R.id.routelistview);
        // Route 00001 in direction 1 has five stops, and loading them makes exactly one onboard
        // request.
        assertEquals(5, stations.getAdapter().getCount());
        assertEquals(onboards + 1, (int) server.LocalServer.counts().getOrDefault("/busmess/onboard onboard", 0));
        assertEquals("1", ((TextView) take.findViewById(R.id.titile_tv)).getText().toString());
        // The two buses standing at a stop of the route, nearest first; the first one is followed,
        // and it stands at the first stop.
        assertEquals("4", ((TextView) take.findViewById(R.id.manystation)).getText().toString());
        assertEquals(2, ((Spinner) take.findViewById(R.id.onbusplate)).getAdapter().getCount());

        // Riding the second bus (standing at the third stop): that stop becomes the current one.
        Spinner plates = take.findViewById(R.id.onbusplate);
        // Calling the spinner's listener directly selects the second plate. The count of stops
        // still to go drops from 4 to 2, and the current-stop label becomes the stopname of
        // adapter row 3.
        plates.getOnItemSelectedListener().onItemSelected(plates, null, 1, 1);
        idle(5);
        assertEquals("2", ((TextView) take.findViewById(R.id.manystation)).getText().toString());
        assertEquals(((java.util.Map) stations.getAdapter().getItem(3)).get("stopname"),
                ((TextView) take.findViewById(R.id.textView2)).getText().toString());

        // "Change destination", then the fourth stop's name: the adapter's broadcast sets it.
        take.findViewById(R.id.btn_change).performClick();
        // A fresh row view is built for position 3, and a click on its name sends the adapter's
        // broadcast that sets the destination.
        android.view.View row = stations.getAdapter().getView(3, null, stations);
        row.findViewById(R.id.site_name).performClick();
        idle(2);
        // The destination label must be the tail of the row's text, and the remaining count then
        // falls to 1.
        assertTrue(((TextView) row.findViewById(R.id.site_name)).getText().toString()
                .endsWith(((TextView) take.findViewById(R.id.mdText)).getText().toString()));
        assertEquals("1", ((TextView) take.findViewById(R.id.manystation)).getText().toString());

        int before = server.LocalServer.counts().getOrDefault("/remind/arrive", 0);
        // The first tap turns the reminder on, shown as the selected button, and requests
        // /remind/arrive once.
        take.findViewById(R.id.relative_warn).performClick();
        idle(20);
        assertTrue(take.findViewById(R.id.Btn_warn).isSelected());
        assertEquals(before + 1, (int) server.LocalServer.counts().getOrDefault("/remind/arrive", 0));
        // Turning it off again cancels that reminder at the server.
        int cancelled = server.LocalServer.counts().getOrDefault("/remind/cancel", 0);
        take.findViewById(R.id.relative_warn).performClick();
        idle(20);
        assertEquals(cancelled + 1, (int) server.LocalServer.counts().getOrDefault("/remind/cancel", 0));

        // The server's get-off push opens the route when the get-off reminder is on.
        reminders(false, true);
        Notification n = push("BusArrive", "", "Next stop: Central Square");
        assertNotNull(n);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SimpleRouteInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("00001", open.getStringExtra("routecode"));
    }

    /**
     * Opens the ride screen with no chosen stop: stacode is empty, and the route code is also
     * passed as routename.
     */
    static Intent rideIntent(String routeCode, String dir) {
        return new Intent(RuntimeEnvironment.getApplication(), RouteTakeActivity.class).putExtra("routecode", routeCode)
                .putExtra("routedir", dir).putExtra("routename", routeCode).putExtra("stacode", "");
    }

    @Test
    public void noBusOnTheRouteMeansNoPlateAndNoReminder() throws Exception {
        // The night route has its stops but no bus out in the morning.
        RouteTakeActivity take = Robolectric.buildActivity(RouteTakeActivity.class, rideIntent("00202", "0")).setup().get();
        idle(30);
        // Stops are present but the plate list is empty, and with no bus a reminder tap sends no
        // request.
        assertTrue(((ListView) take.findViewById(R.id.routelistview)).getAdapter().getCount() > 1);
        assertEquals(0, ((Spinner) take.findViewById(R.id.onbusplate)).getAdapter().getCount());
        int before = server.LocalServer.counts().getOrDefault("/remind/arrive", 0);
        take.findViewById(R.id.relative_warn).performClick();
        idle(10);
        assertEquals(before, (int) server.LocalServer.counts().getOrDefault("/remind/arrive", 0));

        // An unknown route loads no stops and leaves the screen as it was opened.
        RouteTakeActivity unknown = Robolectric.buildActivity(RouteTakeActivity.class, rideIntent("99999", "0")).setup().get();
        idle(20);
        // For route 99999 the list never gets an adapter at all.
        assertEquals(null, ((ListView) unknown.findViewById(R.id.routelistview)).getAdapter());
    }

    @Test
    public void reminderTappedBeforeTheStopsArriveDoesNothing() throws Exception {
        // The unknown route's stops never arrive, so a tap on the reminder finds no stop to remind of.
        org.robolectric.android.controller.ActivityController<RouteTakeActivity> screen =
                Robolectric.buildActivity(RouteTakeActivity.class, rideIntent("99999", "0")).setup();
        idle(20);
        int before = server.LocalServer.counts().getOrDefault("/remind/arrive", 0);
        screen.get().findViewById(R.id.relative_warn).performClick();
        idle(5);
        assertEquals(before, (int) server.LocalServer.counts().getOrDefault("/remind/arrive", 0));
        // The screen is paused, stopped and destroyed in lifecycle order before the test ends.
        screen.pause().stop().destroy();
    }

    @Test
    public void pushesFollowTheReminderSettingsAndTheUsersId() throws Exception {
        // With both flags off, neither push type posts anything.
        reminders(false, false);
        assertEquals(null, push("BusArrive", "", "off"));
        assertEquals(null, push("WaitBus", "", "off"));
        reminders(true, false);
        // With get-on on, a WaitBus push with an empty message still posts nothing, while one with
        // text posts a notification that opens route 00001.
        assertEquals(null, push("WaitBus", "", ""));
        Notification wait = push("WaitBus", "", "Bus 1 is two stops away");
        assertNotNull(wait);
        assertEquals("00001", shadowOf(wait.contentIntent).getSavedIntent().getStringExtra("routecode"));
        // The next route's reminder replaces it and opens that route.
        Notification next = push("WaitBus", "", "Bus 2 is one stop away", "00002");
        assertEquals("00002", shadowOf(next.contentIntent).getSavedIntent().getStringExtra("routecode"));

        // A service message only for this user's id, and only with the push-message setting on.
        SettingPreferencesHelper prefs = new SettingPreferencesHelper(RuntimeEnvironment.getApplication());
        // The user id is U1, and push messages are allowed.
        prefs.setUdid("U1");
        prefs.setPushMessageRemind(true);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the earlier notifications lets push's first-notification read reflect only the
        // messages below.
        nm.cancelAll();
        // A message addressed to U2 posts nothing; one addressed to U1 does.
        assertEquals(null, push("PushMessage", "U2", "not mine"));
        Notification mine = push("PushMessage", "U1", "Road works");
        assertNotNull(mine);
        Intent open = shadowOf(mine.contentIntent).getSavedIntent();
        // The open intent passes either when it targets DropDownActivity or when it carries a
        // bundle under the PushMessage key.
        assertTrue(open.getComponent().getClassName().endsWith("DropDownActivity")
                || open.getBundleExtra("PushMessage") != null);
    }

    @Test
    public void pushServiceSendsWaitSubscriptionsOnlyForKnownActions() throws Exception {
        org.robolectric.android.controller.ServiceController<com.nordatec.dsat.service.PushService> svc =
                Robolectric.buildService(com.nordatec.dsat.service.PushService.class).create();
        // Counts are taken before the events; each of the two checked paths must rise by exactly
        // one.
        java.util.Map<String, Integer> before = server.LocalServer.counts();
        // subscribe and unsubscribe send one request each, while the other action sends none.
        EventBus.getDefault().post(new com.nordatec.dsat.entity.events.PushStaWaitEvent("S05", "00001", "1", "subscribe", "1"));
        EventBus.getDefault().post(new com.nordatec.dsat.entity.events.PushStaWaitEvent("S05", "00001", "1", "unsubscribe", "1"));
        EventBus.getDefault().post(new com.nordatec.dsat.entity.events.PushStaWaitEvent("S05", "00001", "1", "other", "1"));
        // The subscribe posted after destroy adds nothing, which is why the push count rises by
        // only one.
        svc.destroy();
        EventBus.getDefault().post(new com.nordatec.dsat.entity.events.PushStaWaitEvent("S05", "00001", "1", "subscribe", "1"));
        // Gives the requests time to reach the server before the counts are read again.
        idle(20);
        java.util.Map<String, Integer> after = server.LocalServer.counts();
        assertEquals(before.getOrDefault("/busmess/push pushbusmessage", 0) + 1,
                (int) after.getOrDefault("/busmess/push pushbusmessage", 0));
        assertEquals(before.getOrDefault("/busmess/cancel cancelbusmessage", 0) + 1,
                (int) after.getOrDefault("/busmess/cancel cancelbusmessage", 0));
    }
}
