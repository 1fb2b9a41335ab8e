/*
 * Holds image-raster style settings for a 3D dataset layer: a transparency flag, the transparent
 * color and its tolerance. Both constructors fix the inherited dataset type to IMAGE, and copy()
 * goes through the copy constructor. Equals and hashCode cover all three fields plus that type.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
* @comment2 影像数据集图层的特定样式类，包括透明色、透明色容限等影像数据集特有的属性。
 *
 *
 */
public class Layer3DSettingImage extends Layer3DSetting {
    /**
     * @comment2 影像数据集图层是否设置透明色。
     * @field2 Transparent
     */
    public boolean transparent;

    /**
     * @comment2 影像数据集图层的透明色。
     * @field2 TransparentColor
     */
    public Color transparentColor;

    /**
     * @comment2 影像数据集图层的透明色容限，用于容错处理，指定透明色后，图层的值在色容限外的像元才被透明处理。
     * @field2 TransparentColorTolerance
     */
    public int transparentColorTolerance;

    /**
     * Sets the inherited type so that this setting reports IMAGE; transparent starts false and the
     * tolerance starts at 0.
     */
    public Layer3DSettingImage() {
        this.layer3DDatasetType = Layer3DDatasetType.IMAGE;
    }

    public Layer3DSettingImage copy() {
        return new Layer3DSettingImage(this);
    }

    /**
     * The argument is checked with CommonUtil before use. transparentColor is assigned by
     * reference, so the copy shares the source's Color object.
     */
    public Layer3DSettingImage(Layer3DSettingImage layer3DSetting) {
        CommonUtil.checkArgument(layer3DSetting, "layer3DSetting");
        // The type is fixed here instead of being read from the source.
        this.layer3DDatasetType = Layer3DDatasetType.IMAGE;
        this.transparent = layer3DSetting.transparent;
        this.transparentColor = layer3DSetting.transparentColor;
        this.transparentColorTolerance = layer3DSetting.transparentColorTolerance;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        // Exact class match is required, so a grid setting with the same three transparency values
        // is still not equal.
        if (rhs.getClass() != this.getClass()) {
            return false;
        }
        Layer3DSettingImage layer3DSettingImage = (Layer3DSettingImage) rhs;
        return new EqualsBuilder()
                .append(this.transparent, layer3DSettingImage.transparent)
                .append(this.transparentColor, layer3DSettingImage.transparentColor)
                .append(this.transparentColorTolerance, layer3DSettingImage.transparentColorTolerance)
                .append(this.layer3DDatasetType, layer3DSettingImage.layer3DDatasetType).isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1019, 1021)
                .append(this.transparent)
                .append(this.transparentColor)
                .append(this.transparentColorTolerance);

        // A null type is skipped instead of appended, and a non-null type is hashed through its
        // own hashCode.
        if (this.layer3DDatasetType != null) {
            builder.append(this.layer3DDatasetType);
        }

        return builder.toHashCode();
    }
}
