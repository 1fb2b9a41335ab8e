/*
 * Holds a route's name, code, type, direction, direction type and version, together with its stop
 * entries as a list of NewMacauConcreteRouteInfo. Every field starts null, and the accessors store
 * and return values without checks or copies.
 */
package com.nordatec.dsat.entity;

import java.util.List;

/**
 * 新路线
 */
public class NewMacauRouteInfo {


    public String getDir() {
        return dir;
    }

    public String getDirtype() {
        return dirtype;
    }

    public String getRoutecode() {
        return routecode;
    }

    /**
     * Returns the same list object that setRouteinfo stored, or null if it was never set.
     */
    public List<NewMacauConcreteRouteInfo> getRouteinfo() {
        return routeinfo;
    }

    public String getRoutename() {
        return routename;
    }

    public String getRoutetype() {
        return routetype;
    }

    /**
     * Version is text, so comparing two versions as strings ranks "9" above "10".
     */
    public String getVersion() {
        return version;
    }

    /**
     * 方向
     */
    private String dir;
    /**
     *  方向类型 如：S
     */
    private String dirtype;
    /**
     * 路线编号
     */
    private String routecode;
    /**
     * 路线信息
     */
    private List<NewMacauConcreteRouteInfo> routeinfo;
    /**
     * 路线名称
     */
    private String routename;
    /**
     * 路线类型
     */
    private String routetype;
    /**
     * 版本号
     */
    private String version;
    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDirtype(String dirtype) {
        this.dirtype = dirtype;
    }

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }

    public void setRouteinfo(List<NewMacauConcreteRouteInfo> routeinfo) {
        this.routeinfo = routeinfo;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public void setRoutetype(String routetype) {
        this.routetype = routetype;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
