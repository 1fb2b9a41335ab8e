/*
 * Represents one record of a two-dimensional dataset: an optional geometry plus parallel arrays of
 * field names and field values. The feature ID lives in one of two places. While geometry is null
 * it is kept in featureID, otherwise it is the geometry's id, and getID and setID both route
 * through that choice. equals and hashCode both use getID, so they agree on which ID counts.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Feature 数据集要素类,是以组件标准对外提供的 Feature 类。 用于描述一条二维要素数据集的记录。
 * </p>
 * <p>
 * 包括要素的空间信息、属性信息等。
 * </p>
 *
 */
public class Feature implements Serializable {

    private static final long                               serialVersionUID = 6063014866181890405L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * Used only while geometry is null; the default constructor sets it to -1 to mark it unset.
     */
    private int featureID;
    /*
     * 几何对象，其 id 与 Feature id 同步。
     */
    public Geometry geometry;

    /**
     *
     * 要素属性字段值数组。<br>
     * <p>
     * 其中又包括所有字段的名称、类型及相应的值， <br>
     * 与 fieldNames 字段的字段顺序相对应。
     * </p>
     *
     */
    public String[] fieldValues;
    /**
     *
     * 要素属性字段名称数组<br>
     * <p>
     * 其中包括要素属性表中存在的所有字段的名称、类型及相应的值，<br>
     * 与 fieldValues 字段的字段顺序相对应。
     * </p>
     *
     */
    public String[] fieldNames;
    
    /** 
     *  Feature 默认构造函数<br>
     * 
     */
    public Feature() {
        this.featureID = -1;
    }

    /** 
     *  Feature 拷贝构造函数<br>
     * <p>
     * 拷贝构造函数，用于根据传进来的 Feature 对象初始化新建的 Feature 对象
     * </p>
     * @param feature - 拷贝构造函数的源 Feature 对象
     * 
     */
    public Feature(Feature feature) {
        super();

        if (feature == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    Feature.class.getName()));
        }

        if (feature.geometry != null) {
            // The geometry is copied through Geometry's copy constructor instead of being shared.
            this.geometry = new Geometry(feature.geometry);
        }
        // An empty array is not copied, which leaves the copy's field null; a non-empty array gets
        // a new array holding the same String references.
        if (feature.fieldValues != null && feature.fieldValues.length > 0) {
            this.fieldValues = new String[feature.fieldValues.length];
            System.arraycopy(feature.fieldValues, 0, this.fieldValues, 0,
                    feature.fieldValues.length);
        }
        if (feature.fieldNames != null && feature.fieldNames.length > 0) {
            this.fieldNames = new String[feature.fieldNames.length];
            System.arraycopy(feature.fieldNames, 0, this.fieldNames, 0, feature.fieldNames.length);
        }
        // Assigned directly instead of through setID, so the source's stored featureID is kept
        // even when a geometry is present.
        this.featureID = feature.featureID;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj==null) return false;
        if (obj==this) return true;
        if (!(obj instanceof Feature)) { return false; }

        Feature rhs = (Feature) obj;
        // Compares getID rather than featureID, so once a geometry is set the stored featureID
        // plays no part; names and values are compared element by element and in order.
        return new EqualsBuilder().append(this.getID(), rhs.getID())
                                  .append(this.geometry, rhs.geometry)
                                  .append(this.fieldValues, rhs.fieldValues)
                                  .append(this.fieldNames, rhs.fieldNames)
                                  .isEquals();
    }

    /**
     * 返回要素 ID，有几何对象时取几何对象的 ID。
     * @return 要素 ID
     */
    public int getID() {
		// With geometry.id = 12 and featureID = -1 this returns 12, and with no geometry it
		// returns -1.
		return this.geometry == null ? this.featureID : this.geometry.id;
	}

    @Override
    public int hashCode() {
    	int initialNonZeroOddNumber = 17;
    	int multiplierNonZeroOddNumber = 19;
        // Hashes the same four values that equals compares, so equal features give equal hashes.
        return new HashCodeBuilder(initialNonZeroOddNumber, multiplierNonZeroOddNumber)
                .append(this.geometry).append(this.fieldValues)
                .append(this.fieldNames).append(this.getID())
                .toHashCode();
    }

	/**
	 * 设置要素 ID，有几何对象时设到几何对象上。
	 * @param id 要素 ID
	 */
	public void setID(int id) {
		// The ID is written to the same place getID reads from; once a geometry is attached, the
		// previous featureID stays stored but is ignored.
		if (this.geometry == null) {
			this.featureID = id;
		} else {
			this.geometry.id = id;
		}

	}
}
