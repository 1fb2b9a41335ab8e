/*
 * Pairs a station code with the list of per-route dynamic entries for it. Neither field has a
 * default, so both getters return null until set.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * @description 动态到达信息
 */
public class DynamicStaInfo {
    private List<DynamicRouteInfo> routeDynamicinfo;
    private String staCode;

    public List<DynamicRouteInfo> getRouteDynamicinfo() {
        return routeDynamicinfo;
    }

    public String getStaCode() {
        return staCode;
    }

    public void setRouteDynamicinfo(List<DynamicRouteInfo> routeDynamicinfo) {
        this.routeDynamicinfo = routeDynamicinfo;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }
}
