/*
 * Holds the input settings for a public-transit transfer analysis as public mutable fields. On the
 * no-argument constructor the defaults are five solutions, no preference, the least-time tactic
 * and a walking ratio of 10. The copy constructor duplicates every field by plain assignment.
 * equals and hashCode are built with Commons Lang builders over the same nine fields, so two
 * parameters that hold equal values in every field compare equal and share a hash code.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 公交换乘分析参数类 <br/>
 *
 */
public class TrafficTransferAnalystParameter implements Serializable {
    private static final long serialVersionUID = -5813138407278391766L;

    /**
     * 最佳路线集合最多包含的路线条数
     */
    public int solutionCount = 5;
    /**
     * 公交换乘偏好
     */
    public TransferPreference transferPreference = TransferPreference.NONE;
    /**
     * 公交换乘策略
     */
    public TransferTactic transferTactic = TransferTactic.LESS_TIME;
    /**
     * 步行与乘坐公交工具的时间比例，默认取值为10
     */
    public double walkingRatio = 10;
    /**
     * 需要规避的交通线路ID号数组
     */
    public long[] evadeLines;
    /**
     * 需要规避的交通点ID号数组
     */
    public long[] evadeStops;
    /**
     * 需要优先乘坐的交通线路的ID号数组
     */
    public long[] priorLines;
    /**
     * 需要优先乘坐的交通点的ID号数组
     */
    public long[] priorStops;
    /**
     * 出发时间
     */
    public Date travelTime;

    public TrafficTransferAnalystParameter() {}

    /**
     * Rejects null with an IllegalArgumentException that carries no message. The four ID arrays
     * and travelTime are assigned, not cloned, so the copy and the source share those objects, and
     * changing an element through one is seen through the other.
     */
    public TrafficTransferAnalystParameter(TrafficTransferAnalystParameter copy){
        if (copy == null) {
            throw new IllegalArgumentException();
        }
        this.solutionCount = copy.solutionCount;
        this.transferPreference = copy.transferPreference;
        this.transferTactic = copy.transferTactic;
        this.walkingRatio = copy.walkingRatio;
        this.evadeLines = copy.evadeLines;
        this.evadeStops = copy.evadeStops;
        this.priorLines = copy.priorLines;
        this.priorStops = copy.priorStops;
        this.travelTime = copy.travelTime;
    }


    /**
     * Returns false for null or any other type before casting. EqualsBuilder compares the arrays
     * element by element and walkingRatio through its double bits, so two NaN ratios count as
     * equal.
     */
    private boolean equalTo(Object obj) {
        if (!(obj instanceof TrafficTransferAnalystParameter)) {
            return false;
        }
        TrafficTransferAnalystParameter param = (TrafficTransferAnalystParameter) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.solutionCount, param.solutionCount);
        equalsBuilder.append(this.transferPreference, param.transferPreference);
        equalsBuilder.append(this.transferTactic, param.transferTactic);
        equalsBuilder.append(this.walkingRatio, param.walkingRatio);
        equalsBuilder.append(this.evadeLines, param.evadeLines);
        equalsBuilder.append(this.evadeStops, param.evadeStops);
        equalsBuilder.append(this.priorLines, param.priorLines);
        equalsBuilder.append(this.priorStops, param.priorStops);
        equalsBuilder.append(this.travelTime, param.travelTime);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // The class extends Object directly, so this returns true and super.equals, which for
        // Object would require identity, is skipped.
        if (TrafficTransferAnalystParameter.class.getSuperclass().equals(Object.class)) {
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
        // HashCodeBuilder requires both seeds to be odd and throws IllegalArgumentException
        // otherwise. The fields appended here must stay the same set as in equalTo so that equal
        // objects hash alike.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(11193, 11195);
        hashCodeBuilder.append(this.solutionCount);
        hashCodeBuilder.append(this.transferPreference);
        hashCodeBuilder.append(this.transferTactic);
        hashCodeBuilder.append(this.walkingRatio);
        hashCodeBuilder.append(this.evadeLines);
        hashCodeBuilder.append(this.evadeStops);
        hashCodeBuilder.append(this.priorLines);
        hashCodeBuilder.append(this.priorStops);
        hashCodeBuilder.append(this.travelTime);
        return hashCodeBuilder.toHashCode();
    }
}
