/*
 * Holds grid-raster style settings for a 3D dataset layer: special-value handling, a color table,
 * and a transparent color with a tolerance. Both constructors fix the inherited dataset type to
 * GRID, copy() delegates to the copy constructor, and equals and hashCode cover every field
 * including that type.
 */
package com.torrerio.services.components.commontypes;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
* @comment2 栅格数据集图层的特定样式类，包括透明色、透明色容限、特殊值等栅格数据集特有的属性，如果图层对应的数据集是矢量数据集，该对象中指定的属性无效。
 *
 *
 */
public class Layer3DSettingGrid extends Layer3DSetting {
    /**
     * @comment2 栅格数据集图层的特殊值是否是透明。
     * @field2 SpecialValueTransparent
     */
    public boolean specialValueTransparent;

    /**
     * @comment2 栅格数据集图层的颜色表，用于控制栅格图层每个数据值对应的颜色情况。
     * @field2 ColorTable
     */
    public List<java.awt.Color> colorTable;

    /**
     * @comment2 栅格数据集图层的特殊值点的颜色值。
     * @field2 SpecialValueColor
     */
    public Color specialValueColor;

    /**
     * @comment2 栅格数据集图层的透明色。
     * @field2 TransparentColor
     */
    public Color transparentColor;

    /**
     * @comment2 栅格数据集图层是否设置透明色。
     * @field2 Transparent
     */
    public boolean transparent;

    /**
     * @comment2 栅格数据集图层的透明色容限，用于容错处理，指定透明色后，图层的值在色容限外的像元才被透明处理。
     * @field2 TransparentColorTolerance
     */
    public int transparentColorTolerance;

    /**
     * @comment2 栅格数据集图层特殊值的具体值。
     * @field2 SpecialValue
     */
    public double specialValue;


    /**
     * Sets the inherited type so that a new setting reports GRID. Numeric fields start at 0 and
     * flags at false.
     */
    public Layer3DSettingGrid() {
        this.layer3DDatasetType = Layer3DDatasetType.GRID;
    }

    public Layer3DSettingGrid copy() {
        return new Layer3DSettingGrid(this);
    }

    /**
     * CommonUtil.checkArgument receives the argument and its name before any field is read. The
     * copy is shallow: colorTable is the same List instance, and both Color fields refer to the
     * source's objects, so changing the list through one setting also changes it for the other.
     */
    public Layer3DSettingGrid(Layer3DSettingGrid layer3DSetting) {
        CommonUtil.checkArgument(layer3DSetting, "layer3DSetting");
        // The type is set directly rather than copied, so the result reports GRID whatever the
        // source's type field holds.
        this.layer3DDatasetType = Layer3DDatasetType.GRID;
        this.transparent = layer3DSetting.transparent;
        this.transparentColor = layer3DSetting.transparentColor;
        this.transparentColorTolerance = layer3DSetting.transparentColorTolerance;
        this.colorTable = layer3DSetting.colorTable;
        this.specialValue = layer3DSetting.specialValue;
        this.specialValueColor = layer3DSetting.specialValueColor;
        this.specialValueTransparent = layer3DSetting.specialValueTransparent;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        // An exact class match is required, so a setting of another Layer3DSetting subclass never
        // equals a grid setting.
        if (rhs.getClass() != this.getClass()) {
            return false;
        }
        Layer3DSettingGrid layer3DSettingGrid = (Layer3DSettingGrid) rhs;
        // colorTable is compared with List.equals, so the same colors in a different order do not
        // match. The double specialValue is compared through its bit pattern, so two NaN values
        // count as equal.
        return new EqualsBuilder()
                .append(this.transparent, layer3DSettingGrid.transparent)
                .append(this.transparentColor, layer3DSettingGrid.transparentColor)
                .append(this.transparentColorTolerance, layer3DSettingGrid.transparentColorTolerance)
                .append(this.layer3DDatasetType, layer3DSettingGrid.layer3DDatasetType)
                .append(this.colorTable, layer3DSettingGrid.colorTable)
                .append(this.specialValue, layer3DSettingGrid.specialValue)
                .append(this.specialValueColor, layer3DSettingGrid.specialValueColor)
                .append(this.specialValueTransparent, layer3DSettingGrid.specialValueTransparent).isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1017, 1019)
                .append(this.transparent)
                .append(this.transparentColor)
                .append(this.transparentColorTolerance)
                .append(this.colorTable)
                .append(this.specialValue)
                .append(this.specialValueColor)
                .append(this.specialValueTransparent);

        // A null type is skipped rather than appended, and a set type contributes its own hashCode
        // rather than its name.
        if (this.layer3DDatasetType != null) {
            builder.append(this.layer3DDatasetType);
        }

        return builder.toHashCode();
    }

}
