/*
 * Pairs a MenuInfo with an int type tag. The constructor requires both, and the setters let either
 * be replaced later with no check on the type value.
 */
package com.nordatec.dsat.entity;

import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;

public class MenuConfigInfo {
    private MenuInfo menuInfo;
    private int type;
    public MenuConfigInfo(MenuInfo info,int type){
        menuInfo = info;
        this.type = type;

    }

    public MenuInfo getMenuInfo() {
        return menuInfo;
    }

    public int getType() {
        return type;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
