/*
 * Holds the numbers and the mode used to charge a fare: a step size, a starting fare, the range
 * that fare covers and a fare type. The copy constructor copies all four fields after rejecting
 * null. equals and hashCode both use the same four fields.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * FareInfo 费用计算信息类，用于设施网络分析中的费用计算。<br>
 * <p>
 * 该类主要用来设定分析用的费用信息。<br>
 * 包括费用计费步数、费用计费方式以及出发状态时默认计费步数。
 * </p>
 *
 */
public class FareInfo implements Serializable {

    private static final long serialVersionUID = 1694639084629673812L;

    /**
    *
    * 费用步长。<br>
    * <p>
    * 该字段必须为正数。
    * </p>
    *
    */
    public double            fareStep;

    /**
    *
    * 出发时的费用。<br>
    *
    */
    public double            startFare;

    /**
    *
    * 起步范围。<br>
    *
    */
    public double            startFareRange;

    /**
    *
    * 费用计费方式。<br>
    *
    */
    public FareType          fareType;

	/**
	 * 拷贝构造函数
	 * @param fInfo 拷贝的数据源
	 */
    public FareInfo(FareInfo fInfo) {
        super();
        // A null source throws IllegalArgumentException with no message, unlike the classes that
        // use ResourceManager.
        if (fInfo == null) {
            throw new IllegalArgumentException();
        }
        // The three numbers are primitives and fareType is copied as a reference, so the copy
        // shares the same FareType object.
        this.fareStep = fInfo.fareStep;
        this.startFare = fInfo.startFare;
        this.startFareRange = fInfo.startFareRange;
        this.fareType = fInfo.fareType;
    }

    /**
     * <p>
     * 费用计算信息类默认构造函数。
     * </p>
     * 
     */
    public FareInfo() {
        super();
    }
    
    private boolean equalTo(Object obj) {
        if (!(obj instanceof FareInfo)) {
            return false;
        }
        FareInfo other = (FareInfo) obj;
        EqualsBuilder builder = new EqualsBuilder();
        // EqualsBuilder compares doubles through Double.doubleToLongBits, so NaN equals NaN, while
        // 0.0 and -0.0 are unequal.
        builder.append(fareStep, other.fareStep);
        builder.append(startFare, other.startFare);
        builder.append(startFareRange, other.startFareRange);
        builder.append(fareType, other.fareType);
        return builder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // Object is the direct superclass, so this always returns true.
        if (FareInfo.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // Because && binds tighter than ||, this reads as identity, or else preEqual and equalTo
        // both holding.
        return obj == this || this.preEqual(obj) && this.equalTo(obj);
    }

    @Override
    public int hashCode() {
    	// Both seeds are odd and non-zero, as HashCodeBuilder requires; the fields are appended in
    	// the same set as in equals.
    	int initial = 11207;
    	int multiplier = 11209;
    	HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
        builder.append(fareStep);
        builder.append(startFare);
        builder.append(startFareRange);
        builder.append(fareType);
        return builder.toHashCode();
    }
}
