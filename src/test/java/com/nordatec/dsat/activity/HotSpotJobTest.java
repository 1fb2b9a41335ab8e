/*
 * Runs the hot-spot flow under Robolectric. Each test finds the page fragment inside a
 * DropDownActivity and posts bridge messages into its web view as the page script would. The
 * intents it starts are then built into real activities, whose text, clickable spans, share
 * buttons and sticky EventBus events are checked. The compass test skips the bridge, feeds
 * hand-built SensorEvents straight into the fragment, and reads back the JavaScript the web view
 * last evaluated.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.hotspotdetail.HotSpotDetailActivity;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Hot spots: the page's query, the route result screen, a route opened from it, errors and the compass. */
@RunWith(RobolectricTestRunner.class)
public class HotSpotJobTest {
    @Before
    public void setUp() {
        // The local server and the manifest providers are started before every test, ahead of any
        // activity being built, so each test opens the page in the same prepared process.
        server.LocalServer.start();
        com.nordatec.dsat.ManifestProviders.start();
    }

    /** The hot-spot page in its menu host (slot 5 of the default menu holds HOT_STOP). */
    private HotStopWebFragment openPage() {
        // DropDownType 5 picks the menu slot; the host is built through setup(), so it is resumed
        // and its fragments are attached before the search below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DropDownActivity.class);
        intent.putExtra("DropDownType", 5);
        DropDownActivity host = Robolectric.buildActivity(DropDownActivity.class, intent).setup().get();
        // Searches only the host's top-level fragments and returns the first HotStopWebFragment; a
        // page nested as a child fragment would not be found and the helper would throw.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotStopWebFragment) {
                return (HotStopWebFragment) f;
            }
        }
        throw new AssertionError("no hot-spot page");
    }

    /** The page posts a bridge message, as window.WebViewJavascriptBridge.callHandler does. */
    private static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
        // The bridge is reached through the JavaScript interface the WebView registered under
        // AndroidBridge, so the message takes the same entry point the page's script uses.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // getMethod only finds public methods, but invoking one declared on a non-public class
        // from this package still fails without setAccessible.
        post.setAccessible(true);
        // The message is a JSON object with handlerName and data, where data is itself a JSON
        // string, so the payload is escaped once more inside it.
        post.invoke(bridge, new org.json.JSONObject().put("handlerName", handler).put("data", data).toString());
        // Idling the main looper runs whatever the handler posted back to the UI thread before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String query(String from, String to) {
        // Builds the two-element array the query handler receives; only the ids vary, the names
        // stay North Bay and Airport, which the detail screen's start and destination texts are
        // checked against.
        return "[{\"hotspotId\":\"" + from + "\",\"name\":\"North Bay\"},{\"hotspotId\":\"" + to + "\",\"name\":\"Airport\"}]";
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 200 rounds of 50 ms, about ten seconds, sleeping so work off the main
        // thread can finish and then draining the main looper; it returns quietly on timeout, so
        // the assertions after it report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageQueryShowsTheRoutesAndOpensOne() throws Exception {
        HotStopWebFragment page = openPage();
        Activity host = page.requireActivity();
        BridgeWebView web = page.requireView().findViewById(R.id.jsWebView);
        pageCalls(web, "m_getHotQuery", query("H1", "H3"));
        // A one-element array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(HotSpotDetailActivity.class.getName(), next[0].getComponent().getClassName());

        // The started intent is replayed into a real HotSpotDetailActivity, so the detail screen
        // reads the same extras the page sent.
        HotSpotDetailActivity detail = Robolectric.buildActivity(HotSpotDetailActivity.class, next[0]).setup().get();
        assertEquals("Start:North Bay", ((TextView) detail.findViewById(R.id.tv_hot_spot_start_point)).getText().toString());
        assertEquals("Destination:Airport", ((TextView) detail.findViewById(R.id.tv_hot_spot_end_point)).getText().toString());
        TextView drive = detail.findViewById(R.id.tv_drive_info);
        Spanned text = (Spanned) drive.getText();
        // The drive text is a Spanned; splitting its plain string on newlines gives three lines,
        // the first the direct route and the second a transfer via route 3.
        String[] lines = text.toString().split("\n");
        assertEquals(3, lines.length);
        assertEquals("Take AP1 to Airport", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("Take 3 to ") && lines[1].endsWith(", then Take AP1 to Airport"));
        // The five clickable spans each cover exactly a route name, AP1, 3 or 1, and nothing else
        // in the text is clickable.
        ClickableSpan[] routes = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(5, routes.length);
        for (ClickableSpan span : routes) {
            String name = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertTrue(name, name.equals("AP1") || name.equals("3") || name.equals("1"));
        }

        // Tapping the route "3" in the second line opens its detail.
        ClickableSpan three = null;
        // The loop keeps the last span whose text is 3; onClick is then called directly on the
        // TextView, as a tap would.
        for (ClickableSpan span : routes) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("3")) {
                three = span;
            }
        }
        three.onClick(drive);
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimpleRouteInfoActivity.class.getName(), route.getComponent().getClassName());
        // The route detail gets its RouteInfo from a sticky EventBus event rather than from the
        // intent, so the test reads the event back to check name, code and direction.
        RouteInfo info = EventBus.getDefault().getStickyEvent(ShowSimpleRouteInfoEvent.class).getRouteInfo();
        assertEquals("3", info.getRouteName());
        assertEquals("00003", info.getRouteCode());
        assertNotNull(info.getDir());

        // Share: WhatsApp is not installed, so the user is told; Twitter opens its composer with
        // the screenshot already saved.
        detail.findViewById(R.id.ll_btn_share).performClick();
        // The share sheet is a PopupWindow, found as the application's latest one.
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.whatAppBtn).performClick();
        assertEquals("Please check that the app is installed", ShadowToast.getTextOfLatestToast());
        File picture = new File(Environment.getExternalStorageDirectory(), "share_pic.PNG");
        // Deleting the file first means the non-zero length checked afterwards can only come from
        // the share button writing it again; delete on a missing file just returns false.
        picture.delete();
        share.getContentView().findViewById(R.id.twitterBtn).performClick();
        // The composer is started for a result with request code 900.
        assertEquals(900, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        assertTrue(picture.length() > 0);
    }

    @Test
    public void unknownSpotGivesAMessageAndNoScreen() throws Exception {
        HotStopWebFragment page = openPage();
        Activity host = page.requireActivity();
        BridgeWebView web = page.requireView().findViewById(R.id.jsWebView);
        // Resetting the toast shadow makes sure a toast left by an earlier step cannot end the
        // wait below.
        ShadowToast.reset();
        // H9 is a spot the query cannot resolve, so no detail screen starts and the error toast is
        // all that appears.
        pageCalls(web, "m_getHotQuery", query("H1", "H9"));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not load data, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void compassTurnsTheHeadingAndSkipsSmallSteps() throws Exception {
        HotStopWebFragment page = openPage();
        BridgeWebView web = page.requireView().findViewById(R.id.jsWebView);
        // Reports the page as finished loading before any heading is fed in.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://scenic.example:8017/stc/scenic/");
        page.onSensorChanged(heading(200f));
        // The expected texts are the azimuth turned by 180 degrees: 200 + 180 − 360 = 20.0, and
        // later 90 + 180 = 270.0.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("w_sensorChanged") && shadowOf(web).getLastEvaluatedJavascript().contains("20.0"));
        page.onSensorChanged(heading(202f));   // 2 degrees: not sent
        // After the 2-degree step the last evaluated script is still the one carrying 20.0,
        // showing nothing new was sent.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("20.0"));
        page.onSensorChanged(heading(90f));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("270.0"));
    }

    private static SensorEvent heading(float azimuth) throws Exception {
        // SensorEvent's hidden constructor takes the size of its values array; 3 makes values[0]
        // exist for the azimuth.
        Constructor<SensorEvent> c = SensorEvent.class.getDeclaredConstructor(int.class);
        c.setAccessible(true);
        SensorEvent event = c.newInstance(3);
        event.values[0] = azimuth;
        return event;
    }
}
