package com.nordatec.dsat.mvp.stasearch;

import static com.nordatec.dsat.activity.MainScreenRule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A keyword that matches nothing, then the "all stations" button. */
@RunWith(RobolectricTestRunner.class)
public class StaSearchActivityTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    @Test
    public void noMatchShowsTheNoDataToastAndAllStationsListsEveryStation() {
        StaSearchActivity search = Robolectric.buildActivity(StaSearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The field's first, empty text passes the half-second debounce before the user types.
        idleUntil(() -> false, 25);
        ((EditText) search.findViewById(R.id.search_sta_et)).setText("Nowhere");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals(search.getString(R.string.sta_search_none_data), ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getItemCount());

        search.findViewById(R.id.all_sta_btn).performClick();
        idleUntil(() -> results.getAdapter().getItemCount() > 0, 200);
        assertEquals(15, results.getAdapter().getItemCount());
    }
}
