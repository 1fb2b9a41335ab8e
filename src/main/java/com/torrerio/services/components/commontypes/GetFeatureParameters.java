/*
 * Describes a feature request in four forms: by SQL, by rectangle, by a buffer around a geometry,
 * or by a spatial relation. Each concrete subclass fixes the type tag in its constructor, so
 * callers can switch on type and cast; the shared fields give the datasource, the fields to return
 * and a cap on results. datasetName() hides where each form keeps the dataset name, so callers can
 * read it without casting.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 获取要素的参数。type 标明查询方式，并与具体的子类（SQL、范围、缓冲区、空间查询）一一对应。
 */
public abstract class GetFeatureParameters implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 查询方式
     */
    public enum Type {
        SQL, BOUNDS, BUFFER, SPATIAL
    }

    /**
     * 查询方式
     */
    public Type type;

    /**
     * 数据源名称
     */
    public String datasourceName;

    /**
     * 返回的字段名，为空时返回全部字段
     */
    public String[] fields;

    /**
     * 最多返回的要素个数，小于 1 时不限
     */
    public int maxFeatures = -1;

    /**
     * Protected, so the tag comes from a subclass constructor, and each subclass shown passes its
     * own matching Type constant.
     */
    protected GetFeatureParameters(Type type) {
        this.type = type;
    }

    /**
     * 查询的数据集名称
     */
    public abstract String datasetName();

    /**
     * SQL 查询参数。
     */
    public static class SQLParameters extends GetFeatureParameters {
        private static final long serialVersionUID = 1L;

        /**
         * 查询参数，其中 name 为数据集名称
         */
        public QueryParameter queryParam;

        public SQLParameters() {
            super(Type.SQL);
        }

        @Override
        public String datasetName() {
            // SQL requests keep the dataset name inside queryParam, so this returns null while
            // queryParam is unset.
            return queryParam == null ? null : queryParam.name;
        }
    }

    /**
     * 在数据集上按条件查询的参数的公共部分。
     */
    abstract static class DatasetParameters extends GetFeatureParameters {
        private static final long serialVersionUID = 1L;

        /**
         * 数据集名称
         */
        public String datasetName;

        /**
         * 属性过滤条件
         */
        public String attributeFilter;

        DatasetParameters(Type type) {
            super(type);
        }

        @Override
        public String datasetName() {
            return datasetName;
        }
    }

    /**
     * 范围查询参数。
     */
    public static class BoundsParameters extends DatasetParameters {
        private static final long serialVersionUID = 1L;

        /**
         * 查询范围
         */
        public Rectangle2D bounds;

        public BoundsParameters() {
            super(Type.BOUNDS);
        }
    }

    /**
     * 缓冲区查询参数。
     */
    public static class BufferParameters extends DatasetParameters {
        private static final long serialVersionUID = 1L;

        /**
         * 缓冲区的中心几何对象
         */
        public Geometry geometry;

        /**
         * 缓冲距离
         */
        public double bufferDistance;

        public BufferParameters() {
            super(Type.BUFFER);
        }
    }

    /**
     * 空间查询参数。
     */
    public static class SpatialParameters extends DatasetParameters {
        private static final long serialVersionUID = 1L;

        /**
         * 查询几何对象
         */
        public Geometry geometry;

        /**
         * 空间查询模式
         */
        public SpatialQueryMode spatialQueryMode;

        public SpatialParameters() {
            super(Type.SPATIAL);
        }
    }
}
