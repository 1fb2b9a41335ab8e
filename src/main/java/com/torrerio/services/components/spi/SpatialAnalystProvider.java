/*
 * Declares spatial analysis on datasets and on standalone geometries, plus a few datasource and
 * dataset catalog lookups. Dataset forms usually take a dataset name with a QueryParameter filter
 * and return DatasetSpatialAnalystResult. Geometry forms take Geometry objects with a
 * GeometrySpatialAnalystResultSetting and return GeometrySpatialAnalystResult. Many operations are
 * overloaded along these two lines, so changing one overload's contract usually needs the matching
 * change in its siblings. No method declares a checked exception.
 */
package com.torrerio.services.components.spi;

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
 * 空间分析服务提供者。
 */
public interface SpatialAnalystProvider {

    /**
     * The dataset buffer filters the named dataset by a QueryParameter and returns
     * DatasetSpatialAnalystResult. The two geometry buffers below accept a bare Geometry or a
     * GeometryWithPrjCoordSys.
     */
    DatasetSpatialAnalystResult buffer(String datasetName, QueryParameter filterQueryParameter, BufferAnalystParameter inputParameter, BufferResultSetting resultSetting);

    /**
     * Each overlay operation (clip, erase, identity, intersect, union, update, xor) has two
     * dataset overloads. One names a second dataset with its own QueryParameter filter; the other
     * takes a Geometry array. Both carry a DatasetOverlayResultSetting.
     */
    DatasetSpatialAnalystResult clip(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult clip(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    /**
     * computeMinDistance and createThiessenPolygon are each overloaded by input parameter type: a
     * ForDatasetInput type here, and a ForGeometriesInput or ForPointsInput type further down.
     */
    ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForDatasetInput computeMinDistanceParameter);

    ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForDatasetInput computeThiessenPolygonParameter);

    /**
     * calculateProfile takes the line either as a Geometry or as the name of a line dataset, with
     * the same double resolution.
     */
    ProfileResult calculateProfile(String datasetName, Geometry line, double resolution);

    ProfileResult calculateProfile(String datasetName, String lineDatasetName, double resolution);

    /**
     * calculateSlope and calculateAspect share TerrainAnalystSetting and DataReturnOption. Only
     * slope adds a SlopeType and a zFactor.
     */
    DatasetSpatialAnalystResult calculateSlope(String datasetName, TerrainAnalystSetting setting, SlopeType slopeType, double zFactor, DataReturnOption returnOption);

    /**
     * computeSurfaceArea and computeSurfaceDistance return a bare double rather than a result
     * object.
     */
    double computeSurfaceArea(String datasetName, Geometry region);

    DatasetSpatialAnalystResult calculateAspect(String datasetName, TerrainAnalystSetting setting, DataReturnOption returnOption);

    /**
     * calculateCurvature is the only terrain method returning a List. It takes two name strings,
     * profileCurvatureName and planCurvatureName.
     */
    List<DatasetSpatialAnalystResult> calculateCurvature(String datasetName, double zFactor, String profileCurvatureName, String planCurvatureName, DataReturnOption returnOption);

    double computeSurfaceDistance(String datasetName, Geometry line);

    /**
     * calculateMeasureAtPoint works on a Route object and a Point2D with a tolerance, returning
     * RouteCalculateMeasureResult.
     */
    RouteCalculateMeasureResult calculateMeasureAtPoint(Route route, Point2D point2D, double tolerance, boolean islgnoreGap);

    /**
     * calculatePlumbProfile takes several dataset names at once, plus a result dataset name and a
     * deleteExistResultDataset flag.
     */
    DatasetSpatialAnalystResult calculatePlumbProfile(Point2D beginPoint, Point2D endPoint, String[] datasetNames, String resultDatasetName, boolean deleteExistResultDataset);

    /**
     * costPathLine is the only method taking a SmoothMethod with an int smoothness.
     */
    CostPathLineResult costPathLine(String targetFieldName, Point2D sourcePoint, Point2D targetPoint, SmoothMethod method, int smoothness, DataReturnOption returnOption, double dataClip, double offset);

    /**
     * cutFill has four overloads of different shapes. This one takes a referDatasetName, a save
     * path and a result name, with no region. Two below take a region and a base height and return
     * CutFillResult, and the last returns only a double.
     */
    CutFillResult cutFill(String referDatasetName, String resultSavePath, String resultDatasetName, boolean deleteExistResultDataset, boolean disableBidirectionalAnalyst);

    /**
     * deleteDataset has the same signature as DataProvider.deleteDataset.
     */
    boolean deleteDataset(String datasourceName, String datasetName);

    DatasetSpatialAnalystResult erase(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult erase(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    /**
     * executeMathAnalystExpression is driven by an expression string rather than a dataset name,
     * with a clip region Geometry and two booleans, isClipInRegion and ignoreNoData.
     */
    DatasetSpatialAnalystResult executeMathAnalystExpression(String expression, Geometry clipRegion, boolean isClipInRegion, boolean ignoreNoData,String resultSavePath,String resultDatasetName, boolean deleteExistResultDataset);

    /**
     * extractIsoline has five overloads. The first two take a Point2D array with a double array
     * and a resolution, with or without InterpolateType. One takes a dataset name alone. The last
     * two take a dataset name with a filter, a z value field and a resolution, again with or
     * without InterpolateType. extractIsoregion repeats exactly this set.
     */
    DatasetSpatialAnalystResult extractIsoline(Point2D[] vectors, double[] value, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoline(String datasetName, ExtractParameter extractPara, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoline(Point2D[] vectors, double[] value, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType);

    DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter filterQueryParameter, String attachedzValueField, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter filterQueryParameter, String attachedzValueField, double interpolationResolution,ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType);

    DatasetSpatialAnalystResult extractIsoregion(Point2D[] vectors, double[] value, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoregion(String datasetName, ExtractParameter extractPara, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoregion(Point2D[] vectors, double[] value, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType);

    DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter filterQueryParameter, String attachedzValueField, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption);

    DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter filterQueryParameter, String attachedzValueField, double interpolationResolution, ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType);

    /**
     * extractRidgeLine and extractValleyLine share one signature: dataset name, region Geometry,
     * save path, result name and deleteExistResultDataset flag.
     */
    DatasetSpatialAnalystResult extractRidgeLine(String datasetName, Geometry extractRegion, String resultSavePath, String resultDatasetName, boolean deleteExistResultDataset);

    DatasetSpatialAnalystResult extractValleyLine(String datasetName, Geometry extractRegion, String resultSavePath, String resultDatasetName, boolean deleteExistResultDataset);

    /**
     * flood takes a height and a region Geometry and returns a GeometrySpatialAnalystResult, not a
     * dataset result.
     */
    GeometrySpatialAnalystResult flood(String datasetName, double floodHeight, Geometry floodRegion);

    DatasetSpatialAnalystResult identity(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult identity(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    /**
     * locateLine and locatePoint come in two forms: by linear reference name with a filter string,
     * or by a Route object. Only locatePoint takes islgnoreGap.
     */
    GeometrySpatialAnalystResult locateLine(String linearReferenceName, String linearReferenceFilter, String invalidSegment, double fromMeasure, double toMeasure);

    GeometrySpatialAnalystResult locatePoint(String linearReferenceName, String linearReferenceFilter, String offsetField, double tolerance, double measure, boolean islgnoreGap);

    DatasetSpatialAnalystResult union(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult union(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult update(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult update(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult xor(String datasetName, QueryParameter filterQueryParameter, String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting);

    DatasetSpatialAnalystResult xor(String datasetName, QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting);

    /**
     * The geometry overlays below take a source Geometry, an operate Geometry and a
     * GeometrySpatialAnalystResultSetting. They mirror the seven dataset overlays above one for
     * one.
     */
    GeometrySpatialAnalystResult buffer(Geometry InputGeometry, BufferAnalystParameter inputParameter, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult buffer(GeometryWithPrjCoordSys InputGeometry, BufferAnalystParameter inputParameter, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult clip(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    /**
     * These two cutFill overloads differ only in the boolean cutOrFill, which the shorter one
     * omits.
     */
    CutFillResult cutFill(String datasetName, Geometry analystRegion, double baseHeight, String resultDatsetName, boolean deletExistResultDataset, boolean disableBidirectionalAnalyst);

    CutFillResult cutFill(String datasetName, Geometry analystRegion, double baseHeight, boolean cutOrFill, String resultDatsetName, boolean deletExistResultDataset, boolean disableBidirectionalAnalyst);

    GeometrySpatialAnalystResult erase(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult identity(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult intersect(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult locateLine(Route straightRoute, double fromMeasure, double toMeasure);

    GeometrySpatialAnalystResult locatePoint(Route straightRoute, double measure, double offset, boolean islgnoreGap);

    GeometrySpatialAnalystResult union(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult update(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    GeometrySpatialAnalystResult xor(Geometry sourceGeometry, Geometry operateGeometry, GeometrySpatialAnalystResultSetting resultSetting);

    ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForPointsInput computeThiessenPolygonParameter);

    /**
     * This cutFill returns a plain double and takes cutOrFill before the region, a different
     * parameter order from the CutFillResult overloads.
     */
    double cutFill(String datasetName, double baseHeight, boolean cutOrFill, Geometry analystRegion);

    ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForGeometriesInput computeDistanceParameter);

    /**
     * interpolate and kernelDensity each take a single parameter object. kernelDensity also names
     * its input and output datasets and takes an isOverwriteExisted flag.
     */
    InterpolationResult interpolate(InterpolationParameter parameter);

    DatasetSpatialAnalystResult kernelDensity(DensityAnalystParameterInput parameter, String inputDatasetName, String zValueFieldName, String outputDatasourceName, String outputDatasetName, boolean isOverwriteExisted);

    /**
     * getDatasetInfo, getDatasetNames and getDatasourceNames are the catalog lookups.
     * getDatasourceNames takes no argument.
     */
    DatasetInfo getDatasetInfo(String datasourceName, String datasetName);

    List<String> getDatasetNames(String datasourceName);

    List<String> getDatasourceNames();

    /**
     * geoRelation returns an array of GeoRelationResult with a wildcard type argument, so the
     * element content type is unknown at compile time.
     */
    GeoRelationResult<?>[] geoRelation(GeoRelationParameter parameter);

    /**
     * generateSpatialData pairs a GenerateSpatialDataParameter with a DataReturnOption, like the
     * terrain methods above.
     */
    DatasetSpatialAnalystResult generateSpatialData(GenerateSpatialDataParameter parameter, DataReturnOption dataReturnOption);
}
