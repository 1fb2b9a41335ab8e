/*
 * Holds the ten numeric parameters of a map projection as public mutable doubles. The copy
 * constructor duplicates all ten. equals and hashCode walk the same ten fields, so two instances
 * with identical values behave the same as map keys.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 地图投影参数。
 */
public class PrjParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 水平偏移量
     */
    public double falseEasting;

    /**
     * 垂直偏移量
     */
    public double falseNorthing;

    /**
     * 中央经线
     */
    public double centralMeridian;

    /**
     * 中央纬线（原点纬度）
     */
    public double centralParallel;

    /**
     * 第一标准纬线
     */
    public double firstStandardParallel;

    /**
     * 第二标准纬线
     */
    public double secondStandardParallel;

    /**
     * 比例因子
     */
    public double scaleFactor;

    /**
     * 方位角
     */
    public double azimuth;

    /**
     * 第一点经度
     */
    public double firstPointLongitude;

    /**
     * 第二点经度
     */
    public double secondPointLongitude;

    public PrjParameter() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public PrjParameter(PrjParameter prjParameter) {
        // A null source is rejected with IllegalArgumentException instead of producing an object
        // with all parameters left at zero.
        if (prjParameter == null) {
            throw new IllegalArgumentException();
        }
        // Every field is a primitive double, so plain assignment gives a fully independent copy.
        this.falseEasting = prjParameter.falseEasting;
        this.falseNorthing = prjParameter.falseNorthing;
        this.centralMeridian = prjParameter.centralMeridian;
        this.centralParallel = prjParameter.centralParallel;
        this.firstStandardParallel = prjParameter.firstStandardParallel;
        this.secondStandardParallel = prjParameter.secondStandardParallel;
        this.scaleFactor = prjParameter.scaleFactor;
        this.azimuth = prjParameter.azimuth;
        this.firstPointLongitude = prjParameter.firstPointLongitude;
        this.secondPointLongitude = prjParameter.secondPointLongitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrjParameter)) {
            return false;
        }
        PrjParameter rhs = (PrjParameter) obj;
        // EqualsBuilder compares each double through Double.doubleToLongBits, so NaN matches NaN
        // and 0.0 does not match -0.0. Values that differ only in the last bit, such as 0.1+0.2
        // against 0.3, are unequal.
        return new EqualsBuilder().append(this.falseEasting, rhs.falseEasting).append(this.falseNorthing, rhs.falseNorthing).append(this.centralMeridian, rhs.centralMeridian).append(this.centralParallel, rhs.centralParallel).append(this.firstStandardParallel, rhs.firstStandardParallel).append(this.secondStandardParallel, rhs.secondStandardParallel).append(this.scaleFactor, rhs.scaleFactor).append(this.azimuth, rhs.azimuth).append(this.firstPointLongitude, rhs.firstPointLongitude).append(this.secondPointLongitude, rhs.secondPointLongitude).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares. Adding a parameter to one method but not
        // the other would let equal objects get different hashes.
        return new HashCodeBuilder(79, 83).append(this.falseEasting).append(this.falseNorthing).append(this.centralMeridian).append(this.centralParallel).append(this.firstStandardParallel).append(this.secondStandardParallel).append(this.scaleFactor).append(this.azimuth).append(this.firstPointLongitude).append(this.secondPointLongitude).toHashCode();
    }
}
