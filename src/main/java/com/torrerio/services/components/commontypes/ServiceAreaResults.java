/*
 * Keeps a list of per-center service-area results and, beside it, a map from each result's supply
 * center to that result for direct lookup. Both structures are filled together by add and by the
 * copy constructor.
 */
package com.torrerio.services.components.commontypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * <p>
 * 多边供给中心服务区域分析结果类，继承与 ArrayList ， 泛型类型为 ServiceAreaResult ,new ArrayList
 * 的时候注意 相应的泛型类型。
 * </p>
 * 
 * @see ServiceAreaResult
 * 
 */
public class ServiceAreaResults<T> extends ArrayList<ServiceAreaResult<T>> {
    private static final long serialVersionUID = -598624336928303651L;
    /**
     * This maps each supply center to its result. It is filled through
     * add(ServiceAreaResult) and the copy constructor.
     */
    private Map<T, ServiceAreaResult<T>> resultMap = new HashMap<T, ServiceAreaResult<T>>();

    public ServiceAreaResults() {
        super();
    }

    @Override
    public boolean add(ServiceAreaResult<T> data) {
        // The map is written only when the list accepted the element; adding a second result with
        // an equal supply center keeps both in the list, but the map then points to the later one.
        boolean isAdd = super.add(data);
        if (isAdd) {
            resultMap.put(data.getSupplyCenter(), data);
        }
        return isAdd;
    }

    public ServiceAreaResults(ServiceAreaResults<T> results) {
        // Both the list and the map copy references, so the results themselves are shared with the
        // source collection.
        super(results);
        resultMap.putAll(results.getResultMap());
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (rhs == this) {
            return true;
        }
        // ArrayList equality compares elements in order against any List, so the type check still
        // has to follow it.
        if (!super.equals(rhs)) {
            return false;
        }
        if (!(rhs instanceof ServiceAreaResults)) {
            return false;
        }
        ServiceAreaResults<?> rhsResults = (ServiceAreaResults<?>)rhs;
        return new EqualsBuilder().append(this.getResultMap(), rhsResults.getResultMap()).isEquals();
    }

    public Map<T, ServiceAreaResult<T>> getResultMap() {
        return resultMap;
    }

    public ServiceAreaResult<T> getServiceAreaResult(T supplyCenter) {
        return resultMap.get(supplyCenter);
    }

    @Override
    public int hashCode() {
        // Combines the map with the list's own hash, covering the same two parts that equals
        // compares.
        return new HashCodeBuilder().append(resultMap).append(super.hashCode()).toHashCode();
    }
}
