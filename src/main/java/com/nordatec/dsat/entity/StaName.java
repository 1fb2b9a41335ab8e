/*
 * Pairs a station name with its code. Both fields stay null until set, and there is no custom
 * equality.
 */
package com.nordatec.dsat.entity;

public class StaName {

    private String staName;
    private String staCode;

    public String getStaCode() {
        return staCode;
    }

    public String getStaName() {
        return staName;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }
}
