/*
 * Groups a route's direction, direction type and route code with a list of
 * NewDynamicConcreteRouteInfo bus entries, using plain accessors. Every field starts null.
 */
package com.nordatec.dsat.entity;

import java.util.List;

public class NewDynamicRouteInfo {

    public String getDir() {
        return dir;
    }

    public String getDirtyp() {
        return dirtyp;
    }

    /**
     * 方向（1：下行  2：上行）
     */
    private String dir;
    /**
     * 方向类型（如：K）
     */
    private String dirtyp;
    /**
     * 路线ID
     */
    private String routecode;

    /**
     * Returns the stored list reference, which is null until setDynamicInfo runs; changes made
     * through it reach this object.
     */
    public List<NewDynamicConcreteRouteInfo> getDynamicInfo() {
        return dynamicInfo;
    }

    private List<NewDynamicConcreteRouteInfo> dynamicInfo;

    public String getRoutecode() {
        return routecode;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDirtyp(String dirtyp) {
        this.dirtyp = dirtyp;
    }

    public void setDynamicInfo(List<NewDynamicConcreteRouteInfo> dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }
}
