/*
 * Holds the outcome of a distance computation: the datasource and dataset a result was written to,
 * and one DistanceResult per input object. The nested DistanceResult pairs a source ID with an
 * array of reference object IDs and a distance. Both classes build new arrays in their copy
 * constructors, so a copy never shares an array with its source. Both compare and hash arrays
 * element by element.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 距离计算结果。
 */
public class ComputeDistanceResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 结果数据集所在的数据源
     */
    public String datasourceName;

    /**
     * 结果数据集名称
     */
    public String datasetName;

    /**
     * 每个输入对象的距离结果
     */
    public DistanceResult[] distanceResults;

    public ComputeDistanceResult() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public ComputeDistanceResult(ComputeDistanceResult source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.datasourceName = source.datasourceName;
        this.datasetName = source.datasetName;
        // Each entry is rebuilt through the DistanceResult copy constructor, and a null array or
        // null entry is kept as null.
        if (source.distanceResults != null) {
            this.distanceResults = new DistanceResult[source.distanceResults.length];
            for (int i = 0; i < source.distanceResults.length; i++) {
                this.distanceResults[i] = source.distanceResults[i] == null ? null : new DistanceResult(source.distanceResults[i]);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ComputeDistanceResult rhs = (ComputeDistanceResult) obj;
        return new EqualsBuilder().append(this.datasourceName, rhs.datasourceName).append(this.datasetName, rhs.datasetName).append(this.distanceResults, rhs.distanceResults).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(149, 151).append(this.datasourceName).append(this.datasetName).append(this.distanceResults).toHashCode();
    }

    /**
     * 一个输入对象到参考对象的距离。
     */
    public static class DistanceResult implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 输入对象的 ID
         */
        public int sourceGeometryID;

        /**
         * 距离最近的参考对象的 ID
         */
        public int[] referenceGeometryIDs;

        /**
         * 距离
         */
        public double distance;

        public DistanceResult() {
            super();
        }

        /**
         * A null source throws a NullPointerException at the first field read, rather than the
         * IllegalArgumentException the outer class throws.
         */
        public DistanceResult(DistanceResult source) {
            this.sourceGeometryID = source.sourceGeometryID;
            // clone gives a new int array holding the same IDs, so edits to one result's ID array
            // do not show in the other.
            this.referenceGeometryIDs = source.referenceGeometryIDs == null ? null : source.referenceGeometryIDs.clone();
            this.distance = source.distance;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // instanceof is used here, so a subclass of DistanceResult can compare equal. distance
            // is compared by its double bits, so NaN matches NaN.
            if (!(obj instanceof DistanceResult)) {
                return false;
            }
            DistanceResult rhs = (DistanceResult) obj;
            return new EqualsBuilder().append(this.sourceGeometryID, rhs.sourceGeometryID)
                    .append(this.referenceGeometryIDs, rhs.referenceGeometryIDs).append(this.distance, rhs.distance).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(211, 213).append(this.sourceGeometryID).append(this.referenceGeometryIDs)
                    .append(this.distance).toHashCode();
        }
    }

}
