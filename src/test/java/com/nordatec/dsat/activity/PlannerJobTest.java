/*
 * Runs the trip planner under Robolectric in two hosts, the main screen's tab and
 * DropDownActivity, and checks the calls its map web page makes into the app. The helpers build on
 * each other: openPlanner moves the planner to menu slot 5 and opens its screen, and mapPage
 * finishes the web page's load by hand. page then posts bridge messages the way the page's script
 * would, and planTrip chains typing, picking and searching into a list of options that
 * openFirstOption and checkDetailAndGoBack use. idle and RouteTestSupport.await give background
 * work real time while they advance the main looper.
 */
package com.nordatec.dsat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.mvp.dropdown.DropDownActivity;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;
import com.nordatec.dsat.transfer.fragment.TransferMapQueryFragment;
import com.nordatec.dsat.transfer.fragment.detail.TransferDetailFragment;
import com.nordatec.dsat.util.RealmManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The trip planner (menu slot point to point) in the main screen's tab and in its own screen, and
 * the calls its map page makes into the app. A phone's screen: Robolectric's default (320x470 dp)
 * leaves the planner's map no room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlannerJobTest {
    @Before
    public void setUp() {
        RouteTestSupport.start();
        // The menu list the main screen loads before any menu screen opens.
        GuideApplication.menuConfigs = MenuSettingManager.getInstance(RuntimeEnvironment.getApplication()).getMenuList();
    }

    @After
    public void tearDown() {
        RouteTestSupport.closeAll();
    }

    /**
     * Each round sleeps 10 ms of real time so work on other threads can finish, then moves the
     * main looper 100 ms of simulated time ahead. For example, idle(3) gives 300 ms of looper time
     * and about 30 ms of wall time.
     */
    static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Point to point moved out of the tabs, to menu slot 5: DropDownActivity hosts the planner. */
    static DropDownActivity openPlanner() {
        // Works on a copy, so the swaps leave the list loaded in setUp in its order. If
        // POINT_TO_POINT sits at index 2, swap(5, 2) moves it to 5 and the old slot-5 entry to 2;
        // when the loop later reaches 5, it swaps 5 with itself.
        List<Object> menus = new ArrayList<>(GuideApplication.menuConfigs);
        for (int i = 0; i < menus.size(); i++) {
            if (((MenuConfigInfo) menus.get(i)).getMenuInfo() == MenuInfo.POINT_TO_POINT) {
                Collections.swap(menus, 5, i);
            }
        }
        GuideApplication.menuConfigs = menus;
        // DropDownType 5 points DropDownActivity at menu slot 5, which now holds the planner.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DropDownActivity.class).putExtra("DropDownType", 5);
        return RouteTestSupport.open(DropDownActivity.class, start).get();
    }

    /**
     * Returns the first fragment of the given type, or null when none is present. Only the list
     * passed in is searched, so a nested page needs its parent's child list.
     */
    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The planner's map page, the point-to-point web page, loaded. */
    static BridgeWebView mapPage(FragmentActivity host) {
        TransferMapQueryFragment planner = fragment(host.getSupportFragmentManager().getFragments(), TransferMapQueryFragment.class);
        // The web page is a child of the planner fragment, so it is found through the planner's
        // child fragment manager.
        MiddleWebFragment page = fragment(planner.getChildFragmentManager().getFragments(), MiddleWebFragment.class);
        BridgeWebView web = page.getView().findViewById(R.id.jsWebView);
        // Robolectric's WebView loads nothing. onPageFinished is therefore called by hand with the
        // last URL, as the client would see it after a real load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** A message the page posts through the bridge. */
    static void page(BridgeWebView web, JSONObject message) throws Exception {
        // The page's script reaches the app through the JavaScript interface registered as
        // AndroidBridge. Calling its postMessage by reflection delivers the same string the page
        // would send, and idle(1) lets the handlers it posts run.
        Object in = shadowOf(web).getJavascriptInterface("AndroidBridge");
        java.lang.reflect.Method post = in.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(in, message.toString());
        idle(1);
    }

    static JSONObject call(String handler, JSONObject data) throws Exception {
        // data goes in as a JSON string, not as a nested object; an empty call becomes
        // {"handlerName":"m_shareUrl","data":"{}"}.
        return new JSONObject().put("handlerName", handler).put("data", data.toString());
    }

    /** A tap as a finger makes it: on a view shown on the screen, with a size. */
    static void tap(View view) {
        // performClick alone would also fire on a hidden or zero-sized view. This assertion makes
        // the tap fail wherever a finger could not reach.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A start typed and picked from its matches, an end picked on the map page, searched: returns
     * the planner's view with the list of options shown.
     */
    static View planTrip(FragmentActivity host) throws Exception {
        View planner = fragment(host.getSupportFragmentManager().getFragments(), TransferMapQueryFragment.class).getView();
        EditText start = planner.findViewById(R.id.et_input_start_poi);
        start.requestFocus();
        start.setText("Lighthouse Park");
        ListView matches = planner.findViewById(R.id.lv_query_info);
        // Typing into the focused start field runs a query. The matches list fills later, so await
        // polls until it has rows.
        RouteTestSupport.await(() -> matches.getChildCount() > 0);
        assertTrue(matches.getChildAt(0).isShown() && matches.getChildAt(0).getHeight() > 0);
        matches.performItemClick(matches.getChildAt(0), 0, 0);
        assertEquals("Lighthouse Park", start.getText().toString());

        planner.findViewById(R.id.et_input_end_poi).requestFocus();
        BridgeWebView web = mapPage(host);
        idle(2);
        // (Robolectric sets no frame on a WebView: its measured size is what it gets.) Neither the
        // options nor the hedge centre's list takes its room before they are asked for.
        assertTrue(planner.findViewById(R.id.layout_choose_poi).getHeight() > 0 && web.getMeasuredHeight() > 0);
        assertFalse(planner.findViewById(R.id.layout_show_transfer).isShown() || planner.findViewById(R.id.layout_show_hedge_poi).isShown());
        JSONArray names = new JSONArray().put("北灣碼頭").put("北湾码头").put("Terminal Norte").put("North Bay Ferry Terminal");
        // The page sends the place's name in four forms, with its coordinates; the end field is
        // expected to show the last entry of nameList.
        page(web, call("m_fillInput", new JSONObject().put("nameList", names).put("x", 113.553).put("y", 22.201).put("status", 2)));
        assertEquals("North Bay Ferry Terminal", ((TextView) planner.findViewById(R.id.et_input_end_poi)).getText().toString());

        tap(planner.findViewById(R.id.iv_btn_search));
        ListView options = planner.findViewById(R.id.lv_transfer_result);
        RouteTestSupport.await(() -> options.getChildCount() > 0);
        // Once the options are shown, the input panel is GONE and gives its room to the list.
        assertEquals(View.GONE, planner.findViewById(R.id.layout_choose_poi).getVisibility());
        return planner;
    }

    /** Taps the first option's open-detail icon. */
    static void openFirstOption(View planner) {
        // Child 0 is the first row the ListView laid out, which is the first option only while the
        // list is scrolled to the top.
        tap(((ListView) planner.findViewById(R.id.lv_transfer_result)).getChildAt(0).findViewById(R.id.iv_solution_detail));
    }

    /** The detail shows the option's steps; its top row goes back. */
    static void checkDetailAndGoBack(Fragment detail) {
        assertTrue(detail.isVisible() && detail.getView().getHeight() > 0);
        // The detail's layout is read by position. Child 0 is the back row, expected to read "< 1"
        // after the first option opens, and child 2 is the list of steps, which must hold more
        // than two entries.
        TextView backRow = (TextView) ((ViewGroup) detail.getView()).getChildAt(0);
        assertEquals("< 1", backRow.getText().toString());
        ListView steps = (ListView) ((ViewGroup) detail.getView()).getChildAt(2);
        assertTrue(steps.getAdapter().getCount() > 2 && steps.getHeight() > 0);
        tap(backRow);
    }

    @Test
    public void plannerTabPlansATripWhoseDetailOpensInTheMainScreen() throws Exception {
        MainBlindActivity main = RouteTestSupport.open(MainBlindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainBlindActivity.class)).get();
        // Selecting the btn_info tab shows the planner inside the main screen; idle(3) gives its
        // fragments time to attach.
        main.onTabClicked(main.findViewById(R.id.btn_info));
        idle(3);
        View planner = planTrip(main);
        openFirstOption(planner);
        // In the main screen, the detail hides the tab tagged MiddleFragment. Going back must show
        // that tab again and keep btn_info selected.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("MiddleFragment");
        assertFalse(tab.isVisible());
        checkDetailAndGoBack(main.getSupportFragmentManager().findFragmentByTag("TransferDetailFragment"));
        assertTrue(tab.isVisible());
        assertTrue(main.findViewById(R.id.btn_info).isSelected());
    }

    @Test
    public void plannerScreenShowsTheDetailItselfAndWalksTheSameTrip() throws Exception {
        DropDownActivity screen = openPlanner();
        View planner = planTrip(screen);
        openFirstOption(planner);
        // Here the detail lives in DropDownActivity's own fragment manager, not in the main
        // screen's.
        Fragment detail = fragment(screen.getSupportFragmentManager().getFragments(), TransferDetailFragment.class);
        checkDetailAndGoBack(detail);
        assertFalse(detail.isVisible());
        assertTrue(planner.isShown());

        // Back to the inputs, then the same trip on foot: the walk is told beside the map.
        tap(planner.findViewById(R.id.back_btn));
        idle(1);
        assertTrue(planner.findViewById(R.id.layout_choose_poi).getHeight() > 0);
        // Switching to walking and searching again shows a text in place of the option list, while
        // the inputs keep their height.
        tap(planner.findViewById(R.id.btn_Transfer_walk));
        tap(planner.findViewById(R.id.iv_btn_search));
        TextView walk = planner.findViewById(R.id.tv_walk_transfer_info);
        RouteTestSupport.await(() -> walk.getHeight() > 0);
        assertTrue(walk.isShown() && walk.getText().toString().startsWith("Walking takes about "));
        assertTrue(planner.findViewById(R.id.layout_choose_poi).getHeight() > 0);
    }

    /** The star beside a picked start keeps the start among the favourites; a second tap takes it out. */
    @Test
    public void startsStarStoresTheStartAsAFavourite() throws Exception {
        View planner = fragment(openPlanner().getSupportFragmentManager().getFragments(), TransferMapQueryFragment.class).getView();
        EditText start = planner.findViewById(R.id.et_input_start_poi);
        start.requestFocus();
        start.setText("Lighthouse Park");
        ListView matches = planner.findViewById(R.id.lv_query_info);
        RouteTestSupport.await(() -> matches.getChildCount() > 0);
        matches.performItemClick(matches.getChildAt(0), 0, 0);
        View star = planner.findViewById(R.id.iv_collection_start);
        assertFalse(star.isSelected());

        tap(star);
        assertTrue(star.isSelected());
        assertEquals(1, favouritesNamed("Lighthouse Park"));
        tap(star);
        assertFalse(star.isSelected());
        assertEquals(0, favouritesNamed("Lighthouse Park"));
    }

    private static int favouritesNamed(String name) {
        int count = 0;
        // Counts stored favourites whose name contains the given text, so a stored name with other
        // words around it still counts.
        for (Object stored : RealmManager.getInstance().getCollections()) {
            if (((TransferCollectionInfo) stored).getName().contains(name)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void mapPageOpensARouteAndAWebPage() throws Exception {
        DropDownActivity host = openPlanner();
        BridgeWebView web = mapPage(host);
        // The page URL carries the app's current locale, so the page follows the chosen language.
        assertEquals("https://www.transit.example/pointToPoint/index.html?language=" + GuideApplication.locale,
                shadowOf(web).getLastLoadedUrl());

        page(web, call("m_goRouteLine", new JSONObject().put("routeName", "3").put("routeCode", "00003").put("dir", "1")));
        Intent route = shadowOf(host).getNextStartedActivity();
        assertEquals(SimpleRouteInfoActivity.class.getName(), route.getComponent().getClassName());
        // The route screen gets its route through a sticky event, which stays on the bus after
        // posting and so can still be read here.
        ShowSimpleRouteInfoEvent shown = EventBus.getDefault().getStickyEvent(ShowSimpleRouteInfoEvent.class);
        assertEquals("00003", shown.getRouteInfo().getRouteCode());
        assertEquals("1", shown.getRouteInfo().getDir());

        page(web, call("m_jumpWebPage", new JSONObject().put("title", "Fares").put("url", "https://www.transit.example/fares.html")));
        Intent webPage = shadowOf(host).getNextStartedActivity();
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
        // The earlier getNextStartedActivity calls removed the intents they returned, so null here
        // means this call started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void poiRangeIsResentUntilThePageConfirmsIt() throws Exception {
        GuideApplication.maxPoiCount = 30;
        BridgeWebView web = mapPage(openPlanner());
        // idle(12) advances the looper 1.2 s, which leaves the planner time to send its POI update
        // to the page.
        idle(12);
        String last = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject sent = lastSent(last);
        assertTrue(sent.getString("handlerName").startsWith("w_updatePoi"));

        // Confirm every pending call: the range and type are no longer sent.
        for (int id = 1; id <= 40; id++) {
            // Each call the app sends waits for an answer by an id of the form java_cb_N, counting
            // from 1. Answering ids 1 through 40 with receivedSuccess true confirms every call
            // sent so far.
            page(web, new JSONObject().put("responseId", "java_cb_" + id)
                    .put("responseData", new JSONObject().put("receivedSuccess", true).toString()));
        }
        String afterAck = shadowOf(web).getLastEvaluatedJavascript();
        idle(30);
        // With every call confirmed, three more seconds of looper time must evaluate no new
        // script.
        assertEquals(afterAck, shadowOf(web).getLastEvaluatedJavascript());
    }

    static JSONObject lastSent(String js) throws Exception {
        // The script wraps the message as a quoted JSON string inside the outer call's
        // parentheses. For f("{\"a\":1}"), the text between the first ( and the last ) is
        // "{\"a\":1}"; nextValue unquotes it to {"a":1}, and that string is parsed as the message.
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    @Test
    public void guidePointBecomesThePlansEnd() throws Exception {
        // The first two arguments appear in the URL in reverse order, so endPoint reads
        // 113.54,22.19, and the third becomes searchEnd.
        MiddleWebFragment planner = MiddleWebFragment.newInstance("22.19", "113.54", "Lighthouse");
        // A bare FragmentActivity as host shows that the page builds its URL without the planner
        // or the main screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, planner).commitNow();
        BridgeWebView web = planner.getView().findViewById(R.id.jsWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&endPoint=113.54,22.19&searchEnd=Lighthouse"));
    }
}
