/*
 * Fills the app's DatabaseManager singleton with ticked and unticked POI categories, then checks
 * which category ids the key-POI request brings back. It then unticks everything and runs
 * MapPresenter.loadAllKeyPois with a stub IMapUI that records each showMarkers call. The server is
 * started before each test.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import static org.junit.Assert.assertEquals;

import com.nordatec.dsat.activity.MainScreenRule;
import com.nordatec.dsat.activity.impl.IMapUI;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.dao.PoiCategoryDao;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.presenter.MapPresenter;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map asks only for the key POIs of the categories ticked in the POI category screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyPoiByCategoryTest {
    @Before
    public void server() {
        server.LocalServer.start();
    }

    private static PoiCategoryEntity category(String id, String name, boolean ticked) {
        PoiCategoryEntity entity = new PoiCategoryEntity();
        entity.setId(id);
        entity.setName(name);
        entity.setSelected(ticked);
        return entity;
    }

    private static TreeSet<String> categoriesOnMap() {
        // blockingFirst waits for the reply; subscribeOn io keeps the request's work off the
        // test's main thread.
        List<KeyPoiInfo> pois = RetrofitClient.getInstance().getAllKeyPoiByCategory().subscribeOn(Schedulers.io()).blockingFirst().getData();
        // A TreeSet drops duplicate ids and ignores order, so the comparison below is over the set
        // of categories only.
        TreeSet<String> ids = new TreeSet<>();
        for (KeyPoiInfo poi : pois) {
            ids.add(poi.getCategoryId());
        }
        return ids;
    }

    @Test
    public void onlyTickedCategoriesReachTheMap() {
        PoiCategoryDao dao = DatabaseManager.getInstance().poiCategoryDao();
        List<PoiCategoryEntity> categories = List.of(category("1", "Sights", true),
                category("2", "Health", false), category("3", "Events", true));
        // The old rows are cleared first so only these three categories exist; the work runs on io
        // and is awaited.
        Completable.fromAction(() -> {
            dao.delete(dao.getAll().blockingGet());
            dao.insert(categories);
        }).subscribeOn(Schedulers.io()).blockingAwait();
        // Categories "1" and "3" are ticked, so only their POIs come back.
        assertEquals(new TreeSet<>(List.of("1", "3")), categoriesOnMap());

        // With nothing ticked the map is told of no POIs, and the server is not asked.
        for (PoiCategoryEntity category : categories) {
            category.setSelected(false);
            // Each update is awaited before the presenter reads the table.
            dao.update(category).subscribeOn(Schedulers.io()).blockingAwait();
        }
        // Each showMarkers call adds its list here, so the number of calls can be checked as well
        // as their content.
        List<List> shown = new ArrayList<>();
        new MapPresenter(RuntimeEnvironment.getApplication(), new IMapUI() {
            public void showMapStops(List stops) {
            }

            public void showMarkers(List markers) {
                shown.add(markers);
            }

            public void showPaths(List paths) {
            }
        }).loadAllKeyPois();
        // The test polls until the presenter has called showMarkers at least once.
        MainScreenRule.idleUntil(() -> !shown.isEmpty(), 100);
        // Exactly one call is made, and it carries an empty list.
        assertEquals(List.of(List.of()), shown);
    }
}
