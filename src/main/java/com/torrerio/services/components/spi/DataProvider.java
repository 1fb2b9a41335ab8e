/*
 * Contract for reading, editing and describing features, datasets and datasources, almost always
 * addressed by a datasource name and then a dataset name. getDatasourceInfos is the list
 * DatasourceNameSelector scans when choosing a provider. No method declares a checked exception.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.DatasetInfo;
import com.torrerio.services.components.commontypes.DatasourceInfo;
import com.torrerio.services.components.commontypes.DomainInfo;
import com.torrerio.services.components.commontypes.EditResult;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.FieldInfo;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GetFeatureParameters;
import com.torrerio.services.components.commontypes.GetFeatureResult;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.StatisticMode;
import java.util.List;

/**
 * 数据服务提供者。
 */
public interface DataProvider {

    /**
     * deleteFeatures identifies features by an int id array here. The overload that takes no
     * dataset name uses a QueryParameter instead.
     */
    EditResult deleteFeatures(String datasourceName, String datasetName, int[] ids);

    /**
     * getFeature has seven overloads: by bounds and attribute filter, by ids, by geometry with a
     * buffer distance, by geometry with a SpatialQueryMode, by QueryParameter with or without
     * maxFeatures, and by GetFeatureParameters. Only the last returns GetFeatureResult instead of
     * a list.
     */
    List<Feature> getFeature(String datasourceName, String datasetName, Rectangle2D bounds, String attributeFilter, String[] fields);

    /**
     * statistic picks the field by int index here and by name in the other overload. Both return a
     * double.
     */
    double statistic(String datasourceName, String datasetName, int fieldIndex, StatisticMode statisticMode);

    EditResult deleteFeatures(String datasourceName, QueryParameter queryParam);

    List<Feature> getFeature(String datasourceName, String datasetName, int[] ids, String[] fields);

    double statistic(String datasourceName, String datasetName, String fieldName, StatisticMode statisticMode);

    List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, double bufferDistance, String attributeFilter, String[] fields);

    List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, SpatialQueryMode spatialQueryMode, String attributeFilter, String[] fields);

    List<Feature> getFeature(String datasourceName, QueryParameter queryParam);

    List<Feature> getFeature(String datasourceName, QueryParameter queryParam, int maxFeatures);

    GetFeatureResult getFeature(GetFeatureParameters getFeatureParameters);

    /**
     * addFeatures, clearAndAddFeatures and updateFeatures report through EditResult, while
     * clearFeatures returns only a boolean.
     */
    EditResult addFeatures(String datasourceName, String datasetName, List<Feature> targetFeatures);

    EditResult clearAndAddFeatures(String datasourceName, String datasetName, List<Feature> targetFeatures);

    boolean clearFeatures(String datasourceName, String datasetName);

    /**
     * containsDataset, copyDataset, createDataset, deleteDataset and renameDataset return boolean.
     * The update methods for infos return void.
     */
    boolean containsDataset(String datasourceName, String datasetName);

    boolean copyDataset(String srcDatasourceName, String srcDatasetName, String destDatasourceName, String destDatasetName);

    boolean createDataset(String datasourceName, DatasetInfo datasetInfo);

    boolean deleteDataset(String datasourceName, String datasetName);

    DatasetInfo getDatasetInfo(String datasourceName, String datasetName);

    List<DatasetInfo> getDatasetInfos(String datasourceName);

    DatasourceInfo getDatasourceInfo(String datasourceName);

    List<DatasourceInfo> getDatasourceInfos();

    List<DomainInfo> getDomainInfos(String datasourceName, String datasetName);

    List<FieldInfo> getFieldInfos(String datasourceName, String datasetName);

    boolean renameDataset(String datasourceName, String datasetName, String newDatasetName);

    void updateDatasetInfo(String datasourceName, String datasetName, DatasetInfo newDatasetInfo);

    void updateDatasourceInfo(String datasourceName, DatasourceInfo newDatasourceInfo);

    EditResult updateFeatures(String datasourceName, String datasetName, List<Feature> targetFeatures);

    void updateFieldInfos(String datasourceName, String datasetName, List<FieldInfo> newFieldInfos);
}
