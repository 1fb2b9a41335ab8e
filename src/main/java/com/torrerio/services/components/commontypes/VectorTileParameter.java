/*
 * Carries the inputs of a vector tiling request: the scale, the layers to cut, the requested
 * bounds in projected coordinates, the tile origin, the projection, the viewport, and flags for
 * caching, attributes, cut edges and coordinate type. equals and hashCode cover the same fourteen
 * fields, so two requests with identical settings compare equal and hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * Title:矢量切图参数类
 * </p>
 * <p>
 * Description:用于提供切图算法相关参数
 * </p>
 *
 */

public class VectorTileParameter implements Serializable {

    public String name;

    /**
     * 比例尺
     */
    public double scale;

    /**
     * 切块图层数组 必须指定一个图层 否则不切块（recordsets=已传入值 个数的recordset）
     */
    public VectorTileLayer[] layers;

    /**
     * 切块请求范围 在投影坐标系中
     */
    public Rectangle2D viewBounds;

    /**
     * 切块号码范围 该字段非必须
     */
    public Rectangle2D bounds;

    /**
     * 切图原点（像素坐标系左上角点，把像素坐标系的y轴调整不向下为正，那么像素坐标系原点就等同于切图坐标系原点了）
     * 当coordinateType为pixel时，必须字段。
     */
    public Point2D originPoint;

    /**
     * 投影坐标系 用于获取其坐标信息和进行坐标转化
     */
    public PrjCoordSys prjCoordSys;

    /**
     * 目标服务端视口
     */
    public Rectangle viewer;

    /**
     * 是否判用缓存(这里缓存指将切块后的字节流缓存在内存中，以提高下一次使用) 默认为false 非必须
     */
    public boolean cacheEnabled;

    /**
     * 结果是否附带属性值，默认false,此时returnAttributes的优先级最高，也就否定了fieldNames等涉及属性的参数取值的意义，即不附带属性
     */
    public boolean returnAttributes;
    /**
     * 返回图层名 非必须
     */
    public String expands;

    /**
     * 压缩容限
     */
    public int compressTolerance;

    /**
     * 坐标的种类（Figure，Pixel，Unknown）
     */
    public CoordinateType coordinateType = CoordinateType.Pixel;

    /**
     * 返回数据中是否返回裁切边界的标识
     */
    public boolean returnCutEdges;

    /**
     * Leaves every field at its Java default except coordinateType, which its initializer sets to
     * Pixel; for that type, originPoint is documented as required.
     */
    public VectorTileParameter() {

    }

    /**
     * The 'equals(obj)' method. The test should satisfy reflexive,
     * symmetric, transitive and hashCode() consistent.
     */
    @Override
	public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof VectorTileParameter)) {
            return false;
        }

        VectorTileParameter vectorTileParameter = (VectorTileParameter) object;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.name, vectorTileParameter.name);
        // scale is compared by bit pattern, so 0.0 and -0.0 count as different scales.
        builder.append(this.scale, vectorTileParameter.scale);
        // layers are compared element by element through VectorTileLayer.equals, so the same
        // layers in another order make a different request.
        builder.append(this.layers, vectorTileParameter.layers);
        builder.append(this.viewBounds, vectorTileParameter.viewBounds);
        builder.append(this.bounds, vectorTileParameter.bounds);
        builder.append(this.originPoint, vectorTileParameter.originPoint);
        builder.append(this.prjCoordSys, vectorTileParameter.prjCoordSys);
        builder.append(this.viewer, vectorTileParameter.viewer);
        builder.append(this.cacheEnabled, vectorTileParameter.cacheEnabled);
        builder.append(this.expands, vectorTileParameter.expands);
        builder.append(this.returnAttributes, vectorTileParameter.returnAttributes);
        builder.append(this.compressTolerance, vectorTileParameter.compressTolerance);
        // coordinateType is compared with equals, and a null value matches only null.
        builder.append(this.coordinateType, vectorTileParameter.coordinateType);
        builder.append(this.returnCutEdges, vectorTileParameter.returnCutEdges);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Both seeds are odd, as the builder requires.
        HashCodeBuilder builder = new HashCodeBuilder(211, 213);
        builder.append(this.name);
        builder.append(this.scale);
        builder.append(this.layers);
        builder.append(this.viewBounds);
        builder.append(this.bounds);
        builder.append(this.originPoint);
        builder.append(this.prjCoordSys);
        builder.append(this.viewer);
        builder.append(this.cacheEnabled);
        builder.append(this.expands);
        builder.append(this.returnAttributes);
        builder.append(this.compressTolerance);
        // String.valueOf turns a null coordinateType into the text "null" instead of throwing, so
        // a parameter with no coordinate type still hashes.
        builder.append(String.valueOf(this.coordinateType));
        builder.append(this.returnCutEdges);
        return builder.toHashCode();
    }

}
