/*
 * One stop along a route: code, sequence number, name, lat/log and label. Unlike StaInfo, all
 * fields are null until set.
 */
package com.nordatec.dsat.entity;

public class StaticRouteItemInfo  {

  private String staCode;
  /**
   * Held as a String, so sorting on it is lexical: "10" sorts before "9" unless it is parsed to a
   * number first.
   */
  private String staNum;
  private String staName;
  private String lat;
  private String log;
  private String staLabel;

  public String getLat() {
    return lat;
  }

  public String getLog() {
    return log;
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

  public String getStaNum() {
    return staNum;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public void setLog(String log) {
    this.log = log;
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

  public void setStaNum(String staNum) {
    this.staNum = staNum;
  }
}
