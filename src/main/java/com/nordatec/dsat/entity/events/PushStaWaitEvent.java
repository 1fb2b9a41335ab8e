/*
 * Carries a station-waiting subscription: a station code, route code, direction, an action string
 * meant to be SUBSCRIBE or UNSUBSCRIBE, and an optional route name. The class is marked deprecated
 * and has only getters, so values are fixed at construction.
 */
package com.nordatec.dsat.entity.events;

@Deprecated
public class PushStaWaitEvent {

    /**
     * routeName stays an empty string when the four-argument constructor is used.
     */
    private String action, staCode, routeCode, routeName = "", dir;
    public final static String

            SUBSCRIBE = "subscribe",
            UNSUBSCRIBE = "unsubscribe";

    /**
     * Unlike PushBusTakingEvent, action is the last required argument here, after dir.
     */
    public PushStaWaitEvent( String staCode, String routeCode, String dir, String action) {
        this.staCode = staCode;
        this.routeCode = routeCode;
        this.dir = dir;
        this.action = action;
    }

    public PushStaWaitEvent(String staCode, String routeCode, String dir,  String action, String routeName) {
        this.action = action;
        this.staCode = staCode;
        this.routeCode = routeCode;
        this.routeName = routeName;
        this.dir = dir;
    }

    public String getAction() {
        return action;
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
