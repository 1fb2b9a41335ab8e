/*
 * Carries a single flag saying whether a route is out of service, false until set.
 */
package com.nordatec.dsat.entity;

public class RouteOperatingInfo {
    private boolean nonOperate = false; // 是否停运

    public boolean isNonOperate() {
        return nonOperate;
    }

    public void setNonOperate(boolean nonOperate) {
        this.nonOperate = nonOperate;
    }
}
