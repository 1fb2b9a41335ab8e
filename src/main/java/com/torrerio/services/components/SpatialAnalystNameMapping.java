/*
 * Reports a SpatialAnalyst's names as its datasource names in a new list, which is empty when the
 * instance or its datasource list is null.
 */
package com.torrerio.services.components;


import java.util.ArrayList;
import java.util.List;

/**
 * 空间分析组件的名称为它所能分析的数据源名称。
 */
public class SpatialAnalystNameMapping implements NameMapping<SpatialAnalyst> {

    @Override
    public List<String> getNames(SpatialAnalyst instance) {
        List<String> result = new ArrayList<String>();
        if (instance != null && instance.getDatasourceNames() != null) {
            result.addAll(instance.getDatasourceNames());
        }
        return result;
    }
}
