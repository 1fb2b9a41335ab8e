/*
 * Computes the distance between two map points, builds Point2D values from longitude and latitude,
 * and picks the map service URL for the app's current language.
 */
package com.nordatec.dsat.util;

import android.content.Context;
import android.location.Location;

import com.torrerio.imobilelite.maps.Point2D;

public class PointUtil {
    // 计算两点间的距离（米）
    public static int distanceMeters(Point2D a, Point2D b) {
        // Point2D x is longitude and y is latitude. The provider string is only a label on the
        // Location.
        Location locationA = new Location("WGS-84");
        locationA.setLatitude(a.getY());
        locationA.setLongitude(a.getX());
        Location locationB = new Location("WGS-84");
        locationB.setLatitude(b.getY());
        locationB.setLongitude(b.getX());
        // distanceTo returns metres as a float. The cast truncates, so 12.9 m becomes 12.
        return (int) locationA.distanceTo(locationB);
    }

    public static Point2D createPoint(double x, double y) {
        return new Point2D(x, y);
    }

    public static String getMapServiceUrl(Context context) {
        // Unset selections resolve to the device language here, so index is always 0 to 3.
        int index=LocaleManagerUtil.getLanguageIndex(context);
        String url;
        switch(index) {
            case 1:
                url = "https://maps.businfo.example:8291/iserver/services/map-ugcv5-aomenC12/rest/maps/aomenC1";
                break;
            case 2:
                url = "https://maps.businfo.example:8291/iserver/services/map-ugcv5-aomenE12/rest/maps/aomenE1";
                break;
            // Index 0 uses the same service as index 1. Index 3 and any other value take the
            // default URL.
            case 0:
                url = "https://maps.businfo.example:8291/iserver/services/map-ugcv5-aomenC12/rest/maps/aomenC1";
                break;
            default:
                url = "https://maps.businfo.example:8291/iserver/services/map-ugcv5-aomenP12/rest/maps/aomenP1";
        }
        return url;
    }

    public static Point2D createPointFromCoords(double longitude, double latitude) {

        // Longitude becomes x and latitude becomes y, matching how distanceMeters reads points.
        Point2D point2D = new Point2D(longitude, latitude);
        return point2D;
    }

}
