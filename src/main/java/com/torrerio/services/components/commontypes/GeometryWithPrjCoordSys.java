/*
 * Adds a projected coordinate system to a Geometry. The constructors copy the geometry through the
 * Geometry copy constructor and rebuild any given PrjCoordSys as a new object. equals needs
 * Geometry.equals to agree before it compares prjCoordSys, and hashCode mixes super.hashCode with
 * that field.
 */
package com.torrerio.services.components.commontypes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 矢量要素实体类，包含坐标系信息。<br> 该类继承自 {@link com.torrerio.services.components.commontypes.Geometry
 * Geometry}，Geometry 类用于在 Map 服务中表示地图表达认可的矢量要素，能够记录矢量要素的 id、坐标点、坐标点个数等信息。<br>
 * 使用 GeometryWithPrjCoordSys
 * 除了Geometry包含的功能外，还能够通过坐标系信息prjCoordSys备以后续，请参考 {@link com.torrerio.services.components.commontypes.PrjCoordSys
 * PrjCoordSys}。
 *
 */
public class GeometryWithPrjCoordSys extends Geometry {
    private static final long serialVersionUID = -8113408117357143508L;

    /**
     * GeometryWithPrjCoordSys中的空间坐标系信息。
     */
    public PrjCoordSys prjCoordSys;

    public GeometryWithPrjCoordSys() {
        super();
    }

    /**
     * The geometry and the coordinate system can come from different sources; a null prjCoordSys
     * leaves the field null instead of failing.
     */
    public GeometryWithPrjCoordSys(Geometry geometry, PrjCoordSys prjCoordSys) {
        super(geometry);
        if (prjCoordSys != null) {
            this.prjCoordSys = new PrjCoordSys(prjCoordSys);
        }
    }

    public GeometryWithPrjCoordSys(GeometryWithPrjCoordSys geometryWithPrjCoordSys) {
        super(geometryWithPrjCoordSys);
        if (geometryWithPrjCoordSys.prjCoordSys != null) {
            prjCoordSys = new PrjCoordSys(geometryWithPrjCoordSys.prjCoordSys);
        }
    }

    private boolean equalTo(Object other) {
        if (!(other instanceof GeometryWithPrjCoordSys)) {
            return false;
        }
        GeometryWithPrjCoordSys o = (GeometryWithPrjCoordSys) other;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.prjCoordSys, o.prjCoordSys);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object other) {
        // The superclass is Geometry, so the first test is false and super.equals always decides
        // whether equalTo runs.
        return GeometryWithPrjCoordSys.class.getSuperclass().equals(Object.class) ||
                super.equals(other);
    }

    public boolean equals(Object other) {
        return (other == this) || preEqual(other) && equalTo(other);
    }

    public int hashCode() {
        // Both seeds are odd, as HashCodeBuilder requires. Including super.hashCode keeps the hash
        // consistent with equals, which also consults Geometry.equals.
        HashCodeBuilder builder = new HashCodeBuilder(20120227, 20120229);
        builder.append(super.hashCode());
        builder.append(this.prjCoordSys);
        return builder.toHashCode();
    }
}
