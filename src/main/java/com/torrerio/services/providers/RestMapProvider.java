/*
 * Serves map images, overviews, symbol resources, measurements and feature queries by sending HTTP
 * requests to a remote REST map service whose root URL comes from a RestMapProviderSetting.
 * Applying a setting, either in the constructor or through setProviderContext, trims that root
 * URL, registers how the layer list is decoded, and sets the initialized flag that most public map
 * methods check first. Map names, per-map default parameters, dynamic projection lists and the
 * last parameters used for an image are kept in instance maps and filled lazily on first use.
 * Image requests copy and validate the caller's parameters, rectify them against the server
 * defaults, and put into the query string mainly the fields that differ from those defaults.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.ChartFeatureInfoSpec;
import com.torrerio.services.components.commontypes.ChartQueryParameterSet;
import com.torrerio.services.components.commontypes.Color;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.LayerCollection;
import com.torrerio.services.components.commontypes.MapCapability;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.MeasureParameter;
import com.torrerio.services.components.commontypes.MeasureResult;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.Overview;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.RectifyType;
import com.torrerio.services.components.commontypes.ResourceParameter;
import com.torrerio.services.components.commontypes.ResourceType;
import com.torrerio.services.components.commontypes.ReturnType;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.Style;
import com.torrerio.services.components.commontypes.TrackingLayer;
import com.torrerio.services.components.commontypes.UGCLayer;
import com.torrerio.services.components.spi.ChartMapProvider;
import com.torrerio.services.components.spi.DynamicProjectionable;
import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.ProviderContext;
import com.torrerio.services.components.spi.ProviderContextAware;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.providers.resource.RMPResource;
import com.torrerio.services.rest.commontypes.ChildResourceInfo;
import com.torrerio.services.rest.commontypes.MapContent;
import com.torrerio.services.rest.commontypes.QueryMode;
import com.torrerio.services.rest.encoders.JsonEncoder;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.rest.util.MapRestUtil;
import com.torrerio.services.util.CoordinateConversionTool;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.TileTool;
import com.torrerio.services.util.Tool;
import com.torrerio.services.util.cache.ImageCacheHelper;
import com.torrerio.services.util.cache.ImageCacheHelperImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.slf4j.cal10n.LocLogger;

/**
 * @see MapProvider
 * @see RestProviderBase
 */
@SuppressWarnings("ALL")
public class RestMapProvider extends RestProviderBase implements ChartMapProvider,
    DynamicProjectionable, MapProvider, ProviderContextAware {

    /**
     * Path pieces, query keys and the character encoding used to build request addresses; ENCODING
     * is the charset passed to URLEncoder when query keys and values are appended.
     */
    private static final String MAPS_PATH = "/maps";
    private static final String LAYERS_PATH = "/layers";
    private static final String QUERY_START = "?";
    private static final String ENCODING = "UTF-8";
    private static final String MAP_NAME_KEY = "mapName";
    private static final String MAPS_PREFIX = "/maps/";
    private static final String GEOMETRY_KEY = "geometry";
    private static final String QUERY_MODE_KEY = "queryMode";
    private static final String QUERY_PARAMETER_SET_KEY = "queryParameterSet";
    private static final String QUERY_RESULTS_PATH = "/queryResults";
    private static final String TRUE_SUFFIX = "=true";
    private static final String QUERY_PARAMETERS_KEY = "queryParameters";
    private static final String RESOURCES_DIR = "resources";

    /**
     * Shared encoder that turns styles and point arrays into JSON text for symbol and measure
     * requests.
     */
    private static final JsonEncoder JSON_ENCODER = new JsonEncoder();
    private static final org.restlet.data.Method GET_METHOD = Method.GET;
    /**
     * Message bundle for localized error and log texts; the static logger below is built on it, so
     * it must be initialized first.
     */
    private static ResourceManager resourceManager =
            new ResourceManager("com.torrerio.services.providers.RMPResource");
    private static LocLogger logger = LogUtil.getLocLogger(RestMapProvider.class, resourceManager);
    /**
     * Root of every request URL, without trailing slashes; it is assigned only when applySetting
     * accepts a non-blank root, so it stays null if the setting is rejected.
     */
    private String serviceRootUrl;
    private RestMapProviderSetting setting;
    /**
     * Becomes true only at the end of a successful applySetting; checkInitialized throws
     * IllegalStateException while it is false.
     */
    private boolean initialized = false;
    /**
     * Per map name, a copy of the parameters last rendered by getMapImage; getMapParameter reads
     * from here before falling back to the defaults.
     */
    private Map<String, MapParameter> mapParameterCache = new HashMap<String, MapParameter>();
    /**
     * Per map name, the defaults built from the server's map description; filled by
     * getDefaultMapParameter and replaced by setDefaultMapParameter, and its monitor guards both.
     */
    private Map<String, MapParameter> defaultMapParameters = new HashMap<String, MapParameter>();
    /**
     * Fetched from the server only while the list is empty, so a failed fetch that yields an empty
     * list is retried on the next getNames call.
     */
    private List<String> mapNames = new ArrayList<String>();
    /**
     * Per map name, the projections the server lists under dynamicPrjCoordSyses; filled the first
     * time that map's defaults are fetched.
     */
    private Map<String, List<PrjCoordSys>> dynamicPrjCoordSysCache = new HashMap<>();

    /**
     * 通过 RestMapProviderSetting 构造一个 RestMapProvider。
     * <p/>
     * 创建 MapProvider 用于设置 MapProvider 相关连接信息。比如，连接超时，输出路径，REST 服务根地址等信息。
     * </p>
     *
     * @param setting MapProvider 的配置信息
     */
    public RestMapProvider(RestMapProviderSetting setting) {
        // If the setting's root URL is blank, applySetting only logs, and the provider stays
        // uninitialized so later public calls throw.
        applySetting(setting);
    }

    /**
     * 请求 RestMapProvider 默认提供的 get 方法返回 BufferedImage。
     *
     * @param urlStr 生成 BufferedImage 的请求地址
     * @return 返回生成的 BufferedImage 类型地图
     */
    private BufferedImage fetchBufferedImage(String urlStr) {
        // When the download fails, fetchBytes yields a zero-length array, and that array is handed
        // to TileTool unchanged.
        return TileTool.getBufferedImageFromBytes(fetchBytes(urlStr));
    }

    /**
     * Downloads the body of a GET request as bytes; a request failure is logged and a zero-length
     * array is returned instead of null, and the request is released on both paths.
     */
    private byte[] fetchBytes(String urlStr) {
        Request request = null;
        try {
            request = new Request(Method.GET, urlStr);
            return this.executeRequestForByteArray(request,true);
        }catch (RestRequestException e) {
            logger.error(e.getMessage());
        }finally {
            if (request != null) {
                request.release();
            }
        }
        return new byte[0];
    }

    /**
     * Produces serviceRootUrl/maps/{encoded name}/image; buildMapImageUrl adds the format
     * extension and the query string.
     */
    private StringBuilder buildImageUrl(String mapName) {
        return buildMapUrl(mapName, "image");
    }

    /**
     * Chart queries are not served by this provider; both overloads return null.
     */
    @Override
    public QueryResult queryChart(String mapName, String[] strings, ChartQueryParameterSet parameterSet) {
        return null;
    }

    /**
     * Rejects a null parameter, an unknown map name or a missing or invalid viewer with
     * IllegalArgumentException. Missing layers are loaded from the server into the passed object
     * itself before the copy is made, so getMapImage passes in a copy to keep the caller's object
     * unchanged.
     */
    private MapParameter validateMapParameter(MapParameter mapParameter) {
        if (mapParameter == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(RMPResource.NULL_MAPPARAMETER.toString()));
        }

        if (!this.getNames().contains(mapParameter.name)) {
            throw new IllegalArgumentException(resourceManager.getMessage(RMPResource.MAP_NAME_NOT_EXIST.toString(),
                    mapParameter.name));
        }

        if (mapParameter.viewer == null || !mapParameter.viewer.isValid()) {
            throw new IllegalArgumentException(resourceManager.getMessage(RMPResource.MAP_NAME_NOT_EXIST.toString(),
                    mapParameter.name));
        }
        if (mapParameter.layers == null) {
            mapParameter.layers = this.getLayers(mapParameter.name);
        }

        return new MapParameter(mapParameter);
    }

    @Override
    public QueryResult queryChart(String mapName, String[] strings, ChartQueryParameterSet chartQueryParameterSet, Rectangle2D rectangle2D) {
        return null;
    }



    /**
     * Guard used by most public entry points so they fail with a clear state error before
     * serviceRootUrl is set.
     */
    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException(resourceManager.getMessage(RMPResource.NOT_INITED.toString()));
        }
    }

    private void applySetting(RestMapProviderSetting setting) {
        this.setting = setting;
        super.init(setting);

        if (StringUtils.isEmpty(setting.restServiceRootURL)) {
            logger.error(message.getMessage(RMPResource.INVALID_SERVICE_URL.toString(), setting.restServiceRootURL));
            return;
        }

        String restServiceRoot = setting.restServiceRootURL.trim();
        while (restServiceRoot.endsWith("/")) {
            restServiceRoot = restServiceRoot.substring(0, restServiceRoot.length() - 1);
        }

        if (restServiceRoot.length() == 0) {
            logger.error(resourceManager.getMessage(RMPResource.INVALID_SERVICE_URL.toString(),
                    setting.restServiceRootURL));
            return;
        }

        this.serviceRootUrl = restServiceRoot;
        // Tells the shared decoder that the layers field of MapParameter is a List whose elements
        // decode as Layer, so decoded map parameters hold typed layers.
        JsonConverter.FieldInfo fieldInfo = new JsonConverter.FieldInfo();
        fieldInfo.type = List.class;
        fieldInfo.elementTypes = new Class[] { Layer.class };
        RestProviderBase.jsonDecoder.addTypeRestrict(MapParameter.class, "layers", fieldInfo);

        // Set last, so the flag is true only when the root URL was accepted and the decoder
        // restriction registered.
        this.initialized = true;
    }

    /**
     * Leaves the provider uninitialized until setProviderContext supplies a
     * RestMapProviderSetting.
     */
    public RestMapProvider() {
    }

    /**
     * Builds the layersID value by mapping each requested layer to its position in the default
     * layer list and listing the positions of its visible sublayers after a colon. Example:
     * defaults [Roads, Water], requested [Water] whose sublayers w0 (hidden) and w1 (visible) sit
     * at positions 0 and 1 in Water's default sublayers gives "[1:1]". Layers missing from the
     * defaults are skipped; a layer with null sublayers contributes just "index:".
     */
    private String buildLayersParam(MapParameter mapParam) {
        if (mapParam.layers == null) {
            return "";
        } else {
            MapParameter defaultParam = getDefaultMapParameter(mapParam.name);
            StringBuilder layers = new StringBuilder();
            for (Layer layer : mapParam.layers) {
                // Layers are matched to the defaults by name, so a renamed or extra layer never
                // reaches the server.
                int index = indexOfLayer(layer, defaultParam.layers);
                if (index < 0) {
                    continue;
                }
                if (layers.length() != 0) {
                    layers.append(",");
                }
                layers.append(index);
                layers.append(":");
                if(layer.subLayers == null){
                    continue;
                }

                StringBuilder subLayers = new StringBuilder();
                for(int i=0;i<layer.subLayers.size();i++){
                    if(layer.subLayers.get(i).visible){
                        // Only visible sublayers are listed; each is looked up in the sublayer
                        // collection of the matching default layer.
                        int subIndex = indexOfLayerInCollection(layer.subLayers.get(i),
                                defaultParam.layers.get(index).subLayers);
                        if(subIndex<0){
                            continue;
                        }
                        if(subLayers.length()!=0){
                            subLayers.append(",");
                        }
                        subLayers.append(subIndex);
                    }
                }
                layers.append(subLayers.toString());
            }
            return "[" + layers.toString() + "]";
        }
    }

    /**
     * Reuses the map description request, reads it as text and decodes each entry of the
     * dynamicPrjCoordSyses array into a PrjCoordSys. A response without that key gives an empty
     * list; malformed JSON raises ServiceRuntimeException naming the request URL, and request
     * failures go to handleExeption.
     */
    private List<PrjCoordSys> fetchDynamicPrjCoordSyses(Request request) {
        List<PrjCoordSys> result = new ArrayList<>();
        try {
            String returnStr = executeRequestForText(request, CacheModel.WHENDISCONNECTED);
            JSONObject object = new JSONObject(returnStr);
            if (object.has("dynamicPrjCoordSyses")) {
                String prjCoordSyses = object.get("dynamicPrjCoordSyses").toString();
                JSONArray prjCoordSysJsonArray = new JSONArray(prjCoordSyses);
                for (int i = 0; i < prjCoordSysJsonArray.length(); i++) {
                    String prjCoordStr = prjCoordSysJsonArray.getString(i);
                    PrjCoordSys prjCoordSys = jsonDecoder.toObject(prjCoordStr, PrjCoordSys.class);
                    result.add(prjCoordSys);
                }
            }
        }catch (JSONException je){
            throw new ServiceRuntimeException(resourceManager.getMessage(RMPResource.DECODE_RESULT_EXCEPTION
                    .toString(), request.getResourceRef().toString()), je);
        }catch (RestRequestException e) {
            handleExeption(e);
        }
        return result;
    }

    /**
     * Lists the map names from serviceRootUrl/maps.json, one per child resource. A null list or a
     * request failure gives an empty list; an IllegalArgumentException caused by
     * URISyntaxException (a malformed root URL) also gives an empty list, while other argument
     * errors are rethrown.
     */
    private List<String> fetchMapNames() {
        List<String> results = new ArrayList<String>();
        StringBuilder builder = new StringBuilder(this.serviceRootUrl).append(MAPS_PATH).append(".json");
        Request request = new Request(GET_METHOD, builder.toString());
        try {
            List<ChildResourceInfo> list = executeRequestForList(request, ChildResourceInfo.class,
                    CacheModel.WHENDISCONNECTED);
            if (list == null) {
                return results;
            }
            for (ChildResourceInfo info : list) {
                results.add(info.name);
            }
        } catch (RestRequestException e) {
            logger.error(e.getMessage());
        } catch (IllegalArgumentException ex) {
            if (ex.getCause() instanceof URISyntaxException) {
                return results;
            }
            throw ex;
        } finally {
            request.release();
        }
        return results;
    }

    /**
     * Example: map "World" with PNG output gives serviceRootUrl/maps/World/image.png followed by
     * the "?..." part from createMapParamKVPPart.
     */
    private String buildMapImageUrl(MapParameter mapParameter, ImageOutputOption outputOption) {

        String imageUrl = this.buildImageUrl(mapParameter.name).toString();
        String kvpPart = this.createMapParamKVPPart(mapParameter, outputOption.format, outputOption.transparent);
        return imageUrl + '.' + outputOption.format.toString().toLowerCase() + kvpPart;
    }

    /**
     * Renders highlighted targets in four steps: rectify the parameters against the defaults, POST
     * the targets to the tracking layer, request highlightImage.json with the returned set id,
     * then DELETE that set. The DELETE runs before the null-image check, so the temporary target
     * set is removed whether or not the image arrived.
     */
    private MapImage getHighlightMapImage(MapParameter mapParameter) {
        MapParameter defaultMapParameter = this.getDefaultMapParameter(mapParameter.name);
        // Works on the caller's parameter object, so the rectified view is also visible to whoever
        // passed it in.
        mapParameter.rectify(defaultMapParameter, mapParameter.rectifyType);
        StringBuilder mapImageUri = this.buildMapUrl(mapParameter.name, "highlightImage");
        mapImageUri.append(".json");
        StringBuilder trackingLayerUri = this.buildMapUrl(mapParameter.name, "trackingLayer");
        trackingLayerUri.append(".json");
        // The POST body is just the highlight target list; the server answers with succeed and, on
        // success, newResourceID.
        String jsonObject = toJsonString(mapParameter.trackingLayer.highlightTargets);
        Request request = new Request(Method.POST, trackingLayerUri.toString(), new StringRepresentation(jsonObject));
        String result = null;
        try {
            result = executeRequestForText(request);
        } catch (RestRequestException e) {
            handleExeption(e);
        } finally {
            request.release();
        }
        String highlightTargetSetID = "";
        try {
            JSONObject jsonObj = new JSONObject(result);
            boolean succeed = jsonObj.getBoolean("succeed");
            // A response with succeed false is turned into an IllegalArgumentException carrying
            // the server's errorMsg.
            if (!succeed) {
                JSONObject error = (JSONObject) jsonObj.get("error");
                String errorMsg = error.getString("errorMsg");
                throw new IllegalArgumentException(errorMsg);
            }
            highlightTargetSetID = jsonObj.getString("newResourceID");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }

        mapImageUri.append("?");
        mapImageUri.append("&highlightTargetSetID=");
        mapImageUri.append(highlightTargetSetID);
        mapImageUri.append("&center=");
        // Locale.ROOT keeps the decimal point as '.', and %f prints six decimals, so a center of
        // (116.4, 39.9) becomes {"x":116.400000 ,"y":39.900000}; this text is appended without URL
        // encoding.
        String centerStr = String.format(Locale.ROOT, "{\"x\":%f ,\"y\":%f}",
                mapParameter.viewBounds.center().x, mapParameter.viewBounds.center().y);
        mapImageUri.append(centerStr);
        mapImageUri.append("&scale=");
        mapImageUri.append(mapParameter.scale);
        mapImageUri.append("&width=");
        mapImageUri.append(mapParameter.viewer.getWidth());
        mapImageUri.append("&height=");
        mapImageUri.append(mapParameter.viewer.getHeight());
        // The projection is sent only when the EPSG code is positive; otherwise the server keeps
        // the map's own projection.
        if (mapParameter.prjCoordSys.epsgCode > 0) {
            mapImageUri.append("&prjCoordSys=");
            String prjCoordSysDesc = String.format("{\"epsgCode\":%d}", mapParameter.prjCoordSys.epsgCode);
            mapImageUri.append(prjCoordSysDesc);
        }
        MapImage image = this.requestMapImage(mapImageUri.toString(), mapParameter);
        trackingLayerUri = this.buildMapUrl(mapParameter.name, "trackingLayer");
        String suffix = String.format("/%s", highlightTargetSetID);
        // The set id is a path segment below trackingLayer, and the DELETE method is also stated
        // in the _method query parameter.
        trackingLayerUri.append(suffix).append("?_method=DELETE");
        request = new Request(Method.DELETE, trackingLayerUri.toString());
        try {
            executeRequestForText(request);
        } catch (RestRequestException e) {
            logger.error(e.getMessage());
        } finally {
            request.release();
        }
        if (image == null) {
            throw new IllegalStateException("highlight image request failed for map " + mapParameter.name);
        }
        return image;
    }

    /**
     * 向服务端请求符号按照参数返回 image 文件的路径。
     *
     * @param mapName 要创建符号的地图名称
     * @param param   生成符号的参数
     * @return 返回生成的符号的 URL 地址，客户端可直接访问此 URL 获取符号对应的 pic
     */
    private String fetchSymbolImageUrl(String mapName, ResourceParameter param) {
        // Requests serviceRootUrl/maps/{mapName}/symbol.json with the resource type, JSON style,
        // picture size and transparency, and returns the resourceImageUrl field of the answer.
        StringBuilder builder = new StringBuilder();
        builder.append(this.serviceRootUrl);
        builder.append(MAPS_PREFIX);
        builder.append(mapName);
        builder.append("/symbol.json?");

        builder.append("resourceType=");
        builder.append(this.urlEncode(param.type.toString()));

        Representation repre = JSON_ENCODER.toRepresentation(MediaType.APPLICATION_JSON, param.style);
        try {
            // The style key is appended before the JSON text is read, so when reading fails the
            // request still carries an empty style value.
            builder.append("&style=");
            builder.append(this.urlEncode(repre.getText()));
        } catch (IOException e) {
            logger.warn(resourceManager.getMessage("RestMapProvider.IOException"), e);
        }

        builder.append("&picWidth=").append(param.width).append("&&picHeight=").append(param.height)
                .append("&transparent=").append(param.outputOption.transparent);

        Request request = new Request(GET_METHOD, builder.toString());
        try {
            String result = executeRequestForText(request);
            JSONObject jsonObj = new JSONObject(result);
            // A response containing a success key is treated as an error and its errorMsg is
            // rethrown as IllegalArgumentException.
            if (jsonObj.has("success")) {
                JSONObject error = (JSONObject) jsonObj.get("error");
                String errorMsg = error.getString("errorMsg");
                throw new IllegalArgumentException(errorMsg);
            }
            return jsonObj.getString("resourceImageUrl");
        } catch (RestRequestException e) {
            handleExeption(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } finally {
            request.release();
        }
        return null;
    }

    /**
     * Looks for an image file already written for these parameters and options; a missing file
     * returns null, which viewEntire reads as a cache miss. A null returnType is treated as URL,
     * BINARY reads the file bytes (a read failure leaves imageData null), and any other type
     * returns an image carrying only mapParam.
     */
    private MapImage loadCachedImage(MapParameter mapParam, ImageOutputOption outputOption) {
        ImageCacheHelper cacheHelper = new ImageCacheHelperImpl(setting.getOutputPath(), setting.getOutputSite());
        String fileName = cacheHelper.getImageFileName(mapParam, outputOption);
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        MapImage image = new MapImage();
        image.mapParam = mapParam;
        ReturnType defaultReturnType = ReturnType.URL;
        ReturnType type = mapParam.returnType == null ? defaultReturnType : mapParam.returnType;
        if (defaultReturnType.equals(type)) {
            image.imageUrl = cacheHelper.pathToUrl(file.getPath());
        }
        if (ReturnType.BINARY.equals(type)) {
            try {
                image.imageData = FileUtils.readFileToByteArray(file);
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }

        return image;
    }

    /**
     * 请求 RestMapServiceProviderBase 默认提供的 get 方法返回 MapImage。可直接使用 mapImage 类型的 url 进行再次请求。
     *
     * @param mapUrl   生成 mapImage 的请求地址
     * @param mapParam 请求的地图的信息
     * @return 返回生成的 mapImage
     */
    private MapImage requestMapImage(String mapUrl, MapParameter mapParam) {
        // Decodes the response as a MapImage; if it decodes to null, an image pointing at the
        // request URL is built instead. A request failure is logged and leaves the result null,
        // which getHighlightMapImage reports as IllegalStateException.
        Request request = new Request(GET_METHOD, mapUrl);
        MapImage image = null;
        try {
            image = executeRequest(request, MapImage.class, true);
            if (image == null) {
                image = new MapImage();
                image.imageUrl = mapUrl;
                image.mapParam = mapParam;
            }
        } catch (RestRequestException e) {
            logger.error(e.getMessage());
        } finally {
            request.release();
        }
        return image;
    }

    /**
     * 将 object 的对象转化为 json 格式的 string 类型。
     *
     * @param obj 需要转化的 object 对象
     * @return 返回 json 格式的 string 类型
     */
    private String toJsonString(Object obj) {
        // Returns null for null input and for output that is blank after trimming, which
        // appendMapParams uses to skip a field entirely.
        if (obj == null) {
            return null;
        }
        try {
            String jsonString = null;
            // Rectangles are written as two named corner objects (leftBottom/rightTop or
            // leftTop/rightBottom) instead of the converter's general form.
            if (obj instanceof Rectangle2D) {
                Rectangle2D bounds = (Rectangle2D) obj;
                JSONObject jsonObject = new JSONObject();
                JSONObject leftBottom = (JSONObject) jsonConverter.toFormatedObject(bounds.leftBottom);
                JSONObject rightTop = (JSONObject) jsonConverter.toFormatedObject(bounds.rightTop);
                jsonObject.put("leftBottom", leftBottom);
                jsonObject.put("rightTop", rightTop);
                jsonString = jsonObject.toString();
            } else if (obj instanceof Rectangle) {
                Rectangle bounds = (Rectangle) obj;
                JSONObject jsonObject = new JSONObject();
                JSONObject leftTop = (JSONObject) jsonConverter.toFormatedObject(bounds.leftTop);
                JSONObject rightBottom = (JSONObject) jsonConverter.toFormatedObject(bounds.rightBottom);
                jsonObject.put("leftTop", leftTop);
                jsonObject.put("rightBottom", rightBottom);
                jsonString = jsonObject.toString();
            } else {
                Object object = jsonConverter.toFormatedObject(obj);
                jsonString = object.toString();
            }
            if (jsonString == null || jsonString.trim().length() == 0) {
                jsonString = null;
            }
            return jsonString;
        } catch (Exception e) {
            throw new ServiceRuntimeException(resourceManager.getMessage(RMPResource.ENCODE_EXCEPTION.toString(),
                    obj.toString()), e);
        }
    }

    /**
     * Appends to the query the listed public fields of MapParameter whose values differ from the
     * map's defaults, then the values that are always or conditionally sent: background style,
     * projection, view extent, layer selection, image format, noLayers and transparent.
     */
    private void appendMapParams(StringBuilder builder, MapParameter mapParam, OutputFormat outputFormat,
            boolean transparent) {
        Field[] paramFields = MapParameter.class.getFields();
        String propertyName[] = { "viewer", "customParams", "rectifyType", "clipRegion", "customEntireBounds",
                "colorMode", "cacheEnabled", "clipRegionEnabled", "customEntireBoundsEnabled", "angle", "antialias",
                "markerAngleFixed", "dynamicProjection", "maxVisibleTextSize", "maxVisibleVertex", "minVisibleTextSize",
                "overlapDisplayed", "paintBackground", "textAngleFixed", "textOrientationFixed", "prjCoordSys" };
        MapParameter defaultMapParam = this.getDefaultMapParameter(mapParam.name);
        List list = Arrays.asList(propertyName);
        for (Field field : paramFields) {
            String name = field.getName();
            if (!list.contains(name)) {
                continue;
            }
            String value = null;
            Class<?> type = field.getType();
            try {
                Object parameter = field.get(mapParam);
                Object defaultValue = field.get(defaultMapParam);
                // Equal values are left out, so a request for the default view sends only the
                // mandatory keys; a null value also goes on, and for object fields it is dropped
                // when toJsonString returns null.
                if (parameter != null && parameter.equals(defaultValue)) {
                    continue;
                }
                // Primitive fields arrive boxed from reflection, so their text is the wrapper's
                // toString, e.g. an angle of 30 becomes "30.0".
                if (type.isPrimitive()) {
                    value = parameter.toString();
                } else {
                    value = this.toJsonString(parameter);
                    if (value == null) {
                        continue;
                    }
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                continue;
            }
            this.appendQueryParam(builder, name, value);
        }
        String mapName = mapParam.name;
        if (defaultMapParam == null) {
            throw new ServiceRuntimeException(resourceManager.getMessage(
                    RMPResource.MAP_NAME_NOT_EXIST.toString(), mapName));
        }
        if (mapParam.backgroundStyle != null
                && !defaultMapParam.backgroundStyle.equals(mapParam.backgroundStyle)) {
            this.appendQueryParam(builder, "backgroundStyle", this.toJsonString(mapParam.backgroundStyle));
        }
        // The projection is sent on every request, even when it equals the default.
        this.appendQueryParam(builder, "prjCoordSys", this.toJsonString(mapParam.prjCoordSys));

        // Only the extent that matches the rectify type is sent: viewBounds for BYVIEWBOUNDS,
        // center plus scale for BYCENTERANDMAPSCALE, and neither for any other type.
        if (RectifyType.BYVIEWBOUNDS.equals(mapParam.rectifyType)) {
            this.appendQueryParam(builder, "viewBounds", this.toJsonString(mapParam.viewBounds));
        } else if (RectifyType.BYCENTERANDMAPSCALE.equals(mapParam.rectifyType)) {
            this.appendQueryParam(builder, "center", this.toJsonString(mapParam.center));
            this.appendQueryParam(builder, "scale", this.toJsonString(mapParam.scale));
        }

        // layersMatchDefault throws for a null layer list, so callers must have filled layers
        // (validateMapParameter does) before building the query.
        if (!this.layersMatchDefault((ArrayList<Layer>) mapParam.layers, mapParam.name)) {
            // 添加layersID参数
            String layerNames = this.buildLayersParam(mapParam);
            this.appendQueryParam(builder, "layersID", layerNames);
        }

        // Example: PNG adds imageFormat=PNG, while BINARY and DEFAULT send no format key and the
        // server chooses.
        if (outputFormat != null && !outputFormat.equals(OutputFormat.BINARY)
                && !outputFormat.equals(OutputFormat.DEFAULT)) {
            this.appendQueryParam(builder, "imageFormat", outputFormat.name());
        }
        this.appendQueryParam(builder, "noLayers", "true");
        this.appendQueryParam(builder, "transparent", String.valueOf(transparent));
    }

    /**
     * True only when both lists have the same size and each position holds equal layers, with two
     * nulls counting as equal. Example: defaults [A, B] against [B, A] gives false, so the order
     * of layers matters. The defaults are fetched on a cache miss, and an unknown map raises
     * ServiceRuntimeException.
     */
    private boolean layersMatchDefault(List<Layer> layers, String mapName) {
        boolean result = false;
        if (layers == null) {
            throw new ServiceRuntimeException(resourceManager.getMessage(
                    RMPResource.LAYERSNULL.toString()));
        }
        MapParameter mapParaminCache = this.defaultMapParameters.get(mapName);
        if(mapParaminCache == null){
            mapParaminCache = this.getDefaultMapParameter(mapName);
            if(mapParaminCache == null){
                throw new ServiceRuntimeException(resourceManager.getMessage(
                        RMPResource.MAP_NOTEXIST.toString(),
                        "mapName"));
            }
        }
        List<Layer> defaultLayers = mapParaminCache.layers;
        if (defaultLayers.size() != layers.size()) {
            return result;
        }
        for (int i = 0; i < defaultLayers.size(); i++) {
            Layer defaulLayer = defaultLayers.get(i);
            Layer layer = layers.get(i);
            if ((defaulLayer != null || layer != null)
                    && (defaulLayer == null || layer == null || !defaulLayer.equals(layer))) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Returns the first position whose layer name equals the requested one, or -1 when either
     * argument is null or no name matches.
     */
    private int indexOfLayer(Layer layer, List<Layer> collection) {
        if (layer != null && collection != null) {
            for (int index = 0; index < collection.size(); index++) {
                if (collection.get(index).name.equals(layer.name)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * For each position, tries a name match first and then, for two UGCLayer instances, compares a
     * copy of the default renamed to the requested name, so a layer equal in everything but its
     * name still matches. On such a match the requested layer is renamed to the server's name,
     * which changes the caller's object.
     */
    private int indexOfLayerInCollection(Layer layer, LayerCollection collection) {
        if (layer != null && collection != null) {
            for (int index = 0; index < collection.size(); index++) {
                if (collection.get(index).name.equals(layer.name)) {
                    return index;
                }
                if ((layer instanceof UGCLayer) && (collection.get(index) instanceof UGCLayer)) {
                    UGCLayer cloned = new UGCLayer((UGCLayer) collection.get(index));
                    cloned.name = layer.name;
                    if (cloned.equals(layer)) {
                        layer.name = collection.get(index).name;
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Chooses the separator from the builder's last character: an empty builder gets '?', a
     * builder ending in '?' gets nothing, anything else gets '&'. Example: "?" plus (a, 1) gives
     * "?a=1", and then (b, x y) gives "?a=1&b=x+y", since keys and values are URL-encoded with
     * UTF-8.
     */
    private StringBuilder appendQueryParam(StringBuilder builder, String key, String value) {
        if (builder.length() == 0) {
            builder.append(QUERY_START);
        } else if (builder.charAt(builder.length() - 1) != '?') {
            builder.append('&');
        }

        try {
            builder.append(URLEncoder.encode(key, ENCODING));
        } catch (UnsupportedEncodingException e) {
            builder.append(key);
        }
        builder.append('=');
        try {
            builder.append(URLEncoder.encode(value, ENCODING));
        } catch (UnsupportedEncodingException e) {
            builder.append(value);
        }

        return builder;
    }

    /**
     * The map name is URL-encoded, so "My Map" becomes "My+Map" in the path; if UTF-8 were
     * unavailable the raw name would be used.
     */
    private StringBuilder buildMapUrl(String mapName, String suffix) {
        String mapNameResult = mapName;
        try {
            mapNameResult = URLEncoder.encode(mapName, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            logger.warn("encoding " + "utf-8" + " is not supported");
        }
        StringBuilder builder = new StringBuilder(this.serviceRootUrl).append(MAPS_PATH).append('/').append(mapNameResult).append('/').append(suffix);
        return builder;
    }

    /**
     * Works on a copy of the option; a missing background colour becomes white (255, 255, 255),
     * and a null or DEFAULT format becomes PNG, so image URLs always carry a concrete extension.
     */
    private ImageOutputOption normalizeOutputOption(ImageOutputOption outputOption) {
        if (outputOption == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(
                    RMPResource.NULL_MAPPARAMETER.toString()));
        }
        ImageOutputOption normalizedOpt = new ImageOutputOption(outputOption);
        if (normalizedOpt.backColor == null) {
            normalizedOpt.backColor = new Color(255, 255, 255);
        }
        if (outputOption.format == null || OutputFormat.DEFAULT.equals(outputOption.format)) {
            normalizedOpt.format = OutputFormat.PNG;
        }
        return normalizedOpt;
    }

    /**
     * 根据mapName和resourceParameter来生成文件存储路径和名字
     */
    private String buildResourcePath(String mapName, ResourceParameter param) {
        // Builds the relative path resources/{map}/{TYPE}/_{hash}.{format}, preferring the map
        // name inside the parameter over the argument. The hash adds the style's hashCode to the
        // hashCode of text such as ",16,16" for a 16 by 16 picture; int addition wraps on
        // overflow, and the same style and size always map to the same file, which getResource
        // then overwrites.
        Style style = param.style;
        int width = param.width;
        int height = param.height;
        ResourceType type = param.type;
        String format = param.outputOption.format.name();
        StringBuilder infoStr = new StringBuilder();
        infoStr.append(RESOURCES_DIR).append(File.separator);

        if (StringUtils.isNotBlank(param.mapName)) {
            infoStr.append(param.mapName);
        } else {
            infoStr.append(mapName);
        }
        int hash = style.hashCode() + ("," + width + "," + height).hashCode();
        infoStr.append(File.separator).append(type.name()).append(File.separator).append("_")
            .append(hash).append(".").append(format.toLowerCase());
        return infoStr.toString();
    }

    private MeasureResult measure(String mapName, Point2D[] point2Ds, MeasureParameter param, String measure) {
        checkParameterNull(mapName, "mapName");
        if (param == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(RMPResource.PARAM_NULL,
                    "measureParam"));
        }
        // With no points the point2Ds value stays empty; otherwise the encoded array text is
        // passed through toJsonString and placed in the URL without URL encoding.
        String pointStr = "";
        if (point2Ds != null && point2Ds.length > 0) {
            Representation repre = JSON_ENCODER.toRepresentation(MediaType.APPLICATION_JSON, point2Ds);
            try {
                pointStr = toJsonString(repre.getText());
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }
        // Example: measuring area on map World requests
        // serviceRootUrl/maps/World/area.json?point2Ds=...&unit=..., with unit taken from the
        // measure parameter.
        String uriStr = this.serviceRootUrl + MAPS_PREFIX + mapName + "/" + measure + ".json"
                + QUERY_START + "point2Ds=" + pointStr + "&unit=" + param.unit;
        Request request = new Request(Method.GET, uriStr);
        MeasureResult result = null;

        try {
            result = executeRequest(request, MeasureResult.class);
        } catch (RestRequestException e) {
            handleExeption(e);
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * Sends a POST to the map's queryResults resource with returnContent=true. A non-null spatial
     * mode makes it a spatial query and distance is ignored; a null mode makes it a distance
     * query, so queryByGeometry with a null mode ends in the distance branch with distance -1.
     */
    private QueryResult query(String mapName, Geometry geometry, SpatialQueryMode spatialQueryMode, double distance,
            QueryParameterSet queryParam) {
        checkParameterNull(mapName, MAP_NAME_KEY);
        checkParameterNull(geometry, GEOMETRY_KEY);
        checkParameterNull(queryParam, QUERY_PARAMETER_SET_KEY);
        String uriString = this.serviceRootUrl + MAPS_PREFIX + mapName + QUERY_RESULTS_PATH + ".java" + QUERY_START
                + "returnContent" + TRUE_SUFFIX;
        Request request = new Request(Method.POST, uriString);
        QueryResult result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (spatialQueryMode != null) {
                jsonObject.put("spatialQueryMode", spatialQueryMode);
                jsonObject.put(QUERY_MODE_KEY, QueryMode.SpatialQuery);

            } else {
                jsonObject.put("distance", distance);
                jsonObject.put(QUERY_MODE_KEY, QueryMode.DistanceQuery);
            }

            jsonObject.put(QUERY_PARAMETERS_KEY, jsonConverter.toFormatedObject(queryParam));
            jsonObject.put(GEOMETRY_KEY, jsonConverter.toFormatedObject(geometry));
        } catch (JSONException e) {
            logger.error(e.getMessage());
            return null;
        }
        request.setEntity(new JsonRepresentation(jsonObject));
        try {
            result = executeRequest(request, QueryResult.class);
        } catch (RestRequestException e) {
            // 1001: 查询结果为空
            if (e.code == 1001) {
                logger.error(e.getMessage());
            } else {
                handleExeption(e);
            }
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException whose localized message names the missing parameter.
     */
    protected static void checkParameterNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(RMPResource.PARAM_NULL.toString(),
                    name));
        }
    }

    /**
     * GETs an Overview; a request failure is logged and returns null instead of propagating.
     */
    private Overview fetchOverview(String uriStr) {
        Request request = new Request(GET_METHOD, uriStr);
        Overview overview = null;
        try {
            overview = executeRequest(request, Overview.class, true);
        } catch (RestRequestException e) {
            logger.error(e.getMessage());
        } finally {
            request.release();
        }
        return overview;
    }

    /**
     * Unlike buildMapUrl, the map name is inserted as given, without URL encoding.
     */
    private StringBuilder buildOverviewUrl(String mapName) {
        StringBuilder builder = new StringBuilder(this.serviceRootUrl).append(MAPS_PATH).append('/').append(mapName).append('/').append("overview");
        return builder;
    }

    private String toPublicUrl(String relativePath) {
        String siteUrl = setting.getOutputSite();
        if (!siteUrl.endsWith("/")) {
            siteUrl = siteUrl + "/";
        }
        return siteUrl + Tool.encodeURLWithUTF8(relativePath.replaceAll("\\\\", "/"));
    }

    private String urlEncode(String mapName) {
        try {
            return URLEncoder.encode(mapName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.warn("encoding " + "utf-8" + " is not supported");
            return mapName;
        }

    }

    /**
     * Both arguments are ignored; the entire base-class request cache is cleared.
     */
    @Override public void clearCache(String mapName, Rectangle2D boundsOfScope) {
        super.clearCache();
    }

    /**
     * Starting the builder with "?" makes appendQueryParam add the first key without a leading
     * '&'.
     */
    protected String createMapParamKVPPart(MapParameter mapParam, OutputFormat outputFormat, boolean transparent) {
        StringBuilder builder = new StringBuilder("?");
        appendMapParams(builder, mapParam, outputFormat, transparent);
        return builder.toString();
    }

    /**
     * Posts a FindNearest query with the origin geometry and distance; unlike the other queries, a
     * server result of code 1001 is not singled out and goes to handleExeption.
     */
    @Override public QueryResult findNearest(String mapName, Geometry origin, double distance,
            QueryParameterSet queryParam) {
        checkParameterNull(mapName, MAP_NAME_KEY);
        checkParameterNull(origin, GEOMETRY_KEY);
        checkParameterNull(queryParam, QUERY_PARAMETER_SET_KEY);

        String uriString = this.serviceRootUrl + MAPS_PREFIX + mapName + QUERY_RESULTS_PATH + ".java" + QUERY_START
                + "returnContent" + TRUE_SUFFIX;
        Request request = new Request(Method.POST, uriString);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("distance", distance);
            jObj.put(QUERY_MODE_KEY, QueryMode.FindNearest);
            jObj.put(GEOMETRY_KEY, jsonConverter.toFormatedObject(origin));
            jObj.put(QUERY_PARAMETERS_KEY, jsonConverter.toFormatedObject(queryParam));
        } catch (JSONException e) {
            logger.warn(e.getMessage());
            return null;
        }

        request.setEntity(new JsonRepresentation(jObj));
        QueryResult result = null;
        try {
            result = this.executeRequest(request, QueryResult.class);
        } catch (RestRequestException e) {
            handleExeption(e);
        } finally {
            request.release();
        }
        return result;
    }

    @Override
    public List<ChartFeatureInfoSpec> getChartFeatureInfoSpecs() {
        // Uses the first entry of mapNames, the list filled by getNames, as the map whose chart
        // feature specs are read.
        String uriStr = this.serviceRootUrl + MAPS_PREFIX + mapNames.get(0) +  "/chartFeatureInfoSpecs.json" + QUERY_START;
        Request request = new Request(GET_METHOD, uriStr);
        List<ChartFeatureInfoSpec> list = null;
        try {
            ChartFeatureInfoSpec[] specs = executeRequest(request, ChartFeatureInfoSpec[].class, true);
            list = new ArrayList<>();
            // A null body gives an empty list, while a request failure goes to handleExeption and
            // then returns null.
            if (specs == null) {
                return list;
            }
            Collections.addAll(list, specs);
        } catch (RestRequestException e) {
            handleExeption(e);
            return null;
        } finally {
            request.release();
        }
        return list;
    }

    /**
     * @see MapProvider#getDefaultMapParameter(String)
     */
    @Override public MapParameter getDefaultMapParameter(String mapName) {
        // Unknown map names return null, and getNames may trigger the first fetch of the name
        // list.
        checkInitialized();
        if (!getNames().contains(mapName)) {
            return null;
        }
        // The unlocked lookup lets cached defaults return without waiting; only a miss takes the
        // monitor and fetches from the server.
        MapParameter mapParameter = this.defaultMapParameters.get(mapName);
        if (mapParameter == null) {
            synchronized (this.defaultMapParameters) {
                StringBuilder uriStr = new StringBuilder(this.serviceRootUrl).append(MAPS_PATH).append("/").append(mapName).append(".json");
                Request request = new Request(GET_METHOD, uriStr.toString());
                try {
                    // The map description is read with WHENDISCONNECTED caching, and the same
                    // request is then reused to read its dynamic projections once per map.
                    MapContent mapContent = executeRequest(request, MapContent.class, CacheModel.WHENDISCONNECTED);
                    if (!dynamicPrjCoordSysCache.containsKey(mapName)) {
                        dynamicPrjCoordSysCache.put(mapName, fetchDynamicPrjCoordSyses(request));
                    }
                    List<Layer> layers = getLayers(mapName);
                    // Defaults are built only when both the description and the layer list
                    // arrived; the layers are copied into a new list first, and the result is
                    // stored under the parameter's own name.
                    if (mapContent != null && layers != null) {
                        List<Layer> totalLayers = new ArrayList<>();
                        totalLayers.addAll(layers);
                        mapParameter = MapRestUtil.getMapParameter(mapContent, totalLayers);
                    }
                    if (mapParameter != null) {
                        this.defaultMapParameters.put(mapParameter.name, mapParameter);
                    }
                } catch (RestRequestException e) {
                    handleExeption(e);
                } finally {
                    request.release();
                }
            }
        }
        // Returns a copy so the caller's changes never alter the cached defaults.
        return new MapParameter(mapParameter);
    }

    @Override
    public List<PrjCoordSys> getDynamicPrjCoordsyses(String mapName) {
        // The cached list itself is returned; without a cache entry, a one-element list holding
        // the default projection is built on each call.
        if (dynamicPrjCoordSysCache.containsKey(mapName)) {
            return dynamicPrjCoordSysCache.get(mapName);
        } else {
            List<PrjCoordSys> defaultPrjCoordList = new ArrayList<>();
            defaultPrjCoordList.add(getDefaultMapParameter(mapName).prjCoordSys);
            return defaultPrjCoordList;
        }
    }

    /**
     * GETs the map's layer list; a request failure is logged and returns null, which
     * validateMapParameter stores as the layers and getDefaultMapParameter treats as missing
     * defaults.
     */
    protected List<Layer> getLayers(String mapName) {
        StringBuilder uriStr = new StringBuilder(this.serviceRootUrl).append(MAPS_PATH).append("/").append(mapName).append(LAYERS_PATH).append(".java");
        Request request = new Request(GET_METHOD, uriStr.toString());
        List<Layer> layers = null;
        try {
            layers = executeRequestForList(request, Layer.class, CacheModel.WHENDISCONNECTED);
        } catch (RestRequestException e) {
            logger.error(e.getMessage());
        } finally {
            request.release();
        }
        return layers;
    }

    /**
     * @see MapProvider#getMapImage(MapParameter, ImageOutputOption)
     */
    @Override public MapImage getMapImage(MapParameter mapParam, ImageOutputOption outputOption) {
        checkInitialized();
        // Validates a copy, so the caller's object is not filled with server layers; the copy is
        // then rectified against the defaults.
        MapParameter adjustedParam = this.validateMapParameter(new MapParameter(mapParam));
        ImageOutputOption adjustedOutputption = this.normalizeOutputOption(outputOption);
        MapParameter defaultMapParam = this.getDefaultMapParameter(adjustedParam.name);
        TileTool.rectifyMapParameter(adjustedParam, defaultMapParam);
        //这里不请求完整服务
        boolean returnImage = mapParam.returnImage;
        // With returnImage false no image request is made; the result carries only the rectified
        // parameters and the parameter cache below is not updated.
        if (!returnImage) {
            return new MapImage(adjustedParam);
        }

        MapImage mapImage;
        TrackingLayer trackingLayer = mapParam.trackingLayer;
        // Highlight targets switch to the tracking-layer path, which is handed the caller's
        // original parameters rather than the adjusted copy.
        if (trackingLayer != null && trackingLayer.highlightTargets.size() > 0) {
            mapImage = getHighlightMapImage(mapParam);
        } else {
            String mapImageUrl = this.buildMapImageUrl(adjustedParam, adjustedOutputption);
            mapImage = new MapImage();
            mapImage.mapParam = adjustedParam;
            ReturnType returnType = mapParam.returnType;
            // BINARY downloads the bytes and BUFFEREDIMAGE decodes them; both clear imageUrl and
            // stamp lastModified with the current time, while every other return type, including
            // null, only returns the URL without contacting the server.
            if (returnType != null && returnType.equals(ReturnType.BINARY)) {
                if (mapImage.imageData == null) {
                    mapImage.imageData = fetchBytes(mapImageUrl);
                }
                mapImage.lastModified = System.currentTimeMillis();
                mapImage.imageUrl = null;
            } else if (returnType != null && returnType.equals(ReturnType.BUFFEREDIMAGE)) {
                if (mapImage.image == null) {
                    mapImage.image = fetchBufferedImage(mapImageUrl);
                }
                mapImage.lastModified = System.currentTimeMillis();
                mapImage.imageUrl = null;
            } else {
                mapImage.imageUrl = mapImageUrl;
            }
        }

        // A copy of the rendered parameters is stored per map so getMapParameter reports the
        // latest view.
        this.mapParameterCache.put(mapImage.mapParam.name, new MapParameter(mapImage.mapParam));

        return mapImage;
    }

    @Override public MapParameter getMapParameter(String mapName) {
        checkInitialized();
        // Returns null for unknown names; on the first call for a map, a copy of the defaults is
        // cached and the defaults object itself is returned, while later calls return the cached
        // object.
        if(!this.getNames().contains(mapName)){
            return null;
        }
        MapParameter mapParameter = this.mapParameterCache.get(mapName);
        if (mapParameter == null) {
            mapParameter = getDefaultMapParameter(mapName);
            this.mapParameterCache.put(mapName, new MapParameter(mapParameter));
        }
        return mapParameter;
    }

    @Override public List<String> getNames() {
        checkInitialized();
        // Fetches only while the list is empty, so a failed or empty fetch is retried on the next
        // call.
        if (mapNames.size() == 0) {
            mapNames = this.fetchMapNames();
        }
        return mapNames;
    }

    @Override public Overview getOverview(MapParameter mapParam, ImageOutputOption outputOption) {
        // Builds serviceRootUrl/maps/{name}/overview.json plus the same difference-from-default
        // query used for images, with transparency taken from the caller's option.
        MapParameter validatedParam = this.validateMapParameter(mapParam);
        ImageOutputOption validatedImageOutputOption = normalizeOutputOption(outputOption);
        String kvpPart = this.createMapParamKVPPart(validatedParam, validatedImageOutputOption.format,
                outputOption.transparent);
        String overviewUrl = this.buildOverviewUrl(mapParam.name).toString() + ".json" + kvpPart;
        Overview result = fetchOverview(overviewUrl);
        return result;
    }

    /**
     * Gets a symbol picture URL from the server, downloads its bytes, writes them under the output
     * directory at the path built by buildResourcePath, and returns the public URL of that file.
     */
    @Override public String getResource(String mapName, ResourceParameter pm) {
        // 获取pic的字节流然后写文件
        String imageUrl = fetchSymbolImageUrl(mapName, pm);

        byte[] bytes = fetchBytes(imageUrl);
        String tempUrl = this.buildResourcePath(mapName, pm);
        String filePath = setting.getOutputPath() + "/" + tempUrl;
        File f = new File(filePath);
        // The canonical-path check refuses any resource path that resolves outside the output
        // directory, for example through a map name containing "..".
        if (!isInsideDirectory(new File(setting.getOutputPath() + "/"), f)) {
            throw new IllegalArgumentException(String.format("invalid resource path(%s)", tempUrl));
        }
        File dir = new File(f.getParent());
        // 如果之前有该文件，先删除，本接口不考虑是否重复
        if (f.exists()) {
            boolean r = f.delete();
            if (!r) {
                logger.warn(String.format("delete file(%s) failed", f.getAbsolutePath()));
            }
        }
        if (!dir.exists()) {
            boolean r = dir.mkdirs();
            if (!r) {
                logger.error(String.format("Create dir(%s) failed", dir.getAbsolutePath()));
            }
        }

        try {
            FileUtils.writeByteArrayToFile(f, bytes);
        } catch (IOException e) {
            logger.error(e.getMessage());
        }

        // 返回客户端 file 的 http 地址
        return toPublicUrl(tempUrl);
    }

    /**
     * Appending the separator to the canonical base keeps a sibling such as /out2/a.png from
     * passing as inside /out; any IOException while resolving paths counts as outside.
     */
    private boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override protected RestProviderSetting getRestProviderSetting() {
        return setting;
    }

    /**
     * Area and distance measurement share measure and differ only in the last path segment of the
     * request.
     */
    @Override public MeasureResult measureArea(String mapName, Point2D[] point2Ds, MeasureParameter param) {
        return measure(mapName, point2Ds, param, "area");
    }

    @Override public MeasureResult measureDistance(String mapName, Point2D[] point2Ds, MeasureParameter param) {
        return measure(mapName, point2Ds, param, "distance");
    }

    /**
     * 根据 Bounds 范围进行范围查询
     */
    @Override public QueryResult queryByBounds(String mapName, Rectangle2D bounds, QueryParameterSet queryParam) {
        // Posts a BoundsQuery with the bounds and query parameters; as in query, a server result
        // of code 1001 is logged and returns null.
        checkParameterNull(mapName, MAP_NAME_KEY);
        checkParameterNull(bounds, "bounds");
        checkParameterNull(queryParam, QUERY_PARAMETER_SET_KEY);
        String uriString = this.serviceRootUrl + MAPS_PREFIX + mapName + QUERY_RESULTS_PATH + ".java" + QUERY_START
                + "returnContent" + TRUE_SUFFIX;
        Request request = new Request(Method.POST, uriString);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(QUERY_MODE_KEY, QueryMode.BoundsQuery);
            jObj.put("bounds", jsonConverter.toFormatedObject(bounds));
            jObj.put(QUERY_PARAMETERS_KEY, jsonConverter.toFormatedObject(queryParam));
        } catch (JSONException e) {
            logger.error(e.getMessage());
            return null;
        }

        request.setEntity(new JsonRepresentation(jObj));
        QueryResult result = null;
        try {
            result = executeRequest(request, QueryResult.class);
        } catch (RestRequestException e) {
            // 1001: 查询结果为空
            if (e.code == 1001) {
                logger.error(e.getMessage());
            } else {
                handleExeption(e);
            }
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * 按距离进行查询
     */
    @Override public QueryResult queryByDistance(String mapName, Geometry origin, double distance,
            QueryParameterSet queryParam) {
        // Passing a null spatial mode sends query down its distance-query branch.
        return query(mapName, origin, null, distance, queryParam);
    }

    /**
     * 按几何进行查询
     */
    @Override public QueryResult queryByGeometry(String mapName, Geometry geometry,
            SpatialQueryMode spatialQueryMode, QueryParameterSet queryParam) {
        // The distance of -1 is not used while the spatial mode is non-null.
        return query(mapName, geometry, spatialQueryMode, -1, queryParam);
    }

    /**
     * Posts an SqlQuery that carries only the query parameters, no geometry; a body-building
     * failure returns null, and every request failure goes to handleExeption.
     */
    @Override public QueryResult queryBySQL(String mapName, QueryParameterSet queryParam) {
        checkParameterNull(mapName, MAP_NAME_KEY);
        checkParameterNull(queryParam, QUERY_PARAMETER_SET_KEY);
        String uriString = this.serviceRootUrl + MAPS_PREFIX + mapName + QUERY_RESULTS_PATH + ".java" + QUERY_START
                + "returnContent" + TRUE_SUFFIX;
        Request request = new Request(Method.POST, uriString);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put(QUERY_MODE_KEY, QueryMode.SqlQuery);
            jObj.put(QUERY_PARAMETERS_KEY, jsonConverter.toFormatedObject(queryParam));
        } catch (JSONException e) {
            logger.warn(e.getMessage());
            return null;
        }

        request.setEntity(new JsonRepresentation(jObj));
        QueryResult result = null;
        try {
            result = executeRequest(request, QueryResult.class);
        } catch (RestRequestException e) {
            handleExeption(e);
        } finally {
            request.release();
        }
        return result;
    }

    /** 
     * @see MapProvider#setDefaultMapParameter(MapParameter)
     */
    @Override public MapParameter setDefaultMapParameter(MapParameter defaultParam) {
        checkInitialized();
        // Renders the given parameters through getMapImage with a default output option and stores
        // the rectified result as the new default; nested locking on the same monitor inside
        // getDefaultMapParameter is allowed because Java monitors are reentrant.
        synchronized (this.defaultMapParameters) {
            MapImage mapImage = this.getMapImage(defaultParam, new ImageOutputOption());
            MapParameter mapParam = mapImage.mapParam;
            this.defaultMapParameters.put(mapParam.name, mapParam);
            return new MapParameter(mapParam);
        }
    }

    @Override public void setProviderContext(ProviderContext providerContext) {
        // Only a RestMapProviderSetting configures the provider; any other config type is logged
        // and the provider stays uninitialized.
        Object config = providerContext.getConfig(Object.class);
        if (config instanceof RestMapProviderSetting) {
            applySetting((RestMapProviderSetting) config);
        } else {
            logger.error(resourceManager.getMessage(RMPResource.INVALID_CONFIG_TYPE.toString()));
        }
    }

    /**
     * Every capability is reported as supported for any map name.
     */
    @Override public boolean support(String mapName, MapCapability capability) {
        return true;
    }

    /**
     * Renders the full extent of one layer or of the whole map. The loop widens the extent with
     * the bounds of each layer it passes (falling back to mapParam.bounds when a layer has none)
     * and, on reaching the named layer, replaces it with that layer's bounds. Example: no match
     * with layer bounds [0,0,10,10] and [5,-5,20,8] gives [0,-5,20,10].
     */
    @Override public MapImage viewEntire(String layerName, MapParameter mapParam, ImageOutputOption outputOption) {
        checkInitialized();
        MapParameter defaultMapPrm = getDefaultMapParameter(mapParam.name);
        List<Layer> layers = defaultMapPrm.layers;

        Rectangle2D entireBounds = new Rectangle2D(Double.MAX_VALUE, Double.MAX_VALUE, Double.MIN_VALUE, Double.MIN_VALUE);
        Rectangle2D temp = null;
        for (Layer layer : layers) {
            if (layer.name.equals(layerName)) {
                entireBounds = new Rectangle2D(layer.bounds);
                break;
            }
            temp = layer.bounds;
            if (temp == null) {
                temp = mapParam.bounds;
            }
            if (entireBounds.leftBottom.x > temp.leftBottom.x) {
                entireBounds.leftBottom.x = temp.leftBottom.x;
            }
            if (entireBounds.leftBottom.y > temp.leftBottom.y) {
                entireBounds.leftBottom.y = temp.leftBottom.y;
            }
            if (entireBounds.rightTop.x < temp.rightTop.x) {
                entireBounds.rightTop.x = temp.rightTop.x;
            }
            if (entireBounds.rightTop.y < temp.rightTop.y) {
                entireBounds.rightTop.y = temp.rightTop.y;
            }
        }
        MapParameter param = new MapParameter(mapParam);
        param.viewBounds = entireBounds;
        // A null layer name always uses the map's full bounds, whatever the loop computed.
        if (layerName == null) {
            param.viewBounds = new Rectangle2D(param.bounds);
        }
        // With dynamic projection on, the extent is converted from the map's default projection to
        // the requested one.
        if (mapParam.dynamicProjection) {
            param.viewBounds = CoordinateConversionTool.convert(param.viewBounds,
                    getDefaultMapParameter(mapParam.name).prjCoordSys, param.prjCoordSys);
        }
        param.rectifyType = RectifyType.BYVIEWBOUNDS;
        MapImage mapImage = null;
        // The file cache is read only when an image is wanted and caching is enabled; a hit
        // returns without contacting the server.
        if (param.returnImage && param.cacheEnabled) {
            mapImage = loadCachedImage(param, outputOption);
            if (mapImage != null) {
                return mapImage;
            }
        }
        mapImage = getMapImage(param, outputOption);
        // Only non-empty imageData is written back to the cache, which in getMapImage is produced
        // by the BINARY return type; a write failure is logged and the image is still returned.
        if(mapParam.cacheEnabled && mapImage!=null && ArrayUtils.isNotEmpty(mapImage.imageData)){
            ImageCacheHelper cacheHelper = new ImageCacheHelperImpl(setting.getOutputPath(), setting.getOutputSite());
            String fileName = cacheHelper.getImageFileName(param, outputOption);
            File f = new File(fileName);
            try {
                FileUtils.writeByteArrayToFile(f, mapImage.imageData);
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }
        return mapImage;
    }
}
