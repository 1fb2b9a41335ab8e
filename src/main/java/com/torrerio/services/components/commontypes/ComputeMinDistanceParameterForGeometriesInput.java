/*
 * Adds an array of Geometry objects as the input of a minimum distance computation. The shared
 * reference, range and result settings stay in the base class.
 */
package com.torrerio.services.components.commontypes;


import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 以几何对象为输入的最近距离计算参数。
 */
public class ComputeMinDistanceParameterForGeometriesInput extends AbstractComputeMinDistanceParameter {
    private static final long serialVersionUID = 1L;

    /**
     * 输入的几何对象
     */
    public Geometry[] inputGeometries;

    public ComputeMinDistanceParameterForGeometriesInput() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ComputeMinDistanceParameterForGeometriesInput(ComputeMinDistanceParameterForGeometriesInput source) {
        // A null source is rejected by the base constructor before inputGeometries is read.
        super(source);
        // Builds a new array with each Geometry passed through its copy constructor, and a null
        // array or entry stays null.
        if (source.inputGeometries != null) {
            this.inputGeometries = new Geometry[source.inputGeometries.length];
            for (int i = 0; i < source.inputGeometries.length; i++) {
                this.inputGeometries[i] = source.inputGeometries[i] == null ? null : new Geometry(source.inputGeometries[i]);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ComputeMinDistanceParameterForGeometriesInput rhs = (ComputeMinDistanceParameterForGeometriesInput) obj;
        // The geometry arrays are compared element by element, so order matters.
        return new EqualsBuilder().appendSuper(super.equals(obj)).append(this.inputGeometries, rhs.inputGeometries).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(145, 147).appendSuper(super.hashCode()).append(this.inputGeometries).toHashCode();
    }

}
