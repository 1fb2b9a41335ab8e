/*
 * Describes one wait call record: the route, direction and stop codes, the device, when the call
 * was made, and how and when it ended, plus display names for the station, the route and the last
 * station. Every string starts empty and both type codes start at -1, so an unset field reads as
 * empty text or -1 rather than null.
 */
package com.nordatec.dsat.entity;

/**
 * @ClassName WaitHistoryInfo
 * @Description 等车历史实体类。
 **/
public class WaitHistoryInfo {
    private String id = "";
    private String routeCode = "";
    private String direction = "";
    private String stationCode = "";
    private String busStopCode = "";
    private String deviceId = "";
    private String callTime = "";
    /**
     * -1 is the unset marker; the code here gives no meaning to any other value.
     */
    private int callType = -1;
    /**
     * The same string holds one of two kinds of time depending on endType, so read endType before
     * interpreting this value.
     */
    private String endTime = "";//记录结束待召的动作领取手环的最后报站时间；车辆到站的时间
    /**
     * -1 remains when neither end action was recorded, which keeps it distinct from the codes 0
     * and 1.
     */
    private int endType = -1;//结束待召的动作：0领取手环；1车辆到站
    private String stationName = "";
    private String routeName = "";
    /**
     * Kept separate from stationName; both are display text and are set independently.
     */
    private String lastStationName = "";

    public String getBusStopCode() {
        return busStopCode;
    }

    public String getCallTime() {
        return callTime;
    }

    public int getCallType() {
        return callType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDirection() {
        return direction;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEndType() {
        return endType;
    }

    public String getId() {
        return id;
    }

    public String getLastStationName() {
        return lastStationName;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastStationName(String lastStationName) {
        this.lastStationName = lastStationName;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
