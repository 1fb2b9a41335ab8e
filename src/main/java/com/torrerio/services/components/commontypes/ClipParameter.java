/*
 * Describes a clip operation by a dataset named together with its datasource and by a Geometry
 * region. It also carries flags for keeping the part inside the region and for exact clipping. The
 * copy constructor copies the names and flags and builds a new Geometry for the region. equals and
 * hashCode cover all five fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 裁剪参数：裁剪所用的数据集或几何对象以及裁剪方式。
 */
public class ClipParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 裁剪数据集名称
     */
    public String clipDatasetName;

    /**
     * 裁剪数据集所在的数据源名称
     */
    public String clipDatasourceName;

    /**
     * 裁剪区域
     */
    public Geometry clipRegion;

    /**
     * 是否裁剪区域内的部分
     */
    public boolean isClipInRegion;

    /**
     * 是否精确裁剪
     */
    public boolean isExactClip;

    public ClipParameter() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ClipParameter(ClipParameter source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.clipDatasetName = source.clipDatasetName;
        this.clipDatasourceName = source.clipDatasourceName;
        // The region is passed through the Geometry copy constructor rather than assigned, and a
        // null region is kept as null without that call.
        this.clipRegion = source.clipRegion == null ? null : new Geometry(source.clipRegion);
        this.isClipInRegion = source.isClipInRegion;
        this.isExactClip = source.isExactClip;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // An exact class match is required, so subclasses are never equal to a ClipParameter.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ClipParameter rhs = (ClipParameter) obj;
        return new EqualsBuilder().append(this.clipDatasetName, rhs.clipDatasetName).append(this.clipDatasourceName, rhs.clipDatasourceName).append(this.clipRegion, rhs.clipRegion).append(this.isClipInRegion, rhs.isClipInRegion).append(this.isExactClip, rhs.isExactClip).isEquals();
    }

    @Override
    public int hashCode() {
        // The seeds must stay odd for HashCodeBuilder, and the field order matches equals.
        return new HashCodeBuilder(113, 115).append(this.clipDatasetName).append(this.clipDatasourceName).append(this.clipRegion).append(this.isClipInRegion).append(this.isExactClip).toHashCode();
    }

}
