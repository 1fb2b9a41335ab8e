/*
 * Names one sub-layer or sub-dataset of a 3D layer together with its data type. Copies go through
 * the copy constructor, which copy() calls, and equality depends on the name and the type.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * WebGLS图层子项目基本信息
 */
@SuppressWarnings("serial")
public class RealspaceDataInfo implements Serializable {
    /**
     * Used only to build the localized message when a copy source is null.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 子图层（子数据集）的名字
     */
    public String dataName;
    /**
     * 子数据类型
     */
    public RealspaceDataType dataType;

    public RealspaceDataInfo() {
    }

    public RealspaceDataInfo(RealspaceDataInfo source) {
        if (source == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    RealspaceDataInfo.class.getName()));
        }
        this.dataName = source.dataName;
        // Both fields are assigned directly, so the new object holds the same name string and type
        // value as source.
        this.dataType = source.dataType;
    }

    public RealspaceDataInfo copy() {
        return new RealspaceDataInfo(this);
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        // Because this compares getClass() rather than using instanceof, an instance of a subclass
        // never equals a plain RealspaceDataInfo.
        if (obj.getClass() != getClass()) {
            return false;
        }
        RealspaceDataInfo rhs = (RealspaceDataInfo) obj;
        return new EqualsBuilder().append(dataName, rhs.dataName).append(
                dataType, rhs.dataType).isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1023, 1025)
                .append(dataName);
        // A null dataType adds nothing, so the hash is then that of dataName alone.
        if (dataType != null) {
            hashCodeBuilder.append(dataType);
        }
        return hashCodeBuilder.toHashCode();
    }

}
