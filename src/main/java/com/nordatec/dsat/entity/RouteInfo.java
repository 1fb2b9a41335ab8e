/*
 * Holds one bus route direction as shown to the user: codes, names, end stations, stop count,
 * version and type, all kept as strings, plus operating flags and per-user follow state. Every
 * String field except busstopcode starts non-null, so getters return an empty string or a fixed
 * default until a setter stores something else, null included. Following and reminders are tied
 * together: clearing the follow flag through setIsFocused also zeroes the reminder count, while
 * setting reminders never checks the flag.
 */
package com.nordatec.dsat.entity;

public class RouteInfo {

    /**
     * Values stored in dir; dir starts empty, so a fresh object matches neither constant until
     * setDir is called.
     */
    public static final String UP_GOING = "0";
    public static final String DOWN_GOING = "1";


    private String dir = ""; // 方向，0 上行 1 下行
    private String direction = ""; // 方向名称
    private String routeCode = ""; // 线路代码
    private String routeName = ""; // 线路名称
    private String fistName = ""; // 起点站名称
    private String lastName = ""; // 终点站名称
    /**
     * Starts at "-1" rather than empty, which a caller can test for to see that no count was
     * stored; being a string, it must be parsed before any arithmetic.
     */
    private String stopCounts = "-1"; // 区间站点个数
    private String busLabel = ""; //巴士标识
    /**
     * Starts at "0", not empty, so parsing the version of a fresh object yields a number instead
     * of failing.
     */
    private String routeVersion = "0";//线路版本
    private String stopXh = ""; // 站点序号
    private String routeType = ""; // 线路类型
    private String suspendState = ""; // 线路停运状态标识

    /**
     * Kept apart from suspendState; nothing in this class derives one from the other, so callers
     * that read both must set both.
     */
    private boolean nonOperate = false; // 是否停运
    private String stationType = "";
    private int waitCallState = 0;  // 等待叫车的状态

    private boolean isFocused = false; // 是否关注了该条线路
    private int remindTimes = 0;


    /**
     * Prints all eighteen fields for logging; busstopcode shows as the text null until set, since
     * it is the only String field without an initializer.
     */
    @Override
    public String toString() {
        return "RouteInfo{" +
                "dir='" + dir + '\'' +
                ", direction='" + direction + '\'' +
                ", routeCode='" + routeCode + '\'' +
                ", routeName='" + routeName + '\'' +
                ", fistName='" + fistName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", stopCounts='" + stopCounts + '\'' +
                ", busLabel='" + busLabel + '\'' +
                ", routeVersion='" + routeVersion + '\'' +
                ", stopXh='" + stopXh + '\'' +
                ", routeType='" + routeType + '\'' +
                ", suspendState='" + suspendState + '\'' +
                ", nonOperate=" + nonOperate +
                ", stationType='" + stationType + '\'' +
                ", waitCallState=" + waitCallState +
                ", busstopcode='" + busstopcode + '\'' +
                ", isFocused=" + isFocused +
                ", remindTimes=" + remindTimes +
                '}';
    }

    public String getBusLabel() {
        return busLabel;
    }

    public void setBusLabel(String busLabel) {
        this.busLabel = busLabel;
    }

    public String getBusstopcode() {
        return busstopcode;
    }

    public void setBusstopcode(String busstopcode) {
        this.busstopcode = busstopcode;
    }

    /**
     * Declared among the accessors rather than with the other fields, and left at Java's default
     * null.
     */
    private String busstopcode;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getFistName() {
        return fistName;
    }

    public void setFistName(String fistName) {
        this.fistName = fistName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getStopCounts() {
        return stopCounts;
    }

    public void setStopCounts(String stopCounts) {
        this.stopCounts = stopCounts;
    }

    public String getRouteVersion() {
        return routeVersion;
    }

    public void setRouteVersion(String routeVersion) {
        this.routeVersion = routeVersion;
    }

    public String getStopXh() {
        return stopXh;
    }

    public void setStopXh(String stopXh) {
        this.stopXh = stopXh;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getSuspendState() {
        return suspendState;
    }

    public void setSuspendState(String suspendState) {
        this.suspendState = suspendState;
    }

    public boolean isNonOperate() {
        return nonOperate;
    }

    public void setNonOperate(boolean nonOperate) {
        this.nonOperate = nonOperate;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public int getWaitCallState() {
        return waitCallState;
    }

    public void setWaitCallState(int waitCallState) {
        this.waitCallState = waitCallState;
    }

    public boolean isFocused() {
        return isFocused;
    }

    /**
     * Storing false also resets remindTimes to 0, e.g. focused with remindTimes 3 becomes
     * unfocused with 0; storing true leaves remindTimes as it was.
     */
    public void setIsFocused(boolean focused) {
        isFocused = focused;
        if (!isFocused) remindTimes = 0;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    /**
     * Stores the count as given, with no focus check and no lower bound; a value set while
     * unfocused stays until the next setIsFocused(false).
     */
    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }
}
