/*
 * Declares the data component: querying and editing features, and reading or changing descriptions
 * of datasets, datasources, fields and domains. Every method declares the checked DataException,
 * so callers must handle it or pass it on. Overloads differ mainly in how the target and filter
 * are given: dataset and datasource names, an id array, a bounds rectangle, a geometry with a
 * distance or spatial mode, an attribute filter string, or a QueryParameter. The order of the
 * dataset and datasource name arguments is not the same in every overload.
 */
package com.torrerio.services.components;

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
 * 数据组件：数据源、数据集与要素的查询和编辑。
 */
public interface Data {

    /**
     * addFeatures, clearAndAddFeatures and updateFeatures report back through an EditResult.
     * batchAddFeatures returns nothing, so a failure there shows only as an exception.
     */
    EditResult addFeatures(String pathName, String datasource, List<Feature> features) throws DataException;

    void batchAddFeatures(String pathName, String datasource, List<Feature> features) throws DataException;

    EditResult clearAndAddFeatures(String pathName, String datasource, List<Feature> features) throws DataException;

    boolean clearFeatures(String pathName, String datasource) throws DataException;

    boolean containsDataset(String pathName, String datasource) throws DataException;

    boolean copyDataset(String srcPathName, String srcDatasourceName, String desPathName, String desDatasource) throws DataException;

    boolean createDataset(String dataSouceName, DatasetInfo datasetInfo) throws DataException;

    boolean deleteDataset(String pathName, String datasource) throws DataException;

    /**
     * Deletion takes either an explicit id array inside a named dataset or a QueryParameter; the
     * query form has no separate dataset name argument.
     */
    EditResult deleteFeatures(String datasourceName, String datasetName, int[] ids) throws DataException;

    EditResult deleteFeatures(String datasourceName, QueryParameter query) throws DataException;

    List<Feature> getFeature(String datasourceName, String datasetName, int[] ids, String[] fields) throws DataException;

    GetFeatureResult getFeature(GetFeatureParameters params) throws DataException;

    /**
     * This overload and the distance overload two below take the dataset name first and the
     * datasource second, the reverse of the neighbouring overloads that also take an attribute
     * filter.
     */
    List<Feature> getFeature(String datasetName, String datasource, Rectangle2D bounds, String[] fields) throws DataException;

    List<Feature> getFeature(String datasourceName, String datasetName, Rectangle2D bounds, String attributeFilter, String[] fields) throws DataException;

    List<Feature> getFeature(String datasetName, String datasource, Geometry geom, double distance, String[] fields) throws DataException;

    List<Feature> getFeature(String datasourceName, String datasetName, Geometry geom, double distance, String attributeFilter, String[] fields) throws DataException;

    List<Feature> getFeature(String datasourceName, String datasetName, Geometry geom, SpatialQueryMode mode, String[] fields) throws DataException;

    List<Feature> getFeature(String datasourceName, String datasetName, Geometry geom, SpatialQueryMode mode, String attributeFilter, String[] fields) throws DataException;

    List<Feature> getFeature(String datasourceName, QueryParameter queryParam) throws DataException;

    List<Feature> getFeature(String datasourceName, QueryParameter queryParam, int maxFeatures) throws DataException;

    /**
     * The two statistic overloads choose the field either by the int ftType or by the field name
     * fname, and both return a single double.
     */
    double statistic(String datasetName, String datasourceName, int ftType, StatisticMode statisticMode) throws DataException;

    double statistic(String datasetName, String datasourceName, String fname, StatisticMode mode) throws DataException;

    DatasetInfo getDatasetInfo(String datasetName, String datasource) throws DataException;

    List<DatasetInfo> getDatasetInfos(String datasourceName) throws DataException;

    DatasourceInfo getDatasourceInfo(String datasourceName) throws DataException;

    List<DatasourceInfo> getDatasourceInfos() throws DataException;

    List<DomainInfo> getDomainInfos(String datasetName, String datasourceName) throws DataException;

    List<FieldInfo> getFieldInfos(String pathName, String datasource) throws DataException;

    boolean renameDataset(String datasetName, String datasource, String dstDatasetName) throws DataException;

    /**
     * updateDatasetInfo and updateFieldInfos take a parameter named description in the place where
     * the other methods take a dataset name.
     */
    void updateDatasetInfo(String datasourceName, String description, DatasetInfo datasetInfo) throws DataException;

    void updateDatasourceInfo(String datasourceName, DatasourceInfo datasourceInfo) throws DataException;

    EditResult updateFeatures(String pathName, String datasource, List<Feature> features) throws DataException;

    void updateFieldInfos(String datasourceName, String description, List<FieldInfo> fieldInfos) throws DataException;
}
