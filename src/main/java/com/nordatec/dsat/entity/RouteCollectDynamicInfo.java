/*
 * One entry in a saved route's live list: plate number, wheelchair facility, stop count and
 * expected crowding. All are strings that start empty and pass through the setters unchecked.
 */
package com.nordatec.dsat.entity;

/**
 * desc :收藏实时公交信息
 */

public class RouteCollectDynamicInfo {

    //车牌号
    private String numberPlate = "";
    //无障碍设施
    private String wheelChair = "";
    //停站次数
    private String stopCounts = "";
    //预计拥挤状况
    private String passengerFlow = "";

    public String getNumberPlate() {
        return numberPlate;
    }

    public String getPassengerFlow() {
        return passengerFlow;
    }

    /**
     * The stop count is a String, so callers must parse it before doing arithmetic;
     * Integer.parseInt throws NumberFormatException on an unset value.
     */
    public String getStopCounts() {
        return stopCounts;
    }

    public String getWheelChair() {
        return wheelChair;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public void setPassengerFlow(String passengerFlow) {
        this.passengerFlow = passengerFlow;
    }

    public void setStopCounts(String stopCounts) {
        this.stopCounts = stopCounts;
    }

    public void setWheelChair(String wheelChair) {
        this.wheelChair = wheelChair;
    }
}
