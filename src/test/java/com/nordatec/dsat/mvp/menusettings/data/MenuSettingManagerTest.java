package com.nordatec.dsat.mvp.menusettings.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nordatec.dsat.entity.MenuConfigInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu order the user saved is the one read back; the defaults apply only when none is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuSettingManagerTest {
    @Test
    public void savedMenuOrderIsKept() {
        MenuSettingManager manager = MenuSettingManager.getInstance(RuntimeEnvironment.getApplication());

        List<MenuConfigInfo> menus = manager.getMenuList();
        assertEquals(6, menus.size());
        assertEquals(MenuInfo.NEWS_INFO, menus.get(0).getMenuInfo());
        assertEquals(-1, menus.get(2).getType());
        // By default each entry stands at its own index, so entry 4, which fills bottom tab 3, is traffic info.
        for (int i = 0; i < menus.size(); i++) {
            assertEquals(i, menus.get(i).getMenuInfo().getIndex());
        }

        MenuConfigInfo first = menus.remove(0);
        menus.add(first);
        manager.saveMenus(menus);

        List<MenuConfigInfo> stored = manager.getMenuList();
        assertEquals(6, stored.size());
        assertEquals(MenuInfo.BRIDGE_TIME, stored.get(0).getMenuInfo());
        assertEquals(MenuInfo.NEWS_INFO, stored.get(5).getMenuInfo());
    }
}
