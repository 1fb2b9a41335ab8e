/*
 * Serializable holder for the static data of one route: route code and name, version, direction,
 * first and last bus times, plates, end station names, type, a state flag and a list of
 * RouteDetailInfo entries. Strings default to "", except dirType and routeType, which start at
 * "-1", and routeState starts true. Java serialization also writes routeInfo, so every element
 * must be serializable or writing throws NotSerializableException. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing fields changes
 * it for previously stored data.
 */
package com.nordatec.dsat.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaticRouteInfo implements Serializable {

  private String routeCode = "";//线路code
  /**
   * Stored as text; nothing here compares or orders versions.
   */
  private String version = "";
  private String dir = "";//方向（上行/下行）
  /**
   * Times are plain strings with no format check.
   */
  private String firstBusTime = "";//首班车时间
  private String lastBusTime = "";//末班车时间
  /**
   * Uses "-1" for "not set", unlike the "" default of dir, so code that checks for unset values
   * must test these two fields differently.
   */
  private String dirType = "-1";
  /**
   * Per-route copy of a station code, set independently of any StaInfo.
   */
  private String curStaCode = "";
  private String routeurl = "";
  private String routeName = "";
  private String lastBusPlate = "";
  private String lastWaitBusPlate = "";
  private String firstStationName = "";
  private String lastStationName = "";
  private String toBeginBus = "";
  private String routeType = "-1";
  /**
   * Defaults to true, so a route counts as on unless set false.
   */
  private boolean routeState = true;
  /**
   * The getter returns the live list and the setter stores the caller's list by reference.
   */
  private List<RouteDetailInfo> routeInfo = new ArrayList<>();

  public String getCurStaCode() {
    return curStaCode;
  }

  public String getDir() {
    return dir;
  }

  public String getDirType() {
    return dirType;
  }

  public String getFirstBusTime() {
    return firstBusTime;
  }

  public String getFirstStationName() {
    return firstStationName;
  }

  public String getLastBusPlate() {
    return lastBusPlate;
  }

  public String getLastBusTime() {
    return lastBusTime;
  }

  public String getLastStationName() {
    return lastStationName;
  }

  public String getLastWaitBusPlate() {
    return lastWaitBusPlate;
  }

  public String getRouteCode() {
    return routeCode;
  }

  public List<RouteDetailInfo> getRouteInfo() {
    return routeInfo;
  }

  public String getRouteName() {
    return routeName;
  }

  public String getRouteType() {
    return routeType;
  }

  public String getRouteurl() {
    return routeurl;
  }

  public String getToBeginBus() {
    return toBeginBus;
  }

  public String getVersion() {
    return version;
  }

  public boolean isRouteState() {
    return routeState;
  }

  public void setCurStaCode(String curStaCode) {
    this.curStaCode = curStaCode;
  }

  public void setDir(String dir) {
    this.dir = dir;
  }

  public void setDirType(String dirType) {
    this.dirType = dirType;
  }

  public void setFirstBusTime(String firstBusTime) {
    this.firstBusTime = firstBusTime;
  }

  public void setFirstStationName(String firstStationName) {
    this.firstStationName = firstStationName;
  }

  public void setLastBusPlate(String lastBusPlate) {
    this.lastBusPlate = lastBusPlate;
  }

  public void setLastBusTime(String lastBusTime) {
    this.lastBusTime = lastBusTime;
  }

  public void setLastStationName(String lastStationName) {
    this.lastStationName = lastStationName;
  }

  public void setLastWaitBusPlate(String lastWaitBusPlate) {
    this.lastWaitBusPlate = lastWaitBusPlate;
  }

  public void setRouteCode(String routeCode) {
    this.routeCode = routeCode;
  }

  public void setRouteInfo(List<RouteDetailInfo> routeInfo) {
    this.routeInfo = routeInfo;
  }

  public void setRouteName(String routeName) {
    this.routeName = routeName;
  }

  public void setRouteState(boolean routeState) {
    this.routeState = routeState;
  }

  public void setRouteType(String routeType) {
    this.routeType = routeType;
  }

  public void setRouteurl(String routeurl) {
    this.routeurl = routeurl;
  }

  public void setToBeginBus(String toBeginBus) {
    this.toBeginBus = toBeginBus;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    // routeState is not printed, so logs do not show whether the route is on or off.
    return "StaticRouteInfo{" +
        "routeCode='" + routeCode + '\'' +
        ", version='" + version + '\'' +
        ", dir='" + dir + '\'' +
        ", firstBusTime='" + firstBusTime + '\'' +
        ", lastBusTime='" + lastBusTime + '\'' +
        ", dirType='" + dirType + '\'' +
        ", curStaCode='" + curStaCode + '\'' +
        ", routeurl='" + routeurl + '\'' +
        ", routeName='" + routeName + '\'' +
        ", lastBusPlate='" + lastBusPlate + '\'' +
        ", lastWaitBusPlate='" + lastWaitBusPlate + '\'' +
        ", firstStationName='" + firstStationName + '\'' +
        ", lastStationName='" + lastStationName + '\'' +
        ", toBeginBus='" + toBeginBus + '\'' +
        ", routeType='" + routeType + '\'' +
        ", routeInfo=" + routeInfo +
        '}';
  }
}
