package com.nordatec.dsat.data.source.remote.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.dao.PoiCategoryDao;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.entity.KeyPoiInfo;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        List<KeyPoiInfo> pois = RetrofitClient.getInstance().getAllKeyPoiByCategory().subscribeOn(Schedulers.io()).blockingFirst().getData();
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
        Completable.fromAction(() -> {
            dao.delete(dao.getAll().blockingGet());
            dao.insert(categories);
        }).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(new TreeSet<>(List.of("1", "3")), categoriesOnMap());

        // With nothing ticked the map gets no POIs, and the server is not asked.
        for (PoiCategoryEntity category : categories) {
            category.setSelected(false);
            dao.update(category).subscribeOn(Schedulers.io()).blockingAwait();
        }
        assertNull(RetrofitClient.getInstance().getAllKeyPoiByCategory().subscribeOn(Schedulers.io()).blockingFirst().getData());
    }
}
