/*
 * Holds a route's static description as strings with plain getters and setters, plus public string
 * constants. routeCode, routeName, routeType and version start as "-1", while the start, end and
 * detour fields start as "". This lets an unset code or version be told apart from an empty name.
 */
package com.nordatec.dsat.entity;

/**
 * 澳门路线信息
 */
public class MacauRouteInfo {

    /**
     * These codes are strings, so any comparison with them has to use equals with the exact text,
     * e.g. "10001", not a number.
     */
    public static final  String TRANSMAC = "10001";
    public static final  String TEM = "10002";
    public static final  String NEW_ERA = "10004";
    public static final  String ALL_TYPE = "999";
    /**
     * These three line-kind values are the strings "2", "0" and "1"; none of them equals any of
     * the codes above.
     */
    public static final String LOOP_LINE = "2";
    public static final String TWO_LINE = "0";
    public static final String SINGLE_LINE = "1";
    /**
     * 路线编码
     */
    private String routeCode = "-1";
    /**
     * 路线名称
     */
    private String routeName = "-1";
    /**
     * 路线类型
     */
    private String routeType ="-1";
    /**
     * 起点
     */
    private String firstName = "";
    /**
     * 终点
     */
    private String lastName = "";
    /**
     * 版本号
     */
    private String version = "-1";
    /**
     * 绕路信息
     */
    private String routeChange = "";

    public String getFirstName() {
        return firstName;
    }


    public String getLastName() {
        return lastName;
    }

    public String getRouteChange() {
        return routeChange;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getVersion() {
        return version;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRouteChange(String routeChange) {
        this.routeChange = routeChange;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
