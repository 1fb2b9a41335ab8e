/*
 * Collects one vehicle's reported values (plate, previous plate, flow, speed and bus type) as
 * text, plus two flags. Strings default to "" and both flags to false. The three constructors
 * differ only in which of plate, flow and the barrier flag they fill.
 */
package com.nordatec.dsat.entity;

/**
 * 收集的车辆的数据
 */
public class PassengerFlowData {
    /**
     * 车辆 plate
     */
    private String plate = "";

    /**
     * 上一次收到刷卡车辆
     */
    private String lastPlate = "";

    /**
     * 刷卡车辆 flow
     */
    private String flow = "";

    /**
     * 车辆当前速度
     */
    private String speed = "";

    /**
     * 车辆类型（单层、双层）
     */
    private String busType = "";

    public String getBusType() {
        return busType;
    }

    public String getFlow() {
        return flow;
    }

    public String getLastPlate() {
        return lastPlate;
    }

    public String getPlate() {
        return plate;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * 是否是黑车
     */
    private boolean isBadCar;

    /**
     * 是否是拦截车辆
     */
    private boolean isBarrier;

    /**
     * The two-argument form leaves isBarrier false, and no constructor sets isBadCar, which only
     * setBadCar changes.
     */
    public PassengerFlowData(String plate, String flow, boolean isBarrier) {
        this.plate = plate;
        this.flow = flow;
        this.isBarrier = isBarrier;
    }
    public PassengerFlowData(String plate, String flow) {
        this.plate = plate;
        this.flow = flow;
    }
    public PassengerFlowData() {

    }



    public boolean isBadCar() {
        return isBadCar;
    }

    public boolean isBarrier() {
        return isBarrier;
    }

    /**
     * The parameter name differs from the field, so the assignment reaches the field without
     * needing this.
     */
    public void setBadCar(boolean badCar) {
        isBadCar = badCar;
    }

    public void setBarrier(boolean barrier) {
        isBarrier = barrier;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setLastPlate(String lastPlate) {
        this.lastPlate = lastPlate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
