/*
 * Drives the menu-order screen through its adapter's onItemMove and its complete button. The test
 * first rewrites the per-process manager's saved order so that the type -1 row sits third. A valid
 * move then saves the order and restarts the main screen with a cleared task. A move that pushes
 * the fixed row out of place shows an error dialog and saves nothing. At the end the order found
 * at the start is saved back.
 */
package com.nordatec.dsat.mvp.menusettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.MainBlindActivity;
import com.nordatec.dsat.adapter.MenuListAdapter;
import com.nordatec.dsat.dialog.MenuErrorRemindDialog;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reordering the menu tabs: the fixed middle row stays, a new order is saved and the main screen restarts. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingActivityTest {

    /**
     * Maps rows to their MenuInfo so that orders can be compared with equals; any element that is
     * not a MenuConfigInfo throws ClassCastException.
     */
    static List<MenuInfo> order(List<?> menus) {
        List<MenuInfo> out = new ArrayList<>();
        for (Object m : menus) {
            out.add(((MenuConfigInfo) m).getMenuInfo());
        }
        return out;
    }

    /**
     * setup() runs the lifecycle up to resume, so the recycler's adapter is filled before it is
     * returned.
     */
    static ActivityController<MenuSettingActivity> open() {
        return Robolectric.buildActivity(MenuSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MenuSettingActivity.class)).setup();
    }

    @Test
    public void movedTabsAreSavedAndTheFixedRowMayNotLeaveItsPlace() {
        MenuSettingManager manager = MenuSettingManager.getInstance(RuntimeEnvironment.getApplication());
        List<?> before = manager.getMenuList();
        // The manager is one per process and keeps its preferences: start from a valid order
        // (the fixed row third) whatever an earlier test saved.
        List<Object> valid = new ArrayList<>(before);
        // Moves each type -1 row to index 2; with six rows, a fixed row first in the list ends
        // third after its remove and add.
        for (Object m : before) {
            if (((MenuConfigInfo) m).getType() == -1) {
                valid.remove(m);
                valid.add(2, m);
            }
        }
        manager.saveMenus(valid);
        List<MenuInfo> stored = order(valid);
        ActivityController<MenuSettingActivity> first = open();
        MenuSettingActivity screen = first.get();
        MenuListAdapter rows = (MenuListAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_menu)).getAdapter();
        assertEquals(6, rows.getItemCount());

        // The fixed row itself may not be dragged, so the adapter refuses the move and returns
        // false.
        assertFalse(rows.onItemMove(2, 3));
        // Two movable rows swap places; the row that was at index 4 is then at index 5.
        assertTrue(rows.onItemMove(4, 5));
        List<MenuInfo> moved = order(rows.getItems());
        assertEquals(stored.get(4), moved.get(5));
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals(moved, order(manager.getMenuList()));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainBlindActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Destroys the first screen so that the second one reads the newly saved order.
        first.destroy();

        // A movable tab dropped on the fixed row pushes it out of place: not saved, the user is told.
        MenuSettingActivity again = open().get();
        MenuListAdapter rowsAgain = (MenuListAdapter) ((RecyclerView) again.findViewById(R.id.recycler_menu)).getAdapter();
        // The adapter accepts this move and puts the fixed row at index 3; only the complete
        // button checks where it ended up.
        assertTrue(rowsAgain.onItemMove(3, 2));
        again.findViewById(R.id.tv_complete).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MenuErrorRemindDialog);
        assertNull(shadowOf(again).getNextStartedActivity());
        // The refused save leaves the order saved by the first screen.
        assertEquals(moved, order(manager.getMenuList()));
        manager.saveMenus(before);
    }
}
