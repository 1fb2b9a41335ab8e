/*
 * Carries a refresh type for the route collection screen.
 */
package com.nordatec.dsat.entity.events;

/**
 * 刷新路线收藏界面
 */
public class RefreshRouteCollectionEvent {

    private int refreshType ;
    public final static int REFRESH_DEFAULT = 0 , REFRESH_BY_TAKE = 1 ;
    /**
     * The no-argument constructor picks REFRESH_DEFAULT (0). Pass REFRESH_BY_TAKE (1) to the other
     * constructor to get the other case.
     */
    public RefreshRouteCollectionEvent(){
        refreshType = REFRESH_DEFAULT ;
    }
    public RefreshRouteCollectionEvent(int refreshType){
        this.refreshType = refreshType ;
    }

    public int getRefreshType() {
        return refreshType;
    }
}
