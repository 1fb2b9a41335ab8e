/*
 * Collects names from getDatasourceInfos in list order, skipping null entries, null names and
 * repeats. It always returns a list, never null, including when the instance is null or the lookup
 * fails.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Data;
import com.torrerio.services.components.DataException;
import com.torrerio.services.components.NameMapping;
import com.torrerio.services.components.commontypes.DatasourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据组件的名称为它所提供的数据源名称。
 */
public class DatasourceNameMaping implements NameMapping<Data> {

    @Override
    public List<String> getNames(Data instance) {
        List<String> result = new ArrayList<String>();
        if (instance == null) {
            return result;
        }
        try {
            List<DatasourceInfo> infos = instance.getDatasourceInfos();
            if (infos != null) {
                for (DatasourceInfo info : infos) {
                    // contains keeps only the first occurrence, so infos named a, b, a give [a,
                    // b].
                    if (info != null && info.name != null && !result.contains(info.name)) {
                        result.add(info.name);
                    }
                }
            }
        } catch (DataException e) {
            // A DataException discards any names already gathered, so the caller gets an empty
            // list rather than a partial one.
            result = new ArrayList<String>();
        }
        return result;
    }
}
