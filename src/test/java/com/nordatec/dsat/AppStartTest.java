/*
 * Robolectric tests of WelcomeActivity's start-up. They cover a first run through consent, server
 * pictures, app config and the six-page guide into MainBlindActivity; a declined consent; and
 * later starts where a tap on a cached picture is routed by its jump type. The tests share
 * LocalServer, WelcomeActivity's preferences file and MMKV flags, so each test sets the state it
 * needs before building the activity.
 */
package com.nordatec.dsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.activity.WebViewActivity;
import com.nordatec.dsat.activity.WelcomeActivity;
import com.nordatec.dsat.entity.GuideImageViewResponse;
import com.nordatec.dsat.guide.GuideActivity;
import com.nordatec.dsat.util.WelcomeInfoSPUtil;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The app's start: privacy consent, splash pictures from the server, then the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void server() {
        // Runs before every test; the counts and values asserted below are whatever this local
        // server answers.
        server.LocalServer.start();
    }

    /** Idles the main looper (Volley answers arrive there) until the activity starts another one. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls at most 200 times. Each round sleeps 50 ms of real time for background threads and
        // advances the looper by 500 ms of virtual time, so it gives up after about 10 s and
        // returns null.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunAcceptsConsentShowsServerPicturesThenGuideThenMain() throws Exception {
        // setup() drives create, start and resume, so the consent dialog is already showing here.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        ((CheckBox) consent.findViewById(R.id.confirm_cb)).setChecked(true);
        consent.findViewById(R.id.confirm_btn).performClick();
        // Activity.getPreferences uses a file named after the activity's class relative to the app
        // package, which is why startWithCachedPicture writes to "activity.WelcomeActivity"
        // directly.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("isAgreePrivacy", false));

        Intent next = nextStarted(activity);
        // With the guide not yet seen, the welcome screen leads to GuideActivity, not to the main
        // screen.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The server's pictures (the expired one left out) are kept for the next start.
        List<?> cached = new WelcomeInfoSPUtil(app()).getImageInfos();
        assertEquals(3, cached.size());
        assertTrue(((GuideImageViewResponse) cached.get(0)).getUrl().endsWith("/files/guide_1.png"));
        // The app config was applied: passenger-flow type and grey mode.
        assertEquals(1, GuideApplication.poiType);
        assertEquals(0, MMKV.defaultMMKV().getInt("appGrayed", -1));
        // This is the same MMKV key that startWithCachedPicture sets for a later start.
        assertTrue(MMKV.defaultMMKV().getBoolean("2.2.5", false));

        // The guide: six pages, the last one says Start and leads to the main screen.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        Button nextButton = guide.findViewById(R.id.btn_guide_next);
        Button next3 = guide.findViewById(R.id.btn_guide_next3);
        int taps = 0;
        Intent main = null;
        while (main == null && taps < 10) {
            (nextButton.getVisibility() == View.VISIBLE ? nextButton : next3).performClick();
            taps++;
            main = shadowOf(guide).getNextStartedActivity();
        }
        assertEquals(6, taps);
        assertEquals(guide.getString(R.string.start_to_taste), nextButton.getText().toString());
        assertEquals(MainBlindActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void decliningTheConsentClosesTheApp() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.confirm_btn).performClick(); // box not ticked
        assertTrue(activity.isFinishing());
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("isAgreePrivacy", false));
        // Idling lets any pending start run, so the null below shows that none was queued, not
        // merely that none was posted yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a cached picture whose image URL is always the same. The Portuguese jump URL is the
     * English one plus ?language=pt, and a null lat also clears lng and lnglatName.
     */
    private static GuideImageViewResponse picture(String jumpType, String url, String lat) {
        GuideImageViewResponse p = new GuideImageViewResponse();
        p.setStart("2026-01-01 00:00:00");
        p.setExpire("2099-12-31 23:59:59");
        p.setUrl("https://transit.example:37013/files/cached.png");
        p.setTimeInterval(3);
        p.setJumpType(jumpType);
        p.setJumpUrlEn(url);
        p.setJumpUrlPt(url == null ? null : url + "?language=pt");
        p.setLat(lat);
        p.setLng(lat == null ? null : "113.553");
        p.setLnglatName(lat == null ? null : "North Bay");
        return p;
    }

    /** A later start (consent given, guide seen) with one cached picture, tapped while it shows. */
    private static WelcomeActivity startWithCachedPicture(GuideImageViewResponse p) throws Exception {
        // Marks consent as given and the guide as seen, and stores p as the only cached picture,
        // all before the activity is built.
        app().getSharedPreferences("activity.WelcomeActivity", Context.MODE_PRIVATE).edit().putBoolean("isAgreePrivacy", true).commit();
        MMKV.defaultMMKV().putBoolean("2.2.5", true);
        new WelcomeInfoSPUtil(app()).saveImageInfos(Collections.singletonList(p));
        // Only created, so the main looper has not yet run the server's answer when the picture is tapped.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        Thread.sleep(500); // the picture sequence runs on its own thread
        // Skip works only once the app config has answered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skipBtn).getVisibility());
        activity.findViewById(R.id.skipBtn).performClick();
        // Peek leaves the queue unchanged, so the starts popped later in each test are still
        // there.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        activity.findViewById(R.id.img1).performClick();
        return activity;
    }

    @Test
    public void laterStartsShowCachedPicturesAndATapOpensItsTarget() throws Exception {
        // The pt locale makes the tap use jumpUrlPt, so every expected URL below is the picture's
        // URL followed by ?language=pt.
        GuideApplication.locale = "pt";
        // No consent dialog; the cached picture shows, then the main screen (guide already seen).
        WelcomeActivity plain = startWithCachedPicture(picture("0", null, null));
        assertNull(ShadowDialog.getLatestDialog());
        // With jump type 0 the tap does nothing, so waiting yields only the main screen, without
        // extras.
        Intent main = nextStarted(plain);
        assertEquals(MainBlindActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("guideLat"));
        assertFalse(main.hasExtra("pendingExternalUrl"));

        // Type 2: the page in the app's web view, in the app's language, over the main screen.
        WelcomeActivity web = startWithCachedPicture(picture("2", "https://bus-info.example/card", null));
        Intent page = shadowOf(web).getNextStartedActivity(); // the last started, over the main screen
        // The second pop shows that the main screen was started as well, before the page.
        assertEquals(MainBlindActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://bus-info.example/card?language=pt", page.getStringExtra("web_url"));

        // Type 3: the outside URL is handed to the main screen, which opens the browser.
        WelcomeActivity outside = startWithCachedPicture(picture("3", "https://survey.example/q", null));
        // For type 3 the first pop is the main-screen intent carrying the URL, not a browser
        // intent.
        assertEquals("https://survey.example/q?language=pt",
                shadowOf(outside).getNextStartedActivity().getStringExtra("pendingExternalUrl"));

        // Type 1: a place on the main screen's trip planner; without coordinates the tap is ignored.
        WelcomeActivity place = startWithCachedPicture(picture("1", null, "22.201"));
        Intent toPlace = shadowOf(place).getNextStartedActivity();
        // guideLat and guideName come from the picture's lat and lnglatName.
        assertEquals("22.201", toPlace.getStringExtra("guideLat"));
        assertEquals("North Bay", toPlace.getStringExtra("guideName"));
        WelcomeActivity noPlace = startWithCachedPicture(picture("1", null, null));
        // Nothing starts on the tap; the later wait returns the main screen with no coordinates.
        assertNull(shadowOf(noPlace).getNextStartedActivity());
        assertFalse(nextStarted(noPlace).hasExtra("guideLat"));
    }
}
