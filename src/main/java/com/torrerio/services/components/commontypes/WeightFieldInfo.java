/*
 * Names a network-analysis weight field with its forward and backward field names and a unit. It
 * offers a copy constructor and value equality over those four fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title:网络分析中权值字段信息
 * </p>
 */
public class WeightFieldInfo implements Serializable {

	private static final long serialVersionUID = 6447321336528434547L;
	
	/**
	 * Shared message source, used to build the exception text when the copy source is null.
	 */
	private static final ResourceManager resource = ResourceManager.getCommontypesResource();

	/**
	 * 权值字段描述信息
	 */
	public String name;

	/**
	 * forwardWeightField 权值字段的正方向， backWeightField 权值字段的反方向
	 */
	public String forwardWeightField;

	public String backWeightField;

	/**
	 * 单位信息
	 */
	public Unit unit;

	//default constructor
	public WeightFieldInfo() {
		// do nothing
	}

	public WeightFieldInfo(WeightFieldInfo source) {
		// A null source throws, with a localized message that names this class.
		if (source == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
            		WeightFieldInfo.class.getName()));
        } 
        this.name = source.name;
        this.forwardWeightField = source.forwardWeightField;
        this.backWeightField = source.backWeightField;
        this.unit = source.unit;
	}

    /**
     * Compares the four fields with equals, and null matches only null.
     */
    private boolean equalTo(WeightFieldInfo source) {
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.name, source.name);
        builder.append(this.forwardWeightField, source.forwardWeightField);
        builder.append(this.backWeightField, source.backWeightField);
        builder.append(this.unit, source.unit);
        return builder.isEquals();
    }

    /**
     * The 'equals(obj)' method. The test should satisfy reflexive,
     * symmetric, transitive and hashCode() consistent.
     */
    public boolean equals(Object o) {
        // Identity returns true at once. Otherwise, since the superclass here is Object, the first
        // inner test is true, so the identity-only super.equals is never called. The result then
        // rests on the instanceof check, which is false for null, and on equalTo.
        return o == this
			|| (((WeightFieldInfo.class.getSuperclass().equals(Object.class)) 
					|| super.equals(o)) 
			&& (o instanceof WeightFieldInfo && equalTo((WeightFieldInfo) o)));
    }

	public int hashCode() {
		// Hashes the same four fields that equalTo compares, with odd seeds as the builder
		// requires.
		HashCodeBuilder builder = new HashCodeBuilder(1153, 1155);
        builder.append(this.name);
        builder.append(this.forwardWeightField);
        builder.append(this.backWeightField);
        builder.append(this.unit);
		return builder.toHashCode();
	}

}
