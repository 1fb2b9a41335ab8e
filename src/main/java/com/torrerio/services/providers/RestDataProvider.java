/*
 * Carries out dataset, field and feature operations by calling a remote REST data service whose
 * root URL comes from a RestDataProviderSetting. Settings reach applySetting through the setting
 * constructor or through setProviderContext, and one of them must succeed before any call, because
 * every URL is built by appending to restServiceRootUrl. Feature queries post a JSON body to the
 * featureResults endpoint and let the RestProviderBase helpers turn the reply into Feature
 * objects. Edits open an HttpURLConnection, send through Tool.sendRequestByHttpURLConnection and
 * read back a map holding a Status and an entity stream. Datasource and dataset listings are
 * cached in fields, and most successful edits drop the affected dataset list and clear the base
 * class cache.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.CodeDomainInfo;
import com.torrerio.services.components.commontypes.DatasetGridInfo;
import com.torrerio.services.components.commontypes.DatasetImageInfo;
import com.torrerio.services.components.commontypes.DatasetInfo;
import com.torrerio.services.components.commontypes.DatasetVectorInfo;
import com.torrerio.services.components.commontypes.DatasourceInfo;
import com.torrerio.services.components.commontypes.DeleteMode;
import com.torrerio.services.components.commontypes.DomainInfo;
import com.torrerio.services.components.commontypes.EditResult;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.FieldInfo;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GetFeatureParameters;
import com.torrerio.services.components.commontypes.GetFeatureResult;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.RangeDomainInfo;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.StatisticMode;
import com.torrerio.services.components.spi.DataProvider;
import com.torrerio.services.components.spi.NotSupportedException;
import com.torrerio.services.components.spi.ProviderContext;
import com.torrerio.services.components.spi.ProviderContextAware;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.providers.resource.RDPResource;
import com.torrerio.services.rest.MethodResult;
import com.torrerio.services.rest.commontypes.DatasourceContent;
import com.torrerio.services.rest.commontypes.GetFeatureMode;
import com.torrerio.services.rest.commontypes.StatisticResult;
import com.torrerio.services.rest.util.FastJsonUtils;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.data.Method;
import org.restlet.data.Reference;
import org.restlet.data.Status;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.slf4j.cal10n.LocLogger;

/**
 * Inherits jsonConverter, executeRequest, executeRequestForList, executeRequestForText,
 * handleExeption and clearCache from RestProviderBase, and supplies its setting back to the base
 * class through getRestProviderSetting.
 */
public class RestDataProvider extends RestProviderBase implements DataProvider, ProviderContextAware {

	private static final String DATASET_NAME_KEY = "datasetName";
	private static final String QUERY_SEPARATOR = "?";
	private static final String JSON_SUFFIX = ".json";
	/**
	 * Path prefix that, with DATASETS_PATH, forms dataset URLs of the form
	 * R/data/datasources/name/ds1/datasets/name/roads for root R, datasource ds1 and dataset
	 * roads.
	 */
	private static final String DATASOURCES_PATH = "/data/datasources/name/";
	private static final String DATASETS_PATH = "/datasets/name/";
	private static final String POST_METHOD = "POST";
	private static final String ERROR_KEY = "error";
	private static final String ERROR_MSG_KEY = "errorMsg";
	private static final String FEATURES_PATH = "/features";
	private static final String FEATURES_CLEAR_AND_ADD_PATH = "/featuresClearAndAdd";
	/**
	 * Serves both as the features path segment in edit URLs and as a resource name inside
	 * NOTJSONSTRING error messages.
	 */
	private static final String FEATURES_KEY = "features";
	private static final String TRUE_SUFFIX = "=true";
	private static final String GET_FEATURE_MODE_KEY = "getFeatureMode";
	private static final String DATASOURCE_NAME_KEY = "datasourceName";
	private static final String STATUS_KEY = "status";
	private static final String ENTITY_KEY = "entity";
	/**
	 * Appended as ?returnAll=true to listing URLs for datasources, datasets and fields.
	 */
	private static final String RETURN_ALL_KEY = "returnAll";
	private static final String RETURN_FEATURES_ONLY_KEY = "returnFeaturesOnly";

	/**
	 * Message bundle for every exception and log text in this class, keyed by RDPResource
	 * constants.
	 */
	private static ResourceManager RESOURCE_MANAGER = new ResourceManager("com.torrerio.services.providers.RDPResource");
	private static LocLogger LOGGER = LogUtil.getLocLogger(RestDataProvider.class, RESOURCE_MANAGER);
	/**
	 * Trimmed root URL with all trailing slashes removed, so each path constant can start with a
	 * slash without doubling it.
	 */
	private String restServiceRootUrl;
	/**
	 * Stored only once applySetting has passed the null and blank check, and returned to the base
	 * class by getRestProviderSetting.
	 */
	private RestDataProviderSetting dataProviderSetting;
	/**
	 * Listing of all datasources, filled lazily by getDatasourceInfos and set back to null by both
	 * datasource update paths; it is read and written without cacheLock.
	 */
	private List<DatasourceInfo> datasourceInfoCache = null;

	/**
	 * Dataset listings keyed by datasource name, created on first use inside cacheLock;
	 * getDatasetInfos reads it without the lock by taking a local reference to the map.
	 */
	private Map<String, List<DatasetInfo>> datasetInfoCache=null;
	/**
	 * Guards creation of datasetInfoCache and every put or remove on it.
	 */
	private ReentrantLock cacheLock = new ReentrantLock();

	/**
	 * Rejects a null or blank root URL and returns without storing it. In that case dataProviderSetting and
	 * restServiceRootUrl keep their previous values.
	 */
	private void applySetting(RestDataProviderSetting setting) {

		// The null test comes before trim so a null root URL is logged instead of causing a
		// NullPointerException.
		if (setting.restServiceRootURL == null || setting.restServiceRootURL.trim().length() == 0) {
			LOGGER.error(RDPResource.INVALID_SERVICE_URL, setting.restServiceRootURL);
			return;
		}

		// The setting and base init are applied before slashes are stripped, so a root made only
		// of slashes, such as "///", updates dataProviderSetting but leaves restServiceRootUrl as
		// it was.
		dataProviderSetting = setting;
		super.init(setting);

		String serviceUrl = setting.restServiceRootURL.trim();
		// Loops so that several trailing slashes go too, for example "R//" becomes "R".
		while (serviceUrl.endsWith("/")) {
			serviceUrl = serviceUrl.substring(0, serviceUrl.length() - 1);
		}

		// Reached when the URL consisted only of slashes; the earlier blank check cannot catch
		// that case because it runs before stripping.
		if (serviceUrl.length() == 0) {
			LOGGER.error(RDPResource.INVALID_SERVICE_URL, setting.restServiceRootURL);
			return;
		}

		this.restServiceRootUrl = serviceUrl;
		// Tells the shared JSON converter that DatasourceContent.childUriList holds a List of
		// String, so that field is decoded with String elements.
		JsonConverter.FieldInfo fInfo = new JsonConverter.FieldInfo();
		fInfo.type = List.class;
		fInfo.elementTypes = new Class<?>[1];
		fInfo.elementTypes[0] = String.class;
		jsonConverter.addTypeRestrict(DatasourceContent.class, "childUriList", fInfo);
	}

	/**
	 * Gets the domain url for the specified dataset.
	 * 
	 * @param datasourceName
	 *            The datasource name.
	 * @param datasetName
	 *            The data set name.
	 * @return The domain url.
	 */
	private String getDomainInfoUrl(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);

		// For datasource ds1 and dataset roads this gives
		// R/data/datasources/name/ds1/datasets/name/roads/domain.json.
		String result = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName
				+ "/domain" + JSON_SUFFIX;
		return result;
	}

	/**
	 * Get the fields url for specified dataset.
	 * 
	 * @param datasourceName
	 *            The datasource name.
	 * @param datasetName
	 *            The data set name.
	 * @return The fields url.
	 */
	private String getFieldInfosUrl(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);

		// For datasource ds1 and dataset roads this gives
		// R/data/datasources/name/ds1/datasets/name/roads/fields.java; updateFieldInfos also posts
		// new fields to this URL.
		String result = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName
				+ "/fields" + ".java";
		return result;
	}

	/**
	 * Validate.notEmpty throws NullPointerException for a null name and IllegalArgumentException
	 * for an empty one; a name of only spaces passes.
	 */
	private void validateDatasetArgs(String datasourceName, String datasetName) {
		Validate.notEmpty(datasourceName, RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASOURCE_NAME_KEY));
		Validate.notEmpty(datasetName, RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASET_NAME_KEY));
	}

	@Override
	public EditResult deleteFeatures(String datasourceName, String datasetName, int[] ids) {
		validateDatasetArgs(datasourceName, datasetName);
		if (ids == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "ids"));
		}
		JSONArray jsonArray = (JSONArray) jsonConverter.toFormatedObject(ids);
		return executeDelete(datasourceName, datasetName, jsonArray.toString(), ids, DeleteMode.IDS);
	}

	@Override
	public List<Feature> getFeature(String datasourceName, String datasetName, Rectangle2D bounds,
			String attributeFilter, String[] fields) {
		// Bounds are checked here, while the datasource and dataset names are checked later, when
		// toDatasetKey builds the key in queryFeaturesByBounds.
		if (bounds == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "bounds"));
		}
		if (!bounds.isValid()) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.BOUNDS_INVALID));
		}

		// A maxFeatures of -1 keeps the maxFeatures key out of the request body, so the server
		// applies no limit from this call.
		return queryFeaturesByBounds(datasourceName, datasetName, bounds, attributeFilter, null, fields, -1);
	}

	/**
	 * Sends a real DELETE with no body; clearFeatures uses it, while feature deletes by id or
	 * query use the overload that POSTs a body.
	 */
	protected Map<String, Object> sendDeleteFeaturesRequest(HttpURLConnection connection) {
		return Tool.sendRequestByHttpURLConnection(connection, "DELETE", null);
	}

	@Override
	public double statistic(String datasourceName, String datasetName, int fieldIndex, StatisticMode statisticMode) {
		validateDatasetArgs(datasourceName, datasetName);
		if (statisticMode == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "statisticMode"));
		}
		if (fieldIndex < 0) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.FIELDLESSTHANZERO));
		}

		// The query flag byIndex=true is what tells the server to read the path segment as a
		// position rather than a field name.
		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + "/fields/"
				+ fieldIndex + "/" + statisticMode + JSON_SUFFIX + QUERY_SEPARATOR + "byIndex=true";
		return fetchStatistic(url);
	}

	/**
	 * Encodes the JSON text as UTF-8 and POSTs it; the method override to DELETE travels in the
	 * URL built by executeDelete.
	 */
	protected Map<String, Object> sendDeleteFeaturesRequest(HttpURLConnection connection, String data) {
		ByteArrayInputStream bytesStream = null;
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below does not run
			// in practice and bytesStream is always set.
			bytesStream = new ByteArrayInputStream(data.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.warn(RESOURCE_MANAGER.getMessage("RestDataProvider.UnsupportedEncodingException"), e);

		}
		return Tool.sendRequestByHttpURLConnection(connection, POST_METHOD, bytesStream);
	}

	/**
	 * Drops one datasource's cached dataset listing so the next getDatasetInfos call fetches it
	 * again; runs under cacheLock because getDatasetInfos may be inserting at the same time.
	 */
	private void removeDatasetInfosFromCache(String datasourceName) {
		
		try{
		cacheLock.lock();
		if(datasetInfoCache!=null && datasetInfoCache.containsKey(datasourceName)){
			datasetInfoCache.remove(datasourceName);
		}
		}
		finally{
			cacheLock.unlock();
		}

	}


	/**
	 * Expects a body shaped like {"error":{"errorMsg":"text"}} and returns the text; a null map
	 * yields null, and any other body shape throws JSONException.
	 */
	private String extractErrorMsg(Map<String, Object> rstMap) throws JSONException {
		String errorMsg = null;
		if (rstMap != null) {
			String data = readBytes((InputStream) (rstMap.get(ENTITY_KEY)));
			JSONObject jsonObject = new JSONObject(data);
			JSONObject errorObject = jsonObject.getJSONObject(ERROR_KEY);
			errorMsg = errorObject.getString(ERROR_MSG_KEY);
		}
		return errorMsg;
	}
	
	/**
	 * GETs the URL and returns StatisticResult.result; if handleExeption returns instead of
	 * throwing, or the reply parses to null, the value is 0.
	 */
	private double fetchStatistic(String url) {
		double rst = 0;
		StatisticResult statisticResult = null;
		Request request = new Request(Method.GET, url);
		try {
			statisticResult = executeRequest(request, StatisticResult.class, true);
		} catch (RestRequestException e) {
			handleExeption(e);
		}
		if (statisticResult != null) {
			rst = statisticResult.result;
		}

		return rst;
	}

	@Override
	public EditResult deleteFeatures(String datasourceName, QueryParameter queryParam) {
		validateDatasetArgs(datasourceName, queryParam.name);
		JSONObject jsonObject = (JSONObject) jsonConverter.toFormatedObject(queryParam);
		return executeDelete(datasourceName, queryParam.name, jsonObject.toString(), null, DeleteMode.SQL);
	}

	@Override
	public List<Feature> getFeature(String datasourceName, String datasetName, int[] ids, String[] fields) {
		validateDatasetArgs(datasourceName, datasetName);
		if (ids == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "ids"));
		}
		return queryFeaturesByBounds(datasourceName, datasetName, null, null, ids, fields, -1);
	}

	/**
	 * Gets a new {@link com.torrerio.services.providers.RestDataProvider}
	 * instance.
	 * 
	 */
	public RestDataProvider() {
	}

	/**
	 * Applies the setting right away; the no-argument constructor instead waits for
	 * setProviderContext.
	 */
	public RestDataProvider(RestDataProviderSetting setting) {
		applySetting(setting);
	}

	/**
	 * Builds a failed EditResult whose message is error.errorMsg, for example
	 * {"error":{"errorMsg":"locked"}} gives succeed false and message "locked".
	 */
	private EditResult parseErrorResult(String data) throws JSONException {
		EditResult addResult = new EditResult();
		JSONObject errorObject = (new JSONObject(data)).getJSONObject(ERROR_KEY);
		String errorMsg = errorObject.getString(ERROR_MSG_KEY);
		addResult.succeed = false;
		addResult.message = errorMsg;
		return addResult;
	}

	@Override
	public double statistic(String datasourceName, String datasetName, String fieldName, StatisticMode statisticMode) {
		validateDatasetArgs(datasourceName, datasetName);
		if (fieldName == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "fieldName"));
		}
		if (statisticMode == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "statisticMode"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + "/fields/"
				+ fieldName + "/" + statisticMode + JSON_SUFFIX;

		return fetchStatistic(url);
	}

	/**
	 * A null map, which the send helpers return when their JSON body could not be built, counts as
	 * not created; only 201 Created counts as success.
	 */
	private boolean isCreatedStatus(Map<String, Object> rstMap) {
		if (rstMap == null) {
			return false;
		}
		Status status = (Status) rstMap.get(STATUS_KEY);
		return status.equals(Status.SUCCESS_CREATED);
	}

	/**
	 * Passing a null spatialQueryMode makes queryFeaturesByGeometry choose the buffer modes and
	 * send bufferDistance.
	 */
	@Override
	public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry, double bufferDistance,
			String attributeFilter, String[] fields) {
		return queryFeaturesByGeometry(datasourceName, datasetName, geometry, null, bufferDistance, attributeFilter,
				fields, -1);
	}

	/**
	 * The -1 buffer distance is never sent, because a non-null spatialQueryMode selects the
	 * spatial branch, which writes only spatialQueryMode.
	 */
	@Override
	public List<Feature> getFeature(String datasourceName, String datasetName, Geometry geometry,
			SpatialQueryMode spatialQueryMode, String attributeFilter, String[] fields) {
		return queryFeaturesByGeometry(datasourceName, datasetName, geometry, spatialQueryMode, -1, attributeFilter,
				fields, -1);
	}

	@Override
	public List<Feature> getFeature(String datasourceName, QueryParameter queryParam) {
		return getFeature(datasourceName, queryParam, -1);
	}

	@Override
	public List<Feature> getFeature(String datasourceName, QueryParameter queryParam, int maxFeatures) {
		if (datasourceName == null || "".equals(datasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASOURCE_NAME_KEY));
		}
		if (queryParam == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "queryParam"));
		}
		if (queryParam.name == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.QUERYPARAMETERNAMENULL));
		}
		String url = restServiceRootUrl + "/data/featureResults.java"
				+ "?returnContent=true&returnFeaturesOnly=true";

		Request request = new Request(Method.POST, url);

		// Validates both names through toDatasetKey, so an empty queryParam.name is rejected here
		// even though only null was checked above.
		String[] datasetNames = new String[] { toDatasetKey(datasourceName, queryParam.name) };

		JSONObject queryParamJSONObject = (JSONObject) jsonConverter.toFormatedObject(queryParam);
		JSONObject edittingJSON = new JSONObject();

		try {
			edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.SQL);
			edittingJSON.put("queryParameter", queryParamJSONObject);
			edittingJSON.put("datasetNames", jsonConverter.toFormatedObject(datasetNames));

			if (maxFeatures > 0) {
				edittingJSON.put("maxFeatures", maxFeatures);
			}
		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}

		request.setEntity(new JsonRepresentation(edittingJSON));

		return encodeResourceRef(request);
	}

	/**
	 * Returns the URL unchanged when ids is null; otherwise appends ?ids= with the URL-encoded
	 * JSON array, so [1,2] becomes ?ids=%5B1%2C2%5D, which assumes the URL has no query string
	 * yet.
	 */
	private String appendIdsQuery(String url, int[] ids) {
		String tempUrl = url;
		if (ids != null) {
			JSONArray jsonArray = (JSONArray) jsonConverter.toFormatedObject(ids);

			String encodeResult;
			try {
				encodeResult = URLEncoder.encode(jsonArray.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				throw new ServiceRuntimeException(e);
			}

			tempUrl = url + "?ids=" + encodeResult;

		}
		return tempUrl;
	}

	/**
	 * Each slot of the array matches one feature; features that are null or have no geometry leave
	 * a null slot, and the array is then passed as a whole to Rectangle2D.union.
	 */
	private Rectangle2D computeBounds(List<Feature> targetFeatures) {
		Rectangle2D[] featuresBounds = new Rectangle2D[targetFeatures.size()];
		for (int i = 0; i < targetFeatures.size(); i++) {
			if (targetFeatures.get(i) == null || targetFeatures.get(i).geometry == null) {
				continue;
			}

			featuresBounds[i] = targetFeatures.get(i).geometry.getBounds();
		}
		return Rectangle2D.union(featuresBounds);
	}

	/**
	 * get the data by Geometry.
	 * 
	 * @param datasourceName
	 *            The datasource name.
	 * @param datasetName
	 *            The data set name.
	 * @param geometry
	 *            The geometry.
	 * @param attributeFilter
	 *            The sql filter condition.
	 * @param fields
	 *            The get data result only contains these fields. If doesn't set
	 *            that can contain all fields.
	 * @param maxFeatures
	 *            The max features.
	 * @return <code>List</code> when it query successes.
	 */
	private List<Feature> queryFeaturesByGeometry(String datasourceName, String datasetName, Geometry geometry,
			SpatialQueryMode spatialQueryMode, double bufferDistance, String attributeFilter, String[] fields,
			int maxFeatures) {
		// Chooses the mode from two inputs: a non-null spatialQueryMode gives SPATIAL, or
		// SPATIAL_ATTRIBUTEFILTER when the filter is non-empty; otherwise BUFFER or
		// BUFFER_ATTRIBUTEFILTER, with bufferDistance added.
		validateDatasetArgs(datasourceName, datasetName);
		if (geometry == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "geometry"));
		}

		String url = restServiceRootUrl + "/data/featureResults.java"
				+ "?returnContent=true&returnFeaturesOnly=true";

		Request request = new Request(Method.POST, url);

		String[] datasetNames = new String[] { toDatasetKey(datasourceName, datasetName) };

		JSONObject edittingJSON = new JSONObject();
		try {
			if (spatialQueryMode != null) {
				if (attributeFilter != null && !"".equals(attributeFilter)) {
					edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.SPATIAL_ATTRIBUTEFILTER);
				} else {
					edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.SPATIAL);
				}
				edittingJSON.put("spatialQueryMode", spatialQueryMode);
			} else {
				if (attributeFilter != null && !"".equals(attributeFilter)) {
					edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.BUFFER_ATTRIBUTEFILTER);
				} else {
					edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.BUFFER);
				}
				edittingJSON.put("bufferDistance", bufferDistance);
			}

			if (maxFeatures > 0) {
				edittingJSON.put("maxFeatures", maxFeatures);
			}

			edittingJSON.put("datasetNames", jsonConverter.toFormatedObject(datasetNames));
			edittingJSON.put("geometry", jsonConverter.toFormatedObject(geometry));
			edittingJSON.put("attributeFilter", attributeFilter);
			// The requested field names travel inside a QueryParameter whose only set member is a
			// copy of fields; with fields null the key is left out.
			if (fields != null) {
				QueryParameter queryParameter = new QueryParameter();
				queryParameter.fields = Arrays.copyOf(fields, fields.length);
				edittingJSON.put("queryParameter", jsonConverter.toFormatedObject(queryParameter));
			}

		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}

		request.setEntity(new JsonRepresentation(edittingJSON));

		return encodeResourceRef(request);
	}

	@Override
	public GetFeatureResult getFeature(GetFeatureParameters getFeatureParameters) {
		if (GetFeatureParameters.Type.SQL.equals(getFeatureParameters.type)
				&& getFeatureParameters instanceof GetFeatureParameters.SQLParameters) {
			GetFeatureParameters.SQLParameters sqlParameters = (GetFeatureParameters.SQLParameters) getFeatureParameters;
			return new GetFeatureResult(getFeature(sqlParameters.datasourceName, sqlParameters.queryParam,
					getFeatureParameters.maxFeatures));
		} else if (GetFeatureParameters.Type.BOUNDS.equals(getFeatureParameters.type)
				&& getFeatureParameters instanceof GetFeatureParameters.BoundsParameters) {
			GetFeatureParameters.BoundsParameters boundsParameters = (GetFeatureParameters.BoundsParameters) getFeatureParameters;
			return new GetFeatureResult(queryFeaturesByBounds(boundsParameters.datasourceName,
					boundsParameters.datasetName, boundsParameters.bounds, boundsParameters.attributeFilter, null,
					boundsParameters.fields, boundsParameters.maxFeatures));
		} else if (GetFeatureParameters.Type.BUFFER.equals(getFeatureParameters.type)
				&& getFeatureParameters instanceof GetFeatureParameters.BufferParameters) {
			GetFeatureParameters.BufferParameters bufferParameters = (GetFeatureParameters.BufferParameters) getFeatureParameters;
			return new GetFeatureResult(queryFeaturesByGeometry(bufferParameters.datasourceName,
					bufferParameters.datasetName, bufferParameters.geometry, null, bufferParameters.bufferDistance,
					bufferParameters.attributeFilter, bufferParameters.fields, bufferParameters.maxFeatures));
		} else if (GetFeatureParameters.Type.SPATIAL.equals(getFeatureParameters.type)
				&& getFeatureParameters instanceof GetFeatureParameters.SpatialParameters) {
			GetFeatureParameters.SpatialParameters spatialParameters = (GetFeatureParameters.SpatialParameters) getFeatureParameters;
			return new GetFeatureResult(queryFeaturesByGeometry(spatialParameters.datasourceName,
					spatialParameters.datasetName, spatialParameters.geometry, spatialParameters.spatialQueryMode, -1,
					spatialParameters.attributeFilter, spatialParameters.fields, spatialParameters.maxFeatures));
		} else {
			return null;
		}
	}

	/**
	 * Queries features by bounds, or by ids when no bounds are given.
	 * 
	 * @param datasourceName
	 *            The datasource name.
	 * @param datasetName
	 *            The data set name.
	 * @param bounds
	 *            The search in the specified bounds.
	 * @param attributeFilter
	 *            The filter condition.
	 * @param ids
	 *            The ids of the features to get, used when bounds is
	 *            <code>null</code>.
	 * @param fields
	 *            The get data result only contains these fields. If doesn't set
	 *            that can contain all fields.
	 * @param maxFeatures
	 *            The max features.
	 * @return If search successes <code>List</code> will be return or
	 *         <code>null</code>
	 */
	private List<Feature> queryFeaturesByBounds(String datasourceName, String datasetName, Rectangle2D bounds,
			String attributeFilter, int[] ids, String[] fields, int maxFeatures) {
		// Uses one of two modes: with bounds it sends BOUNDS, or BOUNDS_ATTRIBUTEFILTER plus the
		// filter when it is non-empty; with null bounds it sends ID mode and the ids, and the
		// attribute filter is not sent.
		String url = restServiceRootUrl + "/data/featureResults.java"
				+ "?returnContent=true&returnFeaturesOnly=true";

		Request request = new Request(Method.POST, url);

		String[] datasetNames = new String[] { toDatasetKey(datasourceName, datasetName) };

		JSONObject edittingJSON = new JSONObject();
		try {
			if (bounds != null) {
				if (attributeFilter != null && !"".equals(attributeFilter)) {
					edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.BOUNDS_ATTRIBUTEFILTER);
					edittingJSON.put("attributeFilter", attributeFilter);
				} else {
					edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.BOUNDS);
				}
				edittingJSON.put("bounds", jsonConverter.toFormatedObject(bounds));
			} else {
				edittingJSON.put(GET_FEATURE_MODE_KEY, GetFeatureMode.ID);
				edittingJSON.put("ids", jsonConverter.toFormatedObject(ids));
			}

			if (fields != null) {
				QueryParameter queryParameter = new QueryParameter();
				queryParameter.fields = Arrays.copyOf(fields, fields.length);
				edittingJSON.put("queryParameter", jsonConverter.toFormatedObject(queryParameter));
			}

			if (maxFeatures > 0) {
				edittingJSON.put("maxFeatures", maxFeatures);
			}

			edittingJSON.put("datasetNames", jsonConverter.toFormatedObject(datasetNames));

		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}

		request.setEntity(new JsonRepresentation(edittingJSON));

		return encodeResourceRef(request);
	}


	/**
	 * Joins the names with a colon, so ds1 and roads give "ds1:roads", the form the featureResults
	 * body expects in datasetNames.
	 */
	private String toDatasetKey(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);
		return datasourceName + ":" + datasetName;
	}

	/**
	 * Gets the url of the specified field.
	 * 
	 * @param datasourceName
	 *            The datasource name.
	 * @param datasetName
	 *            The data set name.
	 * @param fieldName
	 *            The field name.
	 * @return The field url.
	 */
	private String getFieldUrl(String datasourceName, String datasetName, String fieldName) {
		// Only the datasource and dataset names are validated; fieldName is inserted into the path
		// as given.
		validateDatasetArgs(datasourceName, datasetName);
		String result = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName
				+ "/fields/" + fieldName + ".java";
		return result;
	}

	/**
	 * Returns the first element of sourceList that targetList does not contain according to
	 * FieldInfo.equals, or null when every element is present; for source [A,B,C] and target [A,C]
	 * it returns B.
	 */
	private FieldInfo findFirstMissingField(List<FieldInfo> sourceList, List<FieldInfo> targetList) {
		FieldInfo rst = null;
		for (FieldInfo sourceInfo : sourceList) {
			if (!targetList.contains(sourceInfo)) {
				rst = sourceInfo;
				break;
			}
		}
		return rst;
	}

	/**
	 * Lets Tool.setProxyRequestParameter rewrite the URL first, then goes through a Restlet
	 * Reference to a java.net.URL; openConnection only prepares the connection, and both checked
	 * exceptions become ServiceRuntimeException.
	 */
	private HttpURLConnection openConnection(String url) {
		try {
			url = Tool.setProxyRequestParameter(url);
			return (HttpURLConnection) new Reference(url).toUri().toURL().openConnection();
		} catch (MalformedURLException e) {
			throw new ServiceRuntimeException(e);
		} catch (IOException e) {
			throw new ServiceRuntimeException(e);
		}
	}

	/**
	 * A missing status counts as failure, and only 200 OK counts as success; the map itself must
	 * not be null.
	 */
	private boolean isSuccessStatus(Map<String, Object> rstMap) {
		Status status = (Status) rstMap.get(STATUS_KEY);
		return status == null ? false : status.equals(Status.SUCCESS_OK);
	}

	/**
	 * Returns null for a null entity so callers can send a request with no body.
	 */
	private InputStream getEntityStream(Representation entity) {
		if (entity == null) {
			return null;
		}
		try {
			return entity.getStream();
		} catch (IOException e) {
			throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.GETSTREAMFROMREQUESTENTITY), e);
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text and returns null for a null stream; the stream is read
	 * to its end but not closed here.
	 */
	private String readBytes(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		String result;
		try {
			result = IOUtils.toString(inputStream, "utf-8");
		} catch (IOException e) {
			throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.INPUTSTREAMTOSTRING), e);
		}
		return result;
	}
	
	/**
	 * Only delegates to the base class clearCache; the edit methods call it after a successful
	 * change.
	 */
	private void getClient() {
		super.clearCache();
	}



	/**
	 * Runs a prepared feature query and parses the reply as a Feature list; returns null when
	 * handleExeption handles the failure without throwing.
	 */
	private List<Feature> encodeResourceRef(Request request) {
		List<Feature> features = null;

		try {
			features = executeRequestForList(request, Feature.class, true);
		} catch (RestRequestException e) {
			handleExeption(e);
		}
		return features;
	}

	/**
	 * Sends the body by POST with _method=DELETE and deleteMode in the query, for example
	 * R/data/datasources/name/ds/datasets/name/set/features.json?_method=DELETE&deleteMode=IDS.
	 */
	private EditResult executeDelete(String datasourceName, String datasetName, String data, int[] ids, DeleteMode mode) {
		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + "/"
				+ FEATURES_KEY + JSON_SUFFIX + "?_method=DELETE" + "&" + "deleteMode" + "=" + mode.name();
		EditResult deleteResult = new EditResult();
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);

			Map<String, Object> rstMap = sendDeleteFeaturesRequest(connection, data);

			Status status = (Status) rstMap.get(STATUS_KEY);
			// Only 200 OK is success; it copies the ids when given, then clears the dataset
			// listing cache and the base class cache.
			if (status.equals(Status.SUCCESS_OK)) {
				deleteResult.succeed = true;

				if (ids != null) {
					deleteResult.ids = Arrays.copyOf(ids, ids.length);
				}
				
				removeDatasetInfosFromCache(datasourceName);
				getClient();
			} else {
				String responseBody = readBytes((InputStream) rstMap.get(ENTITY_KEY));

				try {
					// Any other status is turned into a failed EditResult from the error JSON, and
					// a body that is not such JSON raises ServiceRuntimeException.
					deleteResult = parseErrorResult(responseBody);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING,
							FEATURES_KEY, "DELETE"), e);
				}
			}
		} finally {
			// Disconnects in finally so the connection is released on success, error result or
			// exception alike.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return deleteResult;
	}

	/**
	 * Returns an empty list for null or empty text; otherwise each array element must be an object
	 * with a type key, and a missing key makes get throw JSONException.
	 */
	private List<DomainInfo> parseDomainInfos(String jsonText) throws JSONException {
		if(StringUtils.isEmpty(jsonText)){
			return new ArrayList<DomainInfo>();
		}
		
		List<DomainInfo> domainInfos = new ArrayList<DomainInfo>();

		JSONArray jsonArray = new JSONArray(jsonText);

		FastJsonUtils utils = new FastJsonUtils();

		for (int i = 0; i < jsonArray.length(); i++) {
			String strJson = jsonArray.getString(i);
			JSONObject jsonObj = new JSONObject(strJson);
			String type = (String) jsonObj.get("type");

			// Only the type value "RANGE" maps to RangeDomainInfo; any other value is decoded as
			// CodeDomainInfo.
			if (StringUtils.equals(type, "RANGE")) {
				RangeDomainInfo rangeDomainInfo = utils.fromJson(strJson, RangeDomainInfo.class);
				domainInfos.add(rangeDomainInfo);
			} else {
				CodeDomainInfo codeDomainInfo = utils.fromJson(strJson, CodeDomainInfo.class);
				domainInfos.add(codeDomainInfo);
			}
		}

		return domainInfos;
	}

	@Override
	public EditResult addFeatures(String datasourceName, String datasetName, List<Feature> targetFeatures) {
		validateDatasetArgs(datasourceName, datasetName);
		if (targetFeatures == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "targetFeatures"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + "/"
				+ FEATURES_KEY + JSON_SUFFIX + "?returnContent=true";

		EditResult addResult = new EditResult();
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);

			Map<String, Object> rstMap = sendAddFeaturesRequest(connection, targetFeatures);
			String data = readBytes((InputStream) rstMap.get(ENTITY_KEY));

			Status status = (Status) rstMap.get(STATUS_KEY);
			if (status.equals(Status.SUCCESS_CREATED)) {
				addResult.succeed = true;

				// When Geometry.isGeometryCAD holds for the first feature's geometry, bounds stay
				// null and the returned ids are not read.
				if (targetFeatures.size() > 0 && Geometry.isGeometryCAD(targetFeatures.get(0).geometry)) {
					addResult.bounds = null;
				} else {
					if (data != null) {
						// Removes the first and last characters, then splits on commas, so a reply
						// of [5,6,7] gives ids 5, 6 and 7.
						data = data.substring(1, data.length() - 1);
						String[] idsArray = data.split(",");
						addResult.ids = new int[idsArray.length];
						for (int i = 0; i < idsArray.length; i++) {
							addResult.ids[i] = Integer.valueOf(idsArray[i]);
						}
					}

					Rectangle2D bounds = computeBounds(targetFeatures);
					addResult.bounds = bounds;
				}
				
				// Clears caches only on success; an error reply leaves them as they were.
				removeDatasetInfosFromCache(datasourceName);
				getClient();
			} else {
				try {
					// The reply body was read before the status check, so the same text is reused
					// for the error result.
					addResult = parseErrorResult(data);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING,
							FEATURES_KEY, "ADD"), e);
				}
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return addResult;
	}

	@Override
	public EditResult clearAndAddFeatures(String datasourceName, String datasetName, List<Feature> targetFeatures) {
		validateDatasetArgs(datasourceName, datasetName);
		if (targetFeatures == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "targetFeatures"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName
				+ FEATURES_PATH + FEATURES_CLEAR_AND_ADD_PATH + JSON_SUFFIX + "?returnContent=true";

		EditResult addResult = new EditResult();
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);

			Map<String, Object> rstMap = sendAddFeaturesRequest(connection, targetFeatures);
			String data = readBytes((InputStream) rstMap.get(ENTITY_KEY));

			Status status = (Status) rstMap.get(STATUS_KEY);
			if (status.equals(Status.SUCCESS_CREATED)) {
				addResult.succeed = true;

				addResult.ids = new int[0];

				if (targetFeatures.size() > 0 && Geometry.isGeometryCAD(targetFeatures.get(0).geometry)) {
					addResult.bounds = null;
				}else{
					addResult.bounds = computeBounds(targetFeatures);
				}
				
				removeDatasetInfosFromCache(datasourceName);
				getClient();
			} else {
				try {
					addResult = parseErrorResult(data);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING,
							FEATURES_CLEAR_AND_ADD_PATH, "CLEARANDADD"), e);
				}
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return addResult;
	}

	@Override
	public boolean clearFeatures(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);
		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + "/"
				+ FEATURES_KEY + JSON_SUFFIX;

		int[] ids = null;
		// With ids null, appendIdsQuery returns the URL unchanged, so no ids query is added.
		String requestUrl = appendIdsQuery(url, ids);

		HttpURLConnection connection = null;
		try {

			connection = openConnection(requestUrl);

			Map<String, Object> rstMap = sendDeleteFeaturesRequest(connection);

			Status status = (Status) rstMap.get(STATUS_KEY);
			if (!status.equals(Status.SUCCESS_OK)) {
				String data = readBytes((InputStream) rstMap.get(ENTITY_KEY));
				try {
					JSONObject jsonObject = new JSONObject(data);
					String errorMsg = jsonObject.getJSONObject(ERROR_KEY).getString(ERROR_MSG_KEY);

					// This ServiceRuntimeException is not a JSONException, so it passes through
					// the catch below and reaches the caller with the server's message.
					throw new ServiceRuntimeException(errorMsg);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING,
							FEATURES_KEY, "CLEAR"), e);
				}

			}
			
			removeDatasetInfosFromCache(datasourceName);
			getClient();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return true;
	}

	@Override
	public boolean containsDataset(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);
		DatasetInfo datasetInfo = getDatasetInfo(datasourceName, datasetName);
		return datasetInfo != null;
	}

	@Override
	public boolean copyDataset(String srcDatasourceName, String srcDatasetName, String destDatasourceName,
			String destDatasetName) {
		if (srcDatasourceName == null || "".equals(srcDatasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "srcDatasourceName"));
		}

		if (srcDatasetName == null || "".equals(srcDatasetName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "srcDatasetName"));
		}

		if (destDatasourceName == null || "".equals(destDatasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "destDatasourceName"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + destDatasourceName + "/datasets" + JSON_SUFFIX;

		HttpURLConnection connection = null;
		boolean result;
		try {
			connection = openConnection(url);

			Map<String, Object> rstMap = sendCopyDatasetRequest(connection, srcDatasourceName, srcDatasetName,
					destDatasetName);

			result = isCreatedStatus(rstMap);
			if (!result) {
				try {
					String errorMsg = extractErrorMsg(rstMap);
					LOGGER.debug(errorMsg);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING, "datasets",
							"COPYDATASET"), e);
				}
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Both datasources' dataset listings are dropped after the attempt, whatever its outcome,
		// unless an exception was thrown above.
		removeDatasetInfosFromCache(srcDatasourceName);
		removeDatasetInfosFromCache(destDatasourceName);
		return result;
	}

	@Override
	public boolean createDataset(String datasourceName, DatasetInfo datasetInfo) {
		if (datasourceName == null || "".equals(datasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASOURCE_NAME_KEY));
		}

		if (datasetInfo == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "datasetInfo"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + "/datasets" + JSON_SUFFIX;

		HttpURLConnection connection = null;
		boolean result = false;
		try {
			connection = openConnection(url);
			Map<String, Object> rstMap = sendCreateDatasetRequest(connection, datasetInfo);

			result = isCreatedStatus(rstMap);
			if (!result) {
				String errorMsg;
				try {
					errorMsg = extractErrorMsg(rstMap);
					LOGGER.debug(errorMsg);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING,
							"datasets", "CREATDATASET"), e);
				}
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		// Clears both caches after the request whether it succeeded or not, unless an exception
		// was thrown above.
		removeDatasetInfosFromCache(datasourceName);
		getClient();
		return result;
	}

	@Override
	public boolean deleteDataset(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + JSON_SUFFIX;
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);

			Map<String, Object> rstMap = sendDeleteDatasetRequest(connection);
			
			// The caches are cleared before the status is examined, so they are dropped whatever
			// the outcome.
			removeDatasetInfosFromCache(datasourceName);
			getClient();
			return isSuccessStatus(rstMap);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * No resources are held between calls, since each edit disconnects its own connection.
	 */
	@Override
	public void dispose() {
		// NOOP
	}

	@Override
	public DatasetInfo getDatasetInfo(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);
		List<DatasetInfo> datasetInfos = getDatasetInfos(datasourceName);
		if (datasetInfos == null) {
			return null;
		}

		for (DatasetInfo info : datasetInfos) {
			if (info.name.equals(datasetName)) {
				return info;
			}
		}

		return null;
	}

	@Override
	public List<DatasetInfo> getDatasetInfos(String datasourceName) {
		if (datasourceName == null || "".equals(datasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASOURCE_NAME_KEY));
		}

		// Copies the field into a local so the check and the get use the same map without taking
		// the lock.
		Map<String, List<DatasetInfo>> cache = datasetInfoCache;
		if (cache != null && cache.containsKey(datasourceName)) {
			return cache.get(datasourceName);
		}

		String url =  restServiceRootUrl + DATASOURCES_PATH + datasourceName + "/datasets" + JSON_SUFFIX + QUERY_SEPARATOR
				+ RETURN_ALL_KEY + TRUE_SUFFIX;
		Request request = new Request(Method.GET, url);
		List<DatasetInfo> result = null;
		try {
			result = (List<DatasetInfo>) executeRequestForList(request, DatasetInfo.class, CacheModel.WHENDISCONNECTED);
		} catch (RestRequestException e) {
			handleExeption(e);

		}
		if (result == null) {
			return null;
		}
		
		try {
			cacheLock.lock();
			if (datasetInfoCache == null) {
				datasetInfoCache = new HashMap<String, List<DatasetInfo>>();
			}

			// Inserts only when absent, so if two threads fetch at once the first stored list
			// stays cached while each caller gets its own result.
			if (!datasetInfoCache.containsKey(datasourceName)) {
				datasetInfoCache.put(datasourceName, result);
			}
		} finally {
			cacheLock.unlock();
		}

		return result;

	}

	@Override
	public DatasourceInfo getDatasourceInfo(String datasourceName) {
		if (datasourceName == null || "".equals(datasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASOURCE_NAME_KEY));
		}
		List<DatasourceInfo> datasourceInfos = getDatasourceInfos();
		if (datasourceInfos == null) {
			return null;
		}

		for (DatasourceInfo info : datasourceInfos) {
			if (info.name.equals(datasourceName)) {
				return info;
			}
		}

		return null;
	}

	
	@Override
	public List<DatasourceInfo> getDatasourceInfos() {

		List<DatasourceInfo> cache = datasourceInfoCache;
		if(cache != null){
			return cache;
		}
		
		String url = restServiceRootUrl + "/data/datasources" + JSON_SUFFIX + QUERY_SEPARATOR + RETURN_ALL_KEY
				+ TRUE_SUFFIX;
		Request request = new Request(Method.GET, url);

		try {
			datasourceInfoCache = (List<DatasourceInfo>) executeRequestForList(request, DatasourceInfo.class,
					CacheModel.WHENDISCONNECTED);
		} catch (RestRequestException e) {
			handleExeption(e);
		}

		return datasourceInfoCache;
	}

	@Override
	public List<DomainInfo> getDomainInfos(String datasourceName, String datasetName) {
		List<DomainInfo> domainInfos = new ArrayList<DomainInfo>();
		String url = getDomainInfoUrl(datasourceName, datasetName);
		Request request = new Request(Method.GET, url);

		try {
			String resultJSON = executeRequestForText(request, true);
			domainInfos = parseDomainInfos(resultJSON);
		} catch (RestRequestException e) {
			handleExeption(e);
		} catch (JSONException e) {
			// Wraps the JSON parse error so both failure kinds go through the same handleExeption
			// path.
			handleExeption(new RestRequestException(e));
		}
		return domainInfos;
	}

	@Override
	public List<FieldInfo> getFieldInfos(String datasourceName, String datasetName) {
		validateDatasetArgs(datasourceName, datasetName);
		String url = getFieldInfosUrl(datasourceName, datasetName) + QUERY_SEPARATOR + RETURN_ALL_KEY + TRUE_SUFFIX;
		getFieldInfosUrl(datasourceName, datasetName);
		Request request = new Request(Method.GET, url);

		List<FieldInfo> result = null;
		try {
			result = (List<FieldInfo>) executeRequestForList(request, FieldInfo.class);
		} catch (RestRequestException e) {
			handleExeption(e);
		}

		return result;
	}

	@Override
	protected RestProviderSetting getRestProviderSetting() {
		return this.dataProviderSetting;
	}

	@Override
	public boolean renameDataset(String datasourceName, String datasetName, String newDatasetName) {
		throw new NotSupportedException(RESOURCE_MANAGER.getMessage(RDPResource.RENAMEDATASETNOTSUPPORTED));
	}

	/**
	 * Serializes the features into a JSON array and POSTs it as the body; addFeatures and
	 * clearAndAddFeatures both use it.
	 */
	protected Map<String, Object> sendAddFeaturesRequest(HttpURLConnection connection, List<Feature> targetFeatures) {
		JSONArray jsonArray = (JSONArray) jsonConverter.toFormatedObject(targetFeatures);
		return Tool.sendRequestByHttpURLConnection(connection, POST_METHOD, getEntityStream(new JsonRepresentation(jsonArray)));
	}

	/**
	 * Returns null if the body cannot be built, which copyDataset then reads as a failed copy.
	 */
	protected Map<String, Object> sendCopyDatasetRequest(HttpURLConnection connection, String srcDatasourceName,
			String srcDatasetName, String destDatasetName) {
		JSONObject result = new JSONObject();
		try {
			result.put("srcDatasourceName", srcDatasourceName);
			result.put("srcDatasetName", srcDatasetName);
			result.put("destDatasetName", destDatasetName);
		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}

		return Tool.sendRequestByHttpURLConnection(connection, POST_METHOD, getEntityStream(new JsonRepresentation(result)));
	}

	/**
	 * Only the dataset's type and name are sent, so any other DatasetInfo members play no part in
	 * creation.
	 */
	protected Map<String, Object> sendCreateDatasetRequest(HttpURLConnection connection, DatasetInfo datasetInfo) {
		JSONObject result = new JSONObject();
		try {
			result.put("datasetType", datasetInfo.type);
			result.put("datasetName", datasetInfo.name);
		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}

		return Tool.sendRequestByHttpURLConnection(connection, POST_METHOD, getEntityStream(new JsonRepresentation(result)));
	}

	protected Map<String, Object> sendDeleteDatasetRequest(HttpURLConnection connection) {
		return Tool.sendRequestByHttpURLConnection(connection, "DELETE", null);
	}

	/**
	 * Plain GET with no body, used by updateDatasetInfo to check the dataset answers 200 OK before
	 * the PUT.
	 */
	protected Map<String, Object> sendGetupdateDatasetInfoRequest(HttpURLConnection connection) {
		return Tool.sendRequestByHttpURLConnection(connection, "GET", null);
	}

	/**
	 * Sent as POST, while updateFeatures adds _method=PUT to the URL.
	 */
	protected Map<String, Object> sendUpdateFeaturesRequest(HttpURLConnection connection, List<Feature> targetFeatures) {
		JSONArray jsonArray = (JSONArray) jsonConverter.toFormatedObject(targetFeatures);
		return Tool.sendRequestByHttpURLConnection(connection, "POST", getEntityStream(new JsonRepresentation(jsonArray)));
	}

	/**
	 * Always sends description and prjCoordSys, then adds charset and isFileCache for vector info,
	 * palette for image info, or noValue for grid info; other subtypes send only the two common
	 * keys.
	 */
	protected Map<String, Object> sendupdateDatasetInfoRequest(HttpURLConnection connection, DatasetInfo newDatasetInfo) {
		JSONObject result = new JSONObject();
		try {
			JSONObject prjObject = (JSONObject) jsonConverter.toFormatedObject(newDatasetInfo.prjCoordSys);
			result.put("description", newDatasetInfo.description);
			result.put("prjCoordSys", prjObject);

			if (newDatasetInfo instanceof DatasetVectorInfo) {
				DatasetVectorInfo info = (DatasetVectorInfo) newDatasetInfo;
				result.put("charset", info.charset);
				result.put("isFileCache", info.isFileCache);
			} else if (newDatasetInfo instanceof DatasetImageInfo) {
				result.put("palette", ((DatasetImageInfo) newDatasetInfo).palette);
			} else if (newDatasetInfo instanceof DatasetGridInfo) {
				result.put("noValue", ((DatasetGridInfo) newDatasetInfo).noValue);
			}
		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}

		return Tool.sendRequestByHttpURLConnection(connection, "PUT", getEntityStream(new JsonRepresentation(result)));
	}

	/**
	 * Update data source info.
	 * @param connection the connection to send the request on.
	 * @param newDatasourceInfo the new datasource info.
	 * @return the response map, or <code>null</code> if the request body could not be built.
	 */
	protected Map<String, Object> sendupdateDatasourceInfoRequest(HttpURLConnection connection,
			DatasourceInfo newDatasourceInfo) {
		JSONObject result = new JSONObject();
		try {
			result.put("coordUnit", newDatasourceInfo.coordUnit);
			result.put("description", newDatasourceInfo.description);
			result.put("distanceUnit", newDatasourceInfo.distanceUnit);
		} catch (JSONException e) {
			LOGGER.warn(e.getMessage());
			return null;
		}
		
		// The datasource cache is dropped before the PUT is sent, so the next listing is fetched
		// again even if the update then fails.
		datasourceInfoCache = null;

		return Tool.sendRequestByHttpURLConnection(connection, "PUT", getEntityStream(new JsonRepresentation(result)));
	}
	
	@Override
	public void setProviderContext(ProviderContext context) {
		applySetting(context.getConfig(RestDataProviderSetting.class));
	}

	@Override
	public void updateDatasetInfo(String datasourceName, String datasetName, DatasetInfo newDatasetInfo) {
		validateDatasetArgs(datasourceName, datasetName);

		if (newDatasetInfo == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "newDatasetInfo"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + JSON_SUFFIX;

		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			Map<String, Object> rstMap = sendGetupdateDatasetInfoRequest(connection);
			if (!((Status) rstMap.get(STATUS_KEY)).equals(Status.SUCCESS_OK)) {
				throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.REQUEST_NOT_SUCCESS));
			}
			// The first connection is closed here before a second one is opened, since each
			// HttpURLConnection carries a single request.
			connection.disconnect();

			connection = this.openConnection(url);
			rstMap = sendupdateDatasetInfoRequest(connection, newDatasetInfo);
			Status status = (Status) rstMap.get(STATUS_KEY);
			if (!status.equals(Status.SUCCESS_OK)) {
				String data = readBytes((InputStream) rstMap.get(ENTITY_KEY));
				// Clears the base class cache before throwing, so a failed update does not leave
				// it in place.
				getClient();
				if (data != null) {
					String errorMsg;
					try {
						errorMsg = new JSONObject(data).getJSONObject(ERROR_KEY).getString(ERROR_MSG_KEY);
					} catch (JSONException e) {
						throw new ServiceRuntimeException(e);
					}

					// Folds the URL, numeric status code, server errorMsg and status text into the
					// REQUEST_NOT_SUCCESS message.
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.REQUEST_NOT_SUCCESS, url,
							String.valueOf(status.getCode()), errorMsg, "Status:" + status.toString(), url));
				}
				// Reached when the failed reply had no body, so there is no server message to
				// report.
				throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.ERRORMSG_NULL, url));
			}

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		//修改数据集信息，数据集信息缓存失效
		removeDatasetInfosFromCache(datasourceName);
	}

	@Override
	public void updateDatasourceInfo(String datasourceName, DatasourceInfo newDatasourceInfo) {
		if (datasourceName == null || "".equals(datasourceName)) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, DATASOURCE_NAME_KEY));
		}
		if (newDatasourceInfo == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "newDatasourceInfo"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + JSON_SUFFIX;

		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			Map<String, Object> rstMap = sendupdateDatasourceInfoRequest(connection, newDatasourceInfo);
			Status status = (Status) rstMap.get(STATUS_KEY);
			if (!status.equals(Status.SUCCESS_OK)) {
				String data = readBytes((InputStream) rstMap.get(ENTITY_KEY));
				getClient();
				if (data != null) {
					try {
						// The exception is built inside the try because the JSONObject parsing can
						// throw JSONException; the ServiceRuntimeException itself is not caught
						// below.
						throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.REQUEST_NOT_SUCCESS, url,
								String.valueOf(status.getCode()), new JSONObject(data).getJSONObject(ERROR_KEY)
								.getString(ERROR_MSG_KEY), "Status:" + status.toString(), url));
					} catch (JSONException e) {
						throw new ServiceRuntimeException(e);
					}
				}
				throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.ERRORMSG_NULL, url));
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Dropping the datasource cache again after success means a listing fetched while the PUT
		// was in flight is not kept.
		datasourceInfoCache = null;
	}

	@Override
	public EditResult updateFeatures(String datasourceName, String datasetName, List<Feature> targetFeatures) {
		validateDatasetArgs(datasourceName, datasetName);
		if (targetFeatures == null) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "targetFeatures"));
		}

		String url = restServiceRootUrl + DATASOURCES_PATH + datasourceName + DATASETS_PATH + datasetName + "/"
				+ FEATURES_KEY + JSON_SUFFIX + "?_method=PUT";

		EditResult updateResult = new EditResult();
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			Map<String, Object> rstMap = sendUpdateFeaturesRequest(connection, targetFeatures);

			Status status = (Status) rstMap.get(STATUS_KEY);
			if (status.equals(Status.SUCCESS_OK)) {
				updateResult.succeed = true;

				Rectangle2D bounds = computeBounds(targetFeatures);
				updateResult.bounds = bounds;
				
				removeDatasetInfosFromCache(datasourceName);
				getClient();
			} else {
				String data = readBytes((InputStream) rstMap.get(ENTITY_KEY));
				try {
					updateResult = parseErrorResult(data);
				} catch (JSONException e) {
					throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.NOTJSONSTRING,
							FEATURES_KEY, "UPDATE"), e);
				}
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return updateResult;
	}

	@Override
	public void updateFieldInfos(String datasourceName, String datasetName, List<FieldInfo> newFieldInfos) {
		validateDatasetArgs(datasourceName, datasetName);
		if (newFieldInfos == null || newFieldInfos.size() == 0) {
			throw new IllegalArgumentException(RESOURCE_MANAGER.getMessage(RDPResource.PARAM_NULL, "newFieldInfos"));
		}

		// System fields (names starting with "SM") are left out of the comparison.
		List<FieldInfo> newFieldInfosTemp = new ArrayList<FieldInfo>();
		// Names of exactly one character are kept without calling substring, which needs at least
		// two characters.
		for (FieldInfo info : newFieldInfos) {
			if (info.name.length() == 1
					|| !info.name.substring(0, 2).equalsIgnoreCase("SM")) {
				newFieldInfosTemp.add(info);
			}
		}

		List<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
		// The current fields are fetched fresh and filtered the same way, so both lists compare
		// only non-system fields.
		for (FieldInfo info : getFieldInfos(datasourceName, datasetName)) {
			if (info.name.length() == 1
					|| !info.name.substring(0, 2).equalsIgnoreCase("SM")) {
				fieldInfos.add(info);
			}
		}
		
		

		String url = "";

		FieldInfo fieldInfo = null;

		Request request = null;
		// More existing fields than new ones: delete one; same count: update the first changed one; fewer: add one.
		if (fieldInfos.size() > newFieldInfosTemp.size()) {
			// Deletes the first current field absent from the new list; for current [A,B,C] and
			// new [A,C] the DELETE goes to field B.
			fieldInfo = findFirstMissingField(fieldInfos, newFieldInfosTemp);
			url = getFieldUrl(datasourceName, datasetName, fieldInfo.name);
			request = new Request(Method.DELETE, url);
		} else if (fieldInfos.size() >= newFieldInfosTemp.size()) {
			url = "";
			// Finds the first current field whose name matches a new field case-insensitively but
			// whose FieldInfo is not equal, and PUTs the new version to the current field's URL.
			for (FieldInfo field1 : fieldInfos) {
				for (FieldInfo field2 : newFieldInfosTemp) {
					if (field2.name.equalsIgnoreCase(field1.name)) {
						if (!field2.equals(field1)) {
							url = getFieldUrl(datasourceName, datasetName, field1.name);
							request = new Request(Method.PUT, url);
							fieldInfo = field2;
						}
						break;
					}
				}
				// Stops the outer loop once a changed field has been found, so each call applies
				// at most one change.
				if (StringUtils.isNotEmpty(url)) {
					break;
				}
			}
		} else {
			// Adds the first new field not found among the current fields by POSTing it to the
			// fields URL.
			fieldInfo = findFirstMissingField(newFieldInfosTemp, fieldInfos);
			url = getFieldInfosUrl(datasourceName, datasetName);
			request = new Request(Method.POST, url);
		}

		// Stays null when counts are equal and nothing differs, so no request is sent, though
		// caches are still cleared below.
		if (fieldInfo != null) {
			JSONObject jsonObject = (JSONObject) jsonConverter.toFormatedObject(fieldInfo);
			request.setEntity(new JsonRepresentation(jsonObject));
			MethodResult methodResult = null;

			try {
				methodResult = executeRequest(request, MethodResult.class);
			} catch (RestRequestException e) {
				handleExeption(e);
			}

			// A null result, which happens when handleExeption returns, raises nothing; only an
			// explicit failure throws, and its message may be null when the result has no error.
			if (methodResult != null && !methodResult.isSucceed()) {
				String msg = null;
				if (methodResult.getError() != null) {
					msg = methodResult.getError().getErrorMsg();
				}
				throw new ServiceRuntimeException(RESOURCE_MANAGER.getMessage(RDPResource.UPDATEFIELDINFOSFAIL, msg));
			}
		}
		
		removeDatasetInfosFromCache(datasourceName);
		getClient();
	}
}
