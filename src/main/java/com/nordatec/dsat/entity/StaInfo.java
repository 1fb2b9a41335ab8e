/*
 * Holds one bus station stop: its names, codes, coordinates kept as text, label, guide text,
 * routes, flow level, collected flag and metro marker. Equality and hashing look only at four
 * fields: staName, stationCode, staLabel and staCode. Two instances with different coordinates,
 * routes or flags therefore compare equal. Changing any of those four fields while the object is a
 * key in a hash map or an entry in a hash set makes it unfindable there.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StaInfo {

  /**
   * Name, coordinates and staCode default to "-1" and the other strings to "", so a fresh instance
   * never returns null from its getters. Setters can still store null.
   */
  private String staName = "-1";//站名
  private String stationCode = "";//站群code
  private String lat = "-1";//纬度
  private String lon = "-1";//经度
  private String staLabel = "";//"6_7_8",站牌索引标签
  private String staCode = "-1";
  private String laneName = "";//引导标志文字信息
  /**
   * The getter returns this very list and the setter stores the caller's list, so edits made
   * through either show up in this object.
   */
  private List<RouteInfo> routeStaticinfo = new ArrayList<>();//当前站台的 路线情况
  /**
   * Stays -1 until a level is set; no range check is made.
   */
  private int flowLevel = -1;
  private boolean isCollect = false;
  /**
   * Holds a text flag read by isMetroStation rather than a boolean.
   */
  private String metro = "";

  public StaInfo() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StaInfo)) {
      return false;
    }
    StaInfo staInfo = (StaInfo) o;
    // Objects.equals treats two nulls as equal, so fields set to null do not throw. The instanceof
    // test also accepts subclasses.
    return Objects.equals(getStaName(), staInfo.getStaName()) &&
        Objects.equals(getStationCode(), staInfo.getStationCode()) &&
        Objects.equals(getStaLabel(), staInfo.getStaLabel()) &&
        Objects.equals(getStaCode(), staInfo.getStaCode());
  }

  public int getFlowLevel() {
    return flowLevel;
  }

  public String getLaneName() {
    return laneName;
  }

  public String getLat() {
    return lat;
  }

  public String getLon() {
    return lon;
  }

  public String getMetro() {
    return metro;
  }

  public List<RouteInfo> getRouteStaticinfo() {
    return routeStaticinfo;
  }

  public String getStaCode() {
    return staCode;
  }

  public String getStaLabel() {
    return staLabel;
  }

  public String getStaName() {
    return staName;
  }

  public String getStationCode() {
    return stationCode;
  }

  @Override
  public int hashCode() {
    // Built from the same four fields as equals, so equal objects always get equal hashes.
    return Objects.hash(getStaName(), getStationCode(), getStaLabel(), getStaCode());
  }

  public boolean isCollect() {
    return isCollect;
  }

  public boolean isMetroStation() {
    // True only for the exact string "1". The default "", null, "0" or " 1" all give false.
    return "1".equals(metro);
  }

  public void setCollect(boolean collect) {
    isCollect = collect;
  }

  public void setFlowLevel(int flowLevel) {
    this.flowLevel = flowLevel;
  }

  public void setLaneName(String laneName) {
    this.laneName = laneName;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public void setLon(String lon) {
    this.lon = lon;
  }

  public void setMetro(String metro) {
    this.metro = metro;
  }

  public void setRouteStaticinfo(List<RouteInfo> routeStaticinfo) {
    this.routeStaticinfo = routeStaticinfo;
  }

  public void setStaCode(String staCode) {
    this.staCode = staCode;
  }

  public void setStaLabel(String staLabel) {
    this.staLabel = staLabel;
  }

  public void setStaName(String staName) {
    this.staName = staName;
  }

  public void setStationCode(String stationCode) {
    this.stationCode = stationCode;
  }

  @Override
  public String toString() {
    // metro is not printed, so logs show no metro flag.
    return "StaInfo{" +
        "staName='" + staName + '\'' +
        ", stationCode='" + stationCode + '\'' +
        ", lat='" + lat + '\'' +
        ", lon='" + lon + '\'' +
        ", staLabel='" + staLabel + '\'' +
        ", staCode='" + staCode + '\'' +
        ", laneName='" + laneName + '\'' +
        ", routeStaticinfo=" + routeStaticinfo +
        ", flowLevel=" + flowLevel +
        ", isCollect=" + isCollect +
        '}';
  }
}
