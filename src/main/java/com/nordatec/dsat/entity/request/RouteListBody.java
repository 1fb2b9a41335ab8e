/*
 * Request entry holding a route code and a direction, filled from a RouteCollectDynamicData.
 */
package com.nordatec.dsat.entity.request;

import com.nordatec.dsat.entity.RouteCollectDynamicData;

public class RouteListBody {
    private String direction = "";
    private String routeCode = "";

    /**
     * The "" initializers run first and are then overwritten, so a null from the data's getters
     * ends up stored; a null data argument throws NullPointerException.
     */
    public RouteListBody(RouteCollectDynamicData data) {
        direction = data.getDirection();
        routeCode = data.getRouteCode();
    }

    public String getDirection() {
        return this.direction;
    }

    public String getRouteCode() {
        return this.routeCode;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }
}
