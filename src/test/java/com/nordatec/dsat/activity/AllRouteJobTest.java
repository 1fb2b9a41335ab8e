/*
 * Robolectric tests of MainBlindActivity's first tab and of RouteSearchActivity against the server
 * prepared by RouteTestSupport. They cover browsing routes by company, starring a route direction
 * and seeing its live bus count, sharing, map-mode stop markers and their callout, and search
 * feedback. Every test starts with no saved favourites. Each await polls until its condition
 * holds, and the assertion after it restates the condition so a failure reports expected and
 * actual values.
 */
package com.nordatec.dsat.activity;

import static com.nordatec.dsat.activity.RouteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.RouteCollectionAdapter;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.MacauRouteInfo;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.realm.CollectRealmManager;
import com.nordatec.dsat.routesearch.RouteSearchActivity;
import com.nordatec.dsat.util.PointUtil;
import com.torrerio.imobilelite.maps.DefaultItemizedOverlay;
import com.torrerio.imobilelite.maps.MapView;
import com.torrerio.imobilelite.maps.OverlayItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Tab 0: the routes by company, a favourite route with its next bus at the chosen stop, and route search. */
@RunWith(RobolectricTestRunner.class)
public class AllRouteJobTest {
    @Before
    public void setUp() {
        RouteTestSupport.start();
        // The saved routes are copied into an ArrayList first, so deleting does not alter the
        // collection being iterated. Leftovers would otherwise change the favourites count and
        // starred states asserted later.
        for (Object saved : new ArrayList<Object>(CollectRealmManager.getInstance().getAllRoutes())) {
            CollectRealmManager.getInstance().deleteRoute((SearchRouteBaseInfo) saved);
        }
    }

    @After
    public void tearDown() {
        // Counterpart of RouteTestSupport.start() in setUp.
        RouteTestSupport.closeAll();
    }

    @Test
    public void routesByCompanyOpenARouteAndAFavouriteShowsItsNextBus() throws Exception {
        MainBlindActivity main = RouteTestSupport.open(MainBlindActivity.class, null).get();
        GridView grid = main.findViewById(R.id.all_route_gv);
        // The grid fills asynchronously; six is the number of routes listed before any company is
        // chosen.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("City", ((TextView) main.findViewById(R.id.tv_company_second)).getText().toString());
        // The server has banners: the banner page is loaded and shown.
        WebView banner = main.findViewById(R.id.simple_route_banner_view);
        await(() -> shadowOf(banner).getLastLoadedUrl() != null);
        // The expected banner URL carries language=en, so the banner page follows the app
        // language.
        assertEquals("https://banner.example/macauweb/headerSwiper.html?language=en", shadowOf(banner).getLastLoadedUrl());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Choosing new_era_ll replaces the grid with that company's two routes, in the order the
        // server sends them.
        main.findViewById(R.id.new_era_ll).performClick();
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("2", ((MacauRouteInfo) grid.getAdapter().getItem(0)).getRouteName());
        assertEquals("N2", ((MacauRouteInfo) grid.getAdapter().getItem(1)).getRouteName());
        grid.performItemClick(null, 0, 0);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleRouteInfoActivity.class.getName(), route.getComponent().getClassName());
        // The chosen route travels as a sticky EventBus event; getStickyEvent reads it without
        // removing it.
        ShowSimpleRouteInfoEvent picked = EventBus.getDefault().getStickyEvent(ShowSimpleRouteInfoEvent.class);
        assertEquals("2", picked.getRouteInfo().getRouteName());

        // Favourites: the stop near the phone, then route 1 towards the lighthouse starred in the search.
        EventBus.getDefault().post(new LocationEvent("22.1935", "113.5450"));
        main.findViewById(R.id.ll_route_collection).performClick();
        TextView stop = main.findViewById(R.id.tv_location_station);
        // Waits until the nearest-stop label names ST04; that stop code is also sent with the
        // direct server call below.
        await(() -> stop.getText().length() > 0 && stop.getText().toString().contains("ST04"));
        assertEquals("[ST04] Central Square", stop.getText().toString());
        ListView favourites = main.findViewById(R.id.lv_route_collection);
        // The add button sits inside the favourites list and starts route search, whose captured
        // intent is used to open RouteSearchActivity.
        favourites.findViewById(R.id.btn_add_collection).performClick();
        RouteSearchActivity search = RouteTestSupport.open(RouteSearchActivity.class, shadowOf(main).getNextStartedActivity()).get();
        ((TextView) search.findViewById(R.id.edit_content)).setText("1");
        search.findViewById(R.id.search_button).performClick();
        ListView results = search.findViewById(R.id.searchrouteview);
        await(() -> results.getVisibility() == View.VISIBLE);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Direction: Lighthouse", ((TextView) row.findViewById(R.id.endSite_one)).getText().toString());
        // This stars the first direction of the first result, and the dialog's ensure button saves
        // it under findRoute("00001", "0").
        row.findViewById(R.id.relative_nexttext_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ensure).performClick();
        assertNotNull(CollectRealmManager.getInstance().findRoute("00001", "0"));

        // The favourites list has a header, so the HeaderViewListAdapter is unwrapped to reach
        // RouteCollectionAdapter's rows.
        RouteCollectionAdapter rows = (RouteCollectionAdapter) ((HeaderViewListAdapter) favourites.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 1);
        RouteCollectDynamicData shown = rows.getItem(0);
        assertEquals("North Bay Ferry Terminal", shown.getFirstStationName());
        List<RouteCollectDynamicData> server = RetrofitClient.getInstance()
                .getCollectRouteDynamicInfo(Collections.singletonList(shown), "ST04").blockingFirst().getData();
        // buses maps a null list to -1, so a route with no list on either side still compares
        // equal.
        await(() -> buses(rows.getItem(0)) == buses(server.get(0)));
        assertEquals(buses(server.get(0)), buses(rows.getItem(0)));

        // Sharing the favourites sends a picture of the page (under the header with its weather icon),
        // reported once when the composer comes back done.
        await(() -> ((ImageView) main.findViewById(R.id.weatherImg)).getDrawable() != null);
        // The report count is read before sharing, so only the increase is checked.
        int shares = RouteShareTest.reports();
        main.findViewById(R.id.ll_route_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.twitterBtn).performClick();
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Answering the composer's request with RESULT_OK is what leads to the report.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The condition asks for more than one new report; the assertion after it checks that
        // exactly one arrived.
        MainScreenRule.idleUntil(() -> RouteShareTest.reports() > shares + 1, 25);
        assertEquals(shares + 1, RouteShareTest.reports());

        // Map mode: the stops around the map's centre are drawn as soon as it is chosen.
        MapView map = showMapMode(main);
        // showMapMode has already waited for these two items.
        assertEquals(2, ((DefaultItemizedOverlay) map.getOverlays().get(0)).size());
    }

    @Test
    public void mapModeTapOnAStopOpensItsCalloutOverThatStop() throws Exception {
        MainBlindActivity main = RouteTestSupport.open(MainBlindActivity.class, null).get();
        MapView map = showMapMode(main);
        // Lane A of Central Square, listed first by the server, lies north of lane B. A tap on its
        // marker, clear of lane B's, opens the callout over lane A.
        DefaultItemizedOverlay stops = (DefaultItemizedOverlay) map.getOverlays().get(0);
        // A larger Y is taken as further north, so laneA is whichever item lies higher on the map,
        // whatever order the server used.
        OverlayItem laneA = stops.getItem(0).getPoint().getY() > stops.getItem(1).getPoint().getY() ? stops.getItem(0) : stops.getItem(1);
        Point at = map.getProjection().toPixels(laneA.getPoint(), null);
        long now = SystemClock.uptimeMillis();
        // The tap lands 10 px left of and 4 px above the marker's point, a spot inside lane A's
        // marker but outside lane B's. Down and up 50 ms apart make a single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x - 10, at.y - 4, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x - 10, at.y - 4, 0));
        View callout = main.findViewById(R.id.balloon_main_layout);
        // Waits until the callout's x rises above -1000, the sign that it has been positioned.
        await(() -> ((AbsoluteLayout.LayoutParams) callout.getLayoutParams()).x > -1000);
        AbsoluteLayout.LayoutParams placed = (AbsoluteLayout.LayoutParams) callout.getLayoutParams();
        // The callout is centred over the marker's point, not the tap point. With at.x 300 and a
        // width of 120, placed.x must be 240.
        assertEquals(at.x, placed.x + placed.width / 2);
    }

    /** Chooses map mode with the map centred on Central Square, and waits for its two stops to be drawn. */
    private static MapView showMapMode(MainBlindActivity main) throws Exception {
        MapView map = main.findViewById(R.id.super_map);
        // Centring first means the stop query made when map mode is chosen covers this point.
        map.getController().setCenter(PointUtil.createPointFromCoords(113.5450, 22.1935));
        main.findViewById(R.id.tv_location_type).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_point_list);
        // Entry 2 of the popup list is the map mode; both the position and the id are passed as 2.
        types.performItemClick(null, 2, 2);
        await(() -> !map.getOverlays().isEmpty() && ((DefaultItemizedOverlay) map.getOverlays().get(0)).size() == 2);
        return map;
    }

    /** Buses on the way to the chosen stop; -1 when none is. */
    private static int buses(RouteCollectDynamicData route) {
        return route.getRunningBusInfoList() == null ? -1 : route.getRunningBusInfoList().size();
    }

    @Test
    public void routeSearchRefusesEmptyTextReportsNoMatchAndMarksSavedDirections() throws Exception {
        // Saves direction 1 of route 00001 in advance, so the search row below shows it starred
        // and the un-star step has something to remove.
        CollectRealmManager.getInstance().saveRoute(new SearchRouteBaseInfo("1", "00001", "1", "HB", "a", "b"));
        RouteSearchActivity search = RouteTestSupport.open(RouteSearchActivity.class, null).get();
        TextView input = search.findViewById(R.id.edit_content);
        ListView results = search.findViewById(R.id.searchrouteview);
        search.findViewById(R.id.search_button).performClick();
        // An empty query raises the search_content_is_not_null toast at once, so no await is
        // needed.
        assertEquals(search.getString(R.string.search_content_is_not_null), ShadowToast.getTextOfLatestToast());

        input.setText("ZZ");
        search.findViewById(R.id.search_button).performClick();
        // With no match, the none_data toast appears and the results list stays hidden.
        await(() -> search.getString(R.string.none_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(search.getString(R.string.none_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());

        input.setText("1");
        search.findViewById(R.id.search_button).performClick();
        await(() -> results.getVisibility() == View.VISIBLE);
        View row = results.getAdapter().getView(0, null, results);
        // Each nextText's selected state mirrors what is saved: the first direction is not saved,
        // the second is.
        assertFalse(row.findViewById(R.id.nextText_one).isSelected());
        assertTrue(row.findViewById(R.id.nextText_two).isSelected());
        // Un-starring the saved direction removes it.
        row.findViewById(R.id.relative_nexttext_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ensure).performClick();
        assertNull(CollectRealmManager.getInstance().findRoute("00001", "1"));
    }
}
