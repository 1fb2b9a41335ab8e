/*
 * Routes each Realspace request to one RealspaceProvider that holds the requested data, scene or
 * layer, and returns that provider's answer. When componentContext is null, lookups scan the
 * providers list in order. After setComponentContext supplies a context, lookups instead ask the
 * context for a provider, using a selector keyed on the data or scene name. Most accessors share
 * one pattern: null-check the arguments, find a provider, then log and throw RealspaceException if
 * none matched, or else delegate to it. The aggregate methods, such as getDataInfos, getSceneNames
 * and the availability checks, query every provider rather than one.
 */
package com.torrerio.services.components.impl;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.Realspace;
import com.torrerio.services.components.RealspaceConfig;
import com.torrerio.services.components.commontypes.CompressType;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.Layer3D;
import com.torrerio.services.components.commontypes.OfflineDataInfo;
import com.torrerio.services.components.commontypes.Output3DDataToMemoryParam;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.RealspaceDataInfo;
import com.torrerio.services.components.commontypes.RealspaceDataParam;
import com.torrerio.services.components.commontypes.RealspaceDataResult;
import com.torrerio.services.components.commontypes.RealspaceException;
import com.torrerio.services.components.commontypes.RealspaceTilesRevisionInfo;
import com.torrerio.services.components.commontypes.SceneInfo;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.ProviderSelector;
import com.torrerio.services.components.spi.RealspaceContext;
import com.torrerio.services.components.spi.RealspaceProvider;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * <p/>
 * 该类是 Realspace 组件的具体实现，获取请求的参数对 RealspaceProvider 对象中的数据进行读取。
 * </p>
 */

@Component(type = "Realspace", optional = false, providerTypes = {RealspaceProvider.class},
        nameMapping = RealspaceNameMapping.class)
public class RealspaceImpl implements ComponentContextAware, Realspace, Disposable {

    // Resource key for the "data does not exist" message, formatted with the missing data name or
    // layer name; every failed data or layer lookup below uses it.
    private static final String DATA_NOT_EXIST_KEY = "RealspaceImpl.getData.data.notExist";
    private static final String DATA_NAME_KEY = "dataName";
    private static final String NO_PROVIDERS_KEY = "RealSpaceImpl.providers.count.zero";
    // Stays null until setComponentContext is called. Its presence decides whether lookups use the
    // registered providers list or ask the context to select a provider.
    private ComponentContext componentContext;
    // Supplies the localized texts for exception and log messages from the Realspace resource
    // bundle.
    private ResourceManager resourceManager = new ResourceManager("com.torrerio.services.components.Realspace");
    // Starts empty. The RealspaceContext constructor replaces it with the context's list; the
    // no-argument constructor leaves it empty.
    private List<RealspaceProvider> providers = new ArrayList<>();
    // Static, so the message locale is fixed to the JVM default when the class loads and is shared
    // by every instance and by the static layer check.
    private static IMessageConveyor messageConveyor = new MessageConveyor(Locale.getDefault());
    private static LocLoggerFactory loggerFactory = new LocLoggerFactory(messageConveyor);
    static LocLogger logger = loggerFactory.getLocLogger(RealspaceImpl.class);

    /**
     * 筛选出包含数据名为 dataName 的 RealspaceProvider provider。
     *
     * @param dataName 需要在 RealspaceProvider 中获取的数据名称。
     * @return RealspaceProvider
     * @throws RealspaceException
     */
    private RealspaceProvider findProviderByDataName(String dataName) throws RealspaceException {
        // A null context means the registered providers list must be searched directly.
        if (this.componentContext == null) {
            //在单独部署情况下，用已注册的RealspaceProvider，判断是否支持该数据
            for (int i = 0; i < this.providers.size(); i++) {
                // Each provider is first asked directly; the first provider in list order that
                // answers yes wins.
                if (this.providers.get(i).isDataAvailable(dataName)) {
                    return this.providers.get(i);
                }
                // If a provider does not report the name as data, the name is retried as a layer
                // name across all of that provider's scenes.
                if (isDataAvaliableUseLayerName(this.providers.get(i), dataName)) {
                    return this.providers.get(i);
                }
            }
            // A null result makes every caller log DATA_NOT_EXIST_KEY and throw
            // RealspaceException.
            return null;
        } else {
            // With a context, the choice of provider is left to componentContext.getProvider,
            // filtered by a single data-name selector.
            List<ProviderSelector> selectors = new ArrayList<ProviderSelector>();
            selectors.add(new DataNameSelector(dataName));
            return this.componentContext.getProvider(RealspaceProvider.class, selectors);
        }
    }

    @Override
    public RealspaceDataResult getData(
            String sceneName, String layerName, RealspaceDataParam dataParam) throws RealspaceException {
        // Both names are required; a null name raises IllegalArgumentException before any provider
        // is consulted.
        checkNotNull(sceneName, "sceneName");
        checkNotNull(layerName, "layerName");

        // Unlike the data-name methods, this lookup needs the scene and a layer inside it, so the
        // data name inside dataParam plays no part in choosing the provider.
        RealspaceProvider provider = findProviderBySceneAndLayer(sceneName, layerName);
        if (provider == null) {
            // The message is formatted with the layer name, not the scene name.
            String error = this.resourceManager.getMessage(DATA_NOT_EXIST_KEY, layerName);
            logger.warn(error);
            throw new RealspaceException(error);
        }
        return provider.getData(sceneName, layerName, dataParam);
    }

    /**
     * 获取指定数据的配置信息，不进行压缩。
     *
     * @param dataName 数据名称。
     * @return 返回指定数据的配置信息。
     * @throws RealspaceException 获取失败时抛出异常
     */
    @Override
    public final byte[] getDataConfig(String dataName) throws RealspaceException {
        // Delegates to the two-argument overload, so the lookup and error handling are the same
        // and only the compression is fixed to none.
        return getDataConfig(dataName, CompressType.NONE);
    }

    // The tile bounds and coordinate-system string are passed through to the provider unchanged;
    // only dataName is checked.
    @Override
    public final String getDataVersion(String dataName, int top, int left, int bottom, String prjCoordSys)  throws RealspaceException {
        checkNotNull(dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.getDataVersion(dataName, top, left, bottom, prjCoordSys);
    }

    @Override
    public byte[] getDataConfig(String dataName, CompressType compressType) throws RealspaceException {
        checkNotNull(dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.getDataConfig(dataName, compressType);
    }

    /**
     * 进行实例化的操作。
     */
    public RealspaceImpl() {
        // The providers list stays empty here. Until a context is set, every lookup returns null
        // and the accessors throw RealspaceException.
        super();
    }

    /**
     * RealspaceImpl 类的构造函数，使用 context 中的 RealspaceProvider 列表。
     *
     * @param context 提供 RealspaceProvider 列表的上下文
     * @throws IllegalArgumentException 参数为空时抛出。
     */
    public RealspaceImpl(RealspaceContext context) {
        // A null context raises IllegalArgumentException instead of leaving the providers list
        // unset.
        checkNotNull(context, "context");

        // Standalone lookups then scan whatever list context.getProviders() returned.
        this.providers = context.getProviders();
    }

    /**
     * 获取指定的 realspace 数据的版本信息。
     *
     * @param dataName 数据名称。
     * @return 操作结果。
     * @throws RealspaceException 获取失败时抛出异常
     */
    @Override
    public final String getDataVersion(String dataName, String prj)  throws RealspaceException {
        // Same lookup as the tile-bounds overload; only the arguments forwarded to the provider
        // differ.
        checkNotNull(dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }

        return provider.getDataVersion(dataName, prj);
    }

    /**
     * 获取组件中的指定数据。
     *
     * @param para 参数
     * @return 数据结果
     * @throws RealspaceException 操作失败时抛出异常
     */
    @Override
    public RealspaceDataResult getData(RealspaceDataParam para) throws RealspaceException {
        // Only para.dataName is validated. The provider receives the whole para object.
        checkNotNull(para.dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(para.dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, para.dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.getData(para);
    }

    /**
     * 在 providerList 中查找包含名为 sceneName 的场景的 provider，有多个时返回最后一个。
     *
     * @param providerList List<RealspaceProvider>
     * @param sceneName String
     * @return RealspaceProvider
     */
    private RealspaceProvider findProviderInList(List<RealspaceProvider> providerList, String sceneName) {
        // Every matching provider overwrites this variable, so when several providers list the
        // scene, the last one in list order is returned.
        RealspaceProvider tempProvider = null;
        if (providerList != null) {
            for (int i = 0; i < providerList.size(); i++) {
                // A provider that throws while listing its scenes is logged and skipped, so one
                // failing provider does not stop the search.
                try {
                    List<String> sceneNames = providerList.get(i).getSceneNames();
                    if (null != sceneNames && sceneNames.size() > 0) {
                        for (String name : sceneNames) {
                            // Scene names must match exactly, including case; null entries are
                            // skipped.
                            if (null == name || !name.equals(sceneName)) {
                                continue;
                            }
                            tempProvider = providerList.get(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    String errorMsg = Tool.getExceptionMsg("error", e);
                    // Logs the formatted message together with the exception's cause, not the
                    // exception itself.
                    logger.warn(errorMsg, e.getCause());
                }
            }
        }
        return tempProvider;
    }

    /**
     * @param anObject Object
     * @param paramName String
     * @throws IllegalArgumentException 参数为空时抛出
     */
    private void checkNotNull(Object anObject, String paramName) {
        // Shared by every public entry point. The "argument.null" message is formatted with the
        // parameter name, such as "dataName" or "sceneName".
        if (null == anObject) {
            throw new IllegalArgumentException(resourceManager.getMessage("argument.null", paramName));
        }
    }

    /**
     * 筛选出包含场景名为 sceneName、包含图层名为 layerName 的 RealspaceProvider provider。
     *
     * @param sceneName 需要在 RealspaceProvider 中获取的场景名称。
     * @param layerName 需要在 RealspaceProvider 中获取的图层名称。
     * @return RealspaceProvider
     * @throws RealspaceException
     */
    private RealspaceProvider findProviderBySceneAndLayer(String sceneName, String layerName) throws RealspaceException {
        // Stays null unless a provider has both the scene and the layer.
        RealspaceProvider provider = null;

        // Standalone branch: it scans each registered provider's scenes and layers itself.
        if (this.componentContext == null) {
            //在单独部署情况下，用已注册的RealspaceProvider，判断是否支持该数据
            for (int i = 0; i < providers.size(); i++) {
                List<String> sceneNames = providers.get(i).getSceneNames();
                if (sceneNames != null && sceneNames.size() > 0) {
                    for (String name : sceneNames) {
                        // The scene name is matched ignoring case, but the layer name below must
                        // match exactly. For example, a request for "city"/"Roads" matches a scene
                        // listed as "City" that has a layer "Roads". getSceneInfo is then called
                        // with the caller's spelling, "city".
                        if (name.equalsIgnoreCase(sceneName)) {
                            RealspaceProvider pro = providers.get(i);
                            SceneInfo sceneInfo = pro.getSceneInfo(sceneName);
                            if (sceneInfo != null) {
                                List<Layer3D> layers = sceneInfo.layers;
                                if (layers != null) {
                                    //遍历图层，判断是否存在当前图层
                                    for (Layer layer : layers) {
                                        if (layer != null) {
                                            String tempLayerName = layer.name;
                                            if (tempLayerName != null && tempLayerName.equals(layerName)) {
                                                // This break leaves only the layer loop, so scanning
                                                // goes on through the remaining scene names and
                                                // providers. A later provider that also matches
                                                // replaces this one.
                                                provider = pro;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } else {
            //在复合部署情况下，根据场景名称来查找数据
            List<ProviderSelector> selectors = new ArrayList<ProviderSelector>();
            // With a context, only the scene name steers the selection; whether the chosen
            // provider has layerName is left to that provider's own call.
            selectors.add(new SceneNameSelector(sceneName));
            provider = this.componentContext.getProvider(RealspaceProvider.class, selectors);
        }
        return provider;
    }

    /**
     * 根据 sceneName 筛选 RealspaceProvider provider，判断 provider 中是否包含将名称为 sceneName 的场景。
     *
     * @param sceneName 查找的场景名称。
     * @return RealspaceProvider
     * @throws IllegalArgumentException 参数为空时抛出。
     */
    private RealspaceProvider getProviderBySceneName(String sceneName) {
        // Unlike checkNotNull, this check uses a message key specific to this method.
        if (null == sceneName) {
            throw new IllegalArgumentException(this.resourceManager.getMessage("RealspaceImpl.getRealspaceProviderBySceneName.argument.sceneName.null"));
        }
        RealspaceProvider tempProvider = null;

        // 单独部署
        if (this.providers != null && this.providers.size() > 0) {
            return findProviderInList(this.providers, sceneName);
        } else {
            // 复合部署
            if (this.componentContext != null) {
                List<ProviderSelector> selectors = new ArrayList<ProviderSelector>();
                selectors.add(new SceneNameSelector(sceneName));
                tempProvider = this.componentContext.getProvider(RealspaceProvider.class, selectors);
            }
        }
        return tempProvider;
    }

    /**
     * 判断 provider 的场景中是否存在名为 layerName 的图层。
     */
    public static boolean isDataAvaliableUseLayerName(RealspaceProvider provider, String layerName) {
        // Static and free of instance state, so findProviderByDataName can use it as a fallback,
        // as can other classes.
        boolean isDataAvaliable = false;
        if (provider == null) {
            return isDataAvaliable;
        }

        List<String> sceneNames = null;
        try {
            // If the scene list cannot be read, the failure is logged and the provider is treated
            // as having no scenes, so the result is false.
            sceneNames = provider.getSceneNames();
        } catch (RealspaceException e) {
            logger.warn(e.getMessage(), e);
        }
        if (sceneNames != null && sceneNames.size() != 0) {
            for (String sceneName : sceneNames) {
                try {
                    // A failure reading one scene is logged, and the next scene is still checked.
                    SceneInfo sceneInfo = provider.getSceneInfo(sceneName);
                    if (sceneInfo != null) {
                        List<Layer3D> layers = sceneInfo.layers;
                        if (layers == null) {
                            continue;
                        }
                        //遍历图层，判断是否存在当前图层
                        for (Layer layer : layers) {
                            if (layer != null) {
                                String tempLayerName = layer.name;
                                // The match is exact and case-sensitive; the first matching layer
                                // in any scene ends the search with true.
                                if (null != tempLayerName && tempLayerName.equals(layerName)) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (RealspaceException e) {
                    logger.warn(e.getMessage(), e);
                }
            }
        }
        return isDataAvaliable;
    }


    @Override
    public boolean cleanCacheData(String dataName) throws RealspaceException {
        // Clears the cache only on the one provider that findProviderByDataName picks, and returns
        // that provider's result.
        checkNotNull(dataName, DATA_NAME_KEY);
        RealspaceProvider provider = this.findProviderByDataName(dataName);
        if(provider == null){
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.cleanCacheData(dataName);
    }

    @Override
    public void dispose() {
        // Nothing to release when no providers were registered.
        if (null == this.providers || this.providers.size() == 0) {
            return;
        }

        // Only providers in the registered list are disposed, and null entries are skipped;
        // providers reached through componentContext are not handled here.
        for (RealspaceProvider provider : this.providers) {
            if (null == provider) {
                continue;
            } else {
                ((Disposable) provider).dispose();
            }
        }
    }

    @Override
    public String getCacheAccessKey() throws RealspaceException {
        // Only the first provider's key is returned, in both modes; an empty provider list is
        // reported as RealspaceException rather than an index error.
        if (this.componentContext == null) {
            if (this.providers.size() == 0) {
                throw new RealspaceException(this.resourceManager.getMessage(NO_PROVIDERS_KEY));
            }
            return this.providers.get(0).getCacheAccessKey();
        }
        // With a context, the first provider the context returns supplies the key.
        List<RealspaceProvider> realspaceProviders = componentContext.getProviders(RealspaceProvider.class);
        if (realspaceProviders.size() == 0) {
            throw new RealspaceException(this.resourceManager.getMessage(NO_PROVIDERS_KEY));
        }
        return realspaceProviders.get(0).getCacheAccessKey();
    }

    @Override
    public final List<RealspaceDataInfo> getDataInfos() throws RealspaceException {
        // Info from the registered list comes first, then info from the context's providers;
        // entries are not merged or de-duplicated.
        List<RealspaceDataInfo> result = new ArrayList<RealspaceDataInfo>();

        // 从已注册的providers中获取
        if ((this.providers != null)) {
            for (int i = 0; i < this.providers.size(); i++) {
                List<RealspaceDataInfo> contextInfos = this.providers.get(i).getDataInfos();
                // Providers that return null or empty lists add nothing, and null entries inside a
                // list are dropped.
                if (null == contextInfos || contextInfos.size() == 0) {
                    continue;
                }

                for (RealspaceDataInfo info : contextInfos) {
                    if (null != info) {
                        result.add(info);
                    }
                }
            }
        }
        // 从componentContext中获取的Provider
        if (componentContext != null) {
            // This runs in addition to the registered list above, so a context set after
            // construction with providers still contributes both sets.
            List<RealspaceProvider> realspaceProviders = componentContext.getProviders(RealspaceProvider.class);
            if (realspaceProviders != null) {
                for (RealspaceProvider dataProvider : realspaceProviders) {
                    List<RealspaceDataInfo> contextInfos = dataProvider.getDataInfos();
                    if (null == contextInfos || contextInfos.size() == 0) {
                        continue;
                    }

                    for (RealspaceDataInfo info : contextInfos) {
                        if (null != info) {
                            result.add(info);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public PrjCoordSys getLayerPrj(String sceneName, String layerName) throws RealspaceException {
        checkNotNull(sceneName, "sceneName");
        checkNotNull(layerName, "layerName");

        // Uses the same scene-plus-layer lookup as getData, so the same case rules apply to the
        // scene and layer names.
        RealspaceProvider provider = findProviderBySceneAndLayer(sceneName, layerName);
        if (provider == null) {
            String error = this.resourceManager.getMessage(DATA_NOT_EXIST_KEY, layerName);
            logger.warn(error);
            throw new RealspaceException(error);
        }
        return provider.getLayerPrj(sceneName, layerName);
    }

    @Override
    public final byte[] getModelIndex(String dataName) throws RealspaceException {
        // Same data-name lookup and error path as getDataConfig; only the delegated call differs.
        checkNotNull(dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.getModelIndex(dataName);
    }

    @Override
    public List<OfflineDataInfo> getOfflineDataPaths(String sceneName, String destSRS) throws RealspaceException {
        checkNotNull(sceneName, "sceneName");
        // Looks up by scene name only, using exact matching in the registered list, unlike the
        // case-insensitive scene check in findProviderBySceneAndLayer.
        RealspaceProvider realspaceProvider = getProviderBySceneName(sceneName);
        if (realspaceProvider == null) {
            String error = this.resourceManager.getMessage("RealspaceImpl.getSubTileData.scene.notExist", sceneName);
            logger.warn(error);
            throw new RealspaceException(error);
        }

        return realspaceProvider.getOfflineDataPaths(sceneName, destSRS);
    }

    @Override
    public final SceneInfo getSceneInfo(String sceneName) throws RealspaceException {
        checkNotNull(sceneName, "sceneName");
        // Same scene-only lookup as getOfflineDataPaths, with its own "scene not exist" message.
        RealspaceProvider provider = getProviderBySceneName(sceneName);
        if (provider == null) {
            String error = this.resourceManager.getMessage("RealspaceImpl.getSceneInfo.scene.notExist", sceneName);
            logger.warn(error);
            throw new RealspaceException(error);
        }
        return provider.getSceneInfo(sceneName);
    }

    @Override
    public final List<String> getSceneNames() throws RealspaceException {
        List<String> sceneNames = new ArrayList<>();

        // With a context, only the context's providers are listed and the registered list is
        // ignored; getDataInfos reads both sources.
        if (this.componentContext != null) {

            List<RealspaceProvider> realspaceProviders = componentContext.getProviders(RealspaceProvider.class);
            if (realspaceProviders != null && realspaceProviders.size() > 0) {
                for (int i = 0; i < realspaceProviders.size(); i++) {
                    List<String> names = realspaceProviders.get(i).getSceneNames();
                    if (names != null && names.size() > 0) {
                        for (String name : names) {
                            sceneNames.add(name);
                        }
                    }
                }
            }
        } else {
            // Returns null rather than an empty list when there is no list at all; callers must
            // handle both.
            if (this.providers == null) {
                return null;
            }
            for (int i = 0; i < this.providers.size(); i++) {
                List<String> names = this.providers.get(i).getSceneNames();
                if (names != null && names.size() > 0) {
                    for (String name : names) {
                        sceneNames.add(name);
                    }
                }
            }

        }

        return sceneNames;
    }

    @Override
    public RealspaceTilesRevisionInfo getTilesRevisionInfo(String dataName, long clientVersion) throws RealspaceException {
        // Tile revision info comes from the provider chosen by data name; clientVersion is
        // forwarded as given.
        checkNotNull(dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.getTilesRevisionInfo(dataName, clientVersion);
    }

    @Override
    public byte[] getVectorIndex(String dataName) throws RealspaceException {
        // Same lookup and error path as getModelIndex, delegating to the provider's vector index.
        checkNotNull(dataName, DATA_NAME_KEY);

        RealspaceProvider provider = findProviderByDataName(dataName);
        if (null == provider) {
            String msg = resourceManager.getMessage(DATA_NOT_EXIST_KEY, dataName);
            logger.warn(msg);
            throw new RealspaceException(msg);
        }
        return provider.getVectorIndex(dataName);
    }

    @Override
    public boolean isCacheCanReuse() {
        // The setting comes only from the context's RealspaceConfig, so a standalone instance
        // always reports false.
        if (this.componentContext != null) {
            RealspaceConfig config = this.componentContext.getConfig(RealspaceConfig.class);
            String enableStr = config.getCacheCanReuse();
            if (StringUtils.isEmpty(enableStr)) {
                return false;
            }
            // Boolean.valueOf is true only for "true" in any case. For example, "TRUE" gives true,
            // while "yes" or "1" give false; null or empty strings return false on the line above.
            return Boolean.valueOf(enableStr);
        }

        return false;
    }

    @Override
    public final boolean isDataAvailable(String dataName) throws RealspaceException {
        checkNotNull(dataName, DATA_NAME_KEY);

        // True if any provider in either source reports the data. The registered list is checked
        // first, and the context is still queried when the list gives false.
        boolean isAvailable = false;
        if (this.providers != null) {
            for (RealspaceProvider provider : this.providers) {
                if (provider.isDataAvailable(dataName)) {
                    isAvailable = true;
                    break;
                }
            }
        }

        // Any context provider reporting the data returns true immediately.
        if (this.componentContext != null) {
            List<RealspaceProvider> realspaceProviders = this.componentContext.getProviders(RealspaceProvider.class);
            for (RealspaceProvider provider : realspaceProviders) {
                if (provider.isDataAvailable(dataName)) {
                    return true;
                }
            }
        }

        return isAvailable;
    }

    @Override
    public final boolean isSceneAvailable(String sceneName) throws RealspaceException {
        checkNotNull(sceneName, "sceneName");

        // Same two-source scan as isDataAvailable, except that a null list from the context is
        // skipped here.
        boolean isAvailable = false;
        if (this.providers != null) {
            for (RealspaceProvider provider : this.providers) {
                if (provider.isSceneAvailable(sceneName)) {
                    isAvailable = true;
                    break;
                }
            }
        }

        if (this.componentContext != null) {
            List<RealspaceProvider> realspaceProviders = this.componentContext.getProviders(RealspaceProvider.class);
            if (realspaceProviders != null) {
                for (RealspaceProvider provider : realspaceProviders) {
                    if (provider.isSceneAvailable(sceneName)) {
                        return true;
                    }
                }
            }
        }
        return isAvailable;
    }

    @Override
    public boolean isSecurityEnabled() throws RealspaceException {
        // Like getCacheAccessKey, this answers from the first provider only and treats an empty
        // list as an error.
        if (this.componentContext == null) {
            if (this.providers.size() == 0) {
                throw new RealspaceException(this.resourceManager.getMessage(NO_PROVIDERS_KEY));
            }
            return this.providers.get(0).isSecurityEnabled();
        } else {
            List<RealspaceProvider> realspaceProviders = this.componentContext.getProviders(RealspaceProvider.class);
            if (realspaceProviders.size() == 0) {
                throw new RealspaceException(this.resourceManager.getMessage(NO_PROVIDERS_KEY));
            }
            return realspaceProviders.get(0).isSecurityEnabled();
        }
    }

    @Override
    public RealspaceDataResult[] outputDataToMemory(String sceneName, String layerName, Output3DDataToMemoryParam dataParam) throws RealspaceException {
        checkNotNull(sceneName, "sceneName");
        checkNotNull(layerName, "layerName");
        // Unlike getData, the parameter object itself is required here as well.
        checkNotNull(dataParam, "dataParam");

        // Reuses the scene-plus-layer lookup, so the provider is found exactly as in getData.
        RealspaceProvider provider = findProviderBySceneAndLayer(sceneName, layerName);
        if (provider == null) {
            String error = this.resourceManager.getMessage(DATA_NOT_EXIST_KEY, layerName);
            logger.warn(error);
            throw new RealspaceException(error);
        }

        return provider.outputDataToMemory(sceneName, layerName, dataParam);
    }

    @Override
    public void setComponentContext(ComponentContext componentContext) {
        // Once set, lookups switch from the registered list to context selection; passing null
        // switches them back.
        this.componentContext = componentContext;
    }

}
