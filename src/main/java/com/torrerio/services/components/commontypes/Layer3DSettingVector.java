/*
 * Holds vector-dataset style settings for a 3D layer: a 3D style, plus field names that supply
 * bottom altitude, extrusion height, side and top textures, and texture tiling. Both constructors
 * fix the inherited dataset type to VECTOR, and the final copy() goes through the copy
 * constructor. Equals and hashCode cover all seven fields plus that type.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
* @comment2 矢量数据集图层的特定样式类，包括三维样式、拉伸高度、纹理字段等矢量数据集特有的属性。
 *
 *
 */
public class Layer3DSettingVector extends Layer3DSetting {
    /**
     * @comment2 三维样式。
     * @field2 Style3D
     */
    public GeoStyle3D style;
    /**
     * @comment2 底面高程字段名称。
     * @field2 BottomAltitudeField
     */
    public String bottomAltitudeField;
    /**
     * @comment2 拉伸高度字段名称。
     * @field2 ExtendedHeightField
     */
    public String extendedHeightField;
    /**
     * @comment2 侧面纹理字段的名称。
     * @field2 SideTextureField
     */
    public String sideTextureField;
    /**
     * @comment2 顶面纹理字段的名称。
     * @field2 TopTextureField
     */
    public String topTextureField;
    /**
     * @comment2 纹理 U 坐标显示间距字段的名称。
     * @field2 TilingUField
     */
    public String tilingUField;
    /**
     * @comment2 纹理 V 坐标显示间距字段的名称。
     * @field2 TilingVField
     */
    public String tilingVField;

    /**
     * Sets the inherited type to VECTOR; style and every field name start null.
     */
    public Layer3DSettingVector() {
        this.layer3DDatasetType = Layer3DDatasetType.VECTOR;
    }

    /**
     * Final, so no subclass can replace how this setting copies itself.
     */
    public final Layer3DSettingVector copy() {
        return new Layer3DSettingVector(this);
    }

    /**
     * The argument is checked with CommonUtil first. The six field-name strings are shared with
     * the source.
     */
    public Layer3DSettingVector(Layer3DSettingVector layer3DSetting) {
        CommonUtil.checkArgument(layer3DSetting, "layer3DSetting");
        this.layer3DDatasetType = Layer3DDatasetType.VECTOR;
        this.bottomAltitudeField = layer3DSetting.bottomAltitudeField;
        this.extendedHeightField = layer3DSetting.extendedHeightField;
        this.topTextureField = layer3DSetting.topTextureField;
        this.tilingUField = layer3DSetting.tilingUField;
        this.tilingVField = layer3DSetting.tilingVField;
        this.sideTextureField = layer3DSetting.sideTextureField;
        // The style is built as a new GeoStyle3D through its copy constructor instead of being
        // assigned, so this setting does not hold the source's own instance.
        this.style = new GeoStyle3D(layer3DSetting.style);
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        // Exact class match is required before any field comparison.
        if (rhs.getClass() != this.getClass()) {
            return false;
        }
        Layer3DSettingVector layer3DSettingVector = (Layer3DSettingVector) rhs;
        // Strings compare by content and style compares through GeoStyle3D.equals; two null fields
        // count as equal.
        return new EqualsBuilder()
                .append(this.bottomAltitudeField, layer3DSettingVector.bottomAltitudeField)
                .append(this.extendedHeightField, layer3DSettingVector.extendedHeightField)
                .append(this.layer3DDatasetType, layer3DSettingVector.layer3DDatasetType)
                .append(this.sideTextureField, layer3DSettingVector.sideTextureField)
                .append(this.style, layer3DSettingVector.style)
                .append(this.tilingUField, layer3DSettingVector.tilingUField)
                .append(this.tilingVField, layer3DSettingVector.tilingVField)
                .append(this.topTextureField, layer3DSettingVector.topTextureField)
                .isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1021, 1023)
                .append(this.bottomAltitudeField)
                .append(this.extendedHeightField)
                .append(this.sideTextureField)
                .append(this.style)
                .append(this.tilingUField)
                .append(this.tilingVField)
                .append(this.topTextureField);

        // A null type is skipped, and a set type contributes its own hashCode.
        if (this.layer3DDatasetType != null) {
            builder.append(this.layer3DDatasetType);
        }

        return builder.toHashCode();
    }
}
