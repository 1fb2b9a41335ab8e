/*
 * Describes one transfer plan as an array of step items plus a step count, a total distance and a
 * transfer-stop count. The copy constructor builds a fresh items array and copies each non-null
 * step through TransferGuideItem's own copy constructor. equals and hashCode walk the items array
 * element by element, so they rely on TransferGuideItem's equals and hashCode.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 换乘方案类，包含了换乘方案所包含的步骤数目、换乘站点数目以及每个步骤的信息等属性。 <br/>
 *
 */
public class TransferGuide implements Serializable {
    private static final long serialVersionUID = 3093462309181797814L;
    /**
     * Shared message source, used only to build the null-argument error text.
     */
    private static final ResourceManager resource = ResourceManager
            .getCommontypesResource();

    /**
     * 换乘步骤数组。
     */
    public TransferGuideItem[] items;
    /**
     * 换乘方案步骤总数。
     */
    public int count;
    /**
     * 换乘方案的总距离。
     */
    public double totalDistance;
    /**
     * 换乘方案的换乘站点总数。
     */
    public int transferCount;

    public TransferGuide() {
    }

    public TransferGuide(TransferGuide copy) {
        if (copy == null) {
            throw new IllegalArgumentException(resource.getMessage(
                    "constructor.argument.null", TransferGuide.class.getName()));
        }
        // A null items array stays null in the copy, and null entries stay null, so {a, null}
        // becomes {copy of a, null} with the same length.
        if (copy.items != null) {
            this.items = new TransferGuideItem[copy.items.length];
            for (int i = 0; i < this.items.length; i++) {
                if (copy.items[i] != null) {
                    this.items[i] = new TransferGuideItem(copy.items[i]);
                }
            }
        }
        // count is copied as a separate value and is not derived from items.length here, so the
        // two can differ if a caller sets them apart.
        this.count = copy.count;
        this.totalDistance = copy.totalDistance;
        this.transferCount = copy.transferCount;
    }

    private boolean equalTo(Object obj) {
        if (!(obj instanceof TransferGuide)) {
            return false;
        }
        TransferGuide value = (TransferGuide) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.items, value.items);
        equalsBuilder.append(this.count, value.count);
        equalsBuilder.append(this.totalDistance, value.totalDistance);
        equalsBuilder.append(this.transferCount, value.transferCount);
        return equalsBuilder.isEquals();
    }

    private boolean preEqual(Object obj) {
        // Always true here, since the class extends Object directly.
        if (TransferGuide.class.getSuperclass().equals(Object.class)) {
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
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(11197, 11199);
        hashCodeBuilder.append(this.items);
        hashCodeBuilder.append(this.count);
        hashCodeBuilder.append(this.totalDistance);
        hashCodeBuilder.append(this.transferCount);
        return hashCodeBuilder.toHashCode();
    }
}
