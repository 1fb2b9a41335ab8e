/*
 * Holds one layer's query result as features plus parallel field-name and field-type arrays, and
 * gives it value-based equality so two record sets with the same content compare and hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title:表示矢量图层查询结果记录集的类
 * </p>
 */

public class VectorRecordSet implements Serializable {

    private static final long serialVersionUID = -6170740720763283898L;

    /**
     * 图层名
     */
    public String layerName;

    /**
     * 要素对象
     */
    public VectorFeature[] features;

    /**
     * 字段名
     */
    public String[] fields;

    /**
     * 字段类型,需与fields数组对应
     */
    public FieldType[] fieldTypes;

    public VectorRecordSet() {
        // do nothing
    }

    /**
     * 调用VectorFeature的eqauls()方法判断是否是同一对象
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof VectorRecordSet)) {
            return false;
        }
        VectorRecordSet other = (VectorRecordSet) o;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.layerName, other.layerName);
        // Arrays are compared element by element, so features match only when each VectorFeature
        // pair is equal and in the same order; two null arrays count as equal.
        builder.append(this.features, other.features);
        builder.append(this.fields, other.fields);
        builder.append(this.fieldTypes, other.fieldTypes);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Both seeds are odd, as the builder requires, and changing them changes the hash values
        // produced.
        HashCodeBuilder builder = new HashCodeBuilder(189, 191);
        builder.append(this.layerName);
        builder.append(this.features);
        builder.append(this.fields);
        // isNotEmpty is false for a null or zero-length array, so either case adds nothing and the
        // two hash alike; each type adds its enum name, so equal type arrays give equal hashes.
        if (ArrayUtils.isNotEmpty(this.fieldTypes)) {
            for (FieldType fieldType : this.fieldTypes) {
                builder.append(fieldType.name());
            }
        }
        return builder.hashCode();
    }
}
