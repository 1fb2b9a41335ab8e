/*
 * Holds the settings of an image layer, a UGCLayer tagged UGCLayerType.IMAGE, with copy, equals
 * and hashCode in the same pattern as the other UGC layer types. The copy constructor chains to
 * UGCLayer and copies the primitives and the color space enum directly. It gives the copy its own
 * band index array and its own transparent Color. equals and hashCode both start from the
 * superclass result and then take in the same seven image fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UGCImageLayer extends UGCLayer {
	private static final long serialVersionUID = -2820780748222247536L;
public int brightness;
public ColorSpaceType colorSpaceType;
public int contrast;
public int transparentColorTolerance;
 //  显示的波段索引数组。
public int[] displayBandIndexes;


public boolean transparent;
public Color transparentColor;




  public UGCImageLayer() {
    ugcLayerType = UGCLayerType.IMAGE;
  };
  public UGCImageLayer(UGCImageLayer copyFrom) {
    super(copyFrom);

    brightness = copyFrom.brightness;
    colorSpaceType = copyFrom.colorSpaceType;
    contrast = copyFrom.contrast;
    transparentColorTolerance = copyFrom.transparentColorTolerance;

    // Copying element by element means reordering the copy's bands leaves the source untouched; a
    // null array stays null.
    if (copyFrom.displayBandIndexes != null) {
      displayBandIndexes = new int[copyFrom.displayBandIndexes.length];

      for (int i = 0; i < displayBandIndexes.length; i++) {
        displayBandIndexes[i] = copyFrom.displayBandIndexes[i];
      }
    } else {
      displayBandIndexes = null;
    }

    transparent = copyFrom.transparent;
    if (copyFrom.transparentColor == null) {
      transparentColor = null;
    } else {
      transparentColor = new Color(copyFrom.transparentColor);
    }
  }



  @Override
  public Layer copy() {
    return new UGCImageLayer(this);
  }


  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof UGCImageLayer)) {
      return false;
    }
    UGCImageLayer that = (UGCImageLayer) other;
    // displayBandIndexes is compared element by element, so two layers with separate arrays that
    // both hold {2, 1, 0} are equal.
    return new EqualsBuilder().appendSuper(super.equals(other)).append(displayBandIndexes, that.displayBandIndexes)
        .append(colorSpaceType, that.colorSpaceType).append(transparentColor, that.transparentColor).append(transparent, that.transparent)
        .append(contrast, that.contrast).append(brightness, that.brightness).append(transparentColorTolerance, that.transparentColorTolerance)
        .isEquals();

  }

  @Override
  public int hashCode() {
    // Start 261, multiplier 263: the first step gives 261*263 + super.hashCode() = 68643 +
    // super.hashCode().
    final int offset1 = 261;
    final int offset2 = 263;
    HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(offset1, offset2);
    hashCodeBuilder = hashCodeBuilder.append(super.hashCode());
    hashCodeBuilder = hashCodeBuilder.append(this.displayBandIndexes);
    hashCodeBuilder = hashCodeBuilder.append(this.transparentColor);
    hashCodeBuilder = hashCodeBuilder.append(this.transparent);
    hashCodeBuilder = hashCodeBuilder.append(this.contrast);
    hashCodeBuilder = hashCodeBuilder.append(this.brightness);
    hashCodeBuilder = hashCodeBuilder.append(this.transparentColorTolerance);
    // As in the other layers, the enum goes in by name and is skipped when null.
    if (this.colorSpaceType != null) {
      hashCodeBuilder = hashCodeBuilder.append(this.colorSpaceType.name());
    }
    final int hashCode = hashCodeBuilder.toHashCode();
    return hashCode;

  }
}
