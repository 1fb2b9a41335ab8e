/*
 * Holds the outcome of a service-area analysis: the IDs and features of the network nodes and
 * edges inside the area, the least-cost routes from the center, and the area geometry. The copy
 * constructor deep-copies each non-null array and the geometry through the element types' own copy
 * constructors, so a copy shares no arrays with its source. equals and hashCode read the same six
 * fields and compare or hash arrays element by element, which keeps equal results on equal hash
 * codes.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 等时区域分析结果类
 * <p>
 * {@code ServiceAreaResult} 的属性包括：
 * <ul>
 * <li>nodeIDs 查询出的在服务区域中的网络点 ID 数组。</li>
 * <li>nodeFeatures 服务区域中网络点记录对应的要素数组。</li>
 * <li>edgeIDs 查询出的在服务区域中与之相关的网络弧段 ID</li>
 * <li>edgeFeatures 服务区域中网络弧段记录对应的要素数组。</li>
 * <li>routes 从服务区中心（供给中心）到各个目标点的障碍值最小的路径数组。</li>
 * <li>serviceRegion 服务区域几何对象，按照障碍值返回服务区域边界的 <code>GeoRegion </code>。</li>
 * <li>supplyCenter 供给中心点对象。</li>
 * </ul>
 * 
 * </p>
 * 
 */
public class ServiceAreaResult<T> implements Serializable {
    private static final long serialVersionUID = 6614291927741104527L;

    /**
     * 资源国际化管理器
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 查询出的在服务区域中的网络点 ID 数组。
     */
    public int[] nodeIDs;
    /**
     * 服务区域中网络点记录对应的要素数组。
     */
    public Feature[] nodeFeatures;
    /**
     * 查询出的在服务区域中与之相关的网络弧段 ID
     */
    public int[] edgeIDs;
    /**
     * 服务区域中网络弧段记录对应的要素数组。
     */
    public Feature[] edgeFeatures;
    /**
     * 从服务区中心（供给中心）到各个目标点的障碍值最小的路径数组。
     */
    public Route[] routes;
    /**
     * 服务区域几何对象，按照障碍值返回服务区域的点或线。
     */
    public Geometry serviceRegion;

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public ServiceAreaResult() {
    }

    /**
     * 复制构造函数。
     * 
     * @param src
     *            ServiceAreaResult。
     */
    public ServiceAreaResult(ServiceAreaResult src) {
        // A null source fails at once with a localized message instead of failing later on a field
        // read.
        if (src == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null",
                    ServiceAreaResult.class.getName()));
        }
        {
            // A null array stays null in the copy rather than becoming an empty one, so null and
            // empty stay distinct; the length given to arraycopy is the new array's, which equals
            // the source's.
            if (src.nodeIDs != null) {
                this.nodeIDs = new int[src.nodeIDs.length];
                System.arraycopy(src.nodeIDs, 0, this.nodeIDs, 0, nodeIDs.length);
            }
            if (src.nodeFeatures != null) {
                this.nodeFeatures = new Feature[src.nodeFeatures.length];
                // Each element is copied through Feature's copy constructor, so the copy holds its
                // own Feature objects rather than shared references.
                for (int i = 0; i < this.nodeFeatures.length; i++) {
                    this.nodeFeatures[i] = new Feature(src.nodeFeatures[i]);
                }
            }
            if (src.edgeIDs != null) {
                this.edgeIDs = new int[src.edgeIDs.length];
                System.arraycopy(src.edgeIDs, 0, this.edgeIDs, 0, edgeIDs.length);
            }
            if (src.edgeFeatures != null) {
                this.edgeFeatures = new Feature[src.edgeFeatures.length];
                for (int i = 0; i < this.edgeFeatures.length; i++) {
                    this.edgeFeatures[i] = new Feature(src.edgeFeatures[i]);
                }
            }
            if (src.routes != null) {
                this.routes = new Route[src.routes.length];
                for (int i = 0; i < this.routes.length; i++) {
                    this.routes[i] = new Route(src.routes[i]);
                }
            }
            if (src.serviceRegion != null) {
                this.serviceRegion = new Geometry(src.serviceRegion);
            }

        }

    }

    /**
     * 解决相等问题。
     * 
     * @param other
     *            Object
     * @return boolean
     */
    private boolean equalTo(ServiceAreaResult<?> other) {
        // EqualsBuilder compares arrays by length and then element by element, and counts two null
        // arrays as equal.
        EqualsBuilder eb = new EqualsBuilder();
        {
            eb.append(this.nodeIDs, other.nodeIDs);
            eb.append(this.nodeFeatures, other.nodeFeatures);
            eb.append(this.edgeIDs, other.edgeIDs);
            eb.append(this.edgeFeatures, other.edgeFeatures);
            eb.append(this.routes, other.routes);
            eb.append(this.serviceRegion, other.serviceRegion);
        }
        return eb.isEquals();
    }

    @Override
    public boolean equals(Object other) {
        // The superclass test is always true because the class extends Object directly, so
        // super.equals, which would be an identity check, is never reached; a null argument fails
        // the instanceof test, and any subclass instance is compared on these fields alone.
        return (other == this)
                || (((ServiceAreaResult.class.getSuperclass().equals(Object.class)) || (super.equals(other))) && (other instanceof ServiceAreaResult)
                        && equalTo((ServiceAreaResult<?>) other) ? true : false);
    }

    public T getSupplyCenter() {
        return null;
    }

    @Override
    public int hashCode() {
        // Both seeds must be odd and non-zero or HashCodeBuilder throws; changing them changes
        // every hash code but not equality.
        HashCodeBuilder hb = new HashCodeBuilder(1125, 1127);
        {
            hb.append(this.nodeIDs);
            hb.append(this.nodeFeatures);
            hb.append(this.edgeIDs);
            hb.append(this.edgeFeatures);
            hb.append(this.routes);
            hb.append(this.serviceRegion);
        }
        return hb.toHashCode();
    }
}
