/*
 * Holds one pending wait call: its id, route code and direction, the current and target stop
 * codes, an end time and the position recorded when it was located. Equality and hashing use only
 * the five codes, so two calls that differ only in end time or coordinates count as one entry in a
 * set or as one key in a map. toString prints every field.
 */
package com.nordatec.dsat.entity;

import java.util.Objects;

/**
 * @ClassName WaitCallInfo
 * @Description 等车java bean。即待召中的信息。
 **/
public class WaitCallInfo {
    private String id;//等车id
    private String routeCode;//路线编号
    private String direction;//线路方向
    private String stationCode;//当前报站
    private String busStopCode;//目标报站
    private String endTime;//过期时间
    //记录定位时所在的经纬度
    private double latitude = -1;
    private double longitude = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also lets a subclass instance equal a WaitCallInfo, and it returns false for
        // null.
        if (!(o instanceof WaitCallInfo)) return false;
        WaitCallInfo info = (WaitCallInfo) o;
        // Objects.equals treats two null fields as equal, so two fresh instances with no codes set
        // compare as equal.
        return Objects.equals(getId(), info.getId()) &&
                Objects.equals(getRouteCode(), info.getRouteCode()) &&
                Objects.equals(getDirection(), info.getDirection()) &&
                Objects.equals(getStationCode(), info.getStationCode()) &&
                Objects.equals(getBusStopCode(), info.getBusStopCode());
    }

    public String getBusStopCode() {
        return busStopCode;
    }

    public String getDirection() {
        return direction;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getStationCode() {
        return stationCode;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps equal objects in the same
        // hash bucket; endTime and the coordinates are left out of both methods.
        return Objects.hash(getId(), getRouteCode(), getDirection(), getStationCode(), getBusStopCode());
    }

    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    @Override
    public String toString() {
        return "WaitCallInfo{" +
                "id='" + id + '\'' +
                ", routeCode='" + routeCode + '\'' +
                ", direction='" + direction + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", busStopCode='" + busStopCode + '\'' +
                ", endTime='" + endTime + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
