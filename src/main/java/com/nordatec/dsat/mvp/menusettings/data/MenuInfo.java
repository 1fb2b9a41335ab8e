/*
 * Names the six menu entries with fixed indices 0 to 5. These match the declaration order and the
 * numbers that MenuSettingManager.toMenuInfo maps.
 */
package com.nordatec.dsat.mvp.menusettings.data;

public enum  MenuInfo {
    NEWS_INFO(0),
    BRIDGE_TIME(1),
    DEFAULT_PAGE(2),
    POINT_TO_POINT(3),
    TRAFFIC_INFO(4),
    HOT_STOP(5);
    private int index;

    MenuInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


}
