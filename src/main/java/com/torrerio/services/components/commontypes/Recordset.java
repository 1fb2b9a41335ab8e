/*
 * Carries the features and column schema from one dataset's query. fields and fieldTypes are
 * parallel arrays, so index i of each describes the same column. The copy constructor copies each
 * Feature and clones both arrays. equals and hashCode cover all four fields, comparing arrays
 * element by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 记录集：一个数据集中查询得到的要素及其字段信息。
 */
public class Recordset implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 记录集所属的数据集名称
     */
    public String datasetName;

    /**
     * 要素
     */
    public Feature[] features;

    /**
     * 字段名
     */
    public String[] fields;

    /**
     * 字段类型，与 fields 一一对应
     */
    public FieldType[] fieldTypes;

    public Recordset() {
        super();
    }

    /**
     * 拷贝构造函数；要素逐个复制。
     */
    public Recordset(Recordset recordset) {
        if (recordset == null) {
            throw new IllegalArgumentException();
        }
        this.datasetName = recordset.datasetName;
        if (recordset.features != null) {
            this.features = new Feature[recordset.features.length];
            for (int i = 0; i < recordset.features.length; i++) {
                // Null slots are kept as null so that feature positions line up with the source.
                this.features[i] = recordset.features[i] == null ? null : new Feature(recordset.features[i]);
            }
        }
        // clone copies the arrays themselves: replacing an entry in the copy leaves the source
        // array unchanged, but the element objects are shared.
        this.fields = recordset.fields == null ? null : recordset.fields.clone();
        this.fieldTypes = recordset.fieldTypes == null ? null : recordset.fieldTypes.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Recordset)) {
            return false;
        }
        Recordset rhs = (Recordset) obj;
        // Features are compared by position with Feature.equals, so the same features in a
        // different order make two recordsets unequal.
        return new EqualsBuilder().append(this.datasetName, rhs.datasetName).append(this.features, rhs.features)
                .append(this.fields, rhs.fields).append(this.fieldTypes, rhs.fieldTypes).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(37, 41).append(this.datasetName).append(this.features).append(this.fields)
                .append(this.fieldTypes).toHashCode();
    }
}
