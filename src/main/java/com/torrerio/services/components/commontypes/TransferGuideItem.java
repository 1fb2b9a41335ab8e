/*
 * Describes a single step of a transfer plan, either a walk or a ride between two stops, with
 * names, positions, stop indexes, route geometry, line data and times. The copy constructor
 * rebuilds the two Point2D positions and the Geometry through their copy constructors and copies
 * the rest by assignment. equals and hashCode cover the same fourteen fields, which is what lets
 * TransferGuide compare and hash its item arrays.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 换乘步骤项
 *
 */
public class TransferGuideItem implements Serializable {
    private static final long serialVersionUID = 7874250687294366773L;
    /**
     * Message source for the null-argument error raised by the copy constructor.
     */
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 该换乘步骤的距离
     */
    public double distance;
    /**
     * 该换乘步骤的终点站点在该方案停靠站点数组中的索引值
     */
    public int endIndex;
    /**
     * 该换乘步骤的终点站点的名称
     */
    public String endStopName;
    /**
     * 该换乘步骤的终点站点的位置
     */
    public Point2D endPosition;
    /**
     * 该换乘步骤的名称
     */
    public String lineName;
    /**
     * 该站点所属线路的类型
     */
    public int lineType;
    /**
     * 该换乘步骤经过的站点总数
     */
    public int passStopCount;
    /**
     * 行走路线，表示该步骤由起点到终点的最佳行走路线
     */
    public Geometry route;
    /**
     * 该换乘步骤的起点站点在该方案停靠站点数组中的索引值
     */
    public int startIndex;
    /**
     * 该换乘步骤的起点站点的名称
     */
    public String startStopName;
    /**
     * 该换乘步骤的起点站点的位置
     */
    public Point2D startPosition;
    /**
     * 当前步骤是否为步行，取值为true表示当前步骤是步行，取值为false表示当前步骤是乘坐交通工具
     */
    public boolean isWalking;
    /**
     * 该换乘步骤的开始时间
     */
    public Date firstTime;
    /**
     * 该换乘步骤的结束时间
     */
    public Date lastTime;


    public TransferGuideItem(){}

    /**
     * Throws IllegalArgumentException with a localized message when copy is null.
     */
    public TransferGuideItem(TransferGuideItem copy){
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", TransferGuideItem.class.getName()));
        }
        this.distance = copy.distance;
        this.endIndex = copy.endIndex;
        this.endStopName = copy.endStopName;
        // Null positions and a null route stay null; otherwise new Point2D and Geometry objects
        // are built from the source's.
        if (copy.endPosition != null) {
            this.endPosition = new Point2D(copy.endPosition);
        }
        this.lineName = copy.lineName;
        this.lineType = copy.lineType;
        this.passStopCount = copy.passStopCount;
        if (copy.route != null) {
            this.route = new Geometry(copy.route);
        }
        this.startIndex = copy.startIndex;
        this.startStopName = copy.startStopName;
        if (copy.startPosition != null) {
            this.startPosition = new Point2D(copy.startPosition);
        }
        this.isWalking = copy.isWalking;
        // firstTime and lastTime are assigned, so the copy shares the source's Date objects, and a
        // later setTime on one is visible through the other.
        this.firstTime = copy.firstTime;
        this.lastTime = copy.lastTime;
    }

    /**
     * instanceof rejects null and other types. EqualsBuilder compares distance through its double
     * bits, so 0.0 and -0.0 count as different.
     */
    private boolean equalTo(Object obj) {
        if (!(obj instanceof TransferGuideItem)) {
            return false;
        }
        TransferGuideItem value = (TransferGuideItem) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.distance, value.distance);
        equalsBuilder.append(this.endIndex, value.endIndex);
        equalsBuilder.append(this.endStopName, value.endStopName);
        equalsBuilder.append(this.endPosition, value.endPosition);
        equalsBuilder.append(this.lineName, value.lineName);
        equalsBuilder.append(this.lineType, value.lineType);
        equalsBuilder.append(this.passStopCount, value.passStopCount);
        equalsBuilder.append(this.route, value.route);
        equalsBuilder.append(this.startIndex, value.startIndex);
        equalsBuilder.append(this.startStopName, value.startStopName);
        equalsBuilder.append(this.startPosition, value.startPosition);
        equalsBuilder.append(this.isWalking, value.isWalking);
        equalsBuilder.append(this.firstTime, value.firstTime);
        equalsBuilder.append(this.lastTime, value.lastTime);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // The class extends Object directly, so this returns true and the comparison rests on
        // equalTo alone.
        if (TransferGuideItem.class.getSuperclass().equals(Object.class)) {
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // 是否是同一个实例
        if (obj == this) {
            return true;
        }
        return preEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode() {
        // Seeds must be odd for HashCodeBuilder. endPosition is appended before endStopName, the
        // reverse of equalTo; the order changes the hash value but not the contract, which only
        // needs both methods to read the same fields.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(11199, 11201);
        hashCodeBuilder.append(this.distance);
        hashCodeBuilder.append(this.endIndex);
        hashCodeBuilder.append(this.endPosition);
        hashCodeBuilder.append(this.endStopName);
        hashCodeBuilder.append(this.lineName);
        hashCodeBuilder.append(this.lineType);
        hashCodeBuilder.append(this.passStopCount);
        hashCodeBuilder.append(this.route);
        hashCodeBuilder.append(this.startIndex);
        hashCodeBuilder.append(this.startStopName);
        hashCodeBuilder.append(this.startPosition);
        hashCodeBuilder.append(this.isWalking);
        hashCodeBuilder.append(this.firstTime);
        hashCodeBuilder.append(this.lastTime);
        return hashCodeBuilder.toHashCode();
    }
}
