/*
 * Collects the inputs shared by the network analyses: a result setting, barrier edges, nodes and
 * points, weight field names and the uCross array. The copy constructor gives the copy its own
 * outer arrays, its own result setting and its own points. equals and hashCode cover the same
 * seven fields, comparing arrays element by element and the result setting through its own equals.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 交通网络分析参数类 <br/>
 * 交通网络分析参数类包含了路径分析，服务区分析，邻近设施分析和最优路径树分析所需要的参数。
 */
public class TransportationAnalystParameter implements Serializable {
    private static final long serialVersionUID = 9043988515340527076L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /**
     * 交通网络分析的结果设置
     * 具体见类TransportationAnalystResultSetting的说明
     */
    public TransportationAnalystResultSetting resultSetting = new TransportationAnalystResultSetting();

    public int[][] uCross;
    /**
     * 路网中障碍弧段的索引号数组
     */
    public int[] barrierEdgeIDs;

    /**
     * 路网上障碍结点的标识码（SmID）的数组
     */
    public int[] barrierNodeIDs;

    /**
     * 转向权重字段名
     */
    public String turnWeightField;
    /**
     * 指定的路由计算权重字段名
     */
    public String weightFieldName;

    /**
     * 路网分析中的障碍点的坐标点数组
     */
    public Point2D[] barrierPoints;

    public TransportationAnalystParameter() {
    }

    public TransportationAnalystParameter(TransportationAnalystParameter copy) {
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null",
                    TransportationAnalystParameter.class.getName()));
        }
        if (copy.barrierEdgeIDs != null) {
            // Arrays.copyOf makes new arrays, so later edits to the source's barrier IDs do not
            // reach the copy.
            this.barrierEdgeIDs = Arrays.copyOf(copy.barrierEdgeIDs, copy.barrierEdgeIDs.length);
        }
        if (copy.barrierNodeIDs != null) {
            this.barrierNodeIDs = Arrays.copyOf(copy.barrierNodeIDs, copy.barrierNodeIDs.length);
        }
        this.turnWeightField = copy.turnWeightField;
        this.weightFieldName = copy.weightFieldName;
        // If the source's setting is null, this field keeps the default instance from its
        // initializer rather than becoming null.
        if (copy.resultSetting != null) {
            this.resultSetting = new TransportationAnalystResultSetting(copy.resultSetting);
        }
        if (copy.barrierPoints != null) {
            this.barrierPoints = new Point2D[copy.barrierPoints.length];
            for (int i = 0; i < copy.barrierPoints.length; i++) {
                // Each point is copied on its own and null entries stay null, so a two-point array
                // {p, null} becomes {copy of p, null}.
                this.barrierPoints[i] = (copy.barrierPoints[i] == null) ? null : new Point2D(copy.barrierPoints[i]);
            }
        }
        if (copy.uCross != null) {
            // Arrays.copyOf copies only the outer array; the inner int rows are the same objects
            // as in the source.
            this.uCross = Arrays.copyOf(copy.uCross, copy.uCross.length);
        }
    }

    private boolean equalTo(TransportationAnalystParameter val) {
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.barrierEdgeIDs, val.barrierEdgeIDs);
        equalsBuilder.append(this.barrierNodeIDs, val.barrierNodeIDs);
        equalsBuilder.append(this.turnWeightField, val.turnWeightField);
        equalsBuilder.append(this.weightFieldName, val.weightFieldName);
        equalsBuilder.append(this.barrierPoints, val.barrierPoints);
        equalsBuilder.append(this.resultSetting, val.resultSetting);
        // uCross, an int[][], is compared row by row and value by value, since EqualsBuilder
        // recurses into nested arrays.
        equalsBuilder.append(this.uCross, val.uCross);
        return equalsBuilder.isEquals();

    }

    @Override
    public boolean equals(Object obj) {
        // 是否是同一个实例
        if (obj == this) {
            return true;
        }
        boolean ret = true;
        // The superclass is Object, so ret stays true and super.equals is not called.
        if (!TransportationAnalystParameter.class.getSuperclass().equals(Object.class)) {
            ret = super.equals(obj);
        }

        if (!ret) {
            return false;
        }

        // instanceof also rules out null before the cast.
        if (!(obj instanceof TransportationAnalystParameter)) {
            return false;
        }

        return equalTo((TransportationAnalystParameter) obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1137, 1139);
        hashCodeBuilder.append(this.barrierEdgeIDs);
        hashCodeBuilder.append(this.barrierNodeIDs);
        hashCodeBuilder.append(this.turnWeightField);
        hashCodeBuilder.append(this.weightFieldName);
        hashCodeBuilder.append(this.barrierPoints);
        hashCodeBuilder.append(this.resultSetting);
        hashCodeBuilder.append(this.uCross);
        return hashCodeBuilder.toHashCode();
    }
}
