/*
 * Holds the coordinates of a multi-point route as one string, alongside its live and planned
 * traffic strings.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName WayPoints
 * @Description 多点路线的坐标与交通状况。
 **/
public class WayPoints {
    /**
     * This is the only field without a default, so getRouteCoordinates returns null until it is
     * set.
     */
    private String routeCoordinates;//多点的经纬度
    /**
     * "-1" marks traffic that has not been set, for both the live and the planned value.
     */
    private String routeTraffic = "-1";//多点的实时交通
    private String newRouteTraffic = "-1";//多点的计划交通

    public String getNewRouteTraffic() {
        return newRouteTraffic;
    }

    public String getRouteCoordinates() {
        return routeCoordinates;
    }

    public String getRouteTraffic() {
        return routeTraffic;
    }

    public void setNewRouteTraffic(String newRouteTraffic) {
        this.newRouteTraffic = newRouteTraffic;
    }

    public void setRouteCoordinates(String routeCoordinates) {
        this.routeCoordinates = routeCoordinates;
    }

    public void setRouteTraffic(String routeTraffic) {
        this.routeTraffic = routeTraffic;
    }
}
