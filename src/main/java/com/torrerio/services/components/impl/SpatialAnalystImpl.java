/*
 * Exposes spatial analysis as a facade that sends every analysis call through a JDK dynamic proxy
 * to an inner implementation. The inner implementation validates arguments and routes each call to
 * one of the SpatialAnalystProvider instances held by the component context. Routing keys on
 * dataset signs of the form dataset@datasource, on datasource names, on a selector that accepts
 * any provider, or, for point-based extraction, on the result dataset named in the return option.
 * The proxy's handler turns exceptions from analyses declared to return
 * GeometrySpatialAnalystResult or DatasetSpatialAnalystResult into failed result objects, and
 * rethrows the underlying cause for every other return type. A context has to be set before any
 * analysis call, because provider lookups go through it.
 */
package com.torrerio.services.components.impl;

import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.SpatialAnalyst;
import com.torrerio.services.components.SpatialAnalystNameMapping;
import com.torrerio.services.components.commontypes.BufferAnalystParameter;
import com.torrerio.services.components.commontypes.BufferResultSetting;
import com.torrerio.services.components.commontypes.ComputeDistanceResult;
import com.torrerio.services.components.commontypes.ComputeMinDistanceParameterForDatasetInput;
import com.torrerio.services.components.commontypes.ComputeMinDistanceParameterForGeometriesInput;
import com.torrerio.services.components.commontypes.CostPathLineResult;
import com.torrerio.services.components.commontypes.CutFillResult;
import com.torrerio.services.components.commontypes.DataReturnMode;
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
import com.torrerio.services.components.resource.SpatialAnalystResource;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.components.spi.SpatialAnalystProvider;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 核心服务组件空间分析类
 *
 */
@Component(type = "SpatialAnalyst",
        nameMapping = SpatialAnalystNameMapping.class,
        providerTypes = {SpatialAnalystProvider.class}
)
public class SpatialAnalystImpl implements ComponentContextAware, SpatialAnalyst, Disposable {
    // Package-visible so setInnerImpl and same-package code can reach it. dispose and
    // setComponentContext call it directly rather than through the proxy, so it has to stay the
    // same object as the handler's target.
    InnerImpl innerImpl;
    // Holds the object the proxy dispatches to; setInnerImpl re-points it when the inner
    // implementation is replaced.
    private CatchAllExceptionHandler handler;
    // The proxy instance kept as Object; proxyAnalyst is the same instance cast to the interface.
    private Object proxy;
    // Every analysis method of this class calls through this reference, so all of them pass
    // through CatchAllExceptionHandler.
    private SpatialAnalyst proxyAnalyst;

    /**
     * 使用指定的组件上下文构造空间分析组件。
     *
     * @param context 组件上下文
     */
    public SpatialAnalystImpl(ComponentContext context) {
        // Runs the no-argument constructor first so innerImpl and the proxy exist before the
        // context is handed on; a null context makes the inner implementation throw
        // IllegalStateException here.
        this();
        setComponentContext(context);
    }

    // Builds the inner implementation, wraps it in the handler and creates a proxy for the
    // SpatialAnalyst interface only. A component created this way has no context until
    // setComponentContext is called, and analysis calls made before that fail inside the inner
    // implementation.
    public SpatialAnalystImpl() {
        this.innerImpl = new InnerImpl();
        handler = new CatchAllExceptionHandler(innerImpl);
        // The proxy is defined in the current thread's context class loader, so SpatialAnalyst has
        // to be visible from that loader or Proxy.newProxyInstance throws
        // IllegalArgumentException.
        proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                new Class[]{SpatialAnalyst.class},
                handler);
        proxyAnalyst = (SpatialAnalyst) proxy;
    }

    @Override
    public DatasetSpatialAnalystResult buffer(String datasetName, QueryParameter queryCondition, BufferAnalystParameter parameter, BufferResultSetting resultSetting) {
        // This method returns DatasetSpatialAnalystResult, so an exception from validation or from
        // the provider comes back as a result with succeed false and the exception's message
        // instead of being thrown.
        return proxyAnalyst.buffer(datasetName, queryCondition, parameter, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult clip(Geometry sourceGeometry, Geometry clipGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
        // GeometrySpatialAnalystResult return type: an exception inside the inner call is reported
        // as a result with succeed false rather than thrown.
        return proxyAnalyst.clip(sourceGeometry, clipGeometry, resultSetting);
    }

    @Override
    public CutFillResult cutFill(String cutFillSurfaceDatasetName, Geometry cutLines, double cutHeight, boolean isRegionMode, String filterDatasetName, boolean rectTransform, boolean deleteExistResultDataset) {
        // CutFillResult is not one of the two result types the handler converts, so a failure
        // here, such as a null surface dataset name, is rethrown as the original exception.
        return proxyAnalyst.cutFill(cutFillSurfaceDatasetName, cutLines, cutHeight, isRegionMode, filterDatasetName, rectTransform, deleteExistResultDataset);
    }

    @Override
    public CutFillResult cutFill(String beforeCutFillDatasetName, String afterCutFillDatasetName, String resultDatasetName, boolean deleteExistResultDataset, boolean buildPyramid) {
        // Also rethrows failures; the inner call checks only the before-dataset sign, and the
        // after and result dataset names are passed through as given.
        return proxyAnalyst.cutFill(beforeCutFillDatasetName, afterCutFillDatasetName, resultDatasetName, deleteExistResultDataset, buildPyramid);
    }

    @Override
    public CutFillResult cutFill(String datasetName, Geometry geometry, double clipDistance, String resultDatasetName, boolean isResultDiffRamp, boolean isRegionMode) {
        // Routes on datasetName as a dataset@datasource sign; as a CutFillResult method, its
        // failures propagate to the caller.
        return proxyAnalyst.cutFill(datasetName, geometry, clipDistance, resultDatasetName, isResultDiffRamp, isRegionMode);
    }

    @Override
    public GeometrySpatialAnalystResult erase(Geometry erasedGeometry, Geometry eraseGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.erase(erasedGeometry, eraseGeometry, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(String datasetName, ExtractParameter parameter, DataReturnOption returnOption) {
        // The inner call checks the return option's result datasource against the provider chosen
        // for datasetName; a mismatch comes back as a failed result, not as an exception.
        return proxyAnalyst.extractIsoline(datasetName, parameter, returnOption);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(String datasetName, ExtractParameter parameter, DataReturnOption returnOption) {
        return proxyAnalyst.extractIsoregion(datasetName, parameter, returnOption);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                      ExtractParameter extractParameter, DataReturnOption returnOption) {
        // Reaches the shared dataset extraction helper with IDW as the interpolation type.
        return proxyAnalyst.extractIsoline(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter, returnOption);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                        ExtractParameter extractParameter, DataReturnOption returnOption) {
        return proxyAnalyst.extractIsoregion(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter, returnOption);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                      ExtractParameter extractParameter, DataReturnOption returnOption, InterpolateType interpolateType) {
        // Passes the caller's interpolation type through to the provider unchanged.
        return proxyAnalyst.extractIsoline(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter, returnOption, interpolateType);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                        ExtractParameter extractParameter, DataReturnOption returnOption, InterpolateType interpolateType) {
        return proxyAnalyst.extractIsoregion(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter, returnOption, interpolateType);
    }

    @Override
    public GeometrySpatialAnalystResult identity(Geometry identityGeometry, Geometry identityFeatureGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.identity(identityGeometry, identityFeatureGeometry, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult intersect(Geometry intersectGeometry1, Geometry intersectGeometry2, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.intersect(intersectGeometry1, intersectGeometry2, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult union(Geometry sourceGeometry, Geometry unionGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.union(sourceGeometry, unionGeometry, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult update(Geometry sourceGeometry, Geometry updateGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.update(sourceGeometry, updateGeometry, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult xor(Geometry sourceGeometry, Geometry xORGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.xor(sourceGeometry, xORGeometry, resultSetting);
    }

    @Override
    public double cutFill(String cutFillSurfaceDatasetName, double cutHeight, boolean isRegionMode, Geometry cutLine) {
        // Returns a primitive double; the handler has no result object to build for it, so any
        // failure is rethrown to the caller.
        return proxyAnalyst.cutFill(cutFillSurfaceDatasetName, cutHeight, isRegionMode, cutLine);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(Point2D[] points2D, double[] zValues, double isolineValue, ExtractParameter parameter, DataReturnOption returnOption) {
        // Point-based extraction: the inner call chooses the provider from the return option's
        // dataset field, not from an input dataset.
        return proxyAnalyst.extractIsoline(points2D, zValues, isolineValue, parameter, returnOption);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(Point2D[] points2D, double[] zValues, double isoregionValue, ExtractParameter parameter, DataReturnOption returnOption) {
        return proxyAnalyst.extractIsoregion(points2D, zValues, isoregionValue, parameter, returnOption);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(Point2D[] points2D, double[] zValues, double isolineValue, ExtractParameter parameter, DataReturnOption returnOption, InterpolateType interpolateType) {
        return proxyAnalyst.extractIsoline(points2D, zValues, isolineValue, parameter, returnOption, interpolateType);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(Point2D[] points2D, double[] zValues, double isoregionValue, ExtractParameter parameter, DataReturnOption returnOption, InterpolateType interpolateType) {
        return proxyAnalyst.extractIsoregion(points2D, zValues, isoregionValue, parameter, returnOption, interpolateType);
    }

    void setInnerImpl(InnerImpl innerImpl) {
        // The handler target and the field are changed together, so proxied calls and the direct
        // calls in dispose and setComponentContext keep reaching the same inner object.
        handler.target = innerImpl;
        this.innerImpl = innerImpl;
    }

    // BEGIN加入代理

    @Override
    public DatasetSpatialAnalystResult calculateAspect(String datasetName, TerrainAnalystSetting setting, DataReturnOption returnOption) {
        return proxyAnalyst.calculateAspect(datasetName, setting, returnOption);
    }

    @Override
    public List<DatasetSpatialAnalystResult> calculateCurvature(String datasetName, double zFactor, String profileDatasetName, String planDatesetName, DataReturnOption returnOption) {
        // Returns a List, which the handler does not convert, so a missing dataset sign or a
        // provider error is thrown rather than reported in a result.
        return proxyAnalyst.calculateCurvature(datasetName, zFactor, profileDatasetName, planDatesetName, returnOption);
    }

    @Override
    public RouteCalculateMeasureResult calculateMeasureAtPoint(Route route, Point2D point2D, double tolerance, boolean isIgnoreGap) {
        // RouteCalculateMeasureResult is not converted by the handler, so exceptions propagate
        // unchanged.
        return proxyAnalyst.calculateMeasureAtPoint(route, point2D, tolerance, isIgnoreGap);
    }

    @Override
    public DatasetSpatialAnalystResult calculatePlumbProfile(Point2D startPoint, Point2D endPoint, String[] modelDatasets, String surfaceGridName, boolean isDrapeProfile) {
        // The inner call takes the provider from the surface grid sign when one is given, else
        // from the first model dataset.
        return proxyAnalyst.calculatePlumbProfile(startPoint, endPoint, modelDatasets, surfaceGridName, isDrapeProfile);
    }

    @Override
    public DatasetSpatialAnalystResult calculateSlope(String datasetName, TerrainAnalystSetting setting, SlopeType slopeType, double zFactor, DataReturnOption returnOption) {
        return proxyAnalyst.calculateSlope(datasetName, setting, slopeType, zFactor, returnOption);
    }

    @Override
    public double computeSurfaceArea(String datasetName, Geometry area) {
        // A null or malformed dataset name is rethrown as IllegalArgumentException, since a double
        // cannot carry a failure flag.
        return proxyAnalyst.computeSurfaceArea(datasetName, area);
    }

    @Override
    public double computeSurfaceDistance(String datasetName, Geometry distance) {
        return proxyAnalyst.computeSurfaceDistance(datasetName, distance);
    }

    @Override
    public CostPathLineResult costPathLine(String costDatasetName, Point2D start, Point2D end, SmoothMethod smoothMethod, int tolerance, DataReturnOption returnOption, double radius,
                                           double smoothRatio) {
        // CostPathLineResult is not converted by the handler; argument and provider failures are
        // thrown.
        return proxyAnalyst.costPathLine(costDatasetName, start, end, smoothMethod, tolerance, returnOption, radius, smoothRatio);
    }

    @Override
    public boolean deleteDataset(String datasource, String dataset) {
        // The inner call returns true when the dataset lookup throws IllegalArgumentException,
        // including for a null name; other failures are rethrown, since boolean results are not
        // converted.
        return proxyAnalyst.deleteDataset(datasource, dataset);
    }

    @Override
    public void dispose() {
        // Calls the inner implementation directly, bypassing the proxy, so nothing here is
        // converted by the handler.
        innerImpl.dispose();
    }

    @Override
    public DatasetSpatialAnalystResult executeMathAnalystExpression(String expresstion, Geometry geometry, boolean isRounding, boolean ignoreNoValueGrid, String resultDataSource,
                                                                    String resultDatasetName, boolean deleteExistResult) {
        // The inner call picks the provider from the result datasource, not from anything named in
        // the expression.
        return proxyAnalyst.executeMathAnalystExpression(expresstion, geometry, isRounding, ignoreNoValueGrid, resultDataSource, resultDatasetName, deleteExistResult);
    }

    @Override
    public DatasetSpatialAnalystResult extractRidgeLine(String inputGridDatasetName, Geometry extractRegion, String resultDatasourceName, String resultDatasetName,
                                                        boolean deleteExistResultDataset) {
        return proxyAnalyst.extractRidgeLine(inputGridDatasetName, extractRegion, resultDatasourceName, resultDatasetName, deleteExistResultDataset);
    }

    @Override
    public DatasetSpatialAnalystResult extractValleyLine(String inputGridDatasetName, Geometry extractRegion, String resultDatasourceName, String resultDatasetName,
                                                         boolean deleteExistResult) {
        return proxyAnalyst.extractValleyLine(inputGridDatasetName, extractRegion, resultDatasourceName, resultDatasetName, deleteExistResult);
    }

    @Override
    public GeometrySpatialAnalystResult flood(String floodGridDatasetName, double floodHeight, Geometry bounds) {
        // GeometrySpatialAnalystResult: a null or unknown grid dataset yields a failed result
        // instead of an exception.
        return proxyAnalyst.flood(floodGridDatasetName, floodHeight, bounds);
    }

    @Override
    public DatasetSpatialAnalystResult generateSpatialData(GenerateSpatialDataParameter parameter, DataReturnOption returnOption) {
        // The route dataset sign in the parameter selects the provider; failures become a failed
        // result.
        return proxyAnalyst.generateSpatialData(parameter, returnOption);
    }

    @Override
    public GeoRelationResult<?>[] geoRelation(GeoRelationParameter parameter) {
        // An array return type is not converted by the handler; the IllegalArgumentException for a
        // null parameter or source filter reaches the caller.
        return proxyAnalyst.geoRelation(parameter);
    }

    @Override
    public DatasetInfo getDatasetInfo(String datasourceName, String datasetName) {
        // When the dataset cannot be located the inner lookup throws, and since DatasetInfo is not
        // a converted type the caller sees that exception rather than null.
        return proxyAnalyst.getDatasetInfo(datasourceName, datasetName);
    }

    @Override
    public List<String> getDatasetNames(String datasourceName) {
        // The inner call merges names from every provider that lists the datasource, so the list
        // may span several providers.
        return proxyAnalyst.getDatasetNames(datasourceName);
    }

    @Override
    public List<String> getDatasourceNames() {
        // Union over all providers in provider order; empty when the context has no providers.
        return proxyAnalyst.getDatasourceNames();
    }

    @Override
    public InterpolationResult interpolate(InterpolationParameter parameter) {
        // May return null when the two input names are not both given and the context offers no
        // non-null provider.
        return proxyAnalyst.interpolate(parameter);
    }

    @Override
    public DatasetSpatialAnalystResult kernelDensity(DensityAnalystParameterInput params, String inputDatasourceName, String inputDatasetName,
                                                     String resultDatasourceName, String resultDatasetName, boolean deleteExistResult) {
        return proxyAnalyst.kernelDensity(params, inputDatasourceName, inputDatasetName, resultDatasourceName, resultDatasetName, deleteExistResult);

    }

    @Override
    public ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForDatasetInput computeMinDistanceParameterForDatasetInput) {
        return proxyAnalyst.computeMinDistance(computeMinDistanceParameterForDatasetInput);
    }

    @Override
    public ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForGeometriesInput computeMinDistanceParameterForGeometriesInput) {
        return proxyAnalyst.computeMinDistance(computeMinDistanceParameterForGeometriesInput);
    }

    @Override
    public ProfileResult calculateProfile(String datasetName, Geometry geometry2D, double weedLine) {
        // ProfileResult is not converted, so argument errors and lookup failures propagate.
        return proxyAnalyst.calculateProfile(datasetName, geometry2D, weedLine);
    }

    @Override
    public DatasetSpatialAnalystResult clip(String datasetName, QueryParameter queryCondition, String clipDatasetName, QueryParameter clipQueryCondition, DatasetOverlayResultSetting resultSetting) {
        // Both datasets have to belong to one provider; otherwise the call comes back as a failed
        // result carrying the message looked up for datasets in different workspaces.
        return proxyAnalyst.clip(datasetName, queryCondition, clipDatasetName, clipQueryCondition, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult erase(String datasetName, QueryParameter queryCondition, String eraseDatasetName, QueryParameter eraseQueryCondition, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.erase(datasetName, queryCondition, eraseDatasetName, eraseQueryCondition, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult identity(String datasetName, QueryParameter queryCondition, String identityDatasetName, QueryParameter identityQueryCondition, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.identity(datasetName, queryCondition, identityDatasetName, identityQueryCondition, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter queryCondition, String intersectDatasetName, QueryParameter intersectQueryCondition, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.intersect(datasetName, queryCondition, intersectDatasetName, intersectQueryCondition, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult union(String datasetName, QueryParameter queryCondition, String unionDatasetName, QueryParameter unionQueryCondition, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.union(datasetName, queryCondition, unionDatasetName, unionQueryCondition, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult update(String datasetName, QueryParameter queryCondition, String updateDatasetName, QueryParameter updateQueryCondition, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.update(datasetName, queryCondition, updateDatasetName, updateQueryCondition, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult xor(String datasetName, QueryParameter queryCondition, String xorDatasetName, QueryParameter xorQueryCondition, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.xor(datasetName, queryCondition, xorDatasetName, xorQueryCondition, resultSetting);
    }

    @Override
    public ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForDatasetInput parameter) {
        // Errors are rethrown unchanged because ProximityAnalystResult is not one of the converted
        // types.
        return proxyAnalyst.createThiessenPolygon(parameter);
    }

    @Override
    public ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForPointsInput parameter) {
        // If every provider fails or returns null, the caller receives the
        // IllegalArgumentException built from the last provider error message.
        return proxyAnalyst.createThiessenPolygon(parameter);
    }

    @Override
    public GeometrySpatialAnalystResult buffer(GeometryWithPrjCoordSys geometry, BufferAnalystParameter parameter, GeometrySpatialAnalystResultSetting resultSetting) {
        // Geometry-only buffer; the provider comes from the accept-all selector rather than from
        // any dataset.
        return proxyAnalyst.buffer(geometry, parameter, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult buffer(Geometry sourceGeometry, BufferAnalystParameter parameter, GeometrySpatialAnalystResultSetting resultSetting) {
        return proxyAnalyst.buffer(sourceGeometry, parameter, resultSetting);
    }

    @Override
    public ProfileResult calculateProfile(String datasetName, String geometry2DDatasetName, double weedLine) {
        return proxyAnalyst.calculateProfile(datasetName, geometry2DDatasetName, weedLine);
    }

    @Override
    public DatasetSpatialAnalystResult clip(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        // Regions are validated, and may have parts filled in, before routing; an invalid region
        // returns a failed result.
        return proxyAnalyst.clip(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult erase(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.erase(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult identity(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.identity(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.intersect(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult union(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.union(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult update(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.update(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public DatasetSpatialAnalystResult xor(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
        return proxyAnalyst.xor(datasetName, queryCondition, regions, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult locateLine(Route route, double segmentID, double distance) {
        // Route-based location uses the accept-all selector; failures become failed results.
        return proxyAnalyst.locateLine(route, segmentID, distance);
    }

    @Override
    public GeometrySpatialAnalystResult locateLine(String datasourceName, String routeDatasetName, String routeFilterExpression, double segmentID, double distance) {
        // Although a datasource and route dataset are named, routing here also uses the accept-all
        // selector, not a dataset lookup.
        return proxyAnalyst.locateLine(datasourceName, routeDatasetName, routeFilterExpression, segmentID, distance);
    }

    @Override
    public GeometrySpatialAnalystResult locatePoint(Route route, double segmentID, double distance, boolean isIgnoreGap) {
        return proxyAnalyst.locatePoint(route, segmentID, distance, isIgnoreGap);
    }

    @Override
    public GeometrySpatialAnalystResult locatePoint(String datasourceName, String datasetName, String filterString, double segmentID, double distance, boolean isIgnoreGap) {
        return proxyAnalyst.locatePoint(datasourceName, datasetName, filterString, segmentID, distance, isIgnoreGap);
    }

    // END加入代理

    @Override
    public void setComponentContext(ComponentContext context) {
        // Goes straight to the inner implementation, outside the proxy, so a null context raises
        // IllegalStateException to the caller.
        innerImpl.setComponentContext(context);
    }

    /**
     * 将分析失败的异常转换为结果对象返回，其他返回类型仍抛出原始异常。
     */
    private static class CatchAllExceptionHandler implements InvocationHandler {
        /**
         * Not final so the owning class can swap the inner implementation after the proxy has been
         * created.
         */
        private InnerImpl target;

        public CatchAllExceptionHandler(InnerImpl impl) {
            target = impl;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // The declared return type of the interface method decides whether the failure
                // becomes a result object; overloads with one name can differ here, for example
                // buffer returns either result type while cutFill returns CutFillResult or double.
                Class<?> returnClass = method.getReturnType();
                Throwable t = e;
                Throwable throwable = e.getTargetException();
                // The message may be null, for instance when the wrapped exception was created
                // without one.
                String message = throwable == null ? null : throwable.getMessage();

                // Exact class comparison: a method declared to return a List of results is not
                // matched and falls through to the rethrow branch.
                if (GeometrySpatialAnalystResult.class.equals(returnClass)) {
                    GeometrySpatialAnalystResult result = new GeometrySpatialAnalystResult();
                    result.succeed = false;
                    result.message = message;
                    return result;
                } else if (DatasetSpatialAnalystResult.class.equals(returnClass)) {
                    DatasetSpatialAnalystResult result = new DatasetSpatialAnalystResult();
                    result.succeed = false;
                    result.message = message;
                    return result;
                } else {
                    // Rethrows the exception the inner method raised rather than the reflective
                    // wrapper, so callers see, for example, the IllegalArgumentException from an
                    // argument check; the wrapper itself is thrown only when it carries no cause.
                    if (throwable != null) {
                        t = throwable;
                    }
                    throw t;
                }
            }
        }
    }

    // Holds the routing logic. Each analysis validates its arguments, picks a provider from the
    // context and delegates the call; no analysis is computed here. Geometry-only methods take
    // whatever provider the context returns for an accept-all selector, dataset-based methods look
    // the provider up from a dataset sign, and point-based extraction chooses one from the result
    // dataset in the return option.
    static class InnerImpl implements ComponentContextAware, SpatialAnalyst, Disposable {
        /**
         * Shared by all instances; messages are looked up by resource key, some with a formatted
         * argument such as the offending sign.
         */
        private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.components.SpatialAnalystImplResource");
        /**
         * Unset until setComponentContext is called; every provider lookup dereferences it.
         */
        private ComponentContext componentContext;

        public InnerImpl() {
        }

        @Override
        public GeometrySpatialAnalystResult buffer(Geometry sourceGeometry, BufferAnalystParameter parameter, GeometrySpatialAnalystResultSetting resultSetting) {
            // Geometry-only operations have no dataset to route on, so the context is asked for a
            // provider with a selector that accepts every candidate.
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).buffer(sourceGeometry, parameter, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult buffer(GeometryWithPrjCoordSys geometry, BufferAnalystParameter parameter, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).buffer(geometry, parameter, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult buffer(String datasetName, QueryParameter queryCondition, BufferAnalystParameter parameter, BufferResultSetting resultSetting) {
            // The dataset sign must be in dataset@datasource form; the provider that lists that
            // datasource and dataset is used, and any result dataset named in the setting must
            // belong to one of that provider's datasources.
            SpatialAnalystProvider provider = getProviderBySign(datasetName);
            // A null result setting skips the return-option check rather than failing.
            checkReturnOption(provider, resultSetting == null ? null : resultSetting.dataReturnOption);
            return provider.buffer(datasetName, queryCondition, parameter, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult clip(Geometry sourceGeometry, Geometry clipGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).clip(sourceGeometry, clipGeometry, resultSetting);
        }

        @Override
        public CutFillResult cutFill(String cutFillSurfaceDatasetName, Geometry cutLines, double cutHeight, boolean isRegionMode, String filterDatasetName, boolean rectTransform,
                                     boolean deleteExistResultDataset) {
            // The explicit null check gives the same message getProviderBySign would; the other
            // dataset names are not checked here.
            checkNotNull(cutFillSurfaceDatasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(cutFillSurfaceDatasetName).cutFill(cutFillSurfaceDatasetName, cutLines, cutHeight, isRegionMode, filterDatasetName, rectTransform, deleteExistResultDataset);
        }

        @Override
        public CutFillResult cutFill(String beforeCutFillDatasetName, String afterCutFillDatasetName, String resultDatasetName, boolean deleteExistResultDataset,
                                     boolean buildPyramid) {
            checkNotNull(beforeCutFillDatasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            // Only the before-dataset selects the provider; the after-dataset and result dataset
            // are passed on without being checked against it.
            return getProviderBySign(beforeCutFillDatasetName).cutFill(beforeCutFillDatasetName, afterCutFillDatasetName, resultDatasetName, deleteExistResultDataset, buildPyramid);
        }

        @Override
        public GeometrySpatialAnalystResult erase(Geometry erasedGeometry, Geometry eraseGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).erase(erasedGeometry, eraseGeometry, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoline(String datasetName, ExtractParameter srcParam, DataReturnOption returnOption) {
            // Provider lookup and the return-option check run before the parameter copy, so an
            // unknown dataset is reported ahead of a null ExtractParameter.
            SpatialAnalystProvider provider = getProviderBySign(datasetName);
            checkReturnOption(provider, returnOption);
            // The provider receives a new ExtractParameter built from the caller's, not the
            // caller's object itself.
            ExtractParameter innerParameter = copyExtractParameter(srcParam);

            return provider.extractIsoline(datasetName, innerParameter, returnOption);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoregion(String datasetName, ExtractParameter srcParam, DataReturnOption returnOption) {
            SpatialAnalystProvider provider = getProviderBySign(datasetName);
            checkReturnOption(provider, returnOption);
            ExtractParameter innerParameter = copyExtractParameter(srcParam);

            return provider.extractIsoregion(datasetName, innerParameter, returnOption);
        }

        @Override
        public GeometrySpatialAnalystResult identity(Geometry identityGeometry, Geometry identityFeatureGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).identity(identityGeometry, identityFeatureGeometry, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult intersect(Geometry intersectGeometry1, Geometry intersectGeometry2, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).intersect(intersectGeometry1, intersectGeometry2, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult union(Geometry sourceGeometry, Geometry unionGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).union(sourceGeometry, unionGeometry, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult update(Geometry sourceGeometry, Geometry updateGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).update(sourceGeometry, updateGeometry, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult xor(Geometry sourceGeometry, Geometry xORGeometry, GeometrySpatialAnalystResultSetting resultSetting) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).xor(sourceGeometry, xORGeometry, resultSetting);
        }

        @Override
        public double cutFill(String datasetName, double cutHeight, boolean isRegionMode, Geometry cutLine) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).cutFill(datasetName, cutHeight, isRegionMode, cutLine);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoline(Point2D[] points2D, double[] zValues, double isolineValue, ExtractParameter parameter, DataReturnOption returnOption) {
            // The overloads without an interpolation type default to IDW.
            return extractByPoints(points2D, zValues, isolineValue, parameter, returnOption, ExtractType.ISOLINE, InterpolateType.IDW);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoregion(Point2D[] points2D, double[] zValues, double isoregionValue, ExtractParameter parameter, DataReturnOption returnOption) {
            return extractByPoints(points2D, zValues, isoregionValue, parameter, returnOption, ExtractType.ISOREGION, InterpolateType.IDW);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoline(Point2D[] points2D, double[] zValues, double isolineValue, ExtractParameter parameter, DataReturnOption returnOption,
                                                          InterpolateType interpolateType) {
            return extractByPoints(points2D, zValues, isolineValue, parameter, returnOption, ExtractType.ISOLINE, interpolateType);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoregion(Point2D[] points2D, double[] zValues, double isoregionValue, ExtractParameter parameter, DataReturnOption returnOption,
                                                            InterpolateType interpolateType) {
            return extractByPoints(points2D, zValues, isoregionValue, parameter, returnOption, ExtractType.ISOREGION, interpolateType);
        }

        @Override
        public DatasetSpatialAnalystResult calculateAspect(String datasetName, TerrainAnalystSetting setting, DataReturnOption returnOption) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).calculateAspect(datasetName, setting, returnOption);
        }

        @Override
        public List<DatasetSpatialAnalystResult> calculateCurvature(String datasetName, double zFactor, String profileDatasetName, String planDatesetName, DataReturnOption returnOption) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).calculateCurvature(datasetName, zFactor, profileDatasetName, planDatesetName, returnOption);
        }

        @Override
        public RouteCalculateMeasureResult calculateMeasureAtPoint(Route route, Point2D point2D, double tolerance, boolean isIgnoreGap) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).calculateMeasureAtPoint(route, point2D, tolerance, isIgnoreGap);
        }

        @Override
        public DatasetSpatialAnalystResult calculatePlumbProfile(Point2D startPoint, Point2D endPoint, String[] modelDatasets, String surfaceGridName, boolean isDrapeProfile) {
            // Fails only when both sources are missing; a null or empty model array is accepted as
            // long as a grid name is given.
            if (StringUtils.isEmpty(surfaceGridName) && ArrayUtils.isEmpty(modelDatasets)) {
                throw new IllegalArgumentException("modelDatasets or surfaceGrid is necessary ");
            }
            // A non-empty grid name selects the provider. Otherwise the first model dataset does,
            // and the remaining model datasets are not checked against it.
            SpatialAnalystProvider spatialAnalystProvider = StringUtils.isNotEmpty(surfaceGridName) ? getProviderBySign(surfaceGridName) : getProviderBySign(modelDatasets[0]);
            return spatialAnalystProvider.calculatePlumbProfile(startPoint, endPoint, modelDatasets, surfaceGridName, isDrapeProfile);
        }

        @Override
        public DatasetSpatialAnalystResult calculateSlope(String datasetName, TerrainAnalystSetting setting, SlopeType slopeType, double zFactor, DataReturnOption returnOption) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).calculateSlope(datasetName, setting, slopeType, zFactor, returnOption);
        }

        @Override
        public double computeSurfaceArea(String datasetName, Geometry area) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).computeSurfaceArea(datasetName, area);
        }

        @Override
        public double computeSurfaceDistance(String datasetName, Geometry distance) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).computeSurfaceDistance(datasetName, distance);
        }

        @Override
        public CostPathLineResult costPathLine(String costDatasetName, Point2D start, Point2D end, SmoothMethod smoothMethod, int tolerance, DataReturnOption returnOption, double radius,
                                               double smoothRatio) {
            checkNotNull(costDatasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(costDatasetName).costPathLine(costDatasetName, start, end, smoothMethod, tolerance, returnOption, radius, smoothRatio);
        }

        @Override
        public boolean deleteDataset(String datasource, String dataset) {
            SpatialAnalystProvider provider = null;
            try {
                // Both names are required and must resolve to a provider; an
                // IllegalArgumentException from that lookup, whether for a null name or for a
                // dataset no provider lists, is caught below.
                provider = getProviderForDataset(datasource, dataset);
            } catch (IllegalArgumentException e) {
                // 数据集不存在时视为已删除
                return true;
            }
            return provider.deleteDataset(datasource, dataset);
        }

        @Override
        public void dispose() {

        }

        @Override
        public DatasetSpatialAnalystResult executeMathAnalystExpression(String expresstion, Geometry geometry, boolean isRounding, boolean ignoreNoValueGrid, String resultDataSource,
                                                                        String resultDatasetName, boolean deleteExistResult) {
            // Routes on the result datasource rather than on datasets in the expression; the
            // lookup returns null when no provider lists that datasource.
            SpatialAnalystProvider provider = getProviderByDatasource(resultDataSource);
            return provider.executeMathAnalystExpression(expresstion, geometry, isRounding, ignoreNoValueGrid, resultDataSource, resultDatasetName, deleteExistResult);
        }

        @Override
        public DatasetSpatialAnalystResult extractRidgeLine(String inputGridDatasetName, Geometry extractRegion, String resultDatasourceName, String resultDatasetName,
                                                            boolean deleteExistResultDataset) {
            checkNotNull(inputGridDatasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            // The result dataset name is required here, while the result datasource name is passed
            // through unchecked.
            checkNotNull(resultDatasetName, "结果数据集不能为空");
            return getProviderBySign(inputGridDatasetName).extractRidgeLine(inputGridDatasetName, extractRegion, resultDatasourceName, resultDatasetName, deleteExistResultDataset);
        }

        @Override
        public DatasetSpatialAnalystResult extractValleyLine(String inputGridDatasetName, Geometry extractRegion, String resultDatasourceName, String resultDatasetName,
                                                             boolean deleteExistResult) {
            checkNotNull(inputGridDatasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            checkNotNull(resultDatasetName, "结果数据集不能为空");
            return getProviderBySign(inputGridDatasetName).extractValleyLine(inputGridDatasetName, extractRegion, resultDatasourceName, resultDatasetName, deleteExistResult);
        }

        @Override
        public GeometrySpatialAnalystResult flood(String floodGridDatasetName, double floodHeight, Geometry bounds) {
            checkNotNull(floodGridDatasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(floodGridDatasetName).flood(floodGridDatasetName, floodHeight, bounds);
        }

        @Override
        public DatasetSpatialAnalystResult generateSpatialData(GenerateSpatialDataParameter parameter, DataReturnOption returnOption) {

            if (parameter == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.NULL_ARGUMENT));
            }
            // The route dataset must be a dataset@datasource sign; it alone picks the provider.
            SpatialAnalystProvider provider = getProviderBySign(parameter.routeDataset);
            checkReturnOption(provider, returnOption);

            return provider.generateSpatialData(parameter, returnOption);
        }

        @Override
        public GeoRelationResult<?>[] geoRelation(GeoRelationParameter parameter) {
            if (parameter == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.NULL_ARGUMENT));
            }

            // sourceFilter.name is the sign that drives provider lookup, so the filter itself is
            // required.
            if (parameter.sourceFilter == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.NULL_ARGUMENT));
            }
            QueryParameter referenceFilter = parameter.referenceFilter;

            SpatialAnalystProvider provider;
            // referenceFilter  代表数据集与查询参数，如果为null 则直接按照sourceFilter为设置进行处理
            if (referenceFilter == null || StringUtils.isBlank(referenceFilter.name)) {
                provider = getProviderBySign(parameter.sourceFilter.name);
            } else {
                // With a reference dataset, both signs must resolve to the very same provider
                // instance or the lookup throws.
                provider = getProviderForDatasets(new String[]{parameter.sourceFilter.name, parameter.referenceFilter.name});
            }
            if (provider == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.DATASET_NOT_EXIST.name(), " "));
            }
            return provider.geoRelation(parameter);
        }

        @Override
        public DatasetInfo getDatasetInfo(String datasourceName, String datasetName) {
            // Both names are required; the lookup throws IllegalArgumentException when no provider
            // lists the dataset.
            SpatialAnalystProvider provider = getProviderForDataset(datasourceName, datasetName);
            return provider == null ? null : provider.getDatasetInfo(datasourceName, datasetName);
        }

        @Override
        public List<String> getDatasetNames(String datasourceName) {
            // Merges dataset names from every provider that lists the datasource, keeping
            // first-seen order and dropping duplicates: providers listing [roads, rivers] and
            // [rivers, lakes] yield [roads, rivers, lakes].
            List<String> ret = new ArrayList<>();
            for (int i = 0; i < getProviders().size(); i++) {
                SpatialAnalystProvider provider = getProviders().get(i);
                if (provider.getDatasourceNames().contains(datasourceName)) {
                    List<String> tmp = provider.getDatasetNames(datasourceName);
                    // A provider that lists the datasource but returns null names contributes
                    // nothing.
                    if (tmp != null) {
                        for (String dataset : tmp) {
                            if (ret.contains(dataset)) {
                                continue;
                            }
                            ret.add(dataset);
                        }
                    }
                }
            }
            return ret;
        }

        @Override
        public List<String> getDatasourceNames() {
            // Same merge as getDatasetNames but over datasource names of all providers; the result
            // is empty when the context has no providers.
            List<String> ret = new ArrayList<>();
            for (int i = 0; i < getProviders().size(); i++) {
                List<String> tmp = getProviders().get(i).getDatasourceNames();
                if (tmp != null) {
                    for (String datasource : tmp) {
                        if (ret.contains(datasource)) {
                            continue;
                        }
                        ret.add(datasource);
                    }
                }
            }
            return ret;
        }

        @Override
        public InterpolationResult interpolate(InterpolationParameter parameter) {
            if (parameter == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.NULL_ARGUMENT));
            }

            String datasourceName = parameter.inputDatasourceName;
            String datasetName;
            SpatialAnalystProvider provider = null;

            // The dataset name is read only when the datasource name is non-null, through
            // short-circuit evaluation; both must be non-null to route by dataset.
            if (datasourceName != null && (datasetName = parameter.inputDatasetName) != null) {
                // Throws when no provider lists the dataset, so the null return below applies only
                // to the fallback path.
                provider = getProviderForDataset(datasourceName, datasetName);
            } else {
                // Without both names, the first non-null provider from the context is used. This
                // list comes straight from the context and not through getProviders.
                for (SpatialAnalystProvider p : getComponentContext().getProviders(SpatialAnalystProvider.class)) {
                    if (p != null) {
                        provider = p;
                        break;
                    }
                }
            }
            // Null, not an exception, when the context supplies no non-null provider.
            if (provider == null) {
                return null;
            }
            return provider.interpolate(parameter);
        }

        @Override
        public DatasetSpatialAnalystResult kernelDensity(DensityAnalystParameterInput params, String inputDatasourceName, String inputDatasetName,
                                                         String resultDatasourceName, String resultDatasetName, boolean deleteExistResult) {
            // The input datasource name is parsed as a sign, so it must contain exactly one '@';
            // the text after it names the datasource that is looked up.
            return getProviderBySign(inputDatasourceName).kernelDensity(params, inputDatasourceName, inputDatasetName, resultDatasourceName, resultDatasetName, deleteExistResult);
        }

        @Override
        public ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForDatasetInput computeMinDistanceParameterForDatasetInput) {
            // The dataset input routes on its input datasource and dataset names.
            return getProviderForDataset(computeMinDistanceParameterForDatasetInput.inputDatasourceName, computeMinDistanceParameterForDatasetInput.inputDatasetName)
                    .computeMinDistance(computeMinDistanceParameterForDatasetInput);
        }

        @Override
        public ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForGeometriesInput computeMinDistanceParameterForGeometriesInput) {
            // The geometries input routes on the reference datasource and dataset instead.
            return getProviderForDataset(computeMinDistanceParameterForGeometriesInput.referenceDatasourceName, computeMinDistanceParameterForGeometriesInput.referenceDatasetName)
                    .computeMinDistance(computeMinDistanceParameterForGeometriesInput);
        }

        @Override
        public ProfileResult calculateProfile(String datasetName, Geometry geometry2D, double weedLine) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).calculateProfile(datasetName, geometry2D, weedLine);
        }

        @Override
        public ProfileResult calculateProfile(String datasetName, String geometry2DDatasetName, double weedLine) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).calculateProfile(datasetName, geometry2DDatasetName, weedLine);
        }

        @Override
        public DatasetSpatialAnalystResult clip(String datasetName, QueryParameter queryCondition, String clipDatasetName, QueryParameter clipQueryCondition,
                                                DatasetOverlayResultSetting resultSetting) {
            // Both datasets must be served by the same provider instance, since one provider
            // performs the overlay on both; different providers raise an IllegalArgumentException.
            return getProviderForDatasets(new String[]{datasetName, clipDatasetName})
                    .clip(datasetName, queryCondition, clipDatasetName, clipQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult erase(String datasetName, QueryParameter queryCondition, String eraseDatasetName, QueryParameter eraseQueryCondition,
                                                 DatasetOverlayResultSetting resultSetting) {
            return getProviderForDatasets(new String[]{datasetName, eraseDatasetName})
                    .erase(datasetName, queryCondition, eraseDatasetName, eraseQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult identity(String datasetName, QueryParameter queryCondition, String identityDatasetName, QueryParameter identityQueryCondition,
                                                    DatasetOverlayResultSetting resultSetting) {
            return getProviderForDatasets(new String[]{datasetName, identityDatasetName})
                    .identity(datasetName, queryCondition, identityDatasetName, identityQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter queryCondition, String intersectDatasetName, QueryParameter intersectQueryCondition,
                                                     DatasetOverlayResultSetting resultSetting) {
            return getProviderForDatasets(new String[]{datasetName, intersectDatasetName})
                    .intersect(datasetName, queryCondition, intersectDatasetName, intersectQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult union(String datasetName, QueryParameter queryCondition, String unionDatasetName, QueryParameter unionQueryCondition,
                                                 DatasetOverlayResultSetting resultSetting) {
            return getProviderForDatasets(new String[]{datasetName, unionDatasetName})
                    .union(datasetName, queryCondition, unionDatasetName, unionQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult update(String datasetName, QueryParameter queryCondition, String updateDatasetName, QueryParameter updateQueryCondition,
                                                  DatasetOverlayResultSetting resultSetting) {
            return getProviderForDatasets(new String[]{datasetName, updateDatasetName})
                    .update(datasetName, queryCondition, updateDatasetName, updateQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult xor(String datasetName, QueryParameter queryCondition, String xorDatasetName, QueryParameter xorQueryCondition,
                                               DatasetOverlayResultSetting resultSetting) {
            return getProviderForDatasets(new String[]{datasetName, xorDatasetName})
                    .xor(datasetName, queryCondition, xorDatasetName, xorQueryCondition, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult clip(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            // Regions are validated, and parts filled in where missing, before the dataset sign is
            // resolved, so a bad region is reported even for an unknown dataset.
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).clip(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult erase(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).erase(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult identity(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).identity(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).intersect(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult union(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).union(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult update(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).update(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public DatasetSpatialAnalystResult xor(String datasetName, QueryParameter queryCondition, Geometry[] regions, DatasetOverlayResultSetting resultSetting) {
            checkOverlayRegions(regions);
            return getProviderBySign(datasetName).xor(datasetName, queryCondition, regions, resultSetting);
        }

        @Override
        public GeometrySpatialAnalystResult locateLine(Route route, double segmentID, double distance) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).locateLine(route, segmentID, distance);
        }

        @Override
        public GeometrySpatialAnalystResult locateLine(String datasourceName, String routeDatasetName, String routeFilterExpression, double segmentID, double distance) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).locateLine(datasourceName, routeDatasetName, routeFilterExpression, segmentID, distance);
        }

        @Override
        public GeometrySpatialAnalystResult locatePoint(Route route, double segmentID, double distance, boolean isIgnoreGap) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).locatePoint(route, segmentID, distance, isIgnoreGap);
        }

        @Override
        public GeometrySpatialAnalystResult locatePoint(String datasourceName, String datasetName, String filterString, double segmentID, double distance, boolean isIgnoreGap) {
            return getProvider(NullProviderSelector.getNullProviderSelectorList()).locatePoint(datasourceName, datasetName, filterString, segmentID, distance, isIgnoreGap);
        }

        @Override
        public ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForDatasetInput parameter) {
            // Routing and the provider call use a new parameter object built from the caller's, so
            // the provider works on that object, not on the argument.
            ProximityAnalystParameterForDatasetInput clone = new ProximityAnalystParameterForDatasetInput(parameter);
            SpatialAnalystProvider provider = getProviderForDataset(clone.inputDatasourceName, clone.inputDatasetName);
            return provider.createThiessenPolygon(clone);
        }

        @Override
        public ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForPointsInput parameter) {
            ProximityAnalystParameterForPointsInput clone = new ProximityAnalystParameterForPointsInput(parameter);
            // When a result dataset is to be created, the first provider that lists the result
            // datasource does the work; if none does, or no dataset is created, providers are
            // tried in turn.
            if (parameter.createResultDataset) {
                for (int i = 0; i < getProviders().size(); i++) {
                    SpatialAnalystProvider provider = getProviders().get(i);
                    if (provider.getDatasourceNames().contains(parameter.resultDatasourceName)) {
                        return provider.createThiessenPolygon(clone);
                    }
                }

                return createThiessenPolygonByProviders(clone);
            }

            return createThiessenPolygonByProviders(clone);
        }

        @Override
        public CutFillResult cutFill(String datasetName, Geometry geometry, double clipDistance, String resultDatasetName, boolean isResultDiffRamp, boolean isRegionMode) {
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            return getProviderBySign(datasetName).cutFill(datasetName, geometry, clipDistance, resultDatasetName,
                    isResultDiffRamp, isRegionMode);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                          ExtractParameter extractParameter, DataReturnOption returnOption) {
            return extractByType(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter, returnOption,
                    ExtractType.ISOLINE, InterpolateType.IDW);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                            ExtractParameter extractParameter, DataReturnOption returnOption) {
            return extractByType(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter, returnOption,
                    ExtractType.ISOREGION, InterpolateType.IDW);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                          ExtractParameter extractParameter, DataReturnOption returnOption, InterpolateType interpolateType) {
            return extractByType(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter,
                    returnOption, ExtractType.ISOLINE, interpolateType);
        }

        @Override
        public DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue,
                                                            ExtractParameter extractParameter, DataReturnOption returnOption, InterpolateType interpolateType) {
            return extractByType(datasetName, queryCondition, zValueFieldName, baseValue, extractParameter,
                    returnOption, ExtractType.ISOREGION, interpolateType);
        }

        /**
         * Selector that accepts every candidate; one shared instance is wrapped in a one-element
         * list for getProvider.
         */
        private static class NullProviderSelector implements ProviderSelector {
            private static NullProviderSelector instance = new NullProviderSelector();

            @Override
            public boolean select(Object providerResult) {
                return true;
            }

            public static List<ProviderSelector> getNullProviderSelectorList() {
                // Arrays.asList gives a fixed-size list, so callers cannot add or remove
                // selectors.
                return Arrays.asList((ProviderSelector) instance);
            }
        }

        private ComponentContext getComponentContext() {
            return componentContext;
        }

        /**
         * Validates one overlay region and requires its point array; a region failing any check
         * stops the overlay call with IllegalArgumentException.
         */
        void checkRegion(Geometry geometry) {
            checkNotNull(geometry.points, resourceManager.getMessage(SpatialAnalystResource.INVALID_REGION_NULL_POINTS));
            Point2D[] points = geometry.points;
            if (points.length < 3) { // 至少需要3个点构成一个面区域
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.INVALID_REGION_COUNT_OF_POINTS_LESS_THAN_THREE));
            }
            // A missing parts array is filled in as a single part of all points, so four points
            // give parts {4}; this writes into the caller's geometry.
            if (geometry.parts == null) {
                geometry.parts = new int[]{points.length};
            }
        }

        /**
         * Used for every argument check here, so all such failures are IllegalArgumentException
         * carrying the given message.
         */
        void checkNotNull(Object obj, String msg) {
            if (obj == null) {
                throw new IllegalArgumentException(msg);
            }
        }

        /**
         * Rejects a null array, an empty array and any null element, then validates each region in
         * order; the first bad region stops the check, and earlier regions may already have had
         * parts filled in.
         */
        void checkOverlayRegions(Geometry[] regions) {
            checkNotNull(regions, resourceManager.getMessage(SpatialAnalystResource.NULL_OVERLAY_REGIONS));
            if (regions.length == 0) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.EMPTY_OVERLAY_REGIONS));
            }
            for (int i = 0; i < regions.length; i++) {
                checkNotNull(regions[i], resourceManager.getMessage(SpatialAnalystResource.NULL_ELEMENT_OVERLAY_REGIONS));
                checkRegion(regions[i]);
            }
        }

        /**
         * Tries providers in list order until one returns a non-null result. An exception from a
         * provider is caught and its message kept, and a null result also moves on to the next
         * provider. If all fail, the last recorded message is thrown as IllegalArgumentException;
         * that message is null when no provider threw or the list is empty.
         */
        private ProximityAnalystResult createThiessenPolygonByProviders(ProximityAnalystParameterForPointsInput parameter) {
            ProximityAnalystResult result = null;
            String errorMessage = null;

            for (int i = 0; i < getProviders().size() && result == null; i++) {
                try {
                    SpatialAnalystProvider provider = getProviders().get(i);
                    result = provider.createThiessenPolygon(parameter);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                }
            }

            if (result == null) {
                throw new IllegalArgumentException(errorMessage);
            }
            return result;
        }

        /**
         * Resolves a dataset sign to the provider that serves it; never returns null, since the
         * dataset lookup throws when nothing matches.
         */
        private SpatialAnalystProvider getProviderBySign(String sign) {
            if (sign == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_SIGN));
            }
            // "roads@World" looks up dataset roads in datasource World. Exactly two pieces are
            // required, so "roads" and "a@b@c" are rejected; String.split drops trailing empty
            // pieces, so "roads@" is rejected too, while "@World" passes with an empty dataset
            // name.
            String[] components = sign.split("@");
            if (components.length != 2) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.INVALID_DATASET_SIGN, sign));
            }
            return getProviderForDataset(components[1], components[0]);
        }

        /**
         * Resolves every sign and requires each to map to the same provider instance as the one
         * before it, so by chaining all equal the first, which is returned. Comparison is by
         * reference, so two distinct provider objects count as different even if they serve the
         * same data.
         */
        private SpatialAnalystProvider getProviderForDatasets(String[] sources) {
            int sourceCount = sources.length;
            SpatialAnalystProvider[] providers = new SpatialAnalystProvider[sourceCount];
            if (sourceCount != 0) {
                providers[0] = getProviderBySign(sources[0]);
                for (int i = 1; i < sources.length; i++) {
                    SpatialAnalystProvider p = getProviderBySign(sources[i]);
                    providers[i] = p;
                    if (p != providers[i - 1] || p == null) {
                        throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.DATASETS_IN_DIFFERENT_WORKSPACES));
                    }
                }
            }
            return providers[0];
        }

        /**
         * Returns the first provider, in context order, that lists the datasource and has the
         * dataset in it; later providers holding the same dataset are never consulted. Throws
         * IllegalArgumentException naming dataset@datasource when none does.
         */
        private SpatialAnalystProvider getProviderForDataset(String datasourceName, String datasetName) {

            checkNotNull(datasourceName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASOURCE_NAME));
            checkNotNull(datasetName, resourceManager.getMessage(SpatialAnalystResource.NULL_DATASET_NAME));

            SpatialAnalystProvider provider = null;
            for (int i = 0; i < getProviders().size() && provider == null; i++) {

                SpatialAnalystProvider p = getProviders().get(i);
                if (p.getDatasourceNames().contains(datasourceName) && p.getDatasetNames(datasourceName).contains(datasetName)) {
                    provider = p;
                }
            }
            checkNotNull(provider, resourceManager.getMessage(SpatialAnalystResource.DATASET_NOT_EXIST, datasetName + "@" + datasourceName));
            return provider;
        }

        /**
         * First provider whose datasource list contains the name; providers with a null list are
         * skipped, and null is returned when no provider matches.
         */
        private SpatialAnalystProvider getProviderByDatasource(String datasource) {
            List<SpatialAnalystProvider> providers = getProviders();
            for (int i = 0; i < providers.size(); i++) {
                SpatialAnalystProvider provider = getProviders().get(i);
                List<String> datasourceNames = provider.getDatasourceNames();
                if (datasourceNames == null || !datasourceNames.contains(datasource)) {
                    continue;
                }
                return provider;
            }
            return null;
        }

        List<SpatialAnalystProvider> getProviders() {
            // Never returns null: a missing list becomes an immutable empty list. Callers that
            // loop on getProviders().size() re-query the context on every pass.
            List<SpatialAnalystProvider> providers = getComponentContext().getProviders(SpatialAnalystProvider.class);
            if (providers == null) {
                return Collections.emptyList();
            }
            return providers;
        }

        /**
         * Leaves the choice to the context, passing the selectors through unchanged.
         */
        private SpatialAnalystProvider getProvider(List<ProviderSelector> selectors) {
            return getComponentContext().getProvider(SpatialAnalystProvider.class, selectors);
        }

        /**
         * Shared body of the dataset-based isoline and isoregion overloads: resolve the provider
         * from the sign, check the result dataset's datasource against it, copy the extraction
         * parameter, then call the variant the extract type names. Any type other than ISOLINE,
         * including null, takes the isoregion branch.
         */
        DatasetSpatialAnalystResult extractByType(String datasetName, QueryParameter queryCondition, String zValueFieldName, double baseValue, ExtractParameter extractParameter,
                                                  DataReturnOption returnOption, ExtractType extractType, InterpolateType interpolateType) {
            SpatialAnalystProvider provider = getProviderBySign(datasetName);
            checkReturnOption(provider, returnOption);

            DatasetSpatialAnalystResult ret;
            ExtractParameter clone = copyExtractParameter(extractParameter);

            if (ExtractType.ISOLINE.equals(extractType)) {
                ret = provider.extractIsoline(datasetName, queryCondition, zValueFieldName,
                        baseValue, clone, returnOption, interpolateType);
            } else {
                ret = provider.extractIsoregion(datasetName, queryCondition, zValueFieldName,
                        baseValue, clone, returnOption, interpolateType);
            }

            return ret;
        }

        /**
         * Ensures a result dataset written as name@datasource lands in a datasource the chosen
         * provider serves. The check is skipped for a null option, a mode that returns no dataset,
         * a blank dataset, or a name without a datasource part after '@'. The datasource is taken
         * after the last '@' of the trimmed name, so " out@World " and "a@b@World" both check
         * World.
         */
        void checkReturnOption(SpatialAnalystProvider provider, DataReturnOption returnOption) {
            if (returnOption == null) {
                return;
            }
            if (!isDatasetReturnMode(returnOption.dataReturnMode)) {
                //return mode 不是对数据集的操作时不需要判断，直接返回
                return;
            }

            if (isBlank(returnOption.dataset)) {
                return;
            }
            String destDatasetName = returnOption.dataset.trim();
            int atIndex = destDatasetName.lastIndexOf('@');
            // For "out@" the index equals length minus one, so there is no datasource to compare
            // and the option is accepted as it is.
            if (atIndex >= destDatasetName.length() - 1 || atIndex == -1) {
                return;
            }
            String datasource = destDatasetName.substring(atIndex + 1);
            if (!provider.getDatasourceNames().contains(datasource)) {
                throw new IllegalArgumentException(resourceManager
                        .getMessage(SpatialAnalystResource.SPATIALANALYSTIMPL_RELATEDDATAINDIFFERPROVIDER));
            }

        }


        private boolean isBlank(String str) {
            return str == null || str.trim().length() == 0;
        }

        /**
         * True only for the two modes that write a dataset; a null mode gives false, so the check
         * is skipped.
         */
        private boolean isDatasetReturnMode(DataReturnMode dataReturnMode) {
            return DataReturnMode.DATASET_AND_RECORDSET.equals(dataReturnMode)
                    || DataReturnMode.DATASET_ONLY.equals(dataReturnMode);
        }

        /**
         * Rejects a null parameter, then returns a new ExtractParameter built by its copy
         * constructor so the provider receives a separate object.
         */
        ExtractParameter copyExtractParameter(ExtractParameter srcParam) {
            if (srcParam == null) {
                throw new IllegalArgumentException(resourceManager.getMessage(SpatialAnalystResource.NULL_ARGUMENT));
            }
            ExtractParameter ret = new ExtractParameter(srcParam);
            return ret;
        }

        /**
         * Point-based extraction has no input dataset, so the provider is chosen from the return
         * option. A new DataReturnOption is built, defaulted when the caller passes null, because
         * provider selection may rewrite its dataset field; the caller's option object is never
         * the one reassigned.
         */
        DatasetSpatialAnalystResult extractByPoints(Point2D[] points2D, double[] zValues, double baseValue, ExtractParameter extractParameter,
                                                    DataReturnOption returnOption, ExtractType extractType, InterpolateType interpolateType) {
            ExtractParameter innerExtractParameter = copyExtractParameter(extractParameter);
            DataReturnOption innerClone = returnOption == null ? new DataReturnOption() : new DataReturnOption(
                    returnOption);
            // May reassign innerClone.dataset, and the rewritten option is what the provider
            // receives.
            SpatialAnalystProvider provider = getProviderForReturnOption(innerClone);
            return extractByPointsWithProvider(points2D, zValues, baseValue, innerExtractParameter, innerClone,
                    extractType, provider, interpolateType);
        }

        /**
         * Dispatches on the extract type; anything other than ISOLINE goes to extractIsoregion.
         */
        DatasetSpatialAnalystResult extractByPointsWithProvider(Point2D[] points2D, double[] zValues, double baseValue,
                                                                ExtractParameter extractParameter, DataReturnOption returnOption,
                                                                ExtractType extractType, SpatialAnalystProvider provider, InterpolateType interpolateType) {
            DatasetSpatialAnalystResult ret;
            if (ExtractType.ISOLINE.equals(extractType)) {
                ret = provider.extractIsoline(points2D, zValues, baseValue, extractParameter, returnOption, interpolateType);
            } else {
                ret = provider.extractIsoregion(points2D, zValues, baseValue, extractParameter, returnOption, interpolateType);
            }
            return ret;
        }

        /**
         * Chooses the provider for point-based extraction from the target dataset in the return
         * option, and in most cases rewrites that dataset to a full name@datasource. Works on a
         * copy of the provider list with null entries removed, so the context's list is untouched.
         */
        SpatialAnalystProvider getProviderForReturnOption(DataReturnOption innerClone) {
            List<SpatialAnalystProvider> providers = new ArrayList<>(getProviders());
            // Walks from the end so each removal leaves the indices still to be visited unchanged.
            for (int i = providers.size(); i > 0; i--) {
                SpatialAnalystProvider provider = providers.get(i - 1);
                if (provider == null) {
                    providers.remove(i - 1);
                }
            }
            String destDatasetName = innerClone.dataset;
            // 1. 当dataset属性值为空时，选择第一个包含数据源的provider实现
            if (destDatasetName == null || destDatasetName.trim().length() == 0) {
                // The blank name is replaced by a random name placed in the first usable
                // provider's first datasource.
                return getProviderFromList(innerClone, providers);
            }
            // 2. 当dataset属性值中不含@符号时，选择第一个不包含此数据集（或允许删除已有结果数据集）的数据源所在的provider实现
            int atIndex = innerClone.dataset.indexOf('@');
            if (atIndex == -1) {
                // Scans provider by provider and, within each, datasource by datasource. Example:
                // dataset contour, provider A with datasource D1 holding contour and D2 not,
                // delete flag false: D1 is skipped, the option becomes contour@D2 and A is chosen;
                // with the delete flag true, D1 is taken at once.
                for (SpatialAnalystProvider provider : providers) {
                    for (String dataSource : provider.getDatasourceNames()) {
                        if (!provider.getDatasetNames(dataSource).contains(innerClone.dataset)
                                || innerClone.deleteExistResultDataset) {
                            innerClone.dataset = innerClone.dataset + "@" + dataSource;
                            return provider;
                        }
                    }
                }
                // No datasource qualifies, so the requested name is discarded for a random name on
                // the first usable provider.
                return getProviderFromList(innerClone, providers);
            }

            // 3. 当dataset属性值为@dataSourceName时，选择第一包含目录dataSourceName的provider实现
            if (atIndex == 0) {
                String destDataSource = innerClone.dataset.substring(1);
                for (SpatialAnalystProvider provider : providers) {
                    if (provider.getDatasourceNames().contains(destDataSource)) {
                        // Only the datasource was given, so a random dataset name is generated
                        // within it.
                        innerClone.dataset = generateRandomName() + "@" + destDataSource;
                        return provider;
                    }
                }
                return getProviderFromList(innerClone, providers);
            }

            // 4. 当dataset属性值为datasetName@dataSourceName时
            String destDataSource = innerClone.dataset.substring(atIndex + 1);
            String destDatasetName2 = innerClone.dataset.substring(0, atIndex);
            SpatialAnalystProvider provider2 = null;
            //  1) 不删除已有数据集时选择包含数据源且不包含目标数据集的provider，删除时选择包含目标数据集的provider
            for (SpatialAnalystProvider provider : providers) {
                List<String> dataSourceNames = provider.getDatasourceNames();
                if (dataSourceNames == null || !dataSourceNames.contains(destDataSource)) {
                    continue;
                }
                List<String> datasets = provider.getDatasetNames(destDataSource);
                // Without the delete flag, a provider whose datasource already holds the dataset
                // is passed over, since it would clash with the existing dataset.
                if (!datasets.contains(destDatasetName2) && !innerClone.deleteExistResultDataset) {
                    return provider;
                }
                if (datasets.contains(destDatasetName2) && innerClone.deleteExistResultDataset) {
                    return provider;
                }
                // A provider where the dataset is absent but deletion was allowed is only
                // remembered while the scan looks for one that holds the dataset; a later such
                // provider replaces an earlier one.
                if (!datasets.contains(destDatasetName2) && innerClone.deleteExistResultDataset) {
                    provider2 = provider;
                }
            }
            //  2) 否则使用包含数据源但不包含目标数据集的provider，仍不存在时从全部provider中选择
            if (provider2 == null) {
                // The fallback replaces the dataset field with a random name in the first usable
                // provider's first datasource, dropping the requested name.
                provider2 = getProviderFromList(innerClone, providers);
            }
            return provider2;
        }

        /**
         * Falls back to the first provider with at least one datasource and points the option at a
         * new random dataset in its first datasource; throws IllegalStateException when no
         * provider has any.
         */
        private SpatialAnalystProvider getProviderFromList(DataReturnOption innerClone, List<SpatialAnalystProvider> providers) {
            for (SpatialAnalystProvider provider : providers) {
                List<String> dataSourceNames = provider.getDatasourceNames();
                if (dataSourceNames == null) {
                    continue;
                }
                if (dataSourceNames.size() == 0) {
                    continue;
                }
                String dataSourceName = dataSourceNames.get(0);
                innerClone.dataset = generateRandomName() + "@" + dataSourceName;
                return provider;
            }
            throw new IllegalStateException(resourceManager
                    .getMessage(SpatialAnalystResource.NO_PROVIDER_CONTAIN_DATASOURCE));
        }

        /**
         * Thirty characters drawn from the 26 lowercase letters; no check is made against existing
         * dataset names.
         */
        private String generateRandomName() {
            return RandomStringUtils.random(30, "abcdefghijklmnopqrstuvwxyz");
        }

        @Override
        public void setComponentContext(ComponentContext context) {
            // Rejects null so later lookups can rely on a context being present; calling again
            // replaces the context.
            if (context == null) {
                throw new IllegalStateException(resourceManager.getMessage(SpatialAnalystResource.NULL_COMPONENT_CONTEXT));
            }
            this.componentContext = context;

        }
    }

    // Selects between the isoline and isoregion provider calls in the shared extraction helpers.
    enum ExtractType {
        ISOLINE, ISOREGION;
    }

}
