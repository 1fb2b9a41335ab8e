/*
 * Describes one leg of a transit transfer: the line ridden, by ID and name, and the index and name
 * of the boarding and alighting stops. All six fields are primitives or Strings, so the copy
 * constructor's plain assignments make an independent copy. equals and hashCode cover every field.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 换乘线路：乘坐的线路及上、下车站点。
 */
public class TransferLine implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 线路 ID
     */
    public long lineID;

    /**
     * 线路名称
     */
    public String lineName;

    /**
     * 上车站点在线路中的索引
     */
    public int startStopIndex;

    /**
     * 上车站点名称
     */
    public String startStopName;

    /**
     * 下车站点在线路中的索引
     */
    public int endStopIndex;

    /**
     * 下车站点名称
     */
    public String endStopName;

    public TransferLine() {
        super();
    }

    /**
     * 拷贝构造函数
     */
    public TransferLine(TransferLine source) {
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.lineID = source.lineID;
        this.lineName = source.lineName;
        // The stop indices are copied as given, and no order between startStopIndex and
        // endStopIndex is checked here.
        this.startStopIndex = source.startStopIndex;
        this.startStopName = source.startStopName;
        this.endStopIndex = source.endStopIndex;
        this.endStopName = source.endStopName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            // Requires an exact class match, so a subclass instance never compares equal to a
            // plain TransferLine.
            return false;
        }
        TransferLine rhs = (TransferLine) obj;
        // Every field counts: two legs with the same lineID but differently spelled lineName
        // values are unequal.
        return new EqualsBuilder().append(this.lineID, rhs.lineID).append(this.lineName, rhs.lineName).append(this.startStopIndex, rhs.startStopIndex).append(this.startStopName, rhs.startStopName).append(this.endStopIndex, rhs.endStopIndex).append(this.endStopName, rhs.endStopName).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(129, 131).append(this.lineID).append(this.lineName).append(this.startStopIndex).append(this.startStopName).append(this.endStopIndex).append(this.endStopName).toHashCode();
    }

}
