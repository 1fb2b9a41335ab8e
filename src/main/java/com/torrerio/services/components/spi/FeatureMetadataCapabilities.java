/*
 * Reads FeatureMetadata for one feature by datasource, dataset and int index.
 * supportFeatureMetadatas asks per dataset, without an index.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.FeatureMetadata;

/**
 * 能给出要素元信息的数据服务提供者。
 */
public interface FeatureMetadataCapabilities {

    FeatureMetadata getFeatureMetadata(String datasourceName, String datasetName, int index);

    boolean supportFeatureMetadatas(String datasourceName, String datasetName);
}
