/*
 * Serves three-dimensional map data by forwarding each call to a remote REST service under a
 * configured root URL and turning the replies into the platform's realspace types. A setting,
 * applied by the constructor or by setProviderContext, fixes the root URL and the credentials.
 * Request URLs are built from that root plus a realspace/datas or realspace/scenes path. Scene
 * names, scene details and data descriptions are kept in instance fields after the first fetch
 * that yields a value, while tile data, configs and index files are requested on every call. Scene
 * layers are decoded into subtypes by matching their JSON keys against each candidate type's
 * public members.
 */
package com.torrerio.services.providers;

import com.torrerio.services.components.commontypes.CompressType;
import com.torrerio.services.components.commontypes.DataFindType;
import com.torrerio.services.components.commontypes.Layer3D;
import com.torrerio.services.components.commontypes.Layer3DDataset;
import com.torrerio.services.components.commontypes.Layer3DMap;
import com.torrerio.services.components.commontypes.Layer3DSetting;
import com.torrerio.services.components.commontypes.Layer3DSettingGrid;
import com.torrerio.services.components.commontypes.Layer3DSettingImage;
import com.torrerio.services.components.commontypes.Layer3DSettingVector;
import com.torrerio.services.components.commontypes.Layer3DVectorFile;
import com.torrerio.services.components.commontypes.OfflineDataInfo;
import com.torrerio.services.components.commontypes.Output3DDataToMemoryParam;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.RealspaceDataInfo;
import com.torrerio.services.components.commontypes.RealspaceDataParam;
import com.torrerio.services.components.commontypes.RealspaceDataResult;
import com.torrerio.services.components.commontypes.RealspaceException;
import com.torrerio.services.components.commontypes.RealspaceTilesRevisionInfo;
import com.torrerio.services.components.commontypes.SceneInfo;
import com.torrerio.services.components.commontypes.TerrainLayer;
import com.torrerio.services.components.spi.ProviderContext;
import com.torrerio.services.components.spi.ProviderContextAware;
import com.torrerio.services.components.spi.RealspaceProvider;
import com.torrerio.services.components.spi.RestProviderSetting;
import com.torrerio.services.components.spi.ServiceRuntimeException;
import com.torrerio.services.rest.decoders.JsonDecoder;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.UTF8;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.Request;
import org.restlet.data.Method;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * REST 方式的三维地图服务 Provider
 */
public class RestRealspaceProvider extends RestProviderBase implements ProviderContextAware, RealspaceProvider {
    /**
     * One decoder instance is shared by every provider instance; it turns JSON text into the
     * requested type in extractExtension, parseLayers and parseLayerSetting.
     */
    private static final JsonDecoder jsonDecoder = new JsonDecoder();
    private static ResourceManager resourceManager;
    private static LocLoggerFactory loggerFactory;
    private static LocLogger logger;

    static {
        // Messages such as INVALID_SERVICE_URL and REQUEST_JSON_EXCEPTION are looked up in this
        // resource bundle, and the localized logger below is built from it, so the bundle must be
        // created first.
        resourceManager = new ResourceManager("com.torrerio.services.providers.RRPResource");
        loggerFactory = new LocLoggerFactory(resourceManager);
        logger = loggerFactory.getLocLogger(RestRealspaceProvider.class);
    }

    private String serviceRootUrl = "";
    /**
     * Scene names from the last successful listing; null means not yet loaded, and getSceneNames
     * leaves it null when the listing fails so the next call tries again.
     */
    private List<String> sceneNames = null;
    /**
     * Scene details keyed by scene name; entries are added only inside a block synchronized on
     * this map, and callers receive copies.
     */
    private Map<String, SceneInfo> sceneInfoCache = new HashMap<String, SceneInfo>();
    /**
     * Descriptions of every data set, filled by the first getDataInfos call and returned as the
     * same list afterwards.
     */
    private List<RealspaceDataInfo> dataInfos = null;
    /**
     * Stays null after the no-argument constructor until setProviderContext applies a setting;
     * fetchDataResult reads the credentials from it.
     */
    private RestRealspaceProviderSetting setting = null;

    /**
     * Leaves the provider without a setting; setProviderContext is expected to supply one before
     * requests are made.
     */
    public RestRealspaceProvider() {
    }

    /**
     * Stores the setting and passes it to the base class before checking the URL, so both keep the
     * setting even when the URL is rejected. A null or blank URL, or one made only of slashes, is
     * logged and leaves serviceRootUrl unchanged.
     */
    private void applySetting(RestRealspaceProviderSetting setting) {
        this.setting = setting;
        super.init(setting);

        String serviceURL = setting.restServiceRootURL;
        if (null == serviceURL || serviceURL.trim().length() == 0) {
            logger.error(resourceManager.getMessage("INVALID_SERVICE_URL"));
            return;
        }

        serviceURL = setting.restServiceRootURL.trim();
        while (serviceURL.endsWith("/")) {
            serviceURL = serviceURL.substring(0, serviceURL.length() - 1);
        }
        if (serviceURL.length() == 0) {
            logger.error(resourceManager.getMessage("INVALID_SERVICE_URL"));
            return;
        }

        serviceRootUrl = serviceURL;
    }

    /**
     * Lists the data names from realspace/datas.json by reading the name key of each array element
     * in order. A request failure goes to handleExeption and yields null if that returns;
     * malformed JSON or an element without name is rethrown as a RuntimeException.
     */
    private List<String> getToken() {
        String requestURL = String.format("%s/realspace/datas.json", serviceRootUrl);
        Request request = new Request(Method.GET, requestURL);

        try {
            String datasString = executeRequestForText(request, CacheModel.WHENDISCONNECTED);
            JSONArray jsonDatas = new JSONArray(datasString);
            List<String> name = new ArrayList<String>();
            int i;
            for (i = 0; i < jsonDatas.length(); i++) {
                name.add(jsonDatas.getJSONObject(i).getString("name"));
            }

            return name;

        } catch (RestRequestException e) {
            handleExeption(e);
            return null;
        } catch (org.json.JSONException je) {
            throw new java.lang.RuntimeException(je.getMessage(), je);
        }
    }

    /**
     * 获取三维地图服务数据内容
     *
     * @param dataparam 获取地图数据时的参数类
     * @return RealspaceDataResult 获取地图数据的返回结果类型
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public RealspaceDataResult getData(RealspaceDataParam dataparam) throws RealspaceException {
        // Delegates without scene or layer, so fetchDataResult adds no sceneName or layerName
        // parameters.
        return this.fetchDataResult(dataparam, null, null);
    }

    /**
     * 获取三维服务配置文件内容
     *
     * @param dataName 数据名称
     * @return byte[] 三维配置文件内容
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public byte[] getDataConfig(String dataName) throws RealspaceException {
        // Starts as an empty array, which is what the caller gets if the request fails and
        // handleExeption returns.
        byte[] results = new byte[0];
        String requestURL = String.format("%s/realspace/datas/%s/config", serviceRootUrl, dataName);
        Request request = new Request(Method.GET, requestURL);

        try {
            results = executeRequestForByteArray(request, true);
        } catch (RestRequestException e) {
            handleExeption(e);
        }

        return results;
    }

    /**
     * 获取三维服务版本
     *
     * @param dataName      数据名称
     * @param xIndex        x 方向索引
     * @param yIndex        y 方向索引
     * @param level         层级
     * @param fileExtension 配置文件扩展名
     * @return String 配置文件版本
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public String getDataVersion(String dataName, int xIndex, int yIndex, int level, String fileExtension)
            throws RealspaceException {
        // Returns the same constant for every tile and extension without asking the service.
        return "0000";
    }

    /**
     * 获取三维服务地图数据内容
     *
     * @param sceneName 场景名称
     * @param layerName 图层名称
     * @param dataparam 获取地图数据时的参数类
     * @return RealspaceDataResult 三维服务地图数据内容
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public RealspaceDataResult getData(String sceneName, String layerName, RealspaceDataParam dataparam)
            throws RealspaceException {
        // Passes scene and layer on; fetchDataResult adds them as query parameters only when both
        // are non-empty and the lookup is by index.
        return this.fetchDataResult(dataparam, sceneName, layerName);
    }

    /**
     * 获取三维服务版本
     *
     * @param dataName     数据名称
     * @param dataFileName 配置文件名称
     * @return String 配置文件版本
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public String getDataVersion(String dataName, String dataFileName) throws RealspaceException {
        // Same constant as the tile overload, whatever file name is given.
        return "0000";
    }

    /**
     * 获取三维服务配置文件内容
     *
     * @param dataName     数据名称
     * @param compressType 返回结果压缩方式
     * @return byte[] 配置文件内容
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public byte[] getDataConfig(String dataName, CompressType compressType) throws RealspaceException {
        byte[] results = new byte[0];
        // Same request as the single-argument overload plus a compressType query parameter taken
        // from the enum's toString.
        String requestURL = String.format("%s/realspace/datas/%s/config?compressType=%s", serviceRootUrl,
                dataName, compressType.toString());
        Request request = new Request(Method.GET, requestURL);
        try {
            results = executeRequestForByteArray(request, true);
        } catch (RestRequestException e) {
            handleExeption(e);
        }
        return results;
    }

    /**
     * REST 方式三维地图服务的provider
     *
     * @param setting 服务配置类
     */
    public RestRealspaceProvider(RestRealspaceProviderSetting setting) {
        // Applies the setting at once, so this instance can make requests without a provider
        // context.
        this.applySetting(setting);
    }

    /**
     * Fetches one data description from realspace/datas/<name>.json and decodes it directly into
     * RealspaceDataInfo; a request failure is passed to handleExeption and leaves null.
     */
    private RealspaceDataInfo getDataInfo(String token) {
        String requestURL = String.format("%s/realspace/datas/%s.json", serviceRootUrl, token);
        Request request = new Request(Method.GET, requestURL);
        RealspaceDataInfo dataInfo = null;
        try {
            dataInfo = executeRequest(request, RealspaceDataInfo.class, CacheModel.WHENDISCONNECTED);
        } catch (RestRequestException e) {
            handleExeption(e);
        }
        return dataInfo;
    }

    /**
     * Lists scene names from realspace/scenes.json in array order. Unlike getToken, both request
     * and JSON failures are only logged here and give null, which getSceneNames turns into an
     * empty list.
     */
    private List<String> getClient() {
        String client = String.format("%s/realspace/scenes.json", serviceRootUrl);
        Request request = new Request(Method.GET, client);
        try {
            String scensString = executeRequestForText(request, CacheModel.WHENDISCONNECTED);
            JSONArray jsonScens;

            jsonScens = new JSONArray(scensString);
            List<String> sceneNames = new ArrayList<String>();

            for (int i = 0; i < jsonScens.length(); i++) {
                String name = jsonScens.getJSONObject(i).getString("name");
                sceneNames.add(name);
            }


            return sceneNames;

        } catch (RestRequestException e) {
            RestRealspaceProvider.logger.error(e.getMessage());
        } catch (JSONException je) {
            logger.error(resourceManager.getMessage("REQUEST_JSON_EXCEPTION", client));
        }
        return null;
    }

    /**
     * Builds a scene's details from two requests: the JSON description and then the XML document
     * of the same scene. The JSON text is decoded twice, once into SceneInfo and once as a raw
     * object whose layers array is re-parsed so each layer gets its concrete subtype.
     */
    private SceneInfo extractExtension(String sceneName) {
        String requestURL = String.format("%s/realspace/scenes/%s.json", serviceRootUrl, sceneName);
        SceneInfo sceneInfo = null;

        try {
            Method method = Method.GET;
            Request request = new Request(method, requestURL);
            CacheModel cacheModel = CacheModel.WHENDISCONNECTED;

            String sceneString = executeRequestForText(request, cacheModel);
            sceneInfo = jsonDecoder.toObject(sceneString, SceneInfo.class);
            JSONObject jsonSceneInfo = new JSONObject(sceneString);
            // Replaces whatever layers the plain decode produced with the typed list; a missing
            // layers key throws JSONException and ends in ServiceRuntimeException.
            sceneInfo.layers = parseLayers(jsonSceneInfo.getJSONArray("layers"));
            // 下载 xml
            requestURL = String.format("%s/realspace/scenes/%s.xml", serviceRootUrl, sceneName);
            request = new Request(method, requestURL);
            // If this second request fails, the layers are already set but the xml assignment is
            // skipped, and that SceneInfo is returned once handleExeption returns.
            String xml = executeRequestForText(request, cacheModel);
            sceneInfo.xml = xml;
        } catch (org.json.JSONException ex) {
            // JSON errors are not passed to handleExeption; they leave as an unchecked exception
            // carrying the scene name in its message.
            throw new ServiceRuntimeException(resourceManager.getMessage("REQUEST_SCENEINFO_JSON_EXCEPTION",
                    sceneName), ex);
        } catch (RestRequestException e) {
            handleExeption(e);
        }
        return sceneInfo;
    }

    /**
     * 将layers的json解析成指定类型的对象集合类型的对象
     *
     * @param layersArray 图层的 json 数组
     * @return 图层对象列表
     */
    private List<Layer3D> parseLayers(JSONArray layersArray) {
        // Always returns a list, empty for a null or empty array. The checks run in a fixed order
        // and the first class whose members match the layer's keys exactly wins; a layer matching
        // none is decoded as plain Layer3D.
        ArrayList<Layer3D> layers = new ArrayList<Layer3D>();
        if (layersArray != null) {
            for (int i = 0; i < layersArray.length(); i++) {
                try {
                    JSONObject layer = layersArray.getJSONObject(i);
                    if (isExactMatch(layer, Layer3DDataset.class)) {
                        Layer3DDataset layerVectorModel = jsonDecoder.toObject(layer.toString(),
                                Layer3DDataset.class);
                        // A layer3DSetting whose string form is "null" keeps the decoded default;
                        // any other value is read as an object and decoded by parseLayerSetting
                        // into its subtype.
                        if (!layer.getString("layer3DSetting").equals("null")) {
                            JSONObject setting3D = layer.getJSONObject("layer3DSetting");
                            layerVectorModel.layer3DSetting = parseLayerSetting(setting3D);
                        }

                        layers.add(layerVectorModel);
                    } else if (isExactMatch(layer, Layer3DVectorFile.class)) {
                        Layer3DVectorFile layerVector = jsonDecoder.toObject(layer.toString(),
                                Layer3DVectorFile.class);
                        layers.add(layerVector);
                    } else if (isExactMatch(layer, Layer3DMap.class)) {
                        Layer3DMap layerMap = jsonDecoder.toObject(layer.toString(), Layer3DMap.class);
                        layers.add(layerMap);
                    } else if (isExactMatch(layer, TerrainLayer.class)) {
                        TerrainLayer terrainLayer = jsonDecoder.toObject(layer.toString(), TerrainLayer.class);
                        layers.add(terrainLayer);
                    } else {
                        // Fallback so layers of an unrecognised shape are still returned, with
                        // only the base fields.
                        Layer3D base = jsonDecoder.toObject(layer.toString(), Layer3D.class);
                        layers.add(base);
                    }
                } catch (org.json.JSONException e) {
                    // 解析异常的图层信息直接丢弃，不影响其他图层
                    continue;
                }
            }
        }
        return layers;
    }

    /**
     * Picks the setting subtype the same way as parseLayers, trying image, grid and vector in that
     * order and falling back to the base Layer3DSetting; a null object gives null.
     */
    private Layer3DSetting parseLayerSetting(JSONObject layerSettingOb) throws org.json.JSONException {
        if (layerSettingOb == null) {
            return null;
        }

        if (isExactMatch(layerSettingOb, Layer3DSettingImage.class)) {
            return jsonDecoder.toObject(layerSettingOb.toString(), Layer3DSettingImage.class);
        } else if (isExactMatch(layerSettingOb, Layer3DSettingGrid.class)) {
            return jsonDecoder.toObject(layerSettingOb.toString(), Layer3DSettingGrid.class);
        } else if (isExactMatch(layerSettingOb, Layer3DSettingVector.class)) {
            return jsonDecoder.toObject(layerSettingOb.toString(), Layer3DSettingVector.class);
        } else {
            return jsonDecoder.toObject(layerSettingOb.toString(), Layer3DSetting.class);
        }
    }

    /**
     * Builds the data URL and fetches its bytes. FINDBYINDEX puts y before x in the path: dataName
     * "city", xIndex 3, yIndex 5, fileExtension "s3m", level 2 gives
     * "<root>/realspace/datas/city/data/index/5/3.s3m?level=2". FINDBYPATH appends the relative
     * path instead, and any other find type returns null before any request. A failed request also
     * returns null, without calling handleExeption.
     */
    private RealspaceDataResult fetchDataResult(RealspaceDataParam param, String sceneName,
                                                String layerName) {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append(serviceRootUrl + "/realspace/datas/" + param.dataName + "/data");

        RealspaceDataResult result = new RealspaceDataResult();
        // The result keeps the caller's parameter object, not a copy.
        result.dataParam = param;

        List<String> paramList = new ArrayList<String>();

        if (DataFindType.FINDBYINDEX.equals(param.dataFindType)) {
            String indexPath = String.format("/index/%d/%d.%s", param.yIndex, param.xIndex, param.fileExtension);
            urlBuilder.append(indexPath);
            // A negative level is left out, while level 0 is still sent.
            if (param.level >= 0) {
                paramList.add("level=" + String.valueOf(param.level));
            }

            if (StringUtils.isNotEmpty(sceneName) && StringUtils.isNotEmpty(layerName)) {
                // Both names go in one list entry that already contains its own '&', which the
                // join below treats like any other entry.
                paramList.add(String.format("sceneName=%s&layerName=%s", sceneName, layerName));

            }

            // Only positive scales are sent; zero or negative adds no scale parameter.
            if (param.scale > 0) {
                paramList.add("scale=" + String.valueOf(param.scale));
            }

            if (StringUtils.isNotBlank(param.dataVersion)) {
                paramList.add("dataVersion=" + param.dataVersion);
            }
        } else if (DataFindType.FINDBYPATH.equals(param.dataFindType)) {
            String indexPath = String.format("/path/%s", param.relativePath);
            urlBuilder.append(indexPath);
            if (param.relativePathType != null) {
                paramList.add("relativePathType=" + param.relativePathType);
            }
        } else {
            return null;
        }

        // Credentials come from the applied setting and are URL-encoded before being appended;
        // fields left null add nothing.
        RestRealspaceProviderSetting config = this.setting;
        String userName = config.userName;
        String userPwd = config.password;
        if (userName != null) {
            paramList.add("userName=" + UTF8.encodeUrl(userName));
        }

        if (userPwd != null) {
            paramList.add("userPassword=" + UTF8.encodeUrl(userPwd));
        }

        if (param.compressType != null) {
            paramList.add("compressType=" + param.compressType);
        }

        // Parameters are joined with '&' in the order they were added: find-type parameters, then
        // credentials, then compressType.
        urlBuilder.append("?").append(StringUtils.join(paramList.toArray(new String[paramList.size()]), '&'));

        String requestURL = urlBuilder.toString();
        Request request = new Request(Method.GET, requestURL);

        try {
            result.dataContent = this.executeRequestForByteArray(request, true);
        } catch (RestRequestException e) {
            return null;
        }

        return result;
    }

    /**
     * Reports whether a JSON object has exactly the shape of a class. Every public field and every
     * bean property except class must be a key of the object, and the number of such hits must
     * equal the object's key count. For a class with public fields a and b and no properties,
     * {a,b} matches, {a} fails on the missing b, and {a,b,c} fails because 3 keys differ from 2
     * hits.
     */
    private boolean isExactMatch(JSONObject jsonObject, Class<?> tclass) {
        boolean isEqual = true;
        int compareCount = 0;
        Field[] fields = tclass.getFields();
        // 先利用反射获得公共字段
        for (Field f : fields) {

            if (jsonObject.has(f.getName())) {
                compareCount++;
            } else {
                isEqual = false;
                return isEqual;
            }

        }

        try {
            // 利用 内省 来获得 bean 的属性字段，包含父类字段
            BeanInfo beanInfo = Introspector.getBeanInfo(tclass);
            PropertyDescriptor[] prdes = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor pd : prdes) {
                if (!pd.getName().equals("class")) {
                    if (jsonObject.has(pd.getName())) {
                        compareCount++;
                    } else {
                        isEqual = false;
                        return isEqual;
                    }
                }
            }
        } catch (IntrospectionException e) {
            // A class that cannot be introspected never matches, so parseLayers moves on to the
            // next candidate.
            isEqual = false;
            return isEqual;
        }

        if (jsonObject.length() != compareCount) {

            isEqual = false;
            return isEqual;
        }

        return isEqual;
    }

    /**
     * 清除某一图层的缓存数据
     *
     * @param layerName 图层名称
     * @return 是否清除成功
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public boolean cleanCacheData(String layerName) throws RealspaceException {
        // Reports success for any layer name without contacting the service.
        return true;
    }

    /**
     * 获取三维服务缓存访问键值
     *
     * @return String 缓存访问键值
     */
    @Override
    public String getCacheAccessKey() {
        // This provider offers no cache access key.
        return null;
    }

    /**
     * 获取三维服务数据属性信息
     *
     * @return List<RealspaceDataInfo> 三维服务数据属性信息
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public List<RealspaceDataInfo> getDataInfos() throws RealspaceException {
        // After the first call the same list is returned, so later changes on the service are not
        // seen.
        if (this.dataInfos != null) {
            return this.dataInfos;
        }

        List<RealspaceDataInfo> dataInfo = new ArrayList<RealspaceDataInfo>();
        // One extra request per name follows, adding descriptions in name order; a description
        // whose request failed is added as null once handleExeption returns.
        List<String> tokens = getToken();
        for (String token : tokens) {
            dataInfo.add(getDataInfo(token));
        }
        this.dataInfos = dataInfo;
        return dataInfo;
    }

    /**
     * 获取三维图层投影方式
     *
     * @param sceneName 场景名称
     * @param layerName 图层名称
     * @return PrjCoordSys 投影坐标系
     */
    @Override
    public PrjCoordSys getLayerPrj(String sceneName, String layerName) {
        // No projection is returned for any scene or layer.
        return null;
    }

    /**
     * 获取三维服务 模型索引 文件
     *
     * @param layerName 图层名称
     * @return 模型索引文件数据
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public byte[] getModelIndex(String layerName)
            throws RealspaceException {
        // The layer name forms the path segment; a failed request gives an empty array rather than
        // an exception.
        String requestURL = String.format("%s/realspace/datas/%s/modelIndex", serviceRootUrl, layerName);
        try {
            return executeRequestForByteArray(new Request(Method.GET, requestURL), true);
        } catch (RestRequestException e) {
            return new byte[0];
        }
    }

    /**
     * 获取离线地图的文件路径
     *
     * @param cachefolder 三维本地缓存目录
     * @param sceneName   场景名称
     * @return List<OfflineDataInfo> 缓存信息列表
     */
    @Override
    public List<OfflineDataInfo> getOfflineDataPaths(String cachefolder, String sceneName) {
        // Offline data paths are not provided; every call returns null.
        return null;
    }

    @Override
    protected RestProviderSetting getRestProviderSetting() {
        // Gives the base class the setting stored by applySetting, which is null until one has
        // been applied.
        return this.setting;
    }

    /**
     * 获取三维服务场景信息
     *
     * @param sceneName 场景名称
     * @return SceneInfo 场景信息
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public SceneInfo getSceneInfo(String sceneName) throws RealspaceException {
        // Cache hits are read without taking the lock.
        if (sceneInfoCache.containsKey(sceneName)) {
            return new SceneInfo(sceneInfoCache.get(sceneName));
        }

        // The fetch runs outside the lock, so two threads may both request the same scene; only
        // the first to enter the block stores its result, and both then return copies of that
        // stored one.
        SceneInfo info = extractExtension(sceneName);
        synchronized (this.sceneInfoCache) {
            if (!this.sceneInfoCache.containsKey(sceneName) && info != null) {
                sceneInfoCache.put(sceneName, info);
            }
        }

        if (this.sceneInfoCache.containsKey(sceneName)) {
            // 为防止 sceneInfo 对象被修改，需要返回一个新的对象
            return new SceneInfo(sceneInfoCache.get(sceneName));
        } else {
            // Reached only when the fetch returned null and no other thread stored the scene.
            return null;
        }
    }

    /**
     * 获取服务可用的三维场景名称列表
     *
     * @return List<String> 场景名称列表
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public List<String> getSceneNames() throws RealspaceException {
        // A failed listing returns a fresh empty list without caching it, so the next call asks
        // the service again.
        if (this.sceneNames == null) {
            List<String> names = getClient();
            if (names == null) {
                return new ArrayList<String>();
            }
            this.sceneNames = names;
        }
        return this.sceneNames;
    }

    /**
     * 获取三维服务指定图层影像瓦片版本信息
     *
     * @param tokenName   数据名称
     * @param lastVersion 服务版本
     * @return RealspaceTilesRevisionInfo 瓦片版本信息
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public RealspaceTilesRevisionInfo getTilesRevisionInfo(String tokenName, long lastVersion)
            throws RealspaceException {
        StringBuilder urlBuilder = new StringBuilder();
        // lastVersion is formatted as a decimal, e.g. tokenName "city" and 12 give
        // "<root>/realspace/datas/city/revisions/12.json".
        String url = String.format("%s/realspace/datas/%s/revisions/%d.json", serviceRootUrl,
                tokenName, lastVersion);
        urlBuilder.append(url);
        Request request = new Request(Method.GET, urlBuilder.toString());
        try {
            // Unlike the other fetches, failures here reach the caller as RealspaceException, and
            // no cache model is passed.
            return executeRequest(request, RealspaceTilesRevisionInfo.class);
        } catch (RestRequestException e) {
            throw new RealspaceException(e);
        }
    }

    /**
     * 获取三维服务 矢量索引 文件
     *
     * @param token 索引文件的唯一标识
     * @return 矢量索引文件数据
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public byte[] getVectorIndex(String token) throws RealspaceException {
        // Same pattern as getModelIndex: the token becomes the path segment and a failed request
        // yields an empty array.
        String requestURL = String.format("%s/realspace/datas/%s/vectorIndex", serviceRootUrl, token);
        try {
            return executeRequestForByteArray(new Request(Method.GET, requestURL), true);
        } catch (RestRequestException e) {
            return new byte[0];
        }
    }

    /**
     * 判断指定数据在当前 Provider 中是否可用
     *
     * @param token 数据的唯一标识
     * @return 是否可用
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public boolean isDataAvailable(String token) throws RealspaceException {
        // Every token is reported available without a request.
        return true;
    }

    /**
     * 判断场景在 Provider 中是否可获取
     *
     * @param sceneName 场景名称
     * @return 场景是否可用
     * @throws com.torrerio.services.components.commontypes.RealspaceException 服务异常
     */
    @Override
    public boolean isSceneAvailable(String sceneName) throws RealspaceException {
        // Every scene name is reported available without consulting getSceneNames.
        return true;
    }

    /**
     * 判断地图服务是否启用权限控制
     *
     * @return 服务是否启用权限控制
     */
    @Override
    public boolean isSecurityEnabled() {
        // Security is reported as enabled for every call.
        return true;
    }

    /**
     * 批量获取场景结果内存数据
     *
     * @param sceneName 场景名称
     * @param models    要获取内存数据的模型名称列表
     * @param param     批量获取内存数据参数
     * @return 批量内存数据结果
     * @throws RealspaceException 服务异常
     */
    @Override
    public RealspaceDataResult[] outputDataToMemory(String sceneName, String models, Output3DDataToMemoryParam param) throws RealspaceException {
        // Batch output is not provided; every call returns null.
        return null;
    }

    /**
     * 设置 ProviderContext，并从中读取当前 Provider 的配置。
     *
     * @param providerContext 将被引用的Provider上下文。
     */
    @Override
    public void setProviderContext(ProviderContext providerContext) {
        // Reads this provider's setting type from the context and applies it; its URL replaces the
        // current root only when it passes the checks in applySetting.
        applySetting(providerContext.getConfig(RestRealspaceProviderSetting.class));
    }
}
