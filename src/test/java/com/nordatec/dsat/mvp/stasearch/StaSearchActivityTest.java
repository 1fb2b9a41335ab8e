/*
 * Tests station search against the local server. A keyword with no match shows the no-data toast
 * and empties the list, and the all-stations button then lists all 15 stations. A second test
 * fills the favourites store with twenty stations and stars a found station; after the dialog is
 * confirmed the list still holds twenty, with the oldest gone and the new one last.
 */
package com.nordatec.dsat.mvp.stasearch;

import static com.nordatec.dsat.activity.MainScreenRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A keyword that matches nothing, then the "all stations" button. */
@RunWith(RobolectricTestRunner.class)
public class StaSearchActivityTest {
    @Before
    public void server() {
        // The search and the all-stations list both come from the local server.
        server.LocalServer.start();
    }

    @Test
    public void noMatchShowsTheNoDataToastAndAllStationsListsEveryStation() {
        StaSearchActivity search = Robolectric.buildActivity(StaSearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The field's first, empty text passes the half-second debounce before the user types.
        idleUntil(() -> false, 25);
        ((EditText) search.findViewById(R.id.search_sta_et)).setText("Nowhere");
        // Waits up to 200 rounds for the search result to show its toast.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals(search.getString(R.string.sta_search_none_data), ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getItemCount());

        search.findViewById(R.id.all_sta_btn).performClick();
        idleUntil(() -> results.getAdapter().getItemCount() > 0, 200);
        assertEquals(15, results.getAdapter().getItemCount());
    }

    /** Twenty favourites, then a star on a found station: only the oldest favourite gives way. */
    @Test
    public void aStarBeyondTwentyFavouritesDropsOnlyTheOldest() {
        StationRealmManager favourites = StationRealmManager.getInstance();
        // The favourites store is shared across tests, so it is emptied first to give exactly
        // twenty.
        for (StationInfo old : favourites.getCollectStations()) {
            favourites.removeFromCollect(old);
        }
        // Saved in order F0 to F19, so F0 is the oldest.
        for (int i = 0; i < 20; i++) {
            StationInfo station = new StationInfo();
            station.setStaCode("F" + i);
            station.writeStationCode("FS" + i);
            station.writeNameTc("Favourite " + i);
            favourites.saveToCollect(station);
        }
        StaSearchActivity search = Robolectric.buildActivity(StaSearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        idleUntil(() -> false, 25);
        ((EditText) search.findViewById(R.id.search_sta_et)).setText("Lighthouse");
        idleUntil(() -> results.getAdapter().getItemCount() > 0, 200);
        // Lays the list out so that getChildAt(0) returns a bound row.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);

        results.getChildAt(0).findViewById(R.id.iv_collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ensure).performClick();
        // Empties the store before asserting, so it is left empty even when an assertion fails.
        List<StationInfo> kept = favourites.getCollectStations();
        for (StationInfo station : kept) {
            favourites.removeFromCollect(station);
        }
        assertEquals(20, kept.size());
        // F0 was dropped, so F1 is now first and the new station S05 is last at index 19.
        assertEquals("F1", kept.get(0).getStaCode());
        assertEquals("S05", kept.get(19).getStaCode());
    }
}
