/*
 * Holds the demand and supply result arrays of a location analysis. The copy constructor rebuilds
 * each array with fresh elements made by the element types' copy constructors and keeps null slots
 * as null. equals first requires that both arrays be null on both sides or have matching lengths,
 * then compares them element by element. hashCode folds each element's hash in array order, using
 * 0 for a null element.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * <p>
 * 多元素的资源定位分析结果的对象描述
 * </p>
 */
public class LocationAnalystResult implements Serializable {
    private static final long      serialVersionUID = -2058185687446393656L;
    private static final ResourceManager resource = ResourceManager.getCommontypesResource();
    /**
     * 消费者到达结果集合
     */
    public DemandResult[]          demandResults;
    /**
     * 供给中心结果集合
     */
    public SupplyResult[]          supplyResults;

    public LocationAnalystResult() {
    }

    public LocationAnalystResult(LocationAnalystResult laResult) {
        if (null == laResult) {
            throw new IllegalArgumentException(
                    resource.getMessage("constructor.argument.null",
                            LocationAnalystResult.class.getName()));
        }

        // A null array in the source leaves the matching field null.
        this.copyDemandResults(laResult.demandResults);
        this.copySupplyResults(laResult.supplyResults);
    }

    /**
     * A null array adds nothing to the builder, so a null array and an empty array contribute the
     * same value to the hash.
     */
    private void append(Object[] result, HashCodeBuilder hashCodeBuilder) {
        if (null == result) {
            return;
        }

        for (int i = 0; i < result.length; i++) {
            Object object = result[i];
            // Null slots count as 0, so [x, null] and [x] still hash differently, because the
            // extra append changes the running total.
            int hashCode = (null == object) ? 0 : object.hashCode();
            hashCodeBuilder.append(hashCode);
        }
    }

    private void copyDemandResults(DemandResult[] results) {
        if (null == results) {
            return;
        }

        // The copy has the same length as the source, and null source slots stay null in the copy.
        this.demandResults = new DemandResult[results.length];
        for (int i = 0; i < results.length; i++) {
            DemandResult temp = results[i];
            if (null != temp) {
                this.demandResults[i] = new DemandResult(results[i]);
            }
        }
    }

    private void copySupplyResults(SupplyResult[] results) {
        if (null == results) {
            return;
        }

        this.supplyResults = new SupplyResult[results.length];
        // The loop runs to the new array's length, which was just set to the source length.
        for (int i = 0; i < this.supplyResults.length; i++) {
            SupplyResult temp = results[i];
            if (null != temp) {
                this.supplyResults[i] = new SupplyResult(results[i]);
            }
        }
    }

    private boolean equalTo(Object obj) {
        // 1.验证类型
        if (!(obj instanceof LocationAnalystResult)) {
            return false;
        }

        LocationAnalystResult locationAnalystResult = (LocationAnalystResult) obj;

        // 2. 验证分析结果类型是否一致
        if (!verifyDemandResults(locationAnalystResult)) {
            return false;
        }

        if (!verifySupplResults(locationAnalystResult)) {
            return false;
        }

        // The arrays are compared slot by slot with the elements' equals, in order.
        return new EqualsBuilder().append(this.demandResults, locationAnalystResult.demandResults)
                .append(this.supplyResults, locationAnalystResult.supplyResults).isEquals();
    }

    private boolean prepareEqual(Object obj) {
        boolean result = true;
        // The class declares no superclass, so this condition is false and result stays true.
        // super.equals is therefore not consulted.
        if (!LocationAnalystResult.class.getSuperclass().equals(Object.class)) {
            result = super.equals(obj);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        return prepareEqual(obj) && equalTo(obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1109, 1111);
        this.append(this.demandResults, hashCodeBuilder);
        this.append(this.supplyResults, hashCodeBuilder);
        return hashCodeBuilder.toHashCode();
    }

    private boolean verifyDemandResults(LocationAnalystResult laResult) {
        // Returns true when both arrays are null, or both are non-null with the same length.
        // Lengths 2 and 3 give false, as does one array being null and the other not.
        if (demandResults == null && laResult.demandResults == null) {
            return true;
        } else if (demandResults == null) {
            return false;
        } else if (laResult.demandResults == null
                || demandResults.length != laResult.demandResults.length) {
            return false;
        }
        return true;
    }

    private boolean verifySupplResults(LocationAnalystResult laResult) {
        if (supplyResults == null && laResult.supplyResults == null) {
            return true;
        } else if (supplyResults == null) {
            return false;
        } else if (laResult.supplyResults == null
                || supplyResults.length != laResult.supplyResults.length) {
            return false;
        }

        return true;
    }

}
