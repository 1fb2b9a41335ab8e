package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** The point-to-point planner page in its menu screen, and the page's calls into the app. */
@RunWith(RobolectricTestRunner.class)
public class PlannerJobTest {
    @Before
    public void setUp() {
        server.LocalServer.start();
        com.nordatec.dsat.ManifestProviders.start();
        // The menu list the main screen loads before any menu screen opens.
        GuideApplication.poiList1 = MenuSettingManager.getInstance(RuntimeEnvironment.getApplication()).getMenuList();
    }

    static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The point-to-point menu (entry 3 of the default menu) in its own screen, page loaded. */
    static BridgeWebView openPlanner(FragmentActivity[] host) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DropDownActivity.class).putExtra("DropDownType", 3);
        host[0] = Robolectric.buildActivity(DropDownActivity.class, start).setup().get();
        idle(2);
        MiddleWebFragment planner = null;
        for (Fragment f : host[0].getSupportFragmentManager().getFragments()) {
            if (f instanceof MiddleWebFragment) {
                planner = (MiddleWebFragment) f;
            }
        }
        BridgeWebView web = planner.getView().findViewById(R.id.jsWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** A message the page posts through the bridge. */
    static void page(BridgeWebView web, JSONObject message) throws Exception {
        Object in = shadowOf(web).getJavascriptInterface("AndroidBridge");
        java.lang.reflect.Method post = in.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(in, message.toString());
        idle(1);
    }

    static JSONObject call(String handler, JSONObject data) throws Exception {
        return new JSONObject().put("handlerName", handler).put("data", data.toString());
    }

    @Test
    public void plannerPageOpensARouteAndAWebPage() throws Exception {
        FragmentActivity[] host = new FragmentActivity[1];
        BridgeWebView web = openPlanner(host);
        assertEquals("https://www.transit.example/pointToPoint/index.html?language=" + GuideApplication.locale,
                shadowOf(web).getLastLoadedUrl());

        page(web, call("m_goRouteLine", new JSONObject().put("routeName", "3").put("routeCode", "00003").put("dir", "1")));
        Intent route = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(SimpleRouteInfoActivity.class.getName(), route.getComponent().getClassName());
        ShowSimpleRouteInfoEvent shown = EventBus.getDefault().getStickyEvent(ShowSimpleRouteInfoEvent.class);
        assertEquals("00003", shown.getRouteInfo().getRouteCode());
        assertEquals("1", shown.getRouteInfo().getDir());

        page(web, call("m_jumpWebPage", new JSONObject().put("title", "Fares").put("url", "https://www.transit.example/fares.html")));
        Intent webPage = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), webPage.getComponent().getClassName());
        assertEquals("Fares", webPage.getStringExtra("title"));
        assertEquals("https://www.transit.example/fares.html", webPage.getStringExtra("web_url"));

        // Sharing the shown plan: the page sends its parameters first, then asks for the share menu.
        page(web, call("m_isShareParams", new JSONObject().put("searchStart", "A").put("searchEnd", "B")
                .put("startPoint", "113.54,22.19").put("endPoint", "113.55,22.20").put("planIndex", 1)));
        page(web, call("m_shareUrl", new JSONObject()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A page call without its url opens nothing.
        page(web, call("m_jumpWebPage", new JSONObject().put("title", "Fares")));
        assertNull(shadowOf(host[0]).getNextStartedActivity());
    }

    @Test
    public void poiRangeIsResentUntilThePageConfirmsIt() throws Exception {
        GuideApplication.maxPoiCount = 30;
        BridgeWebView web = openPlanner(new FragmentActivity[1]);
        idle(12);
        String last = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject sent = lastSent(last);
        assertTrue(sent.getString("handlerName").startsWith("w_updatePoi"));

        // Confirm every pending call: the range and type are no longer sent.
        for (int id = 1; id <= 40; id++) {
            page(web, new JSONObject().put("responseId", "java_cb_" + id)
                    .put("responseData", new JSONObject().put("receivedSuccess", true).toString()));
        }
        String afterAck = shadowOf(web).getLastEvaluatedJavascript();
        idle(30);
        assertEquals(afterAck, shadowOf(web).getLastEvaluatedJavascript());
    }

    static JSONObject lastSent(String js) throws Exception {
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    @Test
    public void guidePointBecomesThePlansEnd() throws Exception {
        MiddleWebFragment planner = MiddleWebFragment.newInstance("22.19", "113.54", "Lighthouse");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, planner).commitNow();
        BridgeWebView web = planner.getView().findViewById(R.id.jsWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&endPoint=113.54,22.19&searchEnd=Lighthouse"));
    }
}
