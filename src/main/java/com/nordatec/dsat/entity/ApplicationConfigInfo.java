/*
 * Plain holder for four integer settings. greyMode, id and mapVersion are set to zero explicitly;
 * passengerFlow has no initializer, but as an int field it also starts at 0, so an unset object
 * reads all zeros.
 */
package com.nordatec.dsat.entity;

public class ApplicationConfigInfo {
    private int greyMode = 0;
    private int id = 0;
    private int mapVersion = 0;
    private int passengerFlow;

    public int getGreyMode() {
        return greyMode;
    }

    public int getId() {
        return id;
    }

    public int getMapVersion() {
        return mapVersion;
    }

    public int getPassengerFlow() {
        return passengerFlow;
    }

    public void setGreyMode(int greyMode) {
        this.greyMode = greyMode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMapVersion(int mapVersion) {
        this.mapVersion = mapVersion;
    }

    public void setPassengerFlow(int passengerFlow) {
        this.passengerFlow = passengerFlow;
    }
}
