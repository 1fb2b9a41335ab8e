/*
 * Map-side data for one traffic zone: name, center point, id and the polygon overlay drawn for it.
 * The constructor fills the first three, and the overlay is attached later through its setter.
 */
package com.nordatec.dsat.entity;

import com.nordatec.dsat.mvp.traffic.TrafficInfoPresenter;
import com.torrerio.imobilelite.maps.Point2D;

public class TrafficAreaData {

  private String zoneName;
  private Point2D areaCenter;
  private String zoneId;

  public void setPolygonOverlay(
      TrafficInfoPresenter.AreaPolygonOverlay polygonOverlay) {
    this.polygonOverlay = polygonOverlay;
  }

  /**
   * Null until setPolygonOverlay is called, so getPolygonOverlay can return null for a new
   * instance.
   */
  private TrafficInfoPresenter.AreaPolygonOverlay polygonOverlay;

  /**
   * Stores the arguments as given, with no null checks.
   */
  public TrafficAreaData(String zoneName, Point2D areaCenter, String zoneId) {
    this.zoneName = zoneName;
    this.areaCenter = areaCenter;
    this.zoneId = zoneId;
  }



  public Point2D getAreaCenter() {
    return areaCenter;
  }

  public TrafficInfoPresenter.AreaPolygonOverlay getPolygonOverlay() {
    return polygonOverlay;
  }

  public String getZoneId() {
    return zoneId;
  }

  public String getZoneName() {
    return zoneName;
  }

  public void setAreaCenter(Point2D areaCenter) {
    this.areaCenter = areaCenter;
  }

  public void setZoneId(String zoneId) {
    this.zoneId = zoneId;
  }

  public void setZoneName(String zoneName) {
    this.zoneName = zoneName;
  }
}
