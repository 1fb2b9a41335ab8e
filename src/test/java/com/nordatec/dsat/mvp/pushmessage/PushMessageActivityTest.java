/*
 * Drives the road-state push settings, opened from the settings page. Before each test the local
 * server is started and Firebase is set up once per process. The helpers answer the two time
 * pickers that each add tap opens. The test checks that an overlapping range and a range that ends
 * before it starts are refused with toasts, while a range that touches the end of another is kept.
 * It then saves through the server and reads the stored times, day and areas back.
 */
package com.nordatec.dsat.mvp.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.SettingActivity;
import com.nordatec.dsat.mvp.pushmessage.data.PushMessageData;
import com.nordatec.dsat.mvp.pushmessage.data.PushMessageSP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Road-state push settings from the settings page: time ranges, days, areas, saved through the server. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {
    @Before
    public void server() {
        server.LocalServer.start();
        // On a device Firebase starts from its provider and the registrars a merged manifest lists.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // FirebaseApp instances last for the whole process, so a second initializeApp is skipped.
        if (FirebaseApp.getApps(app).isEmpty()) {
            // Firebase's component discovery reads meta-data keys of the form
            // "com.google.firebase.components:<registrar>" from this service entry, so registering
            // it makes those three registrars available.
            ServiceInfo discovery = new ServiceInfo();
            discovery.packageName = app.getPackageName();
            discovery.name = ComponentDiscoveryService.class.getName();
            discovery.metaData = new Bundle();
            for (String registrar : new String[]{"com.google.firebase.datatransport.TransportRegistrar",
                    "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                    "com.google.firebase.messaging.FirebaseMessagingRegistrar"}) {
                discovery.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
            }
            shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setProjectId("local").setApiKey("0").build());
        }
    }

    /**
     * Only works while a TimePickerDialog is the latest dialog; any other dialog type makes the
     * cast fail.
     */
    static void pick(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The first pick sets the start time, and accepting it opens the picker for the end time.
     */
    static void addRange(PushMessageActivity screen, int h1, int m1, int h2, int m2) {
        screen.findViewById(R.id.tv_add_push_time).performClick();
        pick(h1, m1);
        pick(h2, m2);
    }

    @Test
    public void timeRangesAreCheckedAndTheSettingsSaved() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_push_message).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        PushMessageActivity screen = Robolectric.buildActivity(PushMessageActivity.class, open).setup().get();
        ListView times = screen.findViewById(R.id.lv_push_time);

        addRange(screen, 8, 0, 9, 0);
        // Overlaps 08:00-09:00 by half an hour and is refused with a toast.
        addRange(screen, 8, 30, 9, 30);
        assertEquals(screen.getString(R.string.not_allow_same_push_time), ShadowToast.getTextOfLatestToast());
        addRange(screen, 11, 0, 10, 0);
        assertEquals(screen.getString(R.string.please_select_validate_push_time), ShadowToast.getTextOfLatestToast());
        // Starts exactly where the first range ends, so it counts as no overlap and the list holds
        // 2 ranges.
        addRange(screen, 9, 0, 10, 0);
        assertEquals(2, times.getAdapter().getCount());

        screen.findViewById(R.id.tv_mon_day).performClick();
        ListView areas = screen.findViewById(R.id.lv_push_area);
        ((CheckBox) areas.getAdapter().getView(0, null, areas).findViewById(R.id.ck_push_area_switch)).setChecked(true);
        screen.findViewById(R.id.tv_save).performClick();
        // Saving goes to the server off the main thread, so the loop sleeps in real time and
        // drains the looper, for at most 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.push_message_save_success), ShadowToast.getTextOfLatestToast());
        PushMessageData saved = new PushMessageSP(screen).load();
        // Ranges are stored as HH:mm-HH:mm joined by ';', in the order they were added.
        assertEquals("08:00-09:00;09:00-10:00", saved.getTime());
        assertEquals("1", saved.getDate());
        assertEquals("b_1;b_2;b_3;b_4", saved.getArea());
    }
}
