/*
 * Holds a single warnTimes string that is null until set, so callers must check it before use.
 */
package com.nordatec.dsat.entity;

public class WarnState {
    private String warnTimes = null;

    public String getWarnTimes() {
        return warnTimes;
    }

    public void setWarnTimes(String warnTimes) {
        this.warnTimes = warnTimes;
    }
}
