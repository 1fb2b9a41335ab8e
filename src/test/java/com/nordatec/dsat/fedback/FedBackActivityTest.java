/*
 * Tests the bus feedback form FedBackActivity, opened from a SimpleRouteInfoActivity route page or
 * straight from an intent. Route pages need a sticky ShowSimpleRouteInfoEvent posted before they
 * are built. Every page is kept in ROUTE_PAGES so @After can destroy it and clear the sticky
 * events. await polls the main looper and fails if its condition never holds. hint reads the hint
 * dialog on screen. The tests check when commit is enabled, the station picker's result, the
 * did-not-stop answer and the server's replies shown as hints.
 */
package com.nordatec.dsat.fedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.fedback.staselect.StaSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Feedback on a route, as the route page opens it: plate, ratings, station, sent and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class FedBackActivityTest {
    /**
     * FileProvider keeps the folders it resolved in a static cache, while each Robolectric test has
     * its own folders: forget them so the share picture of this test is found.
     */
    public static void forgetFileProviderFolders() {
        try {
            // sCache is a private static field of FileProvider, reached by reflection; it is
            // cleared in place.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field is rethrown unchecked, so a change in FileProvider
            // fails loudly.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void server() {
        server.LocalServer.start();
        com.nordatec.dsat.ManifestProviders.start();
    }

    private static final List<ActivityController<SimpleRouteInfoActivity>> ROUTE_PAGES = new ArrayList<>();

    /** Route pages stay registered on the bus and their sticky event stays in it; later tests must see neither. */
    @After
    public void closeRoutePages() {
        for (ActivityController<SimpleRouteInfoActivity> page : ROUTE_PAGES) {
            page.pause().stop().destroy();
        }
        ROUTE_PAGES.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Up to 200 rounds of 25 ms sleep plus a looper idle (about five seconds), then an assertion,
     * so a condition that never holds fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The route page as the route list opens it: a sticky event with the route, then the activity. */
    public static SimpleRouteInfoActivity routePage(String routeCode, String routeName) {
        RouteInfo route = new RouteInfo();
        route.setRouteCode(routeCode);
        route.setRouteName(routeName);
        route.setDir("0");
        ShowSimpleRouteInfoEvent event = new ShowSimpleRouteInfoEvent(route);
        event.setRouteType("0");
        // The sticky event must be on the bus before the activity is built, since the page takes
        // its route from it at startup.
        EventBus.getDefault().postSticky(event);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleRouteInfoActivity.class).putExtra("direction", "0");
        ActivityController<SimpleRouteInfoActivity> page = Robolectric.buildActivity(SimpleRouteInfoActivity.class, intent).setup();
        ROUTE_PAGES.add(page);
        return page.get();
    }

    /** The text of the hint dialog showing, if any. */
    static String hint() {
        // Every dialog shown so far is searched; only one that is still showing and has the hint
        // text view counts, otherwise the result is null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.dialog_hint_tv);
            if (d.isShowing() && text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void feedbackFromTheRoutePageIsSentAndConfirmed() throws Exception {
        SimpleRouteInfoActivity route = routePage("00001", "1");
        route.findViewById(R.id.fed_back_ll).performClick();
        // Robolectric records the started intent without starting it, so the test builds the form
        // from that intent.
        Intent open = shadowOf(route).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("routeName"));
        FedBackActivity form = Robolectric.buildActivity(FedBackActivity.class, open).setup().get();
        TextView company = form.findViewById(R.id.tv_company_info);
        // The company text arrives from the server, which marks the form as loaded; commit starts
        // disabled.
        await(() -> company.getText().length() > 0);
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());

        form.findViewById(R.id.btn_choose_number_plate).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview) != null);
        ListView plates = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        assertTrue(plates.getCount() > 1);
        // Picking a list entry fills the plate field, whose text then contains a "/".
        shadowOf(plates).performItemClick(1);
        String plate = ((EditText) form.findViewById(R.id.et_number_plate)).getText().toString();
        assertTrue(plate.contains("/"));

        RatingBar stable = form.findViewById(R.id.rating_bar_first);
        stable.setRating(4);
        // setRating alone reports fromUser as false, so the listener is called directly as a
        // user's change would be.
        stable.getOnRatingBarChangeListener().onRatingChanged(stable, 4, true);
        ((CheckBox) form.findViewById(R.id.ck_no_suggest_second)).setChecked(true);
        // Two of the three answers are not enough for commit.
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());
        ((CheckBox) form.findViewById(R.id.ck_no_suggest_third)).setChecked(true);
        assertTrue(form.findViewById(R.id.btn_commit).isEnabled());

        form.findViewById(R.id.btn_choose_station).performClick();
        // The intent recorded for the result is passed to the picker, and it is used again below
        // to match the result to the request.
        Intent select = shadowOf(form).getNextStartedActivityForResult().intent;
        StaSelectActivity picker = Robolectric.buildActivity(StaSelectActivity.class, select).setup().get();
        ListView stations = picker.findViewById(R.id.recycler_station);
        await(() -> stations.getCount() > 1);
        shadowOf(stations).performItemClick(1);
        // The picker's result code and intent are handed back to the form as if the picker had
        // finished.
        shadowOf(form).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(((TextView) form.findViewById(R.id.tv_station_name)).getText().length() > 0);

        form.findViewById(R.id.btn_commit).performClick();
        // After commit the thanks hint appears once the server accepts the feedback.
        await(() -> form.getString(R.string.thanks_for_fed_back).equals(hint()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_btn).performClick();
        // The hint's button closes the form.
        assertTrue(form.isFinishing());
    }

    /**
     * Commit needs a plate and, while the ratings show, all three answers; a chosen station whose
     * bus "did not stop" takes the ratings away, and bringing them back asks for them again. A plate that is not one of the route's buses is
     * refused by the server and the form says so.
     */
    @Test
    public void missingAnswersKeepCommitOffAndAnUnknownPlateIsRefused() throws Exception {
        // Empty busPlate, direction and operate extras leave the plate to be typed in.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FedBackActivity.class)
                .putExtra("routeCode", "00002").putExtra("dir", "0").putExtra("routeName", "2").putExtra("routeType", "0")
                .putExtra("busPlate", "").putExtra("direction", "").putExtra("operate", "");
        FedBackActivity form = Robolectric.buildActivity(FedBackActivity.class, open).setup().get();
        android.view.View commit = form.findViewById(R.id.btn_commit);
        ((EditText) form.findViewById(R.id.et_number_plate)).setText("ZZ-00-00");
        // A plate alone does not enable commit while the three answers are open.
        assertFalse(commit.isEnabled());
        // Ticking each "no suggestion" box counts as an answer.
        for (int box : new int[]{R.id.ck_no_suggest_first, R.id.ck_no_suggest_second, R.id.ck_no_suggest_third}) {
            ((CheckBox) form.findViewById(box)).setChecked(true);
        }
        assertTrue(commit.isEnabled());
        ((EditText) form.findViewById(R.id.et_number_plate)).setText("");
        // Clearing the plate turns commit off again even with every answer given.
        assertFalse(commit.isEnabled());
        ((EditText) form.findViewById(R.id.et_number_plate)).setText("ZZ-00-00");

        form.findViewById(R.id.btn_choose_station).performClick();
        Intent select = shadowOf(form).getNextStartedActivityForResult().intent;
        com.nordatec.dsat.entity.RouteStationInfo station = new com.nordatec.dsat.entity.RouteStationInfo();
        station.setStationCode("C1");
        station.setStationName("Lighthouse");
        // The station result is built by hand, so no picker screen or server list is needed.
        shadowOf(form).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("routeStationInfo", station).putExtra("type", 1));
        // "Did not stop" hides the ratings, and commit no longer needs their answers.
        form.findViewById(R.id.tv_feed_bus_stop_no).performClick();
        assertEquals(android.view.View.GONE, form.findViewById(R.id.feed_back_experience_view).getVisibility());
        assertTrue(commit.isEnabled());
        // "Stopped" brings the ratings back with their answers unset, so commit turns off.
        form.findViewById(R.id.tv_feed_bus_stop_yes).performClick();
        assertFalse(commit.isEnabled());
        form.findViewById(R.id.tv_feed_bus_stop_no).performClick();

        // ZZ-00-00 belongs to none of the route's buses, so the server refuses it and the form
        // shows the invalid-plate hint.
        commit.performClick();
        await(() -> form.getString(R.string.please_edit_invalidate_plate).equals(hint()));
    }

    /** Choosing another station after "did not stop" starts its answers again at "no suggestion", ratings shown. */
    @Test
    public void anotherStationResetsTheStopAnswer() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FedBackActivity.class)
                .putExtra("routeCode", "00002").putExtra("dir", "0").putExtra("routeName", "2").putExtra("routeType", "0")
                .putExtra("busPlate", "").putExtra("direction", "").putExtra("operate", "");
        FedBackActivity form = Robolectric.buildActivity(FedBackActivity.class, open).setup().get();
        // C1 is answered "did not stop"; choosing C2 afterwards must reset that answer.
        String[] codes = {"C1", "C2"};
        for (String code : codes) {
            form.findViewById(R.id.btn_choose_station).performClick();
            Intent select = shadowOf(form).getNextStartedActivityForResult().intent;
            com.nordatec.dsat.entity.RouteStationInfo station = new com.nordatec.dsat.entity.RouteStationInfo();
            station.setStationCode(code);
            station.setStationName("Lighthouse");
            shadowOf(form).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("routeStationInfo", station).putExtra("type", 1));
            if (code.equals("C1")) {
                form.findViewById(R.id.tv_feed_bus_stop_no).performClick();
                assertEquals(android.view.View.GONE, form.findViewById(R.id.feed_back_experience_view).getVisibility());
            }
        }
        // After the second station the "no" answer is cleared, "no suggestion" is selected and the
        // ratings show again.
        assertFalse(form.findViewById(R.id.tv_feed_bus_stop_no).isSelected());
        assertTrue(form.findViewById(R.id.tv_feed_bus_stop_suggest).isSelected());
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.feed_back_experience_view).getVisibility());
    }
}
