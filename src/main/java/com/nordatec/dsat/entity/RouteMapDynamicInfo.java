/*
 * Holds the list of buses on a route, each as a MapDynamicInfo made only of strings; the outer
 * object just stores the list, and callers must parse position and speed themselves.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * The buses now running on a route, for the route map.
 */
public class RouteMapDynamicInfo {
    /**
     * Null until setBusInfo runs; the list is stored by plain assignment, so later changes the
     * caller makes to that list show here too.
     */
    private List<MapDynamicInfo> busInfo;

    public List<MapDynamicInfo> getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(List<MapDynamicInfo> busInfo) {
        this.busInfo = busInfo;
    }

    /**
     * One bus: plate, type, position and speed.
     */
    public static class MapDynamicInfo {
        /**
         * All five fields stay null until their setters run, and no value is converted or checked
         * on the way in or out.
         */
        private String busPlate;
        private String busType;
        private String latitude;
        private String longitude;
        private String speed;

        public String getBusPlate() {
            return busPlate;
        }

        public void setBusPlate(String busPlate) {
            this.busPlate = busPlate;
        }

        public String getBusType() {
            return busType;
        }

        public void setBusType(String busType) {
            this.busType = busType;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }
    }
}
