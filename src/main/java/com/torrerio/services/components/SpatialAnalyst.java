/*
 * Declares the spatial analysis component: buffers, overlays, isolines and isoregions, terrain
 * measures, cut and fill, profiles, interpolation, density, proximity, minimum distance and route
 * location, plus listing datasources and datasets. Each overlay operation (clip, erase, identity,
 * intersect, union, update, xor) comes in three forms: two geometries, two datasets each with its
 * own QueryParameter, or one dataset against a Geometry array. No method declares a checked
 * exception. SpatialAnalystNameMapping turns getDatasourceNames into the component's names.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.commontypes.BufferAnalystParameter;
import com.torrerio.services.components.commontypes.BufferResultSetting;
import com.torrerio.services.components.commontypes.ComputeDistanceResult;
import com.torrerio.services.components.commontypes.ComputeMinDistanceParameterForDatasetInput;
import com.torrerio.services.components.commontypes.ComputeMinDistanceParameterForGeometriesInput;
import com.torrerio.services.components.commontypes.CostPathLineResult;
import com.torrerio.services.components.commontypes.CutFillResult;
import com.torrerio.services.components.commontypes.DataReturnOption;
import com.torrerio.services.components.commontypes.DatasetInfo;
import com.torrerio.services.components.commontypes.DatasetOverlayResultSetting;
import com.torrerio.services.components.commontypes.DatasetSpatialAnalystResult;
import com.torrerio.services.components.commontypes.DensityAnalystParameterInput;
import com.torrerio.services.components.commontypes.ExtractParameter;
import com.torrerio.services.components.commontypes.GenerateSpatialDataParameter;
import com.torrerio.services.components.commontypes.GeoRelationParameter;
import com.torrerio.services.components.commontypes.GeoRelationResult;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResult;
import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResultSetting;
import com.torrerio.services.components.commontypes.GeometryWithPrjCoordSys;
import com.torrerio.services.components.commontypes.InterpolateType;
import com.torrerio.services.components.commontypes.InterpolationParameter;
import com.torrerio.services.components.commontypes.InterpolationResult;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.ProfileResult;
import com.torrerio.services.components.commontypes.ProximityAnalystParameterForDatasetInput;
import com.torrerio.services.components.commontypes.ProximityAnalystParameterForPointsInput;
import com.torrerio.services.components.commontypes.ProximityAnalystResult;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.Route;
import com.torrerio.services.components.commontypes.RouteCalculateMeasureResult;
import com.torrerio.services.components.commontypes.SlopeType;
import com.torrerio.services.components.commontypes.SmoothMethod;
import com.torrerio.services.components.commontypes.TerrainAnalystSetting;
import java.util.List;

/**
 * 空间分析组件。
 */
public interface SpatialAnalyst {

    /**
     * Buffers a dataset filtered by a QueryParameter and returns a dataset result; the buffer
     * forms that take a geometry come further down.
     */
    DatasetSpatialAnalystResult buffer(String datasetName, QueryParameter queryCondition, BufferAnalystParameter parameter, BufferResultSetting resultSetting);

    /**
     * Geometry overlays take the source geometry first and the operand second; for erase, the
     * first argument is the geometry being erased.
     */
    GeometrySpatialAnalystResult clip(Geometry sourceGeometry, Geometry clipGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    /**
     * cutFill has four overloads: cut lines at a height over one surface; a before and after
     * dataset pair; a geometry with a clip distance; and, further down, a form that returns a bare
     * double instead of a CutFillResult.
     */
    CutFillResult cutFill(String cutFillSurfaceDatasetName, Geometry cutLines, double cutHeight, boolean isRegionMode, String filterDatasetName, boolean rectTransform, boolean deleteExistResultDataset);

    CutFillResult cutFill(String beforeCutFillDatasetName, String afterCutFillDatasetName, String resultDatasetName, boolean deleteExistResultDataset, boolean buildPyramid);

    CutFillResult cutFill(String datasetName, Geometry geometry, double clipDistance, String resultDatasetName, boolean isResultDiffRamp, boolean isRegionMode);

    GeometrySpatialAnalystResult erase(Geometry erasedGeometry, Geometry eraseGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    /**
     * Isoline and isoregion extraction come in matching pairs: from a named dataset with only an
     * ExtractParameter; from a dataset with a query, a z field and a base value; and from point
     * arrays. Forms with an InterpolateType add it as the last argument.
     */
    DatasetSpatialAnalystResult extractIsoline(String datasetName, ExtractParameter parameter, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoregion(String datasetName, ExtractParameter parameter, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue, ExtractParameter extractParameter, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue, ExtractParameter extractParameter, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue, ExtractParameter extractParameter, DataReturnOption returnOption, InterpolateType interpolateType);

    DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue, ExtractParameter extractParameter, DataReturnOption returnOption, InterpolateType interpolateType);

    GeometrySpatialAnalystResult identity(Geometry identityGeometry, Geometry identityFeatureGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult intersect(Geometry intersectGeometry1, Geometry intersectGeometry2, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult union(Geometry sourceGeometry, Geometry unionGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult update(Geometry sourceGeometry, Geometry updateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult xor(Geometry sourceGeometry, Geometry xORGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    /**
     * This cutFill returns a plain double and orders its arguments differently from the first
     * overload: the height and mode come before the cut line geometry.
     */
    double cutFill(String cutFillSurfaceDatasetName, double cutHeight, boolean isRegionMode, Geometry cutLine);

    /**
     * Extraction from points takes the coordinates and the z values as two separate arrays plus
     * one isoline value, not a dataset and a field name.
     */
    DatasetSpatialAnalystResult extractIsoline(Point2D[] points2D, double[] zValues, double isolineValue, ExtractParameter parameter, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoregion(Point2D[] points2D, double[] zValues, double isoregionValue, ExtractParameter parameter, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoline(Point2D[] points2D, double[] zValues, double isolineValue, ExtractParameter parameter, DataReturnOption returnOption, InterpolateType interpolateType);

    DatasetSpatialAnalystResult extractIsoregion(Point2D[] points2D, double[] zValues, double isoregionValue, ExtractParameter parameter, DataReturnOption returnOption, InterpolateType interpolateType);

    DatasetSpatialAnalystResult calculateAspect(String datasetName, TerrainAnalystSetting setting, DataReturnOption returnOption);

    /**
     * calculateCurvature returns a list of results and takes two output dataset names,
     * profileDatasetName and planDatesetName.
     */
    List<DatasetSpatialAnalystResult> calculateCurvature(String datasetName, double zFactor, String profileDatasetName, String planDatesetName, DataReturnOption returnOption);

    RouteCalculateMeasureResult calculateMeasureAtPoint(Route route, Point2D point2D, double tolerance, boolean isIgnoreGap);

    DatasetSpatialAnalystResult calculatePlumbProfile(Point2D startPoint, Point2D endPoint, String[] modelDatasets, String surfaceGridName, boolean isDrapeProfile);

    /**
     * calculateSlope takes a TerrainAnalystSetting and also a separate zFactor; calculateAspect
     * takes only the setting.
     */
    DatasetSpatialAnalystResult calculateSlope(String datasetName, TerrainAnalystSetting setting, SlopeType slopeType, double zFactor, DataReturnOption returnOption);

    /**
     * computeSurfaceArea and computeSurfaceDistance both return a bare double for a Geometry; in
     * the distance form that parameter is named distance.
     */
    double computeSurfaceArea(String datasetName, Geometry area);

    double computeSurfaceDistance(String datasetName, Geometry distance);

    CostPathLineResult costPathLine(String costDatasetName, Point2D start, Point2D end, SmoothMethod smoothMethod, int tolerance, DataReturnOption returnOption, double radius, double smoothRatio);

    /**
     * deleteDataset takes the datasource before the dataset, the same order as getDatasetInfo.
     */
    boolean deleteDataset(String datasource, String dataset);

    /**
     * This method, extractRidgeLine, extractValleyLine and kernelDensity take result datasource
     * and dataset names, plus a flag named for deleting an existing result.
     */
    DatasetSpatialAnalystResult executeMathAnalystExpression(String expresstion, Geometry geometry, boolean isRounding, boolean ignoreNoValueGrid, String resultDataSource, String resultDatasetName, boolean deleteExistResult);

    DatasetSpatialAnalystResult extractRidgeLine(String inputGridDatasetName, Geometry extractRegion, String resultDatasourceName, String resultDatasetName, boolean deleteExistResultDataset);

    DatasetSpatialAnalystResult extractValleyLine(String inputGridDatasetName, Geometry extractRegion, String resultDatasourceName, String resultDatasetName, boolean deleteExistResult);

    GeometrySpatialAnalystResult flood(String floodGridDatasetName, double floodHeight, Geometry bounds);

    DatasetSpatialAnalystResult generateSpatialData(GenerateSpatialDataParameter parameter, DataReturnOption returnOption);

    /**
     * The elements have an unbounded wildcard type, so callers must cast each GeoRelationResult's
     * contents themselves.
     */
    GeoRelationResult<?>[] geoRelation(GeoRelationParameter parameter);

    DatasetInfo getDatasetInfo(String datasourceName, String datasetName);

    List<String> getDatasetNames(String datasourceName);

    /**
     * SpatialAnalystNameMapping checks getDatasourceNames for null, so a null return yields an
     * empty name list there.
     */
    List<String> getDatasourceNames();

    InterpolationResult interpolate(InterpolationParameter parameter);

    DatasetSpatialAnalystResult kernelDensity(DensityAnalystParameterInput params, String inputDatasourceName, String inputDatasetName, String resultDatasourceName, String resultDatasetName, boolean deleteExistResult);

    /**
     * computeMinDistance and createThiessenPolygon are overloaded on parameter type alone, so a
     * literal null argument is ambiguous and fails to compile.
     */
    ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForDatasetInput computeMinDistanceParameterForDatasetInput);

    ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForGeometriesInput computeMinDistanceParameterForGeometriesInput);

    /**
     * calculateProfile takes the profile line either as a Geometry or as the name of a dataset,
     * plus a weedLine value.
     */
    ProfileResult calculateProfile(String datasetName, Geometry geometry2D, double weedLine);

    /**
     * Dataset-to-dataset overlays pair each dataset name with its own QueryParameter and end with
     * a DatasetOverlayResultSetting; all seven operations share this shape.
     */
    DatasetSpatialAnalystResult clip(String datasetName, QueryParameter queryCondition, String clipDatasetName, QueryParameter clipQueryCondition, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult erase(String datasetName, QueryParameter queryCondition, String eraseDatasetName, QueryParameter eraseQueryCondition, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult identity(String datasetName, QueryParameter queryCondition, String identityDatasetName, QueryParameter identityQueryCondition, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter queryCondition, String intersectDatasetName, QueryParameter intersectQueryCondition, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult union(String datasetName, QueryParameter queryCondition, String unionDatasetName, QueryParameter unionQueryCondition, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult update(String datasetName, QueryParameter queryCondition, String updateDatasetName, QueryParameter updateQueryCondition, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult xor(String datasetName, QueryParameter queryCondition, String xorDatasetName, QueryParameter xorQueryCondition, DatasetOverlayResultSetting resultSetting);

    ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForDatasetInput parameter);

    ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForPointsInput parameter);

    /**
     * Geometry buffering takes either a GeometryWithPrjCoordSys or a bare Geometry.
     */
    GeometrySpatialAnalystResult buffer(GeometryWithPrjCoordSys geometry, BufferAnalystParameter parameter, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult buffer(Geometry sourceGeometry, BufferAnalystParameter parameter, GeometrySpatialAnalystResultSetting resultSetting);

    ProfileResult calculateProfile(String datasetName, String geometry2DDatasetName, double weedLine);

    /**
     * The region-array overlays apply a Geometry array to one filtered dataset and return a
     * dataset result.
     */
    DatasetSpatialAnalystResult clip(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult erase(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult identity(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult union(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult update(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    DatasetSpatialAnalystResult xor(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting);

    /**
     * locateLine and locatePoint take the route either as a Route object or as a datasource, a
     * dataset and a filter expression; segmentID is a double in every form.
     */
    GeometrySpatialAnalystResult locateLine(Route route, double segmentID, double distance);

    GeometrySpatialAnalystResult locateLine(String datasourceName, String routeDatasetName, String routeFilterExpression, double segmentID, double distance);

    GeometrySpatialAnalystResult locatePoint(Route route, double segmentID, double distance, boolean isIgnoreGap);

    GeometrySpatialAnalystResult locatePoint(String datasourceName, String datasetName, String filterString, double segmentID, double distance, boolean isIgnoreGap);
}
