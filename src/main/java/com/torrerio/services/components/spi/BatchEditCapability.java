/*
 * Adds a list of features in one call. Unlike DataProvider.addFeatures, it returns nothing and
 * declares the checked DataException.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.DataException;
import com.torrerio.services.components.commontypes.Feature;

import java.util.List;

/**
 * 支持批量添加要素的数据服务提供者。
 */
public interface BatchEditCapability {

    void batchAddFeatures(String datasourceName, String datasetName, List<Feature> features) throws DataException;
}
