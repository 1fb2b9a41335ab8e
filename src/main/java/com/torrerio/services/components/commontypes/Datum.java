/*
 * Describes a geodetic datum by its name, spheroid and datum type. The copy constructor copies the
 * name and type and rebuilds the spheroid through the Spheroid copy constructor. equals compares
 * all three fields, and hashCode hashes them, with the type hashed by name.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 地理坐标系的参考系 Datum 主要用于处理地球表面空间位置和形状
 * 。通过Datum可以唯一确定地球表面上的点到地理坐标系统的对应关系
 * 。因此,要精确地描述地球表面点的位置,必须知道点所在的地理坐标系统以及该坐标系统的椭球体基准面的类型。
 * 
 */

public class Datum implements Serializable {

    private static final long serialVersionUID = 7932971175785909542L;
    /**
     * Shared message source; in this class it only builds the text of the null-argument error in
     * the copy constructor.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();

    /**
     * Name是参考系统的名称
     */
    public String name;
    /**
     * Spheroid是参考系统中的旋转椭球体
     */
    public Spheroid spheroid;

    /**
     * 功能：参考系类型
     */
    public DatumType type;

    public Datum() {
    }

    /**
     * @param type 参考系类型
     */
    public Datum(DatumType type) {
        // Only the type is set here; name and spheroid stay null.
        this.type = type;
    }

    public Datum(Datum source) {
        // A null source is rejected with IllegalArgumentException before any field is read.
        if (source == null) {
            throw new IllegalArgumentException(
                    RESOURCE.getMessage("constructor.argument.null", Datum.class.getName()));
        }
        this.name = source.name;
        // The spheroid is copied rather than shared, so later changes to one datum's spheroid do
        // not reach the other.
        this.spheroid = new Spheroid(source.spheroid);
        this.type = source.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Datum)) {
            return false;
        }
        Datum datum = (Datum) obj;

        return new EqualsBuilder()
                .append(this.name, datum.name)
                .append(this.type, datum.type)
                .append(this.spheroid, datum.spheroid)
                .isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(165, 167).append(this.name).append(
                this.spheroid);

        // A null type is left out of the hash, and a non-null type is hashed by its name() string.
        // Equal datums have the same type, so they still hash alike.
        if (this.type != null) {
            hashCodeBuilder.append(this.type.name());
        }

        return hashCodeBuilder.toHashCode();
    }

}
