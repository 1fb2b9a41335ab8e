/*
 * Carries two arrays that describe a path's edges, one of full Feature records and one of integer
 * edge IDs, and either may be null. The copy constructor deep-copies both arrays so the copy and
 * its source share no mutable state. equals and hashCode both cover exactly these two fields,
 * element by element through the commons-lang builders, so results with equal contents compare
 * equal and hash alike.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * FacilityAnalystResult 设施网络分析的结果信息类。<br>
 * <p>
 * 例如，最短路径查询完成后，可以得到构成最短路径的边和点
 * </p>
 *
 */
public class FacilityAnalystResult implements Serializable {

    private static final long  serialVersionUID = 9146535908434994568L;

    /**
     * Used only to build the localized message thrown when the copy constructor gets a null
     * source.
     */
    private static final ResourceManager RESOURCE     = ResourceManager
                                                              .getCommontypesResource();

    /**
     *
     * 构成路径的边的 <code>Feature</code> 数组<br>
     * <p>
     * 执行最小路径分析时，如果需要返回结果路径的 <code>Feature</code> 数组，则将此字段设置为true。
     * </p>
     *
     */
    public Feature[]           edges;

    /**
     *
     * 构成路径或经过的路由的边的ID 数组。<br>
     * <p>
     * 最小路径分析或比较耗能分析过程中，如果需要返回路径的边ID，则将此字段设置为true。<br>
     * 该字段仅当指定的设施网络数据为Transportation（即一般交通数据）时才可用。
     * </p>
     *
     */
    public int[]               edgeIDs;

    /** 
     *  FacilityAnalystResult 默认构造函数<br>
     * 
     */
    public FacilityAnalystResult() {
        super();
    }

    /** 
     *  FacilityAnalystResult 拷贝构造函数<br>
     * <p>
     * 拷贝构造函数，用于根据传进来的 FacilityAnalystResult 对象初始化新建的 FacilityAnalystResult 对象
     * </p>
     * @param result - 拷贝构造函数的源 FacilityAnalystResult 对象
     * 
     */
    public FacilityAnalystResult(FacilityAnalystResult result) {
        super();
        // A null source is rejected with IllegalArgumentException whose message is looked up under
        // the key constructor.argument.null with this class name filled in.
        if (result == null) {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null",
                    FacilityAnalystResult.class.getName()));
        }
        // Each non-null Feature is copied through its own copy constructor, so editing a feature
        // in the copy leaves the source untouched; null slots stay null and a null array stays
        // null.
        if (result.edges != null) {
            this.edges = new Feature[result.edges.length];
            for (int i = 0; i < this.edges.length; i++) {
                if (result.edges[i] != null) {
                    this.edges[i] = new Feature(result.edges[i]);
                }
            }
        }
        if (result.edgeIDs != null) {
            this.edgeIDs = new int[result.edgeIDs.length];
            // The int array is copied whole, so a source of {3, 7} yields a separate array {3, 7}
            // in the copy.
            System.arraycopy(result.edgeIDs, 0, this.edgeIDs, 0, this.edgeIDs.length);
        }
    }

    /**
     * EqualsBuilder compares the Feature arrays element by element with Feature.equals and the int
     * arrays value by value; two null arrays count as equal, null against non-null does not.
     */
    private boolean equalTo(Object obj) {
        if (!(obj instanceof FacilityAnalystResult)) {
            return false;
        }
        FacilityAnalystResult other = (FacilityAnalystResult) obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(edges, other.edges);
        builder.append(edgeIDs, other.edgeIDs);
        return builder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // The superclass here is Object, so this always returns true and skips Object.equals,
        // which would demand identity.
        if (FacilityAnalystResult.class.getSuperclass().equals(Object.class)) {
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
    	// HashCodeBuilder requires both seeds to be odd and non-zero, which these are; arrays are
    	// folded in element by element, matching the element-wise comparison in equals.
    	int initial = 1411;
    	int multiplier = 1413;
    	HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
        builder.append(edges);
        builder.append(edgeIDs);
        return builder.toHashCode();
    }
}
