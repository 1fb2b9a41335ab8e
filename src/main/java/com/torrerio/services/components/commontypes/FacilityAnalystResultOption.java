/*
 * Holds three independent yes/no switches for what a network analysis should hand back: a result
 * image, the path's edge features and the path's edge IDs. All three start false with the default
 * constructor, and the copy constructor copies them one by one after rejecting a null source.
 * equals compares the three flags and hashCode folds in the same three, so equal options always
 * hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * FacilityAnalystResultOption 设施网络分析结果的返回选项设置类，用来表示设施网络分析的结果是否记录下来。<br>
 *
 */
public class FacilityAnalystResultOption implements Serializable {

    private static final long  serialVersionUID = 2630526964483335208L;

    /**
     * Needed only for the localized message of the copy constructor's null check.
     */
    private static final ResourceManager RESOURCE     = ResourceManager
                                                              .getCommontypesResource();

    /**
     *
     * 执行网络分析完成后是否返回结果图片。<br>
     * <p>
     * 默认为 false，即不返回结果图片。
     * </p>
     *
     */
    public boolean             imageReturn;

    /**
     *
     * 执行网络分析完成后是否返回构成路径的 <code>Feature</code> 数组。<br>
     * <p>
     * 默认为 false，即不返回构成路径的 <code>Feature</code> 数组。
     * </p>
     *
     */
    public boolean             edgeFeatureReturn;

    /**
     *
     * 执行网络分析完成后是否返回构成路径的边的 ID 数组。<br>
     * <p>
     * 默认为 false，即不返回构成路径的边的 ID 数组。
     * </p>
     *
     */
    public boolean             edgeIDReturn;

    /** 
     *  FacilityAnalystResultOption 默认构造函数<br>
     * 
     */
    public FacilityAnalystResultOption() {
        super();
    }

    /** 
     *  FacilityAnalystResultOption 拷贝构造函数<br>
     * 
     * <p>
     * 拷贝构造函数，用于根据传进来的 FacilityAnalystResultOption 对象初始化新建的 FacilityAnalystResultOption 对象
     * </p>
     * @param option - 拷贝构造函数的源 FacilityAnalystResultOption 对象
     */
    public FacilityAnalystResultOption(FacilityAnalystResultOption option) {
        super();
        // A null source throws IllegalArgumentException with the constructor.argument.null message
        // for this class.
        if (option == null) {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null",
                    FacilityAnalystResultOption.class.getName()));
        }
        // The fields are primitives, so plain assignment gives a fully independent copy.
        this.imageReturn = option.imageReturn;
        this.edgeFeatureReturn = option.edgeFeatureReturn;
        this.edgeIDReturn = option.edgeIDReturn;
    }

    private boolean equalTo(Object obj) {
        // An instanceof test makes any null or foreign argument unequal before the cast.
        if (!(obj instanceof FacilityAnalystResultOption)) {
            return false;
        }
        FacilityAnalystResultOption other = (FacilityAnalystResultOption) obj;
        EqualsBuilder builder = new EqualsBuilder();
        // Each flag is compared by value, so two options differing in any single flag are unequal.
        builder.append(imageReturn, other.imageReturn);
        builder.append(edgeFeatureReturn, other.edgeFeatureReturn);
        builder.append(edgeIDReturn, other.edgeIDReturn);
        return builder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // With Object as the direct superclass this check always returns true, leaving the
        // decision to equalTo.
        if (FacilityAnalystResultOption.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (preEqual(obj) && this.equalTo(obj));
    }

    @Override
    public int hashCode() {
    	// In commons-lang HashCodeBuilder each step computes total times multiplier plus the
    	// value's hash, with a boolean adding 0 for true and 1 for false; with all three flags
    	// false the first step gives 1411 * 1413 + 1 = 1993744, and later steps wrap around in int
    	// arithmetic.
    	int initial = 1411;
    	int multiplier = 1413;
    	HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
        builder.append(imageReturn);
        builder.append(edgeFeatureReturn);
        builder.append(edgeIDReturn);
        return builder.toHashCode();
    }
}
