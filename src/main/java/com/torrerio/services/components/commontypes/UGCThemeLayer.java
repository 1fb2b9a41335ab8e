/*
 * Holds a thematic layer: a UGCLayer tagged UGCLayerType.THEME that carries a Theme and a map of
 * Point2D positions keyed by Integer. The copy constructor chains to UGCLayer and duplicates the
 * theme through its own copy(). It also rebuilds the position map with a new Point2D for each
 * value. equals and hashCode add these two fields to the superclass result.
 */
package com.torrerio.services.components.commontypes;

import java.util.HashMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UGCThemeLayer extends UGCLayer {
	private static final long serialVersionUID = -488856253504466343L;

  /** 专题图对象。 */
  public Theme theme;
  /** 专题图中的专题要素（带标签的专题要素）的相对位置。 */
  public HashMap<Integer, Point2D> themeElementPosition;



  public UGCThemeLayer(){
    ugcLayerType = UGCLayerType.THEME;
  };


  public UGCThemeLayer(UGCThemeLayer copyFrom) {
    super(copyFrom);

    if (copyFrom.theme == null) {
      theme = null;
    } else {
      theme = copyFrom.theme.copy();

    }

    if (copyFrom.themeElementPosition == null) {
      themeElementPosition = null;
    } else {
      if (themeElementPosition == null) {
        themeElementPosition = new HashMap<Integer, Point2D>();
      } else {
        themeElementPosition.clear();
      }
      // Keys whose value is null are left out. A source map {1: p, 2: null} copies to a map
      // holding only key 1, so the copy's map can hold fewer entries than the source's.
      for (Integer key : copyFrom.themeElementPosition.keySet()) {
        Point2D originalValue = copyFrom.themeElementPosition.get(key);
        if (originalValue == null) {
          continue;
        }
        themeElementPosition.put(key, new Point2D(originalValue));
      }
    }

  }

  @Override
  public Layer copy() {
    return new UGCThemeLayer(this);
  }
  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof UGCThemeLayer)) {
      return false;
    }
    UGCThemeLayer that = (UGCThemeLayer) other;
    return new EqualsBuilder().appendSuper(super.equals(other)).append(theme, that.theme).append(themeElementPosition, that.themeElementPosition)
        .isEquals();

  }
  @Override
  public int hashCode() {
    // Start 153, multiplier 155: the first step gives 23715 + super.hashCode(). The theme and the
    // map then add their own hashCode values.
    final int offset1 = 153;
    final int offset2 = 155;
    HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(offset1, offset2);
    hashCodeBuilder = hashCodeBuilder.append(super.hashCode());
    hashCodeBuilder = hashCodeBuilder.append(this.theme);
    hashCodeBuilder = hashCodeBuilder.append(this.themeElementPosition);
    final int hashCode = hashCodeBuilder.toHashCode();
    return hashCode;
  }



}
