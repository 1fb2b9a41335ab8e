/*
 * Holds the settings of a grid layer, a UGCLayer whose constructor tags it as UGCLayerType.GRID,
 * and supports copying and value comparison. The copy constructor first runs the UGCLayer copy
 * chain. It then builds new Color and Style objects for the color array, the color dictionary
 * values, both styles and the special color, so the copy holds its own instances of those. Enums
 * and primitives are assigned directly. equals and hashCode both start from the superclass result
 * and then cover the same grid fields, so layers that compare equal also hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UGCGridLayer extends UGCLayer {
	private static final long serialVersionUID = 1631923140980885563L;
public int brightness;
  /**
   * Double keys map to Color values; the copy constructor puts every entry into a new HashMap with
   * a new Color for each value.
   */
  public Map<Double, Color> colorDictionary;
  public ColorGradientType colorGradientType;
  public Color[] colors;
  public int contrast;
  public GridType gridType;
  public Style dashStyle;
  public double horizontalSpacing;
  public boolean sizeFixed;
  public Style solidStyle;
  public Color specialColor;
  public double specialValue;
  public boolean specialValueTransparent;
  public double verticalSpacing;





  /**
   * Only sets the layer kind. The implicit UGCLayer constructor runs first and has already set
   * type to UGC and datasetInfo to a new DatasetVectorInfo.
   */
  public UGCGridLayer() {
    ugcLayerType = UGCLayerType.GRID;
  };

  /**
   * super(copyFrom) copies the inherited fields, including ugcLayerType, so the copy keeps the
   * source's GRID tag without setting it here.
   */
  public UGCGridLayer(UGCGridLayer copyFrom) {
    super(copyFrom);

    // Null slots in the source stay null. For example, a source of {red, null} yields a two-slot
    // array holding a new copy of red and a null second slot.
    if (copyFrom.colors != null) {
      colors = new Color[copyFrom.colors.length];
      for (int i = 0; i < colors.length; i++) {
        if (copyFrom.colors[i] != null) {
          colors[i] = new Color(copyFrom.colors[i]);
        }
      }
    } else {
      colors = null;
    }

    if (copyFrom.colorDictionary == null) {
      colorDictionary = null;
    } else {
      // On a newly built object this field is still null at this point, so a new HashMap is made.
      if (colorDictionary == null) {
        colorDictionary = new HashMap<Double, Color>();
      } else {
        colorDictionary.clear();
      }
      // Keys are reused as they are; each Color value is duplicated through the Color copy
      // constructor.
      for (Map.Entry<Double, Color> entry : copyFrom.colorDictionary.entrySet()) {
        colorDictionary.put(entry.getKey(), new Color(entry.getValue()));
      }
    }

    // Enum values are shared rather than copied.
    colorGradientType = copyFrom.colorGradientType;
    if (copyFrom.dashStyle == null) {
      dashStyle = null;
    } else {
      dashStyle = new Style(copyFrom.dashStyle);
    }
    horizontalSpacing = copyFrom.horizontalSpacing;
    sizeFixed = copyFrom.sizeFixed;
    if (copyFrom.solidStyle == null) {
      solidStyle = null;
    } else {
      solidStyle = new Style(copyFrom.solidStyle);
    }

    if (copyFrom.specialColor == null) {
      specialColor = null;
    } else {
      specialColor = new Color(copyFrom.specialColor);
    }

    specialValue = copyFrom.specialValue;
    gridType = copyFrom.gridType;
    verticalSpacing = copyFrom.verticalSpacing;
    brightness = copyFrom.brightness;
    contrast = copyFrom.contrast;
    specialValueTransparent = copyFrom.specialValueTransparent;
  }

  /**
   * Returns a deep copy typed as Layer; callers that need the grid fields must cast it back.
   */
  @Override
  public Layer copy() {
    return new UGCGridLayer(this);
  }



  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    if (!(other instanceof UGCGridLayer)) {
      return false;
    }
    UGCGridLayer that = (UGCGridLayer) other;
    // EqualsBuilder compares the colors array element by element and the double fields by
    // Double.doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ. Through appendSuper,
    // any difference in the UGCLayer fields makes the result false.
    return new EqualsBuilder().appendSuper(super.equals(other)).append(colors, that.colors)
        .append(colorDictionary, that.colorDictionary).append(specialValue, that.specialValue)
        .append(specialColor, that.specialColor).append(dashStyle, that.dashStyle)
        .append(horizontalSpacing, that.horizontalSpacing).append(solidStyle, that.solidStyle).append(gridType, that.gridType)
        .append(colorGradientType, that.colorGradientType).append(verticalSpacing, that.verticalSpacing).append(sizeFixed, that.sizeFixed)
        .append(brightness, that.brightness).append(contrast, that.contrast).append(specialValueTransparent, that.specialValueTransparent)
        .isEquals();

  }

  @Override
  public int hashCode() {
    // HashCodeBuilder requires both numbers to be odd. It starts at 255 and multiplies by 257
    // before adding each value, so the first append gives 255*257 + super.hashCode() = 65535 +
    // super.hashCode().
    final int offset1 = 255;
    final int offset2 = 257;
    HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(offset1, offset2);
    hashCodeBuilder = hashCodeBuilder.append(super.hashCode());
    hashCodeBuilder = hashCodeBuilder.append(this.colors);
    hashCodeBuilder = hashCodeBuilder.append(this.colorDictionary);
    hashCodeBuilder = hashCodeBuilder.append(this.specialValue);
    hashCodeBuilder = hashCodeBuilder.append(this.specialColor);
    hashCodeBuilder = hashCodeBuilder.append(this.dashStyle);
    hashCodeBuilder = hashCodeBuilder.append(this.horizontalSpacing);
    hashCodeBuilder = hashCodeBuilder.append(this.solidStyle);
    hashCodeBuilder = hashCodeBuilder.append(this.verticalSpacing);
    hashCodeBuilder = hashCodeBuilder.append(this.sizeFixed);
    hashCodeBuilder = hashCodeBuilder.append(this.brightness);
    hashCodeBuilder = hashCodeBuilder.append(this.contrast);
    hashCodeBuilder = hashCodeBuilder.append(this.specialValueTransparent);
    // Enums are hashed by name(), which stays the same across JVM runs, unlike an enum's identity
    // hash. A null enum is skipped entirely, so it adds no multiply step.
    if (this.gridType != null) {
      hashCodeBuilder = hashCodeBuilder.append(this.gridType.name());
    }
    if (this.colorGradientType != null) {
      hashCodeBuilder = hashCodeBuilder.append(this.colorGradientType.name());
    }
    final int hashCode = hashCodeBuilder.toHashCode();
    return hashCode;

  }


}
