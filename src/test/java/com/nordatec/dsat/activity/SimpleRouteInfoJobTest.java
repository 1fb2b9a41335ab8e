/*
 * Opens a route's stop list the way a bus notification does, with routecode and dir 0 in the
 * intent, and waits for the rows before acting. It checks that the plates shown per stop match a
 * direct request to the server. It also covers the refresh cooldown, the stop dialogs, the screens
 * the options lead to, the direction switch with a favourite, and the big-text toggle.
 * RouteTestSupport starts the server before each test and closes every opened screen and dialog
 * after it, so screens must be opened through its open.
 */
package com.nordatec.dsat.activity;

import static com.nordatec.dsat.activity.RouteTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.SimpleRouteInfoAdapter;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.dialog.StationInfoDialog;
import com.nordatec.dsat.divertedmessage.DivertedMessageActivity;
import com.nordatec.dsat.entity.DynamicBusInfo;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.realm.CollectRealmManager;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A route's stops with its buses (opened as a bus notification does) and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SimpleRouteInfoJobTest {
    @Before
    public void setUp() {
        RouteTestSupport.start();
    }

    @After
    public void tearDown() {
        RouteTestSupport.closeAll();
    }

    /**
     * Waits until the list holds the given row count, which is how a caller knows the stops have
     * loaded; if they never do, await gives up and the caller's checks fail instead.
     */
    private static ActivityController<SimpleRouteInfoActivity> open(String routeCode, int rows) throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SimpleRouteInfoActivity.class)
                .putExtra("routecode", routeCode).putExtra("dir", "0");
        ActivityController<SimpleRouteInfoActivity> c = RouteTestSupport.open(SimpleRouteInfoActivity.class, push);
        ListView stops = c.get().findViewById(R.id.bus_running_lv);
        await(() -> stops.getCount() == rows);
        return c;
    }

    /** Taps the option with this text and returns the screen it starts. */
    private static Intent option(SimpleRouteInfoActivity page, int text) {
        // Only children the RecyclerView has laid out are searched, so the option must be on
        // screen. The first one whose text equals the string resource is clicked, and the intent
        // it started is returned.
        RecyclerView options = page.findViewById(R.id.simple_route_option_recycler);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView item = options.getChildAt(i).findViewById(R.id.item_simple_route_text);
            if (item.getText().toString().equals(page.getString(text))) {
                item.performClick();
                return shadowOf(page).getNextStartedActivity();
            }
        }
        throw new AssertionError("no option " + page.getString(text));
    }

    /** The plates at each stop and on each link, in route order. */
    private static String plates(List<?> rows) {
        // Each row adds its at-stop plate and its link plate joined by a slash, then a comma; a
        // stop with plate P1 followed by a link with P2 gives P1/,/P2, when the missing plates are
        // empty strings. Only RouteDetailInfo and DynamicBusInfo rows are accepted, and any other
        // type fails the cast.
        StringBuilder sb = new StringBuilder();
        for (Object row : rows) {
            sb.append(row instanceof RouteDetailInfo ? ((RouteDetailInfo) row).getBusPlate() + "/" + ((RouteDetailInfo) row).getOutBusPlate()
                    : ((DynamicBusInfo) row).getBusplate() + "/" + ((DynamicBusInfo) row).getOutbusplate()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void stopsWithBusesRefreshOtherDirectionAndSideScreens() throws Exception {
        SimpleRouteInfoActivity page = open("00002", 9).get();
        TextView direction = page.findViewById(R.id.route_dir_tv);
        assertEquals("2", ((TextView) page.findViewById(R.id.titile_tv)).getText().toString());
        assertEquals("Direction: University -> Fish Market", direction.getText().toString());
        ListView stops = page.findViewById(R.id.bus_running_lv);
        List<RouteDetailInfo> shown = ((SimpleRouteInfoAdapter) stops.getAdapter()).getStaticRouteInfo().getRouteInfo();
        // The same dynamic data the screen uses, fetched straight from the server in the app's
        // locale, gives the expected plates.
        List<DynamicBusInfo> server = RetrofitClient.getInstance().getSimpleRouteDynamicInfo("00002", "0", GuideApplication.locale)
                .blockingFirst().getData().get(0).getRouteinfo();
        // The plates are filled in after the stop list, so the comparison waits until they agree
        // and row 3 has its icon flag.
        await(() -> plates(shown).equals(plates(server)) && shown.get(3).isNeedShowIcon());
        assertEquals(plates(server), plates(shown));
        // Stripping the separators must leave text, so at least one bus is on the route and the
        // match is not between two empty lists.
        assertFalse(plates(shown).replace(",", "").replace("/", "").isEmpty());

        // Refresh, then a second tap inside the cooldown only asks to wait.
        page.findViewById(R.id.refresh_ll).performClick();
        // Idling lets the refresh finish before the counter is read; the second tap comes before
        // the cooldown ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("4", ((TextView) page.findViewById(R.id.refresh_num_tv)).getText().toString());
        page.findViewById(R.id.refresh_ll).performClick();
        assertEquals(page.getString(R.string.wait_for_a_moment_to_click), ShadowToast.getTextOfLatestToast());

        // The stop the route change affects opens its notice, another stop its photo.
        stops.performItemClick(null, 6, 6);
        assertTrue(ShadowDialog.getLatestDialog() instanceof StationInfoDialog);
        // Before its page has loaded, the dialog shows no error line.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.web_error_view).getVisibility());
        stops.performItemClick(null, 0, 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof StationInfoDialog);

        // The notice screen receives the route name, and the fares screen receives a URL with the
        // route code.
        Intent notice = option(page, R.string.route_dy_info);
        assertEquals(DivertedMessageActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("2", notice.getStringExtra("routeName"));
        Intent fares = option(page, R.string.ticket_price);
        assertEquals(TicketPriceActivity.class.getName(), fares.getComponent().getClassName());
        assertTrue(fares.getStringExtra("url").contains("routeCode=00002"));
        // The fares URL is read from the local server, so the check covers the served page, not
        // only the link.
        String faresPage = new String(new URL(fares.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(faresPage, faresPage.contains("<p>University → Fish Market</p><p class=\"fare\">5.00</p>"));
        assertEquals(WaitCallHistoryActivity.class.getName(), option(page, R.string.call_query).getComponent().getClassName());
        assertTrue(option(page, R.string.sta_collection).getBooleanExtra("showStaWaitPage", false));
        // The map button passes the route code and direction 0 in web_url.
        page.findViewById(R.id.map_ll).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("web_url").contains("routeCode=00002&direction=0"));

        option(page, R.string.change_dir);
        // The title swaps ends once the other direction has loaded; the favourite is then saved
        // under direction 1 and deleted, so later tests start without it.
        await(() -> direction.getText().toString().endsWith("University"));
        assertEquals("Direction: Fish Market -> University", direction.getText().toString());
        page.findViewById(R.id.collection_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ensure).performClick();
        assertNotNull(CollectRealmManager.getInstance().findRoute("00002", "1"));
        CollectRealmManager.getInstance().deleteRouteByCode("00002", "1");
    }

    @Test
    public void loopLineHasNoOtherDirectionCooldownEndsAndBigTextTakesEffectOnRecreate() throws Exception {
        SimpleRouteInfoActivity loop = open("00202", 7).get();
        RecyclerView options = loop.findViewById(R.id.simple_route_option_recycler);
        // The options appear after loading, so the check waits for at least one before making sure
        // change_dir is absent.
        await(() -> options.getChildCount() > 0);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView item = options.getChildAt(i).findViewById(R.id.item_simple_route_text);
            assertFalse(item.getText().toString().equals(loop.getString(R.string.change_dir)));
        }

        ActivityController<SimpleRouteInfoActivity> c = open("00001", 9);
        SimpleRouteInfoActivity page = c.get();
        // A refresh disables the button during the cooldown; 4 s of looper time and the await let
        // the cooldown end, after which the counter reads 5.
        page.findViewById(R.id.refresh_ll).performClick();
        assertFalse(page.findViewById(R.id.refresh_img_btn).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        await(() -> page.findViewById(R.id.refresh_img_btn).isEnabled());
        assertTrue(page.findViewById(R.id.refresh_img_btn).isEnabled());
        assertEquals("5", ((TextView) page.findViewById(R.id.refresh_num_tv)).getText().toString());

        // The big-text flag is flipped in MMKV. A screen reopened from the same intent uses a font
        // scale of 1.5 when the flag became true and 1.0 when it became false. The flag is
        // restored in finally, so other tests see its old value.
        boolean before = MMKV.defaultMMKV().getBoolean("appBigText", false);
        page.findViewById(R.id.route_font_size_img).performClick();
        try {
            assertEquals(!before, MMKV.defaultMMKV().getBoolean("appBigText", false));
            // Opened through RouteTestSupport, so closeAll destroys this screen too.
            SimpleRouteInfoActivity again = RouteTestSupport.open(SimpleRouteInfoActivity.class, page.getIntent()).get();
            assertEquals(before ? 1.0f : 1.5f, again.getResources().getConfiguration().fontScale, 0.01f);
        } finally {
            MMKV.defaultMMKV().putBoolean("appBigText", before);
        }
    }
}
