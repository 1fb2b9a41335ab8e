/*
 * Keeps the ordered menu list as a JSON string in MenuSettingSP, converting with Gson in both
 * directions. getMenuList returns the stored list; when nothing is stored, it creates, saves and
 * returns a six-entry default. saveMenus writes any list back. One shared instance is built from
 * the first Context passed to getInstance.
 */
package com.nordatec.dsat.mvp.menusettings.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordatec.dsat.entity.MenuConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuSettingManager {
    private MenuSettingSP settingsStore;
    private Gson gson;
    private static MenuSettingManager instance;

    private MenuSettingManager(Context context){
        settingsStore = new MenuSettingSP(context);
        gson = new Gson();
    }

    /**
     * Example: i from 0 to 5 yields NEWS_INFO and BRIDGE_TIME with type 0, DEFAULT_PAGE with type
     * -1, then POINT_TO_POINT, TRAFFIC_INFO and HOT_STOP with type 0.
     */
    private List buildDefaultMenus(){
        List<MenuConfigInfo> defaultMenu = new ArrayList<>();
        for (int i = 0; i < 6;i ++){
            if (i == 2){
                defaultMenu.add(new MenuConfigInfo(toMenuInfo(i),-1));
            }
            else{
                defaultMenu.add(new MenuConfigInfo(toMenuInfo(i),0));
            }
        }
        return defaultMenu;
    }

    public static synchronized MenuSettingManager getInstance(Context context){
        if (instance == null){
            synchronized (MenuSettingManager.class){
                if (instance == null){
                    instance = new MenuSettingManager(context);
                }
            }
        }
        return instance;
    }

    private MenuInfo toMenuInfo(int index){
        switch (index) {
            case 0:
                return MenuInfo.NEWS_INFO;
            case 1:
                return MenuInfo.BRIDGE_TIME;
            case 3:
                return MenuInfo.POINT_TO_POINT;
            case 4:
                return MenuInfo.TRAFFIC_INFO;
            case 5:
                return MenuInfo.HOT_STOP;
        }
        // Index 2 has no case and falls through to here, as does any number outside 0 to 5.
        return MenuInfo.DEFAULT_PAGE;
    }

    /**
     * Returns the stored list. With nothing stored, the default list is stored and returned.
     */
    public List getMenuList(){

        String menuJson = settingsStore.getMenuJson();
        if (!TextUtils.isEmpty(menuJson)) {
            // The anonymous TypeToken keeps the element type, so Gson builds MenuConfigInfo
            // objects rather than generic maps. The presenter's cast on get(2) relies on this.
            return gson.fromJson(menuJson, new TypeToken<List<MenuConfigInfo>>(){}.getType());
        }
        List<MenuConfigInfo> defaultMenu = buildDefaultMenus();
        saveMenus(defaultMenu);
        return defaultMenu;
    }

    public void saveMenus(List menus){
        // A null list is ignored, and the stored JSON stays unchanged.
        if (menus == null){
            return;
        }
        String menuJson = gson.toJson(menus);
        settingsStore.saveMenuJson(menuJson);
    }



}
