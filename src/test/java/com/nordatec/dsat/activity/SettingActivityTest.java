/*
 * Drives the settings screen. It toggles two reminder checkboxes and picks a transfer preference
 * through the result of a second screen. It then switches auto refresh off and on while counting
 * period-change events. Finally, after destroying and reopening the screen, it checks that the
 * choices were stored.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.dao.helper.UpdateAUTOPreferencesHelper;
import com.nordatec.dsat.entity.events.UpdatePeriodChangeEvent;
import com.nordatec.dsat.util.RemindUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

/** The settings page: reminders kept for the reminder code, the auto-refresh switch, the transfer preference. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Counts UpdatePeriodChangeEvent posts; this EventBus finds the handler by the method name
     * onEvent, so the method must stay public and keep that name.
     */
    public static class PeriodListener {
        int changes;

        public void onEvent(UpdatePeriodChangeEvent event) {
            changes++;
        }
    }

    @Test
    public void settingsAreKeptAndTheRefreshPeriodSwitchesOffAndOn() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // Each click flips a checkbox from its default; the later checks expect get-on and ring to
        // be on and get-off to be off.
        settings.findViewById(R.id.cb_get_on).performClick();
        settings.findViewById(R.id.cb_ring_remind).performClick();

        settings.findViewById(R.id.multi_transfer_row).performClick();
        // The transfer row starts a screen for a result. That screen is built from the same intent
        // and its choice saved, then its result code and data are handed back to the settings
        // screen by hand.
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        TransferTypeActivity transfer = Robolectric.buildActivity(TransferTypeActivity.class, choose).setup().get();
        transfer.findViewById(R.id.pt_rl).performClick();
        transfer.findViewById(R.id.save_tv).performClick();
        shadowOf(settings).receiveResult(choose, shadowOf(transfer).getResultCode(), shadowOf(transfer).getResultIntent());
        assertEquals(settings.getString(R.string.station_less), ((TextView) settings.findViewById(R.id.multi_transfer_tv)).getText().toString());

        PeriodListener listener = new PeriodListener();
        EventBus.getDefault().register(listener);
        try {
            CheckBox autoRefresh = settings.findViewById(R.id.refresh_auto_cb);
            // Auto refresh starts on. Switching it off sets the location interval to -1, stores
            // the switch as off and hides the period wheel.
            assertTrue(autoRefresh.isChecked());
            autoRefresh.performClick();
            assertEquals(-1, GuideApplication.getInstance().getLocationInterval());
            assertFalse(new UpdateAUTOPreferencesHelper(settings).isUpdatePeriodSwitch());
            assertEquals(View.GONE, settings.findViewById(R.id.period_picker_ll).getVisibility());
            // The wheel goes with its row: nothing is left between the transfer row and the switch.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(settings.findViewById(R.id.multi_transfer_row).getBottom(), autoRefresh.getTop());
            autoRefresh.performClick();
            // Switching back restores the interval to the stored period; each toggle posted one
            // event, hence the count of 2.
            assertEquals(new UpdateAUTOPreferencesHelper(settings).getUpdatePeriodTime(), GuideApplication.getInstance().getLocationInterval());
            assertEquals(2, listener.changes);
        } finally {
            // Unregistered in finally, so a failing assertion does not leave the listener on the
            // default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }

        // The values are read after the screen is destroyed and again in a fresh screen, so they
        // come from storage rather than from the old views.
        controller.pause().stop().destroy();
        assertTrue(RemindUtil.isGetOnRemindOn(settings));
        assertFalse(RemindUtil.isGetOffRemindOn(settings));
        assertTrue(RemindUtil.isRingMethodOn(settings));
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb_get_on)).isChecked());
        assertEquals(settings.getString(R.string.station_less), ((TextView) reopened.findViewById(R.id.multi_transfer_tv)).getText().toString());
    }
}
