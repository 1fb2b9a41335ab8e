/*
 * Carries a bus-taking push subscription. It holds an action, meant to be SUBSCRIBE or
 * UNSUBSCRIBE, plus a station code, bus plate, route code, direction and an optional route name.
 * The class has only getters, so every value is fixed at construction.
 */
package com.nordatec.dsat.entity.events;

/**
 * 推送到达某站但是busTaking的路线已经存在event
 */
public class PushBusTakingEvent {
    /**
     * routeName starts as an empty string, so the five-argument constructor makes getRouteName
     * return "" rather than null.
     */
    private String action, staCode, busPlate, routeCode, routeName = "", dir;
    public final static String

            SUBSCRIBE = "subscribe",
            UNSUBSCRIBE = "unsubscribe";

    public PushBusTakingEvent(String action, String staCode, String busPlate, String routeCode, String dir) {
        this.action = action;
        this.staCode = staCode;
        this.busPlate = busPlate;
        this.routeCode = routeCode;
        this.dir = dir;
    }

    /**
     * In this constructor dir comes before routeName. Only the parameter positions matter to
     * callers, not the order of the assignments.
     */
    public PushBusTakingEvent(String action, String staCode, String busPlate, String routeCode, String dir, String routeName) {
        this.action = action;
        this.staCode = staCode;
        this.busPlate = busPlate;
        this.routeCode = routeCode;
        this.routeName = routeName;
        this.dir = dir;
    }

    public String getAction() {
        return action;
    }

    public String getBusPlate() {
        return busPlate;
    }

    public String getDir() {
        return dir;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getStaCode() {
        return staCode;
    }

}
