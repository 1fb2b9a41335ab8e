/*
 * Checks the station board against the local server. One test opens the board at fixed coordinates
 * and checks the nearby platforms and their routes; it then opens the POI categories, and a
 * station search whose favourite star and tap move the board to the found station. The other test
 * removes the board's map fragment and checks, through reflection on private fields, that its
 * presenter leaves the EventBus and disposes its pending requests. The helpers for opening the
 * board and polling come from MainScreenRule and the fragment lookup from PlannerJobTest.
 */
package com.nordatec.dsat.activity;

import static com.nordatec.dsat.activity.MainScreenRule.board;
import static com.nordatec.dsat.activity.MainScreenRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.adapter.StaInfoExAdapter;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.mvp.stasearch.StaSearchActivity;
import com.nordatec.dsat.realm.station.StationRealmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** The station board: the platforms near the user with their routes, then a station found by search. */
@RunWith(RobolectricTestRunner.class)
public class StaWaitingJobTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    private static List<String> codes(StaInfoExAdapter board) {
        // Reads the board's station codes in adapter order, so tests can check both which stations
        // are listed and their order.
        List<String> codes = new ArrayList<>();
        for (StaInfo sta : board.getStaInfoState().getStaInfoList()) {
            codes.add(sta.getStaCode());
        }
        return codes;
    }

    @Test
    public void boardShowsNearbyPlatformsAndMovesToASearchedStation() {
        // Central Square has two platforms (lanes A and B), each with three routes.
        MainBlindActivity main = MainScreenRule.openStationBoard(22.1934, 113.5452);
        StaInfoExAdapter board = board(main);
        // S04 and S13 are the two platforms of Central Square, in that order; group 1 has three
        // routes.
        assertEquals(List.of("S04", "S13"), codes(board));
        assertEquals("Central Square", board.getStaInfoState().getStaInfoList().get(0).getStaName());
        assertEquals(3, board.getRealChildrenCount(1));
        // The flow level is filled in by a later request, so the test waits until it is no longer
        // negative.
        idleUntil(() -> board.getStaInfoState().getStaInfoList().get(1).getFlowLevel() >= 0, 100);
        assertTrue(board.getStaInfoState().getStaInfoList().get(1).getFlowLevel() >= 0);

        // The map's POI button lists the categories, with no "nothing here" line above them.
        main.findViewById(R.id.super_map_poi_category_btn).performClick();
        PoiCategoryActivity poi = Robolectric.buildActivity(PoiCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView categories = poi.findViewById(R.id.poi_category_recycler);
        idleUntil(() -> categories.getAdapter().getItemCount() == 3, 100);
        assertEquals(3, categories.getAdapter().getItemCount());
        // The list starting exactly at the back button's bottom shows no extra row was placed
        // between them.
        assertEquals(poi.findViewById(R.id.image_btn_setting_back).getBottom(), categories.getTop());

        main.findViewById(R.id.sta_search_tv).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        StaSearchActivity searchScreen = Robolectric.buildActivity(StaSearchActivity.class, search).setup().get();
        ((EditText) searchScreen.findViewById(R.id.search_sta_et)).setText("Lighthouse");
        RecyclerView results = searchScreen.findViewById(R.id.recycler_view);
        // Typing starts a search; results arrive asynchronously, so the wait is on the adapter
        // count.
        idleUntil(() -> results.getAdapter().getItemCount() > 0, 200);
        assertEquals(1, results.getAdapter().getItemCount());
        // RecyclerView only creates child views during layout, so it is measured and laid out by
        // hand before getChildAt is used.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);

        // The star keeps the station among the favourites.
        results.getChildAt(0).findViewById(R.id.iv_collection).performClick();
        // Starring asks for confirmation in a dialog; the ensure button saves the station as a
        // favourite.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ensure).performClick();
        assertEquals("S05", StationRealmManager.getInstance().getCollectStations().get(0).getStaCode());

        // A tap closes the search; the board and the map move to the station.
        results.getChildAt(0).findViewById(R.id.rl_sta_search_item).performClick();
        assertTrue(searchScreen.isFinishing());
        // After the search screen closes, the board reloads around the chosen station; its group
        // is expected to be expanded.
        idleUntil(() -> codes(board).contains("S05"), 200);
        ExpandableListView list = main.findViewById(R.id.sta_info_lv);
        assertTrue(list.isGroupExpanded(codes(board).indexOf("S05")));
    }

    /** Taking the board's map away takes its presenter off the event bus and ends its requests and retries. */
    @Test
    public void aRemovedBoardMapLeavesTheEventBus() throws Exception {
        MainBlindActivity main = MainScreenRule.openStationBoard(22.1934, 113.5452);
        StaWatingFragment boardPage = PlannerJobTest.fragment(main.getSupportFragmentManager().getFragments(), StaWatingFragment.class);
        BaseSuperMapFragment map = PlannerJobTest.fragment(boardPage.getChildFragmentManager().getFragments(), BaseSuperMapFragment.class);
        // The presenter is a private field, read by reflection to check its bus registration and
        // its disposables.
        Field field = BaseSuperMapFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        Object presenter = field.get(map);
        assertTrue(EventBus.getDefault().isRegistered(presenter));

        // commitNow runs the removal and the fragment's teardown at once, so the checks that
        // follow see the finished state.
        boardPage.getChildFragmentManager().beginTransaction().remove(map).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
        Field requests = presenter.getClass().getDeclaredField("disposables");
        requests.setAccessible(true);
        assertTrue(((io.reactivex.rxjava3.disposables.CompositeDisposable) requests.get(presenter)).isDisposed());
    }
}
