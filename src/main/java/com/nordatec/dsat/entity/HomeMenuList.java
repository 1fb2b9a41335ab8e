/*
 * Wraps the home menu entries; the list starts as an empty ArrayList, so getMenuList returns a
 * list, not null, unless setMenuList passes null.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuList {
    private List<HomeMenuInfo> menuList = new ArrayList<HomeMenuInfo>();

    public List<HomeMenuInfo> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<HomeMenuInfo> menuList) {
        this.menuList = menuList;
    }
}
