package com.nordatec.dsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;

import com.nordatec.dsat.activity.WelcomeActivity;
import com.nordatec.dsat.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: privacy consent, splash pictures from the server, then the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    @Test
    public void acceptingTheConsentLeadsToTheGuide() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        ((CheckBox) consent.findViewById(R.id.confirm_cb)).setChecked(true);
        consent.findViewById(R.id.confirm_btn).performClick();

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
