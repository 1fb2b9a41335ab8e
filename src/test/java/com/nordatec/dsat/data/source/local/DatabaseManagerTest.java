/*
 * Each test runs against a fresh in-memory Room DatabaseManager, built with main-thread queries
 * allowed so DAO calls run straight from the test thread. The test uses a plain Application
 * instead of the manifest's. Category rows go through insert, getAll, the selected-only
 * getAllSingle, update, replacing insert and delete. Home menu rows check that every field
 * round-trips and that ids are generated.
 */
package com.nordatec.dsat.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** POI categories and the home menu are kept in Room and read back as they were stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {
    private DatabaseManager db;

    @Before
    public void open() {
        // A new in-memory database for every test, so no rows carry over; @After closes it.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DatabaseManager.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * The icon URLs are derived from the id, so an id of "1" gives ".../1.png" and ".../1-on.png".
     */
    private static PoiCategoryEntity category(String id, String name, boolean selected) {
        PoiCategoryEntity entity = new PoiCategoryEntity();
        entity.setId(id);
        entity.setName(name);
        entity.setDefaultIcon("https://transit.example:37013/files/" + id + ".png");
        entity.setShowIcon("https://transit.example:37013/files/" + id + "-on.png");
        entity.setSelected(selected);
        return entity;
    }

    @Test
    public void categoriesKeepTheirFieldsAndSelection() {
        db.poiCategoryDao().insert(Arrays.asList(category("1", "Hospital", true), category("2", "School", false)));

        List<PoiCategoryEntity> all = db.poiCategoryDao().getAll().blockingGet();
        assertEquals(2, all.size());
        // getAll promises no order, so the test picks the row by id.
        PoiCategoryEntity first = all.get(0).getId().equals("1") ? all.get(0) : all.get(1);
        assertEquals("Hospital", first.getName());
        assertEquals("https://transit.example:37013/files/1.png", first.getDefaultIcon());
        assertEquals("https://transit.example:37013/files/1-on.png", first.getShowIcon());
        assertTrue(first.isSelected());

        // Only shown categories are read by getAllSingle.
        List<PoiCategoryEntity> shown = db.poiCategoryDao().getAllSingle().blockingGet();
        // Only category "1" was stored as selected.
        assertEquals(1, shown.size());
        assertEquals("1", shown.get(0).getId());

        // An update switches a category off; a second insert of the same id replaces the row.
        db.poiCategoryDao().update(category("1", "Hospital", false)).blockingAwait();
        db.poiCategoryDao().insert(Arrays.asList(category("2", "Schools", true)));
        all = db.poiCategoryDao().getAll().blockingGet();
        // Inserting id "2" again replaces its row, so the count stays at two.
        assertEquals(2, all.size());
        for (PoiCategoryEntity entity : all) {
            if (entity.getId().equals("1")) {
                assertFalse(entity.isSelected());
            } else {
                assertEquals("Schools", entity.getName());
                assertTrue(entity.isSelected());
            }
        }

        // delete takes the whole list read back, so afterwards nothing is left.
        db.poiCategoryDao().delete(all);
        assertTrue(db.poiCategoryDao().getAll().blockingGet().isEmpty());
    }

    @Test
    public void homeMenuRowsGetTheirOwnIds() {
        // No id is set here; Room assigns one on insert.
        HomeMenuEntity menu = new HomeMenuEntity();
        menu.setIndex(3);
        menu.setMenuId("traffic");
        menu.setNameTw("交通");
        menu.setNameEn("Traffic");
        menu.setUrlEn("https://transit.example/traffic.html");
        menu.setIsClose("0");
        db.homeMenuDao().insert(Arrays.asList(menu));

        List<HomeMenuEntity> rows = db.homeMenuDao().getAll();
        assertEquals(1, rows.size());
        HomeMenuEntity row = rows.get(0);
        // A generated id is positive, which shows the row got its own key.
        assertTrue(row.getId() > 0);
        assertEquals(3, row.getIndex());
        assertEquals("traffic", row.getMenuId());
        assertEquals("交通", row.getNameTw());
        assertEquals("Traffic", row.getNameEn());
        assertEquals("https://transit.example/traffic.html", row.getUrlEn());
        assertEquals("0", row.getIsClose());
        // The same row is also returned through the Single-based getAllSingle.
        assertEquals(1, db.homeMenuDao().getAllSingle().blockingGet().size());

        db.homeMenuDao().delete(rows);
        assertTrue(db.homeMenuDao().getAll().isEmpty());
    }
}
