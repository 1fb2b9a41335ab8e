package com.nordatec.dsat.util;

import com.nordatec.dsat.GuideApplication;

public class RouteUtil {
    
    /**
     * Builds the station route-change page address from the route name, the application's current
     * locale and the station code, given as query parameters.
     */
    public static String buildStationUrl(String stationCode, String routeName){
        return "https://routes.example:37011/its/routeChangeMsgWeb.html?action=station&device=android&routeName="
        + routeName + "&lang=" + GuideApplication.locale + "&stationCode=" + stationCode;
    }
}
