/*
 * Accepts a provider only when it is a DataProvider and one entry of its getDatasourceInfos list
 * has a name field equal to the name given at construction. Any Object may be passed to select.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.commontypes.DatasourceInfo;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.ProviderSelector;

import java.util.List;

/**
 * DataProvider选择器：选出提供指定数据源的数据服务提供者。
 */
public class DatasourceNameSelector implements ProviderSelector {

    private String datasourceName;

    public DatasourceNameSelector(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    @Override
    public boolean select(Object object) {
        // A null configured name, or an object that is not a DataProvider, is rejected before the
        // provider is asked for anything.
        if (this.datasourceName == null || !(object instanceof DataProvider)) {
            return false;
        }
        List<DatasourceInfo> datasourceInfos = ((DataProvider) object).getDatasourceInfos();
        if (datasourceInfos == null) {
            return false;
        }
        for (DatasourceInfo datasourceInfo : datasourceInfos) {
            // Null entries are skipped. The match uses case-sensitive String.equals and returns at
            // the first hit.
            if (datasourceInfo != null && this.datasourceName.equals(datasourceInfo.name)) {
                return true;
            }
        }
        return false;
    }
}
