/*
 * Computes the great-circle distance in meters between two points with the haversine formula,
 * taking longitude before latitude in each pair.
 */
package com.nordatec.dsat.framework;

public class GpsUtil {
    /**
     * GPS坐标距离计算
     */
    public static double haversineDistance(double longitude1, double latitude1,
                                           double longitude2, double latitude2) {
        double PI = Math.PI;
        double radLatitude1 = latitude1 * PI / 180;
        double radLatitude2 = latitude2 * PI / 180;
        double a = radLatitude1 - radLatitude2;
        double b = (longitude1 - longitude2) * PI / 180;
        double c = 6378137.0; // 地球赤道半径
        double hd = 2 * Math.asin(Math.sqrt(Math.sin(a / 2) * Math.sin(a / 2)
                + Math.cos(radLatitude1) * Math.cos(radLatitude2)
                * Math.sin(b / 2) * Math.sin(b / 2)));
        // The central angle in radians times the radius gives meters, so one degree of latitude
        // comes to about 111319 m.
        hd = hd * c;
        return hd;
    }
}
