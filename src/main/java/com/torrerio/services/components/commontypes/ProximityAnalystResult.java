/*
 * Carries the result of a proximity analysis: the datasource and dataset that hold it and an array
 * of region geometries. The copy constructor rejects null, copies both names and builds a new
 * Geometry for each region, so the copy shares no geometry with the source. Equality compares the
 * two names and the region arrays element by element, and hashCode covers the same three fields.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Description: 邻近分析结果。</p>
 */
public class ProximityAnalystResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 存放分析结果的数据源名字。
     */
    public String datasourceName;
    /**
     * 存放分析结果的数据集名字。
     */
    public String datasetName;
    /**
     * 邻近分析结果数组。
     */
    public Geometry[] regions;

    /**
     * 默认构造函数。
     */
    public ProximityAnalystResult() {

    }

    /**
     * 拷贝构造函数。
     *
     * @param result
     *            ProximityAnalystResult
     */
    public ProximityAnalystResult(ProximityAnalystResult result) {
        if (result == null) {
            // The localized message names this class as the one given a null argument.
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", ProximityAnalystResult.class.getName()));
        }

        this.datasourceName = result.datasourceName;
        this.datasetName = result.datasetName;
        if (result.regions != null) {
            // Each element is rebuilt through the Geometry copy constructor; a null array stays
            // null and an empty one is copied as empty.
            this.regions = new Geometry[result.regions.length];
            for (int i = 0; i < this.regions.length; i++) {
                this.regions[i] = new Geometry(result.regions[i]);
            }
        }
    }

    private boolean equalTo(Object rhs) {
        // Null and objects of other types give false here.
        if (!(rhs instanceof ProximityAnalystResult)) {
            return false;
        }

        ProximityAnalystResult realRhs = (ProximityAnalystResult) rhs;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.datasourceName, realRhs.datasourceName);
        equalsBuilder.append(this.datasetName, realRhs.datasetName);
        equalsBuilder.append(this.regions, realRhs.regions);

        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object rhs) {
        // The direct superclass of this class is Object, so this test is always true and
        // Object.equals, which would only accept the same instance, is never reached.
        if (ProximityAnalystResult.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        }
        // Because preEqual is always true here, the result rests entirely on equalTo.
        return preEqual(rhs) && equalTo(rhs);
    }

    @Override
    public int hashCode() {
        // No superclass hash is mixed in, matching equals, which skips Object's identity-based
        // comparison. Mixing it in would give equal results different hashes.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1225, 1227);
        hashCodeBuilder.append(this.datasourceName);
        hashCodeBuilder.append(this.datasetName);
        hashCodeBuilder.append(this.regions);
        return hashCodeBuilder.toHashCode();
    }
}
