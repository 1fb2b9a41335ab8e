/*
 * Bean for one stop in a transfer step: station code, name, location, lane name, a URL string and
 * a suspend state, all kept as Strings.
 */
package com.nordatec.dsat.entity.transfer;

public class TransferBusStepInfo {
    private String laneName;
    private String location ;
    private String staname;
    private String stationcode ;
    private String stationUrl;
    /**
     * Kept as a String, so checks on it must use equals("0") rather than an int comparison.
     */
    private String suspendState;

    /**
     * Every field starts non-null, so the getters return "" rather than null until a setter passes
     * null; suspendState alone starts at "0".
     */
    public TransferBusStepInfo() {
        stationcode = "";
        location = "";
        staname = "";
        suspendState = "0";
        stationUrl = "";
        laneName = "";
    }

    public String getLaneName() {
        return this.laneName;
    }

    public String getLocation() {
        return this.location;
    }

    public String getStaname() {
        return this.staname;
    }

    public String getStationUrl() {
        return this.stationUrl;
    }

    public String getStationcode() {
        return this.stationcode;
    }

    public String getSuspendState() {
        return this.suspendState;
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStaname(String staname) {
        this.staname = staname;
    }

    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }

    public void setStationcode(String stationcode) {
        this.stationcode = stationcode;
    }

    public void setSuspendState(String suspendState) {
        this.suspendState = suspendState;
    }
}
