/*
 * Implements the spatial analysis provider as a client of a REST service. Each public operation
 * checks its arguments and builds a URL from serviceRootUrl plus either the datasets prefix with a
 * name@datasource segment or the geometry prefix. It then packs its arguments into an org.json
 * body and posts it through executeJsonPost, which decodes the typed result. The many overloads
 * funnel into a few private builders for overlays, isoline and isoregion extraction, terrain
 * features, route location, Thiessen polygons and minimum distance; these differ mainly in the
 * operation type or URL segment they pass. Datasource and dataset metadata is cached in instance
 * fields, loaded lazily by getDataSourceInfos and extended by addUniqueValue whenever an analysis
 * reports a new result dataset. applySetting, reached from the setting constructor or from
 * setProviderContext, must run before any request so that serviceRootUrl is set.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.AbstractComputeMinDistanceParameter;
import com.torrerio.services.components.commontypes.AbstractProximityAnalystParameter;
import com.torrerio.services.components.commontypes.BufferAnalystParameter;
import com.torrerio.services.components.commontypes.BufferResultSetting;
import com.torrerio.services.components.commontypes.ClipParameter;
import com.torrerio.services.components.commontypes.ComputeDistanceResult;
import com.torrerio.services.components.commontypes.ComputeMinDistanceParameterForDatasetInput;
import com.torrerio.services.components.commontypes.ComputeMinDistanceParameterForGeometriesInput;
import com.torrerio.services.components.commontypes.CostPathLineResult;
import com.torrerio.services.components.commontypes.CutFillResult;
import com.torrerio.services.components.commontypes.DataReturnOption;
import com.torrerio.services.components.commontypes.DatasetInfo;
import com.torrerio.services.components.commontypes.DatasetOverlayResultSetting;
import com.torrerio.services.components.commontypes.DatasetSpatialAnalystResult;
import com.torrerio.services.components.commontypes.DatasetType;
import com.torrerio.services.components.commontypes.DensityAnalystParameterInput;
import com.torrerio.services.components.commontypes.ExtractParameter;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.GenerateSpatialDataParameter;
import com.torrerio.services.components.commontypes.GeoRelationParameter;
import com.torrerio.services.components.commontypes.GeoRelationResult;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResult;
import com.torrerio.services.components.commontypes.GeometrySpatialAnalystResultSetting;
import com.torrerio.services.components.commontypes.GeometryWithPrjCoordSys;
import com.torrerio.services.components.commontypes.InterpolateType;
import com.torrerio.services.components.commontypes.InterpolationDensityParameter;
import com.torrerio.services.components.commontypes.InterpolationIDWParameter;
import com.torrerio.services.components.commontypes.InterpolationKrigingParameter;
import com.torrerio.services.components.commontypes.InterpolationParameter;
import com.torrerio.services.components.commontypes.InterpolationRBFParameter;
import com.torrerio.services.components.commontypes.InterpolationResult;
import com.torrerio.services.components.commontypes.InterpolationSimpleKrigingParameter;
import com.torrerio.services.components.commontypes.InterpolationUniversalKrigingParameter;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.ProfileResult;
import com.torrerio.services.components.commontypes.ProximityAnalystParameterForDatasetInput;
import com.torrerio.services.components.commontypes.ProximityAnalystParameterForPointsInput;
import com.torrerio.services.components.commontypes.ProximityAnalystResult;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.Route;
import com.torrerio.services.components.commontypes.RouteCalculateMeasureResult;
import com.torrerio.services.components.commontypes.SlopeType;
import com.torrerio.services.components.commontypes.SmoothMethod;
import com.torrerio.services.components.commontypes.TerrainAnalystSetting;
import com.torrerio.services.components.spi.ProviderContext;
import com.torrerio.services.components.spi.ProviderContextAware;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.components.spi.SpatialAnalystProvider;
import com.torrerio.services.rest.commontypes.InterpolationAlgorithmType;
import com.torrerio.services.rest.commontypes.LocateType;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.data.Method;
import org.restlet.ext.json.JsonRepresentation;
import org.slf4j.cal10n.LocLogger;

public class RestSpatialAnalystProvider extends RestProviderBase implements
        ProviderContextAware,SpatialAnalystProvider {
    /**
     * Every dataset-side URL is serviceRootUrl, then this prefix, then a dataset name (usually
     * dataset@datasource), then an operation path. The geometry prefix on the next line serves
     * analyses whose inputs travel in the request body instead of naming a stored dataset.
     */
    private static final String datasetsPathPrefix = "/spatialanalyst/datasets/";
    private static final String geometryPathPrefix = "/spatialanalyst/geometry/";
    /**
     * Always used as queryMarker + "returnContent" + returnContentSuffix, which appends the query
     * string ?returnContent=true to almost every POST URL in this class.
     */
    private static final String returnContentSuffix = "=true";
    private static final String queryMarker = "?";
    /**
     * Separates dataset from datasource both in names sent and in names received. Outgoing paths
     * are built as dataset + "@" + datasource, and incoming names such as "Roads@World" are split
     * on it, with index 0 the dataset and index 1 the datasource.
     */
    private static final String datasourceSeparator = "@";
    /**
     * Message keys resolved through resourceManager. jsonExceptionKey is the message for every
     * JSONException rethrown as ServiceRuntimeException; checkParamNullKey is formatted with the
     * name of the rejected argument for IllegalArgumentException.
     */
    private static final String jsonExceptionKey = "RSP_DECODERENTITY_JSONEXCEPTION";
    private static final String checkParamNullKey = "RSP_CHECK_PARAM_NULL";
    private static final String dataReturnOptionKey = "dataReturnOption";
    private static final String filterQueryParameterKey = "filterQueryParameter";
    private static final String pointsKey = "points";
    private static final String resolutionKey = "resolution";
    private static final String typeKey = "type";
    private static final String resultDatasetNameKey = "resultDatasetName";
    private static final String deleteExistResultDatasetKey = "deleteExistResultDataset";
    private static final String cutFillNotSupportedKey = "RestSpatialAnalystProvider.cutFill.notSupported";
    private static final String sourceRouteKey = "sourceRoute";
    /**
     * Static and therefore shared by all instances: resourceManager supplies localized messages
     * from the RSPResource bundle and also backs the localized logger below.
     */
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.providers.RSPResource");
    private static LocLogger logger = LogUtil.getLocLogger(
        RestSpatialAnalystProvider.class,resourceManager);
    /**
     * Base URL with surrounding whitespace and trailing slashes removed by applySetting. It stays
     * null when the configured URL is blank, and by Java string concatenation every URL built from
     * it then starts with the text null.
     */
    private String serviceRootUrl;
    private RestSpatialAnalystProviderSetting providerSetting;
    /**
     * Datasource names seen in the server's dataset list, in first-seen order and without
     * duplicates. Filled by getDataSourceInfos and returned as the same list object by
     * getDatasourceNames.
     */
    private List<String> datasourceNames = new ArrayList<String>();
    /**
     * Maps a datasource name to the tabular dataset names reported by the linear referencing
     * resource of the LINEM dataset that getDataSourceInfos picks. Those names are later merged
     * into datasetNamesByDatasource.
     */
    private Map<String, List<String>> linearReferenceDatasets = new HashMap<String, List<String>>();
    /**
     * Metadata cache. getDataSourceInfos appends the whole server list and getDatasetInfo appends
     * single datasets found later; lookups scan it linearly by dataset and datasource name.
     */
    private List<DatasetInfo> datasetInfos = new ArrayList<DatasetInfo>();
    /**
     * Datasource name → dataset names, each list kept free of duplicates by addUniqueValue. Fed
     * from the server list, the linear reference tables and the result datasets reported by
     * analyses, so names created through this provider appear in getDatasetNames without a reload.
     */
    private Map<String, List<String>> datasetNamesByDatasource = new HashMap<String, List<String>>();
    /**
     * Turns the typed parameter objects (geometries, query parameters, settings, return options)
     * into values that can be put into org.json request bodies.
     */
    private JsonConverter jsonConverter = new JsonConverter();


    /**
     * Leaves serviceRootUrl and providerSetting unset; setProviderContext has to be called before
     * any request URL is built.
     */
    public RestSpatialAnalystProvider() {
    }
    
    public RestSpatialAnalystProvider(RestSpatialAnalystProviderSetting setting) {
        // Configures immediately through applySetting, the same path setProviderContext takes.
        applySetting(setting);
    }

    private void loadLinearReferenceDatasets(String datasetName, String datasourceName) {
        // Queries the generatespatialdata resource of one route dataset, addressed as
        // dataset@datasource. Each tabular dataset it lists is recorded in linearReferenceDatasets
        // under that table's own datasource.
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + datasourceSeparator +
                datasourceName + "/linearreferencing/generatespatialdata.json";
        Request request = new Request(Method.GET, url);
        try {
            // The response is parsed as an object whose tabularDatasets entry is read as text and
            // parsed a second time as a JSON array of name@datasource strings.
            JSONObject info = new JSONObject(executeRequestForText(request, CacheModel.WHENDISCONNECTED));
            JSONArray datasets = new JSONArray(info.getString("tabularDatasets"));        
            for (int i = 0; i < datasets.length(); i++) {
                // Example: the entry "Events@Roads" splits into ["Events","Roads"], so Events is
                // added under key Roads. An entry without "@" has no index 1 and throws
                // ArrayIndexOutOfBoundsException.
                String dataset = datasets.getString(i).split(datasourceSeparator)[0];
                addUniqueValue(linearReferenceDatasets,datasets.getString(i).split(datasourceSeparator)[1], dataset);
            }
        } catch (RestRequestException e) {
            // handleExeption decides what a failed request leads to. If it returns, this method
            // returns too, keeping any entries already added.
            handleExeption(e);
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }

        return;
    }

    /**
     * 以一个数据集的几何对象作为缓冲对象,根据缓冲参数生成缓冲结果数据集.
     * 
     * @param inputParameter 缓冲分析参数,参见{@link BufferAnalystParameter}
     * @param datasetName 缓冲分析的输入数据集
     * @param filterQueryParameter 缓冲分析数据集过滤参数
     * @param resultSetting 缓冲结果集相关设置，详见{@link BufferResultSetting}
     * @return 返回分析结果信息.如果执行成功，结果信息中含有刚生成结果数据集的名字和所在的数据源名字
     */
    @Override
    public DatasetSpatialAnalystResult buffer(String datasetName, QueryParameter filterQueryParameter,
            BufferAnalystParameter inputParameter, BufferResultSetting resultSetting) {
        // Rejects a null or empty name before building
        // .../datasets/<name>/buffer.json?returnContent=true. The body carries the union and
        // attribute flags plus the converted return option, buffer parameter and filter.
        checkDatasetName(datasetName);
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/buffer.json" + queryMarker
                + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            // resultSetting is dereferenced directly, so a null setting ends in
            // NullPointerException rather than the IllegalArgumentException used for the dataset
            // name.
            parameter.put("isAttributeRetained",resultSetting.isAttributeRetained);
            parameter.put("isUnion",resultSetting.isUnion);
            parameter.put(dataReturnOptionKey,jsonConverter.toFormatedObject(resultSetting.dataReturnOption));
            parameter.put("bufferAnalystParameter", jsonConverter.toFormatedObject(inputParameter));
            parameter.put(filterQueryParameterKey, jsonConverter.toFormatedObject(filterQueryParameter));
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        // Besides decoding, executeJsonPost registers the returned name@datasource result dataset
        // in datasetNamesByDatasource.
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    /**
     * All dataset-versus-dataset overlays (clip, erase, identity, intersect, union, update, xor)
     * differ only in the OverlayAnalystType handed to overlayDatasets. The geometry-operand forms
     * go through overlayDatasetWithGeometries in the same way.
     */
    @Override
    public DatasetSpatialAnalystResult clip(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.CLIP);
    }

    @Override
    public DatasetSpatialAnalystResult clip(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.CLIP);
    }

    @Override
    public ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForDatasetInput computeMinDistanceParameter) {
        // Both input dataset and datasource names are required because they form the path segment
        // name@datasource. For example, inputs Schools and City give
        // .../datasets/Schools@City/mindistance.json?returnContent=true.
        if (computeMinDistanceParameter == null || computeMinDistanceParameter.inputDatasetName == null
                || computeMinDistanceParameter.inputDatasourceName == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "computeMinDistanceParameter"));
        }
        return requestMinDistance(computeMinDistanceParameter, serviceRootUrl + datasetsPathPrefix
                + computeMinDistanceParameter.inputDatasetName + datasourceSeparator + computeMinDistanceParameter.inputDatasourceName
                + "/mindistance.json" + queryMarker + "returnContent" + returnContentSuffix);
    }

    @Override
    public ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForDatasetInput computeThiessenPolygonParameter) {
        // Only inputDatasetName is checked; a null parameter object fails here with
        // NullPointerException.
        if (computeThiessenPolygonParameter.inputDatasetName == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "inputDatasetName"));
        }
        return requestThiessenPolygon(computeThiessenPolygonParameter);
    }

    @Override
    public ProfileResult calculateProfile(String datasetName, Geometry line, double resolution) {
        // The profile and plumb-profile operations, costPathLine, every cutFill overload,
        // deleteDataset and flood all throw UnsupportedOperationException with a localized message
        // and never contact the server.
        throw new UnsupportedOperationException(resourceManager.getMessage("RestSpatialAnalystProvider.calculateProfile.notSupported"));
    }

    @Override
    public ProfileResult calculateProfile(String datasetName, String lineDatasetName, double resolution) {
        throw new UnsupportedOperationException(resourceManager.getMessage("RestSpatialAnalystProvider.calculateProfile.notSupported"));
    }

    @Override
    public DatasetSpatialAnalystResult calculateSlope(String datasetName, TerrainAnalystSetting setting,
            SlopeType slopeType, double zFactor, DataReturnOption returnOption) {
        // Sends zFactor, slope type and terrain setting. The return option supplies both the
        // result dataset name and the overwrite flag, so returnOption must not be null.
        checkDatasetName(datasetName);
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/terraincalculation/slope.json" + queryMarker
                + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("zFactor",zFactor);
            parameter.put("slopeType",slopeType);
            parameter.put("terrainAnalystSetting", jsonConverter.toFormatedObject(setting));
            parameter.put(resultDatasetNameKey,returnOption.dataset);
            parameter.put(deleteExistResultDatasetKey,returnOption.deleteExistResultDataset);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    @Override
    public double computeSurfaceArea(String datasetName, Geometry region) {
        // Unlike most operations this is a GET: the converted region goes directly into the query
        // string as region=... . The plain-text response is parsed with Double.valueOf, so a
        // non-numeric body throws NumberFormatException.
        checkDatasetName(datasetName);
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/terraincalculation/area.json" + queryMarker
                + "region=" + jsonConverter.toFormatedObject(region);
        Request request = new Request(Method.GET, url);
        double area;
        try {
            area = Double.valueOf(executeRequestForText(request));
        } catch (RestRequestException e) {
            handleExeption(e);
            // Reached only when handleExeption returns normally; the method then reports 0.0.
            area = 0.0;
        }
        return area;
    }

    @Override
    public DatasetSpatialAnalystResult calculateAspect(String datasetName, TerrainAnalystSetting setting,
            DataReturnOption returnOption) {
        // Same request shape as calculateSlope, without zFactor and slope type.
        checkDatasetName(datasetName);
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/terraincalculation/aspect.json"
                + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("terrainAnalystSetting", jsonConverter.toFormatedObject(setting));
            parameter.put(resultDatasetNameKey,returnOption.dataset);
            parameter.put(deleteExistResultDatasetKey,returnOption.deleteExistResultDataset);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    @Override
    public List<DatasetSpatialAnalystResult> calculateCurvature(String datasetName, double zFactor,
            String profileCurvatureName, String planCurvatureName, DataReturnOption returnOption) {
        // The return option's dataset name is sent as averageCurvatureName, next to the explicit
        // profile and plan curvature names, and its deleteExistResultDataset as the overwrite
        // flag.
        checkDatasetName(datasetName);
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/terraincalculation/curvature.json"
                + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("zFactor",zFactor);
            parameter.put("profileCurvatureName", profileCurvatureName);
            parameter.put("planCurvatureName", planCurvatureName);
            parameter.put("averageCurvatureName", returnOption.dataset);
            parameter.put(deleteExistResultDatasetKey,returnOption.deleteExistResultDataset);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        // Decoded as a raw List. executeJsonPost only registers results that are
        // DatasetSpatialAnalystResult instances, so datasets reported here are not added to the
        // name cache.
        return executeJsonPost(parameter, url, List.class);
    }

    @Override
    public double computeSurfaceDistance(String datasetName, Geometry line) {
        // Same GET-and-parse pattern as computeSurfaceArea, with the converted line sent as
        // line=... . It returns 0.0 if handleExeption returns normally.
        checkDatasetName(datasetName);
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/terraincalculation/distance.json" + queryMarker
                + "line=" + jsonConverter.toFormatedObject(line);
        Request request = new Request(Method.GET, url);
        double distance;
        try {
            distance = Double.valueOf(executeRequestForText(request));
        } catch (RestRequestException e) {
            handleExeption(e);
            distance = 0.0;
        }
        return distance;
    }

    @Override
    public RouteCalculateMeasureResult calculateMeasureAtPoint(Route route, Point2D point2D, double tolerance,
            boolean islgnoreGap) {
        // Route and point are required. The tolerance and the islgnoreGap flag (sent as
        // isIgnoreGap) go unchanged into the body posted to geometry/calculatemeasure.json.
        if (route == null || point2D == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "calculateMeasure"));
        }
        String url = serviceRootUrl + geometryPathPrefix + "calculatemeasure.json" + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("isIgnoreGap",islgnoreGap);
            parameter.put("tolerance",tolerance);
            parameter.put(sourceRouteKey,jsonConverter.toFormatedObject(route));
            parameter.put("point",jsonConverter.toFormatedObject(point2D));
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, RouteCalculateMeasureResult.class);
    }

    @Override
    public DatasetSpatialAnalystResult calculatePlumbProfile(Point2D beginPoint, Point2D endPoint,
            String[] datasetNames, String resultDatasetName, boolean deleteExistResultDataset) {
        throw new UnsupportedOperationException(resourceManager.getMessage("RestSpatialAnalystProvider.calculateProfile.notSupported"));
    }

    @Override
    public CostPathLineResult costPathLine(String targetFieldName, Point2D sourcePoint, Point2D targetPoint,
            SmoothMethod method, int smoothness, DataReturnOption returnOption, double dataClip, double offset) {
        throw new UnsupportedOperationException(resourceManager.getMessage("RestSpatialAnalystProvider.costPathLine.notSupported"));
    }

    @Override
    public CutFillResult cutFill(String referDatasetName, String resultSavePath, String resultDatasetName,
            boolean deleteExistResultDataset, boolean disableBidirectionalAnalyst) {
        throw new UnsupportedOperationException(resourceManager.getMessage(cutFillNotSupportedKey));
    }

    @Override
    public boolean deleteDataset(String datasourceName, String datasetName) {
        throw new UnsupportedOperationException(resourceManager.getMessage("RestSpatialAnalystProvider.deleteDataset.notSupported"));
    }

    @Override
    public void dispose() {

    }

    @Override
    public DatasetSpatialAnalystResult erase(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.ERASE);
    }

    @Override
    public DatasetSpatialAnalystResult erase(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.ERASE);
    }

    @Override
    public DatasetSpatialAnalystResult executeMathAnalystExpression(String expression, Geometry clipRegion, boolean isClipInRegion,
                                                                    boolean ignoreNoData,String resultSavePath,String resultDatasetName, boolean deleteExistResultDataset) {
        // The math service is addressed through a grid dataset path, so one has to be found first.
        // The metadata cache is loaded when empty, then every GRID entry overwrites
        // datasetNameTemp, so the last grid in list order wins. For example, grids A@D1 then B@D2
        // give B@D2.
        if (datasetInfos.size()<1){
            getDataSourceInfos();
        }
        String datasetNameTemp=null;
        for(DatasetInfo info:datasetInfos){
            if (info.type==DatasetType.GRID){
                datasetNameTemp=info.name+datasourceSeparator+info.dataSourceName;
            }
        }
        // With no GRID dataset in the cache the call fails with IllegalArgumentException before
        // any request is made.
        if (datasetNameTemp==null){
            throw new IllegalArgumentException("Has no grid datastet");
        }
        String url = serviceRootUrl + datasetsPathPrefix + datasetNameTemp + "/mathanalyst.json"
                + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("expression",expression);
            // clipRegion is sent as extractRegion and isClipInRegion as isZip. ignoreNoData
            // becomes ignoreNoValue, resultSavePath the target datasource and resultDatasetName
            // the result grid name.
            parameter.put("extractRegion",jsonConverter.toFormatedObject(clipRegion));
            parameter.put("isZip",isClipInRegion);
            parameter.put("ignoreNoValue", ignoreNoData);
            parameter.put("targetDatasource", resultSavePath);
            parameter.put("resultGridName", resultDatasetName);
            parameter.put("deleteExistResultDataset",deleteExistResultDataset);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(Point2D[] vectors, double[] value, double interpolationResolution,
            ExtractParameter extractPara, DataReturnOption returnOption) {
        // Delegates with a null interpolation type, which extractGeometryPoints then leaves out of
        // the body.
        return extractIsoline(vectors, value, interpolationResolution, extractPara, returnOption, null);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(String datasetName, ExtractParameter extractPara, DataReturnOption returnOption) {
        // Dataset-only form: passes an empty z-value field, resolution -1 and no interpolation
        // type. ExtractType.ISOLINE makes the URL end in /isoline.json.
        return extractDataset(datasetName, extractPara, null, "", returnOption, -1, null, ExtractType.ISOLINE);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(Point2D[] vectors, double[] value, double interpolationResolution,
            ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType) {
        return extractGeometryPoints(vectors, value, interpolationResolution, extractPara, returnOption,
                terrainInterpolateType, ExtractType.ISOLINE);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter filterQueryParameter,
            String attachedzValueField, double interpolationResolution, ExtractParameter extractPara,
            DataReturnOption returnOption) {
        // Same shared builder with a filter, z-value field and resolution supplied; the
        // interpolation type is null, so it is not sent.
        return extractDataset(datasetName, extractPara, filterQueryParameter, attachedzValueField, returnOption,
                interpolationResolution, null, ExtractType.ISOLINE);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoline(String datasetName, QueryParameter filterQueryParameter,
            String attachedzValueField, double interpolationResolution,ExtractParameter extractPara,
            DataReturnOption returnOption, InterpolateType terrainInterpolateType) {
        return extractDataset(datasetName, extractPara, filterQueryParameter, attachedzValueField, returnOption,
                interpolationResolution, terrainInterpolateType, ExtractType.ISOLINE);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(Point2D[] vectors, double[] value, double interpolationResolution,
            ExtractParameter extractPara, DataReturnOption returnOption) {
        // Delegates with a null interpolation type, exactly like the isoline counterpart.
        return extractIsoregion(vectors, value, interpolationResolution, extractPara, returnOption, null);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(String datasetName, ExtractParameter extractPara,
            DataReturnOption returnOption) {
        // Same defaults as the dataset-only isoline form, but ExtractType.ISOREGION selects
        // /isoregion.json.
        return extractDataset(datasetName, extractPara, null, "", returnOption, -1, null, ExtractType.ISOREGION);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(Point2D[] vectors, double[] value, double interpolationResolution,
            ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType) {
        return extractGeometryPoints(vectors, value, interpolationResolution, extractPara, returnOption,
                terrainInterpolateType, ExtractType.ISOREGION);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter filterQueryParameter,
            String attachedzValueField, double interpolationResolution, ExtractParameter extractPara,
            DataReturnOption returnOption) {
        return extractDataset(datasetName, extractPara, filterQueryParameter, attachedzValueField, returnOption,
                interpolationResolution, null, ExtractType.ISOREGION);
    }

    @Override
    public DatasetSpatialAnalystResult extractIsoregion(String datasetName, QueryParameter filterQueryParameter,
            String attachedzValueField, double interpolationResolution, ExtractParameter extractPara,
            DataReturnOption returnOption, InterpolateType terrainInterpolateType) {
        return extractDataset(datasetName, extractPara, filterQueryParameter, attachedzValueField, returnOption,
                interpolationResolution, terrainInterpolateType, ExtractType.ISOREGION);
    }

    @Override
    public DatasetSpatialAnalystResult extractRidgeLine(String datasetName, Geometry extractRegion, String resultSavePath,
            String resultDatasetName, boolean deleteExistResultDataset) {
        // Ridge and valley extraction share extractPhysiognomy. The last argument becomes the
        // final path segment, e.g. .../physiognomy/extractValleyLine.json.
        return extractPhysiognomy(datasetName, extractRegion, resultSavePath, resultDatasetName,
                deleteExistResultDataset, "extractRidgeLine");
    }

    @Override
    public DatasetSpatialAnalystResult extractValleyLine(String datasetName, Geometry extractRegion, String resultSavePath,
            String resultDatasetName, boolean deleteExistResultDataset) {
        return extractPhysiognomy(datasetName, extractRegion, resultSavePath, resultDatasetName,
                deleteExistResultDataset, "extractValleyLine");
    }

    @Override
    public GeometrySpatialAnalystResult flood(String datasetName, double floodHeight, Geometry floodRegion) {
        throw new UnsupportedOperationException(resourceManager.getMessage("RestSpatialAnalystProvider.flood.notSupported"));
    }

    @Override
    public DatasetSpatialAnalystResult identity(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.IDENTITY);
    }

    @Override
    public DatasetSpatialAnalystResult identity(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.IDENTITY);
    }

    @Override
    public DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.INTERSECT);
    }

    @Override
    public DatasetSpatialAnalystResult intersect(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.INTERSECT);
    }

    @Override
    public GeometrySpatialAnalystResult locateLine(String linearReferenceName, String linearReferenceFilter, String invalidSegment,
            double fromMeasure, double toMeasure) {
        return null;
    }

    @Override
    public GeometrySpatialAnalystResult locatePoint(String linearReferenceName, String linearReferenceFilter,
            String offsetField, double tolerance, double measure, boolean islgnoreGap) {
        return null;
    }

    @Override
    public DatasetSpatialAnalystResult union(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.UNION);
    }

    @Override
    public DatasetSpatialAnalystResult union(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.UNION);
    }

    @Override
    public DatasetSpatialAnalystResult update(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.UPDATE);
    }

    @Override
    public DatasetSpatialAnalystResult update(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.UPDATE);
    }

    @Override
    public DatasetSpatialAnalystResult xor(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting) {
        return overlayDatasets(datasetName, filterQueryParameter, operateDatasetName, operateFilterQueryParameter,
                setting, OverlayAnalystType.XOR);
    }

    @Override
    public DatasetSpatialAnalystResult xor(String datasetName, QueryParameter filterQueryParameter,
            Geometry[] operateGeometries, DatasetOverlayResultSetting setting) {
        return overlayDatasetWithGeometries(datasetName, filterQueryParameter, operateGeometries, setting,
                OverlayAnalystType.XOR);
    }

    @Override
    public GeometrySpatialAnalystResult buffer(Geometry InputGeometry, BufferAnalystParameter inputParameter,
            GeometrySpatialAnalystResultSetting resultSetting) {
        // Wraps the bare geometry with a null coordinate system, so both overloads post the same
        // sourceGeometry structure.
        return buffer(new GeometryWithPrjCoordSys(InputGeometry, null), inputParameter, resultSetting);
    }

    @Override
    public GeometrySpatialAnalystResult buffer(GeometryWithPrjCoordSys InputGeometry, BufferAnalystParameter inputParameter,
            GeometrySpatialAnalystResultSetting resultSetting) {
        // Only the geometry is checked; inputParameter is converted as given.
        if (InputGeometry == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "geometry"));
        }
        // Posts to geometry/buffer.json with the buffer settings under analystParameter and the
        // wrapped geometry under sourceGeometry.
        String url = serviceRootUrl + geometryPathPrefix + "buffer.json" + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("analystParameter", jsonConverter.toFormatedObject(inputParameter));
            parameter.put("sourceGeometry", jsonConverter.toFormatedObject(InputGeometry));
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, GeometrySpatialAnalystResult.class);
    }

    @Override
    public GeometrySpatialAnalystResult clip(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        // Every geometry-with-geometry overlay routes to overlayGeometries with its
        // OverlayAnalystType. That body holds only operation, source geometry and operate
        // geometry.
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.CLIP);
    }

    @Override
    public CutFillResult cutFill(String datasetName, Geometry analystRegion, double baseHeight, String resultDatsetName,
            boolean deletExistResultDataset, boolean disableBidirectionalAnalyst) {

        throw new UnsupportedOperationException(resourceManager.getMessage(cutFillNotSupportedKey));
    }

    @Override
    public CutFillResult cutFill(String datasetName, Geometry analystRegion, double baseHeight, boolean cutOrFill,
            String resultDatsetName, boolean deletExistResultDataset, boolean disableBidirectionalAnalyst) {
        throw new UnsupportedOperationException(resourceManager.getMessage(cutFillNotSupportedKey));
    }

    @Override
    public GeometrySpatialAnalystResult erase(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.ERASE);
    }

    @Override
    public GeometrySpatialAnalystResult identity(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.IDENTITY);
    }

    @Override
    public GeometrySpatialAnalystResult intersect(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.INTERSECT);
    }

    @Override
    public GeometrySpatialAnalystResult locateLine(Route straightRoute, double fromMeasure, double toMeasure) {
        if (straightRoute == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, sourceRouteKey));
        }
        // A line locate uses only the from and to measures. measure, offset and the gap flag are
        // passed as 0, 0 and false, and requestRouteLocate does not send them for LINE.
        return requestRouteLocate(LocateType.LINE, straightRoute, fromMeasure, toMeasure, 0, 0, false);
    }

    @Override
    public GeometrySpatialAnalystResult locatePoint(Route straightRoute, double measure, double offset, boolean islgnoreGap) {
        if (straightRoute == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, sourceRouteKey));
        }
        // Point locate mirrors the line case: fromMeasure and toMeasure are 0, and POINT does not
        // send them.
        return requestRouteLocate(LocateType.POINT, straightRoute, 0, 0, measure, offset, islgnoreGap);
    }

    @Override
    public GeometrySpatialAnalystResult union(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.UNION);
    }

    @Override
    public GeometrySpatialAnalystResult update(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.UPDATE);
    }

    @Override
    public GeometrySpatialAnalystResult xor(Geometry sourceGeometry, Geometry operateGeometry,
            GeometrySpatialAnalystResultSetting resultSetting) {
        return overlayGeometries(sourceGeometry, operateGeometry, OverlayAnalystType.XOR);
    }

    @Override
    public ProximityAnalystResult createThiessenPolygon(ProximityAnalystParameterForPointsInput computeThiessenPolygonParameter) {
        // Points input is checked for a null points array. requestThiessenPolygon then picks the
        // geometry endpoint from the parameter's runtime type.
        if (computeThiessenPolygonParameter.points == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, pointsKey));
        }
        return requestThiessenPolygon(computeThiessenPolygonParameter);
    }

    @Override
    public double cutFill(String datasetName, double baseHeight, boolean cutOrFill, Geometry analystRegion) {
        throw new UnsupportedOperationException(resourceManager.getMessage(cutFillNotSupportedKey));
    }

    @Override
    public ComputeDistanceResult computeMinDistance(ComputeMinDistanceParameterForGeometriesInput computeDistanceParameter) {
        // Geometry input needs inputGeometries. The request goes to geometry/mindistance.json and
        // the geometries travel in the body, not in the URL.
        if (computeDistanceParameter == null || computeDistanceParameter.inputGeometries == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "computeMinDistanceParameter"));
        }
        return requestMinDistance(computeDistanceParameter, serviceRootUrl + geometryPathPrefix
                + "mindistance.json" + queryMarker + "returnContent" + returnContentSuffix);
    }

    /**
     * 从配置对象中初始化提供类实例
     *
     * @param setting
     *            配置参数
     */
    private void applySetting(RestSpatialAnalystProviderSetting setting){
        // providerSetting is stored and super.init runs before the URL is checked. The base class
        // is therefore initialized even when the URL is rejected, and serviceRootUrl then keeps
        // its previous value.
        this.providerSetting = setting;
        super.init(setting);
        String tmpUrl = setting.restServiceRootURL;
        if (tmpUrl == null || tmpUrl.trim().length() == 0) {
            logger.error(resourceManager.getMessage("RSP_INIT_URL_NULL"));
            return;
        }
        tmpUrl = tmpUrl.trim();
        // Strips every trailing slash so the path prefixes, which begin with "/", join without
        // doubling. For example, " R// " trims to "R//" and then becomes "R". A value made only of
        // slashes ends up empty and is rejected below.
        while (tmpUrl.endsWith("/")) {
            tmpUrl = tmpUrl.substring(0, tmpUrl.length() - 1);
        }

        if (tmpUrl.length() == 0) {
            logger.error(resourceManager.getMessage("RSP_INIT_URL_NULL"));
            return;
        }
        this.serviceRootUrl = tmpUrl;
    }
    
    private void checkDatasetName(String datasetName) {
        // Only null and the empty string are rejected. A blank name such as " " passes and is
        // placed in the URL as is.
        if (datasetName == null || "".equals(datasetName)) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "DatasetName"));
        }
    }

    private DatasetSpatialAnalystResult overlayDatasets(String datasetName, QueryParameter filterQueryParameter,
            String operateDatasetName, QueryParameter operateFilterQueryParameter, DatasetOverlayResultSetting setting,
            OverlayAnalystType type) {
        checkDatasetName(datasetName);
        // The operand dataset is only checked for null and is named in the body as operateDataset,
        // while the source dataset is in the path. setting must be non-null because its tolerance,
        // field lists and return option are read directly.
        if (operateDatasetName == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "dataset"));
        }
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/overlay.json" + queryMarker
                + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            // The OverlayAnalystType constant itself is the operation value, so the enum names
            // (CLIP, ERASE, and so on) are what the service receives.
            parameter.put("operation", type);
            parameter.put("operateDataset", operateDatasetName);
            parameter.put("tolerance", setting.tolerance);
            parameter.put("sourceDatasetFields", setting.sourceDatasetFields);
            parameter.put("operateDatasetFields", setting.operateDatasetFields);
            parameter.put(dataReturnOptionKey, jsonConverter.toFormatedObject(setting.dataReturnOption));
            parameter.put("operateDatasetFilter", jsonConverter.toFormatedObject(operateFilterQueryParameter));
            parameter.put("sourceDatasetFilter", jsonConverter.toFormatedObject(filterQueryParameter));
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    private DatasetSpatialAnalystResult overlayDatasetWithGeometries(String datasetName,
            QueryParameter filterQueryParameter, Geometry[] operateGeometries, DatasetOverlayResultSetting setting,
            OverlayAnalystType type) {
        checkDatasetName(datasetName);
        // The operand geometries are sent as operateRegions. This form has no operand filter, only
        // sourceDatasetFilter.
        if (operateGeometries == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "geometries"));
        }
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/overlay.json" + queryMarker
                + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("operation", type);
            parameter.put("operateRegions",jsonConverter.toFormatedObject(operateGeometries));
            parameter.put("tolerance", setting.tolerance);
            parameter.put("sourceDatasetFields", setting.sourceDatasetFields);
            parameter.put("operateDatasetFields", setting.operateDatasetFields);
            parameter.put(dataReturnOptionKey, jsonConverter.toFormatedObject(setting.dataReturnOption));
            parameter.put("sourceDatasetFilter", jsonConverter.toFormatedObject(filterQueryParameter));
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    private GeometrySpatialAnalystResult overlayGeometries(Geometry sourceGeometry, Geometry operateGeometry,
            OverlayAnalystType type) {
        // Both geometries are required; the request goes to geometry/overlay.json and carries no
        // dataset names, so no dataset is registered from the operation itself.
        if (sourceGeometry == null || operateGeometry == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "geometry"));
        }
        String url = serviceRootUrl + geometryPathPrefix + "overlay.json" + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("operation",type);
            parameter.put("sourceGeometry",jsonConverter.toFormatedObject(sourceGeometry));
            parameter.put("operateGeometry",jsonConverter.toFormatedObject(operateGeometry));
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, GeometrySpatialAnalystResult.class);
    }

    private ProximityAnalystResult requestThiessenPolygon(AbstractProximityAnalystParameter computeThiessenPolygonParameter) {
        String url = "";
        JSONObject parameter = new JSONObject();
        try {
            // Common fields come from the abstract parameter. clipRegion, and for dataset input
            // the filter, are added only when non-null, so absent values produce no key at all.
            parameter.put("createResultDataset",computeThiessenPolygonParameter.createResultDataset);
            parameter.put("returnResultRegion",computeThiessenPolygonParameter.returnResultRegion);
            parameter.put(resultDatasetNameKey,computeThiessenPolygonParameter.resultDatasetName);
            parameter.put("resultDatasourceName",computeThiessenPolygonParameter.resultDatasourceName);
            Geometry clipRegion = computeThiessenPolygonParameter.clipRegion;
            if (clipRegion != null)
                parameter.put("clipRegion",jsonConverter.toFormatedObject(clipRegion));
            // The runtime type picks the endpoint. Points input posts the points to
            // geometry/thiessenpolygon.json; dataset input uses
            // datasets/<dataset>@<datasource>/thiessenpolygon.json and may add a filter.
            if (computeThiessenPolygonParameter instanceof ProximityAnalystParameterForPointsInput) {
                url = serviceRootUrl + geometryPathPrefix + "thiessenpolygon.json" + queryMarker + "returnContent" + returnContentSuffix;
                parameter.put(pointsKey,jsonConverter.toFormatedObject(((ProximityAnalystParameterForPointsInput)computeThiessenPolygonParameter).points));
            } else if (computeThiessenPolygonParameter instanceof ProximityAnalystParameterForDatasetInput) {
                ProximityAnalystParameterForDatasetInput tempParam = (ProximityAnalystParameterForDatasetInput) computeThiessenPolygonParameter;
                url = serviceRootUrl + datasetsPathPrefix + tempParam.inputDatasetName + datasourceSeparator
                        + tempParam.inputDatasourceName + "/thiessenpolygon.json" + queryMarker + "returnContent" + returnContentSuffix;
                QueryParameter filterQueryParameter = tempParam.filterQueryParameter;
                if (filterQueryParameter != null)
                    parameter.put(filterQueryParameterKey,jsonConverter.toFormatedObject(filterQueryParameter));
            }
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        ProximityAnalystResult result = executeJsonPost(parameter, url, ProximityAnalystResult.class);
        // The result is registered only when a result dataset was requested, using the result's
        // datasourceName as key and datasetName as value.
        if (computeThiessenPolygonParameter.createResultDataset)
            addUniqueValue(datasetNamesByDatasource, result.datasourceName, result.datasetName);
        return result;
    }

    private ComputeDistanceResult requestMinDistance(AbstractComputeMinDistanceParameter computeMinDistanceParameter,
            String url) {
        JSONObject parameter = new JSONObject();
        try {
            // The reference dataset is sent as one name@datasource string; for example, Roads and
            // City become "Roads@City". The result datasource is set to the reference datasource,
            // so any result dataset is written there.
            parameter.put("referenceDatasetName",(computeMinDistanceParameter.referenceDatasetName + datasourceSeparator + computeMinDistanceParameter.referenceDatasourceName));
            parameter.put("minDistance",computeMinDistanceParameter.minDistance);
            parameter.put("maxDistance",computeMinDistanceParameter.maxDistance);
            parameter.put("createResultDataset",computeMinDistanceParameter.isCreateResultDataset);
            parameter.put(resultDatasetNameKey,computeMinDistanceParameter.resultDatasetName);
            parameter.put("resultDatasourceName",computeMinDistanceParameter.referenceDatasourceName);
            QueryParameter referenceFilterQueryParameter = computeMinDistanceParameter.referenceFilterQueryParameter;
            if (referenceFilterQueryParameter != null)
                parameter.put("referenceFilterQueryParameter",jsonConverter.toFormatedObject(referenceFilterQueryParameter));
            // Subtype-specific input: dataset input adds an optional inputFilterQueryParameter,
            // since the input dataset is already in the URL; geometries input adds
            // inputGeometries.
            if (computeMinDistanceParameter instanceof ComputeMinDistanceParameterForDatasetInput) {
                if (((ComputeMinDistanceParameterForDatasetInput) computeMinDistanceParameter).inputFilterQueryParameter != null)
                    parameter.put("inputFilterQueryParameter",jsonConverter.toFormatedObject(((ComputeMinDistanceParameterForDatasetInput)computeMinDistanceParameter).inputFilterQueryParameter));
            } else if (computeMinDistanceParameter instanceof ComputeMinDistanceParameterForGeometriesInput)
                parameter.put("inputGeometries",jsonConverter.toFormatedObject(((ComputeMinDistanceParameterForGeometriesInput)computeMinDistanceParameter).inputGeometries));
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        ComputeDistanceResult result = executeJsonPost(parameter, url, ComputeDistanceResult.class);
        // Registration needs the create flag and both returned names, so a result without dataset
        // names leaves the cache unchanged.
        if (computeMinDistanceParameter.isCreateResultDataset && result.datasourceName != null && result.datasetName != null)
            addUniqueValue(datasetNamesByDatasource, result.datasourceName, result.datasetName);
        return result;
    }

    private DatasetSpatialAnalystResult extractDataset(String datasetName, ExtractParameter extractPara,
            QueryParameter filterQueryParameter, String attachedzValueField, DataReturnOption returnOption, double resolution,
            InterpolateType terrainInterpolateType, ExtractType type) {
        checkDatasetName(datasetName);
        // The file name is the lowercased enum name: ISOLINE gives isoline.json and ISOREGION
        // gives isoregion.json, under the dataset path.
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/" + type.toString().toLowerCase() + ".json"
                + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            // The empty z-value field and resolution -1 used by the dataset-only overloads are
            // sent unchanged. The return option goes under resultSetting and the interpolation
            // type only when non-null.
            parameter.put("zValueFieldName",attachedzValueField);
            parameter.put(resolutionKey,resolution);
            if (terrainInterpolateType != null)
                parameter.put("terrainInterpolateType",terrainInterpolateType);
            parameter.put("resultSetting",jsonConverter.toFormatedObject(returnOption));
            parameter.put(filterQueryParameterKey,jsonConverter.toFormatedObject(filterQueryParameter));
            parameter.put("extractParameter",jsonConverter.toFormatedObject(extractPara));
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    private DatasetSpatialAnalystResult extractGeometryPoints(Point2D[] vectors, double[] zValues, double resolution,
            ExtractParameter extractPara, DataReturnOption returnOption, InterpolateType terrainInterpolateType,
            ExtractType type) {
        // Only vectors is checked; zValues, extractPara and returnOption are converted as given.
        // The ExtractType picks the same file names as in extractDataset, here under the geometry
        // prefix.
        if (vectors == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "points"));
        }
        String url = serviceRootUrl + geometryPathPrefix + type.toString().toLowerCase() + ".json" + queryMarker
                + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put(pointsKey,jsonConverter.toFormatedObject(vectors));
            parameter.put("zValues",jsonConverter.toFormatedObject(zValues));
            parameter.put(resolutionKey,resolution);
            parameter.put("resultSetting",jsonConverter.toFormatedObject(returnOption));
            parameter.put("extractParameter",jsonConverter.toFormatedObject(extractPara));
            if (terrainInterpolateType != null)
                parameter.put("terrainInterpolateType",terrainInterpolateType);
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    private DatasetSpatialAnalystResult extractPhysiognomy(String datasetName, Geometry extractRegion, String resultSavePath,
            String resultDatasetName, boolean deleteExistResultDataset, String physiognomyType) {
        checkDatasetName(datasetName);
        // physiognomyType is used verbatim as the file name, so it must match the service's
        // resource name exactly, e.g. extractRidgeLine.
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "/physiognomy/"
                + physiognomyType + ".json" + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("extractRegion",jsonConverter.toFormatedObject(extractRegion));
            parameter.put("targetDatasource",resultSavePath);
            parameter.put("resultGridName",resultDatasetName);
            parameter.put(deleteExistResultDatasetKey,deleteExistResultDataset);
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, DatasetSpatialAnalystResult.class);
    }

    private GeometrySpatialAnalystResult requestRouteLocate(LocateType type, Route straightRoute,
            double fromMeasure, double toMeasure, double measure, double offset, boolean islgnoreGap) {
        // Both locate kinds post to geometry/routelocator.json with the converted route under
        // sourceRoute.
        String url = serviceRootUrl + geometryPathPrefix + "routelocator.json" + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put(sourceRouteKey, jsonConverter.toFormatedObject(straightRoute));
            // Only the fields that belong to the locate type are sent, and the type key carries
            // the LocateType so the service can tell LINE and POINT apart.
            if (type.equals(LocateType.LINE)) {
                parameter.put("startMeasure", fromMeasure);
                parameter.put("endMeasure", toMeasure);
                parameter.put(typeKey, LocateType.LINE);
            } else if (type.equals(LocateType.POINT)) {
                parameter.put("isIgnoreGap", islgnoreGap);
                parameter.put("measure", measure);
                parameter.put("offset", offset);
                parameter.put(typeKey, LocateType.POINT);
            }
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter, url, GeometrySpatialAnalystResult.class);
    }

    <T> T executeJsonPost(JSONObject parameter, String url, Class<T> resultClass) {

        // Posts parameter as a JSON entity and decodes the response into resultClass through
        // executeRequest. If that fails and handleExeption returns, object stays null and null is
        // returned.
        Request request = new Request(Method.POST, url);
        request.setEntity(new JsonRepresentation(parameter));
        T object = null;
        try {
            object = executeRequest(request, resultClass, true);
        } catch (RestRequestException e) {
            handleExeption(e);
        }
        // Any DatasetSpatialAnalystResult with a non-empty dataset name is registered. For
        // example, "Buffer_1@World" splits into ["Buffer_1","World"] and adds Buffer_1 under
        // World. A name without "@" throws ArrayIndexOutOfBoundsException at index 1.
        if (object instanceof DatasetSpatialAnalystResult) {
            String newDatasetName = ((DatasetSpatialAnalystResult) object).dataset;
            if (newDatasetName != null && newDatasetName.length() > 0)
                addUniqueValue(datasetNamesByDatasource, newDatasetName.split(datasourceSeparator)[1],
                        newDatasetName.split(datasourceSeparator)[0]);
        }
        return object;
    }

    private enum OverlayAnalystType {
        /**
         * Each constant is put directly as the overlay operation value, so renaming a constant
         * changes what is sent to the service.
         */
        CLIP, ERASE, IDENTITY, INTERSECT, UNION, XOR, UPDATE
    }

    enum ExtractType {
        /**
         * The lowercased constant names form the URL file name in extractDataset and
         * extractGeometryPoints.
         */
        ISOLINE, ISOREGION
    }

    private void addUniqueValue(Map<String, List<String>> map, String datasourceName, String datasetName) {
        // Appends datasetName to the list under datasourceName, creating the list on first use and
        // skipping names already present. Starting from {World:[A]}, adding (World,A) changes
        // nothing, (World,B) gives [A,B] and (City,C) creates a new key. Lists keep insertion
        // order.
        if (map.get(datasourceName) != null) {
            if (!map.get(datasourceName).contains(datasetName))
                map.get(datasourceName).add(datasetName);
        }  else {
            List<String> datasetNames = new ArrayList<String>();
            datasetNames.add(datasetName);
            map.put(datasourceName, datasetNames);
        }
    }

    /**
     * 根据插值参数的类型请求对应的插值分析服务，并登记生成的结果数据集。
     * 
     * @param parameter
     *            插值分析参数，参见{@link InterpolationParameter}
     * @return 插值结果 {@link InterpolationResult}
     */
    @Override
    public InterpolationResult interpolate(InterpolationParameter parameter) {
        JSONObject param = new JSONObject();
        try {
            String url = "";
            // A dataset input (both name and datasource present) takes precedence. inputPoints are
            // used, under geometry/interpolation, only when one of those names is null. If neither
            // applies, url stays empty and only the algorithm suffix is appended.
            if (parameter.inputDatasetName != null && parameter.inputDatasourceName != null)
                url = serviceRootUrl + datasetsPathPrefix + parameter.inputDatasetName + datasourceSeparator
                        + parameter.inputDatasourceName + "/interpolation";
            else if (parameter.inputPoints != null) {
                url = serviceRootUrl + geometryPathPrefix + "interpolation";
                param.put("inputPoints", jsonConverter.toFormatedObject(parameter.inputPoints));
            }
            // Fields shared by all algorithms. bounds and clipParam below are optional and are
            // added only when non-null.
            param.put("searchRadius", parameter.searchRadius);
            param.put("pixelFormat", parameter.pixelFormat);
            param.put("zValueScale", parameter.zValueScale);
            param.put("zValueFieldName", parameter.zValueFieldName);
            param.put(resolutionKey, parameter.resolution);
            param.put(filterQueryParameterKey, jsonConverter.toFormatedObject(parameter.filterQueryParameter));
            param.put("outputDatasetName", parameter.outputDatasetName);
            param.put("outputDatasourceName", parameter.outputDatasourceName);
            Rectangle2D bounds = parameter.bounds;
            if (bounds != null)
                param.put("bounds", jsonConverter.toFormatedObject(bounds));
            ClipParameter clipParam = parameter.clipParam;
            if (clipParam != null)
                param.put("clipParam", jsonConverter.toFormatedObject(clipParam));
            // The runtime type selects the algorithm file and its extra fields. For example, an
            // IDW parameter yields .../interpolation/idw.json?returnContent=true and adds power,
            // searchMode and expectedCount; density adds nothing further.
            if (parameter instanceof InterpolationDensityParameter) {
                url += "/density.json" + queryMarker + "returnContent" + returnContentSuffix;
            } else if (parameter instanceof InterpolationIDWParameter) {
                url += "/idw.json" + queryMarker + "returnContent" + returnContentSuffix;
                param.put("power", ((InterpolationIDWParameter) parameter).power);
                param.put("searchMode", parameter.searchMode);
                param.put("expectedCount", parameter.expectedCount);
            } else if (parameter instanceof InterpolationKrigingParameter) {
                url += "/kriging.json" + queryMarker + "returnContent" + returnContentSuffix;
                InterpolationKrigingParameter parameter_kriging = (InterpolationKrigingParameter) parameter;
                param.put("angle", parameter_kriging.angle);
                param.put("nugget", parameter_kriging.nugget);
                param.put("range", parameter_kriging.range);
                param.put("sill", parameter_kriging.sill);
                param.put("variogramMode", parameter_kriging.variogramMode);
                param.put("searchMode", parameter.searchMode);
                param.put("expectedCount", parameter.expectedCount);
                
                // Within the kriging branch the type key separates SimpleKriging, which adds mean,
                // from UniversalKriging, which adds exponent. Any other kriging parameter is sent
                // as KRIGING with the two point-count limits.
                if (parameter_kriging instanceof InterpolationSimpleKrigingParameter) {
                    param.put(typeKey,InterpolationAlgorithmType.SimpleKriging);
                    param.put("mean", ((InterpolationSimpleKrigingParameter) parameter).mean);
                } else if (parameter_kriging instanceof InterpolationUniversalKrigingParameter) {
                    param.put(typeKey,InterpolationAlgorithmType.UniversalKriging);
                    param.put("exponent", ((InterpolationUniversalKrigingParameter) parameter).exponent);
                } else {
                    param.put(typeKey,InterpolationAlgorithmType.KRIGING);
                    param.put("maxPointCountForInterpolation", parameter_kriging.maxPointCountForInterpolation);
                    param.put("maxPointCountInNode", parameter_kriging.maxPointCountInNode);
                }
            } else if (parameter instanceof InterpolationRBFParameter) {
                // RBF sends smoothing and tension plus search mode, expected count and the two
                // point-count limits, all read from the RBF parameter.
                url += "/rbf.json" + queryMarker + "returnContent" + returnContentSuffix;
                InterpolationRBFParameter interpolationRBFParameter = (InterpolationRBFParameter) parameter;
                param.put("smooth", interpolationRBFParameter.smooth);
                param.put("tension", interpolationRBFParameter.tension);
                param.put("searchMode", interpolationRBFParameter.searchMode);
                param.put("maxPointCountForInterpolation", interpolationRBFParameter.maxPointCountForInterpolation);
                param.put("maxPointCountInNode", interpolationRBFParameter.maxPointCountInNode);
                param.put("expectedCount", interpolationRBFParameter.expectedCount);
            }
            final Request request = new Request(Method.POST, url);
            request.setEntity(new JsonRepresentation(param));
            // The response is parsed by hand, not decoded into a class. dataset is a
            // name@datasource string; succeed goes through Boolean.valueOf, true only for the text
            // true ignoring case; a message equal to the text null becomes a null msg.
            JSONObject results = new JSONObject(executeRequestForText(request, true));

            String[] dataset = results.getString("dataset").split(datasourceSeparator);

            InterpolationResult result = new InterpolationResult();
            result.succeed = Boolean.valueOf(results.getString("succeed"));
            String msg = null;
            if (!results.getString("message").equals("null"))
                msg = results.getString("message");
            result.msg = msg;
            // getDatasetInfo takes the datasource first, so the split parts are passed as [1],
            // [0]. For example, "Idw_1@World" resolves info for Idw_1 in World. That lookup may
            // itself reload the server list or fetch the new dataset individually.
            result.resultDatasetInfo = getDatasetInfo(dataset[1], dataset[0]);
            addUniqueValue(datasetNamesByDatasource, dataset[1], dataset[0]);
            return result;
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        // Reached only if handleExeption returns after a failed request.
        return null;
    }

    @Override
    public DatasetSpatialAnalystResult kernelDensity(DensityAnalystParameterInput parameter,
            String inputDatasetName, String zValueFieldName, String outputDatasourceName,
            String outputDatasetName, boolean isOverwriteExisted) {
        // Rejects a null or empty input name, which becomes the dataset segment of
        // .../densityanalyst/kernel.json?returnContent=true.
        checkDatasetName(inputDatasetName);
        String url = serviceRootUrl + datasetsPathPrefix + inputDatasetName + "/densityanalyst/kernel.json"
                + queryMarker + "returnContent" + returnContentSuffix;
        JSONObject parameter1 = new JSONObject();
        try {
            // The values are sent under the keys exactly as assigned here: searchRadius goes under
            // searchRadius, and the bounds under bounds.
            parameter1.put("resultGridDatasetResolution", parameter.resultGridDatasetResolution);
            parameter1.put("searchRadius", parameter.searchRadius);
            parameter1.put("bounds",jsonConverter.toFormatedObject(parameter.bounds));
            // zValueFieldName is sent as fieldName, outputDatasourceName as targetDatasource,
            // outputDatasetName as resultGridName and isOverwriteExisted as the overwrite flag.
            // parameter must be non-null because its fields are read directly above.
            parameter1.put("fieldName", zValueFieldName);
            parameter1.put("targetDatasource", outputDatasourceName);
            parameter1.put("resultGridName", outputDatasetName);
            parameter1.put(deleteExistResultDatasetKey, isOverwriteExisted);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return executeJsonPost(parameter1, url, DatasetSpatialAnalystResult.class);
    }

    @Override
    public DatasetInfo getDatasetInfo(String datasourceName, String datasetName) {
        // The full server list is loaded when either cache is empty. datasetInfos is then scanned
        // for an entry matching both the dataset and the datasource name exactly.
        if (datasetInfos.isEmpty() || datasetNamesByDatasource.isEmpty())
            getDataSourceInfos();
        for (DatasetInfo info : datasetInfos) {
            if (info.name.equals(datasetName) && info.dataSourceName.equals(datasourceName))
                return info;
        }
        // A dataset not yet cached, such as one just created by an analysis, is fetched
        // individually from <dataset>@<datasource>.json and appended, so later lookups find it in
        // the scan above.
        String url = serviceRootUrl + datasetsPathPrefix + datasetName + "@" + datasourceName + ".json";
        Request request = new Request(Method.GET, url);
        DatasetInfo info = null;
        try {
            JSONObject result = new JSONObject(executeRequestForText(request, CacheModel.WHENDISCONNECTED));
            info = jsonDecoder.toObject(result.getString("datasetInfo"), DatasetInfo.class);
            datasetInfos.add(info);
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
        return info;
    }

    @Override
    public List<String> getDatasetNames(String datasourceName) {
        // An unknown datasource triggers a full reload, and an empty list is returned if it is
        // still unknown afterwards. Callers get a copy, so changing it leaves the cache untouched.
        if (datasetNamesByDatasource.get(datasourceName) == null)
            getDataSourceInfos();
        List<String> datasetNames = datasetNamesByDatasource.get(datasourceName);
        return datasetNames == null ? new ArrayList<String>() : new ArrayList<String>((datasetNamesByDatasource.get(datasourceName)));
    }

    protected void getDataSourceInfos() {
        // isLoad limits linear reference loading to the first LINEM dataset met in this loop.
        boolean isLoad=false;
        String url = serviceRootUrl + "/spatialanalyst/datasets.json";
        Request request = new Request(Method.GET, url);
        try {
            // Each array element holds its metadata as a string under datasetInfo, which
            // jsonDecoder turns into a DatasetInfo. Entries are appended without clearing earlier
            // ones.
            JSONArray info = new JSONArray(executeRequestForText(request, CacheModel.WHENDISCONNECTED));
            for (int i = 0; i < info.length(); i++) {
                JSONObject tempObject = info.getJSONObject(i);
                DatasetInfo datasetInfo = jsonDecoder.toObject(tempObject.getString("datasetInfo"), DatasetInfo.class);
                datasetInfos.add(datasetInfo);
            }
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        } catch (RestRequestException e) {
            handleExeption(e);
        }
        // This loop runs over the whole cache even when handleExeption returned after a failed
        // request. The contains check and addUniqueValue keep datasourceNames and the name lists
        // free of duplicates when entries are seen again.
        for (DatasetInfo info : datasetInfos) {
            String datasourceName = info.dataSourceName;
            String datasetName = info.name;
            // 只加载第一个路由数据集关联的线性参考表
            if (info.type.equals(DatasetType.LINEM)&& isLoad == false) {
                // Called from inside the loop, so linearReferenceDatasets is already filled when
                // the merge after the loop runs.
                loadLinearReferenceDatasets(datasetName, datasourceName);
                isLoad = true;
            }
            if (!datasourceNames.contains(datasourceName))
                datasourceNames.add(datasourceName);
            addUniqueValue(datasetNamesByDatasource, datasourceName, datasetName);
        }
        // Linear reference tables are merged under their own datasource keys, so they show up in
        // getDatasetNames next to the spatial datasets.
        if (linearReferenceDatasets.size()>0) {
        	for (Map.Entry<String, List<String>> entry : linearReferenceDatasets.entrySet()) {
        		for (String item : entry.getValue()) {
        			addUniqueValue(datasetNamesByDatasource, entry.getKey(), item);
        		}
			}
        	
        }
    }

    @Override
    public List<String> getDatasourceNames() {
        // Loads lazily on first use and returns the field itself, so callers see later additions
        // and share one list with this provider.
        if (datasourceNames.isEmpty())
            getDataSourceInfos();
        return datasourceNames;
    }

    @Override
    protected RestProviderSetting getRestProviderSetting() {
        // Returns the setting stored by applySetting; it is null until applySetting has run.
        return providerSetting;
    }

    @Override
    public void setProviderContext(ProviderContext context) {
        // The context's configuration object is cast to RestSpatialAnalystProviderSetting, so any
        // other type throws ClassCastException before applySetting runs.
        applySetting((RestSpatialAnalystProviderSetting) context.getConfig(Object.class));
    }

        
    @Override
    public GeoRelationResult<?>[] geoRelation(GeoRelationParameter parameter) {
        // The source filter's name supplies the dataset path segment. A null parameter or
        // sourceFilter fails with NullPointerException at this check.
        if (parameter.sourceFilter.name == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "sourceFilter"));
        }

        String url = serviceRootUrl + datasetsPathPrefix + parameter.sourceFilter.name + "/georelation.json" + queryMarker + "returnContent" + returnContentSuffix;
        final Request request = new Request(Method.POST, url);
        JSONObject param = new JSONObject();
        GeoRelationResult<?>[] result = null;
        try {
            param.put("isBorderInside", parameter.isBorderInside);
            param.put("startRecord", parameter.startRecord);
            param.put("expectCount", parameter.expectCount);
            param.put("spatialRelationType", parameter.spatialRelationType);
            param.put("returnFeature", parameter.returnFeature);
            param.put("returnGeoRelatedOnly", parameter.returnGeoRelatedOnly);
            param.put("sourceFilter",jsonConverter.toFormatedObject(parameter.sourceFilter));
            param.put("referenceFilter",jsonConverter.toFormatedObject(parameter.referenceFilter));
            request.setEntity(new JsonRepresentation(param));
            JSONArray resultArray = new JSONArray(executeRequestForText(request, true));
            // One result is built per element of the response array. returnFeature decides the
            // element type: a Feature source with a Feature[] result, or an Integer source with an
            // Integer[] result. count is parsed from its string form with Integer.valueOf.
            result = new GeoRelationResult<?>[resultArray.length()];
            if (parameter.returnFeature) {
            	for (int i = 0; i < resultArray.length(); i++) {
    	        	JSONObject results = resultArray.getJSONObject(i);
    	        	GeoRelationResult<Feature> tempResult = new GeoRelationResult<Feature>();
    	        	tempResult.source = jsonDecoder.toObject(results.getString("source"), Feature.class);
    	        	tempResult.count = Integer.valueOf(results.getString("count"));
    	        	tempResult.result = (Feature[]) jsonDecoder.toArray(results.getString("result"), Feature.class);
    	        	result[i] = tempResult;
    	        }
			}else {
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject results = resultArray.getJSONObject(i);
					GeoRelationResult<Integer> tempResult = new GeoRelationResult<Integer>();
					tempResult.source = Integer.valueOf(results.getString("source"));
					tempResult.count = Integer.valueOf(results.getString("count"));
					tempResult.result = (Integer[]) jsonDecoder.toArray(results.getString("result"), Integer.class);
					result[i] = tempResult;
				}
			}
        	
        } catch (RestRequestException e) {
            // If handleExeption returns, result is still null and null is returned.
            handleExeption(e);
        }catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
		return result;
    }

    @Override
    public DatasetSpatialAnalystResult generateSpatialData(GenerateSpatialDataParameter parameter, DataReturnOption dataReturnOption) {
        // routeDataset forms the path segment and must be non-null. The route and event-table
        // field names are copied unchanged into the body.
        if (parameter.routeDataset == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(checkParamNullKey, "routeDataset"));
        }
        String url = serviceRootUrl + datasetsPathPrefix + parameter.routeDataset + "/linearreferencing/generatespatialdata.json" + queryMarker + "returnContent" + returnContentSuffix;
        DatasetSpatialAnalystResult result = null;
        JSONObject param = new JSONObject();
        try {
            param.put("routeIDField", parameter.routeIDField);
            param.put("eventTable", parameter.eventTable);
            param.put("eventRouteIDField",parameter.eventRouteIDField);
            param.put("measureField", parameter.measureField);
            param.put("measureStartField", parameter.measureStartField);
            param.put("measureEndField", parameter.measureEndField);
            param.put("measureOffsetField", parameter.measureOffsetField);
            param.put("errorInfoField", parameter.errorInfoField);
            param.put(dataReturnOptionKey, jsonConverter.toFormatedObject(dataReturnOption));
            // executeJsonPost handles request failures on its own and registers the generated
            // dataset when the result names one.
            result = executeJsonPost(param, url, DatasetSpatialAnalystResult.class);
        } catch (JSONException e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(jsonExceptionKey), e);
        }
		return result;
    }
}
