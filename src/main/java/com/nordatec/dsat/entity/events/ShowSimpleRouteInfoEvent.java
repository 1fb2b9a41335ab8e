/*
 * Carries a RouteInfo for a short route display, together with a route type string.
 */
package com.nordatec.dsat.entity.events;

import com.nordatec.dsat.entity.RouteInfo;

public class ShowSimpleRouteInfoEvent {


    /**
     * 路线类型
     */
    private String routeType = "-1";


    /**
     * routeType stays "-1" unless setRouteType is called after construction, because the only
     * constructor does not set it.
     */
    private RouteInfo mRouteInfo;
    public ShowSimpleRouteInfoEvent(RouteInfo mRouteInfo) {
        this.mRouteInfo = mRouteInfo;
    }

    public RouteInfo getRouteInfo() {
        return mRouteInfo;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }


}
