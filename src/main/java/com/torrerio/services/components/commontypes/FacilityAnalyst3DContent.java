/*
 * Describes a 3D facility network resource: which network data to use, which fields hold edge,
 * node, endpoint, direction and node-type values, and the weight field settings. It is a mutable
 * holder; the copy constructor shares the strings, which is harmless since they are immutable, and
 * gives the copy its own weight array. equals and hashCode span all eight fields and compare the
 * weight array element by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 三维设施网络分析资源内容。
 */
public class FacilityAnalyst3DContent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 网络数据名称
     */
    public String networkDataName;

    /**
     * 弧段 ID 字段
     */
    public String edgeIDField;

    /**
     * 结点 ID 字段
     */
    public String nodeIDField;

    /**
     * 弧段起始结点 ID 字段
     */
    public String fNodeIDField;

    /**
     * 弧段终止结点 ID 字段
     */
    public String tNodeIDField;

    /**
     * 流向字段
     */
    public String directionField;

    /**
     * 结点类型字段
     */
    public String nodeTypeField;

    /**
     * 权值字段信息
     */
    public WeightFieldInfo3D[] weightFieldInfos;

    public FacilityAnalyst3DContent() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public FacilityAnalyst3DContent(FacilityAnalyst3DContent source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.networkDataName = source.networkDataName;
        this.edgeIDField = source.edgeIDField;
        this.nodeIDField = source.nodeIDField;
        this.fNodeIDField = source.fNodeIDField;
        this.tNodeIDField = source.tNodeIDField;
        this.directionField = source.directionField;
        this.nodeTypeField = source.nodeTypeField;
        // clone makes a new array, but the WeightFieldInfo3D elements in it are the same objects,
        // so replacing an entry in the copy leaves the source alone while changing an entry's
        // fields shows through in both.
        this.weightFieldInfos = source.weightFieldInfos == null ? null : source.weightFieldInfos.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        FacilityAnalyst3DContent rhs = (FacilityAnalyst3DContent) obj;
        // For the weight arrays EqualsBuilder walks both element by element using each
        // WeightFieldInfo3D's equals; a null array equals only another null array, never an empty
        // one.
        return new EqualsBuilder().append(this.networkDataName, rhs.networkDataName).append(this.edgeIDField, rhs.edgeIDField).append(this.nodeIDField, rhs.nodeIDField).append(this.fNodeIDField, rhs.fNodeIDField).append(this.tNodeIDField, rhs.tNodeIDField).append(this.directionField, rhs.directionField).append(this.nodeTypeField, rhs.nodeTypeField).append(this.weightFieldInfos, rhs.weightFieldInfos).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(193, 195).append(this.networkDataName).append(this.edgeIDField).append(this.nodeIDField).append(this.fNodeIDField).append(this.tNodeIDField).append(this.directionField).append(this.nodeTypeField).append(this.weightFieldInfos).toHashCode();
    }

}
