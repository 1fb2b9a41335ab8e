/*
 * Extends DatasetInfo with a file-cache flag, a record count and a charset for vector datasets.
 * copy builds a new instance through the copy constructor. equals and hashCode combine the
 * superclass result with these three fields.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DatasetVectorInfo extends DatasetInfo {

    public boolean isFileCache;
    /**
     * 数据集中要素的记录数量
     */
    public int recordCount;
    /**
     * 字符集
     */
    public Charset charset;

    private static final long serialVersionUID = 1L;

    public DatasetVectorInfo() {
        super();
    }

    /**
     * 拷贝构造函数
     * 
     * @param datasetVectorInfo 源数据集的信息对象
     */
    public DatasetVectorInfo(DatasetVectorInfo datasetVectorInfo) {
        // The superclass copy constructor fills in the DatasetInfo part before the three vector
        // fields are set.
        super(datasetVectorInfo);
        this.isFileCache = datasetVectorInfo.isFileCache;
        this.recordCount = datasetVectorInfo.recordCount;
        this.charset = datasetVectorInfo.charset;
    }

    @Override
    public DatasetInfo copy() {
        // Because copy is overridden, copying through a DatasetInfo reference keeps the runtime
        // type and the vector fields.
        return new DatasetVectorInfo(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DatasetVectorInfo)) {
            return false;
        }
        DatasetVectorInfo rhs = (DatasetVectorInfo) obj;

        // appendSuper folds in DatasetInfo equality, so two objects with equal vector fields but
        // different base fields are not equal.
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(this.isFileCache, rhs.isFileCache)
                .append(this.recordCount, rhs.recordCount)
                .append(this.charset, rhs.charset)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // super.hashCode() is mixed in to match the appendSuper step in equals, so objects equal
        // under equals get the same hash.
        return new HashCodeBuilder(265, 267)
                .append(super.hashCode())
                .append(this.isFileCache)
                .append(this.recordCount)
                .append(this.charset)
                .toHashCode();
    }

}
