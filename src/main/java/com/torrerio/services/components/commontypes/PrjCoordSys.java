/*
 * Gathers what describes a projected coordinate system: the geographic system, coordinate and
 * distance units, name, projection parameters, projection, type and an integer code. The copy
 * constructor builds new CoordSys, PrjParameter and Projection objects through their own copy
 * constructors, so the copy shares none of those nested objects, while units, name, type and code
 * are assigned directly. equals and hashCode both leave out name, so two systems that differ only
 * in name are equal and hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Description:投影坐标系统包含地图的空间投影、投影坐标系统与大地坐标系统等信息。</p>
 */
public class PrjCoordSys implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 地理坐标系统。
     */
    public CoordSys coordSystem;

    /**
     * 地理坐标系统使用的坐标单位。
     */
    public Unit coordUnit;

    /**
     * 地理坐标系统使用的距离单位。
     */
    public Unit distanceUnit;

    /**
     * 投影坐标系统的名称。
     */
    public String name;

    /**
     * 投影参数。
     */
    public PrjParameter projectionParam;

    /**
     * 投影坐标系统的投影方式。
     */
    public Projection projection;

    /**
     * 地图的投影坐标系类型。
     */
    public PrjCoordSysType type;

    /**
     * 地图的EPSG编码。
     */
    public int epsgCode;

    /**
     * 默认构造函数。
     */
    public PrjCoordSys() {
        // A system made without arguments starts as user-defined, with every other field null or
        // zero.
        this.type = PrjCoordSysType.PCS_USER_DEFINED;
    }

    /**
     * 带参构造函数。
     * @param type 地图的投影坐标系类型。
     */
    public PrjCoordSys(PrjCoordSysType type) {
        // The type is stored as given and may be null.
        this.type = type;
    }

    /**
     * 拷贝构造函数。
     *
     * @param sys
     *            PrjCoordSys
     */
    public PrjCoordSys(PrjCoordSys sys) {
        if (sys == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", PrjCoordSys.class.getName()));
        }

        // A null nested object in the source stays null in the copy instead of being passed to a
        // copy constructor.
        if (sys.coordSystem != null) {
            this.coordSystem = new CoordSys(sys.coordSystem);
        }

        // Units and name are assigned by reference, not rebuilt.
        this.coordUnit = sys.coordUnit;
        this.distanceUnit = sys.distanceUnit;
        this.name = sys.name;

        if (sys.projectionParam != null) {
            this.projectionParam = new PrjParameter(sys.projectionParam);
        }

        if (sys.projection != null) {
            this.projection = new Projection(sys.projection);
        }
        this.type = sys.type;
        this.epsgCode = sys.epsgCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof PrjCoordSys)) {
            return false;
        }

        // The comparison below covers every field except name.
        PrjCoordSys rhs = (PrjCoordSys) o;

        //@formatter:off
		return new EqualsBuilder()       	
                .append(distanceUnit, rhs.distanceUnit)
                .append(type, rhs.type)
                .append(this.projection, rhs.projection)
				.append(this.coordUnit, rhs.coordUnit)
				.append(this.coordSystem, rhs.coordSystem)
				.append(this.projectionParam, rhs.projectionParam)
                .append(this.epsgCode, rhs.epsgCode)
				.isEquals();
        //@formatter:on
    }

    @Override
    public int hashCode() {
        // Seeds must be nonzero odd numbers for HashCodeBuilder; nested objects are hashed through
        // their own hashCode methods.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(79, 81).
                append(this.projection).
                append(this.coordSystem).
                append(this.projectionParam).
                append(this.epsgCode);
        // Type and both units are hashed by their name() strings, and each is skipped when null so
        // that a null field leaves the hash unchanged.
        if (this.type != null) {
            hashCodeBuilder.append(this.type.name());
        }
        if (this.coordUnit != null) {
            hashCodeBuilder.append(this.coordUnit.name());
        }
        if (this.distanceUnit != null) {
            hashCodeBuilder.append(this.distanceUnit.name());
        }
        return hashCodeBuilder.toHashCode();
    }
}
