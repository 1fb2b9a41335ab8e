/*
 * Carries the settings of a UTFGrid request, each behind a getter and setter: map name, size,
 * scale, center, origin, bounds, clip region, projection, query parameters and custom parameters.
 * By default width and height are 256, pixCell is 4, caching is on, scale is 0.0 and every object
 * field is null. The setters store the given references as they are, so the object shares them
 * with the caller. equals and hashCode cover all fourteen fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UTFGridParameter implements Serializable {
  private static final long serialVersionUID = -8951477869854628228L;
  
  private Rectangle2D  bounds             = null;
  private Point2D      center             = null;
  private Geometry     clipRegion         = null;
  private boolean      cacheEnable        = true;
  private int          height             = 256;
  private String       mapName            = null;
  private Point2D      origin             = null;
  private int          pixCell            = 4;
  private QueryParameterSet queryParameterSet = null;
  private Rectangle2D  viewBounds         = null;
  private int         width               = 256;
  private double      scale               = 0.0;
  private PrjCoordSys  prjCoordSys        = null;
  private String       customParams       = null;

  /**
   * This checks the same fields as hashCode, so equal parameters hash alike. scale is compared by
   * the bits of the double, so 0.0 and -0.0 differ.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object == this) {
      return true;
    }
    if (!(object instanceof UTFGridParameter)) {
      return false;
    }
    UTFGridParameter that = (UTFGridParameter) object;
    return new EqualsBuilder().append(this.mapName, that.mapName).append(this.pixCell, that.pixCell).append(this.center, that.center)
        .append(this.scale, that.scale).append(this.height, that.height).append(this.width, that.width).append(this.cacheEnable, that.cacheEnable)
        .append(this.origin, that.origin).append(this.viewBounds, that.viewBounds).append(this.bounds, that.bounds)
        .append(this.queryParameterSet, that.queryParameterSet).append(this.prjCoordSys, that.prjCoordSys)
        .append(this.customParams, that.customParams).append(this.clipRegion, that.clipRegion).isEquals();

  }

  /**
   * Returns the stored reference, not a copy.
   */
  public Rectangle2D getBounds() {
    return this.bounds;
  }

  public Point2D getCenter() {
    return this.center;
  }

  public Geometry getClipRegion() {
    return clipRegion;
  }

  public String getCustomParams() {
    return this.customParams;
  }

  public int getHeight() {
    return this.height;
  }

  public String getMapName() {
    return this.mapName;
  }

  public Point2D getOrigin() {
    return this.origin;
  }

  public int getPixCell() {
    return this.pixCell;
  }

  public PrjCoordSys getPrjCoordSys() {
    return prjCoordSys;
  }

  public QueryParameterSet getQueryParameterSet() {
    return queryParameterSet;
  }

  public double getScale() {
    return scale;
  }

  public Rectangle2D getViewBounds() {
    return viewBounds;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public int hashCode() {
    // Start 321, multiplier 323: appending mapName first gives 103683 + mapName.hashCode(), or
    // just 103683 when mapName is null.
    final int offset1 = 321;
    final int offset2 = 323;
    HashCodeBuilder hashBuilder = new HashCodeBuilder(offset1, offset2);
    hashBuilder = hashBuilder.append(this.mapName);
    hashBuilder = hashBuilder.append(this.pixCell);
    hashBuilder = hashBuilder.append(this.center);
    hashBuilder = hashBuilder.append(this.scale);
    hashBuilder = hashBuilder.append(this.height);
    hashBuilder = hashBuilder.append(this.width);
    // After the multiply, cacheEnable adds 0 when true and 1 when false.
    hashBuilder = hashBuilder.append(this.cacheEnable);
    hashBuilder = hashBuilder.append(this.origin);
    hashBuilder = hashBuilder.append(this.viewBounds);
    hashBuilder = hashBuilder.append(this.bounds);
    hashBuilder = hashBuilder.append(this.queryParameterSet);
    hashBuilder = hashBuilder.append(this.prjCoordSys);
    hashBuilder = hashBuilder.append(this.customParams);
    hashBuilder = hashBuilder.append(this.clipRegion);
    int hashCode = hashBuilder.toHashCode();
    return hashCode;
  }

  /**
   * Stays true until setCacheEnable(false) is called.
   */
  public boolean isCacheEnable() {
    return this.cacheEnable;
  }

  public void setBounds(Rectangle2D bounds) {
    this.bounds = bounds;
  }

  public void setCacheEnable(boolean cacheEnable) {
    this.cacheEnable = cacheEnable;
  }

  public void setCenter(Point2D center) {
    this.center = center;
  }

  public void setClipRegion(Geometry clipRegion) {
    this.clipRegion = clipRegion;
  }

  /**
   * Stored as given; null is accepted and is the default.
   */
  public void setCustomParams(String customParams) {
    this.customParams = customParams;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  public void setOrigin(Point2D origin) {
    this.origin = origin;
  }

  /**
   * No range check is made: any int, including 0 or a negative value, is stored as given.
   */
  public void setPixCell(int pixCell) {
    this.pixCell = pixCell;
  }

  public void setPrjCoordSys(PrjCoordSys prjCoordSys) {
    this.prjCoordSys = prjCoordSys;
  }

  public void setQueryParameterSet(QueryParameterSet queryParameterSet) {
    this.queryParameterSet = queryParameterSet;
  }

  /**
   * Stored as given with no check; the default is 0.0.
   */
  public void setScale(double scale) {
    this.scale = scale;
  }

  public void setViewBounds(Rectangle2D viewBounds) {
    this.viewBounds = viewBounds;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
