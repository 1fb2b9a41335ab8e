/*
 * Carries the code of a selected station marker, which is an empty string until set.
 */
package com.nordatec.dsat.entity.events;

public class SelectStaMarkerEvent {
    private String staCode = "";

    public String getStaCode() {
        return staCode;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }
}
