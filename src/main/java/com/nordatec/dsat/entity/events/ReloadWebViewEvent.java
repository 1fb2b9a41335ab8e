/*
 * Carries the MenuInfo that selects which web page to reload, plus an int type.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;

/**
 * 重新加载WebView
 */
public class ReloadWebViewEvent {
    private MenuInfo webType ;
    /**
     * type defaults to 0, so the one-argument constructor yields type 0. Any meaning of the value
     * is left to the receiver.
     */
    private int type = 0 ;

    public ReloadWebViewEvent(MenuInfo webType) {
        this.webType = webType;
    }


    public ReloadWebViewEvent(MenuInfo webType, int type) {
        this.webType = webType;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public MenuInfo getWebType() {
        return webType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebType(MenuInfo webType) {
        this.webType = webType;
    }
}
