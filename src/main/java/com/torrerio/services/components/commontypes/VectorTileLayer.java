/*
 * Describes one layer to cut into vector tiles: its name, pixel expansion, scale range and
 * attribute field lists. A copy constructor and value equality cover all of these. The copy
 * constructor clones each array, so replacing an element in a copy's array does not reach the
 * source.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * 矢量切图参数中的图层类，ByView类型矢量切块必须传入该类型参数
 */
public class VectorTileLayer implements Serializable {

    private static final long serialVersionUID = 1541973996862526672L;

    /**
     * 图层名称 必须设置
     */
    public String name;

    /**
     * 膨胀像素 矢量切块输出要素会超过其所在的切割瓦片范围一定的像素值，非必须
     */
    public int expandPixels;

    /**
     * 最小比例尺 该图层切块时需要满足的最小比例尺，非必须 curScale>=minScale 才不是切块空白，
     * 否则返回切块数据为空（recordsets=null）
     */
    public double minScale;

    /**
     * 最大比例尺 该图层切块时需要满足的最大比例尺，非必须
     * curScale<=maxScale才不是切块空白，否则返回切块数据为空（recordsets=null）
     */
    public double maxScale;

    /**
     * 要切块的属性字段 ，非必须
     */
    public String[] searchFields;

    /**
     * 搜索字段， ，非必须
     */
    public String[] fields;

    /**
     * 字段搜索类型， ，非必须,与fields是一一对应的关系
     */
    public FieldType[] fieldTypes;

    public VectorTileLayer() {
        // do nothing
    }

    /**
     * 拷贝构造函数
     *
     * @param layer
     */
    public VectorTileLayer(VectorTileLayer layer) {
        if (layer == null) {
            // A null source is rejected with an exception that carries no message.
            throw new IllegalArgumentException();
        }
        this.name = layer.name;
        this.expandPixels = layer.expandPixels;
        this.minScale = layer.minScale;
        this.maxScale = layer.maxScale;
        if (null != layer.searchFields) {
            // clone gives a new array that holds the same String references; a null array stays
            // null in the copy.
            this.searchFields = layer.searchFields.clone();
        }
        if (null != layer.fields) {
            this.fields = layer.fields.clone();
        }
        if (null != layer.fieldTypes) {
            this.fieldTypes = layer.fieldTypes.clone();
        }
    }

    /**
     * 判断是否为同一对象 要满足自反性、对称性、传递性、数值相等性
     */
    @Override
	public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        if (!(o instanceof VectorTileLayer))
            return false;

        VectorTileLayer vectorTileLayer = (VectorTileLayer) o;

        // Doubles are compared by their bit patterns, so NaN equals NaN while 0.0 and -0.0 differ;
        // the arrays are compared element by element.
        return new EqualsBuilder().append(this.name, vectorTileLayer.name).append(this.expandPixels, vectorTileLayer.expandPixels).append(this.minScale, vectorTileLayer.minScale)
                .append(this.maxScale, vectorTileLayer.maxScale).append(this.searchFields, vectorTileLayer.searchFields).append(this.fields, vectorTileLayer.fields)
                .append(this.fieldTypes, vectorTileLayer.fieldTypes).isEquals();
    }

    @Override
    public int hashCode() {
        // The seeds 13 and 17 are odd, which the builder requires.
        HashCodeBuilder builder = new HashCodeBuilder(13, 17);
        builder.append(this.name);
        builder.append(this.expandPixels);
        builder.append(this.minScale);
        builder.append(this.maxScale);
        builder.append(this.searchFields);
        builder.append(this.fields);
        // fieldTypes is hashed through the string form of each element; a null array adds nothing
        // here.
        if (this.fieldTypes != null) {
            for (FieldType fieldType : this.fieldTypes) {
                builder.append(fieldType.toString());
            }
        }
        return builder.hashCode();
    }

}
