/*
 * Represents one transfer plan as an ordered array of TransferLines groups plus a transfer count.
 * The copy constructor builds a new array and copies each non-null group through the TransferLines
 * copy constructor, so the copy holds its own TransferLines objects. equals and hashCode compare
 * linesItems element by element together with transferCount.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 复合型公交类，根据换乘方案破组成一系列换乘线路和换乘点集合，查询具体信息，请参照 TransferLines 相关介绍
 *
 * @see TransferLines
 */
public class TransferSolution implements Serializable {
    private static final long serialVersionUID = 6877070664493516785L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 组成一套换乘方案的换乘线路集数组
     */
    public TransferLines[] linesItems;
    /**
     * 公交换乘的次数
     */
    public int transferCount;

    public TransferSolution(){}

    public TransferSolution(TransferSolution copy) {
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage("constructor.argument.null", TransferSolution.class.getName()));
        }
        // When the source array is null, len stays 0 and linesItems stays null; otherwise each
        // null slot in the source stays null at the same index.
        int len = 0;
        if (copy.linesItems != null) {
            len = copy.linesItems.length;
            this.linesItems = new TransferLines[len];
            for (int i = 0; i < len; i++) {
                if (copy.linesItems[i] != null) {
                    this.linesItems[i] = new TransferLines(copy.linesItems[i]);
                }
            }
        }
        this.transferCount = copy.transferCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types return false, and an instance equals itself without comparing
        // fields.
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransferSolution)) {
            return false;
        }
        TransferSolution val = (TransferSolution) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.linesItems, val.linesItems);
        equalsBuilder.append(this.transferCount, val.transferCount);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        // Appends the same two fields that equals compares, so equal solutions hash alike.
        return new HashCodeBuilder(1191, 1193)
                .append(this.linesItems)
                .append(this.transferCount)
                .toHashCode();
    }


}
