/*
 * Carries one route entry for a dynamic query request: route code, direction and a stopxh value,
 * all strings set by the constructor and changeable by setters.
 */
package com.nordatec.dsat.entity;

/**
 * @description 请求动态查询对象路线信息
 */
public class DynamicRouteParam {
    private String routecode;
    private String stopxh;
    private String dir;

    /**
     * Arguments come in the order routecode, dir, stopxh, which differs from the field order, so
     * the direction goes second.
     */
    public DynamicRouteParam(String routecode, String dir, String stopxh) {
        this.routecode = routecode;
        this.dir = dir;
        this.stopxh = stopxh;
    }

    public String getDir() {
        return dir;
    }

    public String getRoutecode() {
        return routecode;
    }

    public String getStopxh() {
        return stopxh;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }

    public void setStopxh(String stopxh) {
        this.stopxh = stopxh;
    }
}
