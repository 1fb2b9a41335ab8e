/*
 * Holds a vector layer: a UGCLayer tagged UGCLayerType.VECTOR that adds one Style. The copy
 * constructor chains to UGCLayer and gives the copy its own Style. equals and hashCode add the
 * style to the superclass result.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UGCVectorLayer extends UGCLayer {
	private static final long serialVersionUID = 2515779673670352174L;
	/**
   * 使用的矢量要素风格。
   */
  public Style style;

  public UGCVectorLayer(){
    ugcLayerType = UGCLayerType.VECTOR;
  };

  public UGCVectorLayer(UGCVectorLayer copyFrom) {
    super(copyFrom);
    // A null source style leaves the field at its default null.
    if (copyFrom.style != null) {
      style = new Style(copyFrom.style);
    }
  }


  @Override
  public Layer copy() {
    return new UGCVectorLayer(this);
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof UGCVectorLayer)) {
      return false;
    }
    UGCVectorLayer that = (UGCVectorLayer) other;
    return new EqualsBuilder().appendSuper(super.equals(other)).append(style, that.style).isEquals();

  }

  @Override
  public int hashCode() {
    // Start 265, multiplier 267: the first step gives 70755 + super.hashCode(), and the style's
    // hash follows.
    final int offset1 = 265;
    final int offset2 = 267;
    HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(offset1, offset2);
    hashCodeBuilder = hashCodeBuilder.append(super.hashCode());
    hashCodeBuilder = hashCodeBuilder.append(this.style);
    final int hashCode = hashCodeBuilder.toHashCode();
    return hashCode;
  }

 


}
