/*
 * Routes each map operation to a MapProvider chosen by map name, after checking its arguments.
 * Providers come from an injected ComponentContext through a name selector, or else are picked at
 * random from the list a MapContext supplied. Image requests that match the map's default state
 * can be served by TileOperator, which cuts the view into fixed-size tiles, reads or renders each
 * one through the image tile cache, and stitches the result. UTFGrid and vector tile requests
 * follow a read-cache, generate, write-back pattern with age-based expiry. Only
 * setComponentContext and the package-private setters assign the caches and cache-config
 * generators; dispose releases the caches and then the providers.
 */
package com.torrerio.services.components.impl;

import com.google.common.collect.Lists;
import com.torrerio.services.components.CacheConfig;
import com.torrerio.services.components.Component;
import com.torrerio.services.components.ComponentContext;
import com.torrerio.services.components.ComponentContextAware;
import com.torrerio.services.components.Map;
import com.torrerio.services.components.MapConfig;
import com.torrerio.services.components.MapContext;
import com.torrerio.services.components.MapException;
import com.torrerio.services.components.Tileable;
import com.torrerio.services.components.commontypes.ChartFeatureInfoSpec;
import com.torrerio.services.components.commontypes.ChartQueryParameterSet;
import com.torrerio.services.components.commontypes.Feature;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.KeywordsQueryParameterSet;
import com.torrerio.services.components.commontypes.MapCapability;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.MeasureParameter;
import com.torrerio.services.components.commontypes.MeasureResult;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.Overview;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.QueryParameter;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.RectifyType;
import com.torrerio.services.components.commontypes.ResourceParameter;
import com.torrerio.services.components.commontypes.ReturnType;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.UTFGridParameter;
import com.torrerio.services.components.commontypes.UTFGridResult;
import com.torrerio.services.components.commontypes.VectorTileData;
import com.torrerio.services.components.commontypes.VectorTileParameter;
import com.torrerio.services.components.spi.ChartMapProvider;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.DynamicProjectionable;
import com.torrerio.services.components.spi.KeywordsQueryable;
import com.torrerio.services.components.spi.MapProvider;
import com.torrerio.services.components.spi.NotSupportedException;
import com.torrerio.services.components.spi.TilesetInfoAttainable;
import com.torrerio.services.components.tilecache.DefaultImageTileCacheFactory;
import com.torrerio.services.components.tilecache.DefaultUTFGridTileCacheFactory;
import com.torrerio.services.components.tilecache.DefaultVectorTileCacheFactory;
import com.torrerio.services.components.tilecache.ImageTileCache;
import com.torrerio.services.components.tilecache.ImageTileCacheFactory;
import com.torrerio.services.components.tilecache.UTFGridTileCache;
import com.torrerio.services.components.tilecache.UTFGridTileCacheFactory;
import com.torrerio.services.components.tilecache.VectorTileCache;
import com.torrerio.services.components.tilecache.VectorTileCacheFactory;
import com.torrerio.services.components.vectortile.VectorTileGenerator;
import com.torrerio.services.tilesource.ImageTileInfo;
import com.torrerio.services.tilesource.MetaData;
import com.torrerio.services.tilesource.SMTilesTileSourceInfo;
import com.torrerio.services.tilesource.SVTilesTileSourceInfo;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.tilesource.TilesetInfo;
import com.torrerio.services.tilesource.UTFGridTileInfo;
import com.torrerio.services.tilesource.UTFGridTileSourceInfo;
import com.torrerio.services.tilesource.VectorTileInfo;
import com.torrerio.services.util.GeometryClipper;
import com.torrerio.services.util.GridShop;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.TileTool;
import com.torrerio.services.util.Tool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.cal10n.LocLogger;

/**
 * Besides Map, the class implements Tileable and Disposable; the annotation names MapProvider as
 * the provider type, the same type this class later asks componentContext for.
 */
@SuppressWarnings({"ThrowableNotThrown", "ThrowableResultOfMethodCallIgnored"})
@Component(type = "Map", optional = false,
        nameMapping = MapNameMapping.class,
        digestMapping = MapDigestMapping.class,
        providerTypes = MapProvider.class)
public class MapImpl implements ComponentContextAware, Map, Tileable, Disposable {
    @SuppressWarnings("WeakerAccess")
    protected static final String PROVIDER_FACTORY = "MapProviderFactory";
    // Every error and log message here is looked up by key in this bundle; keys such as
    // mapProviderNullKey take the map name as a format argument.
    private static ResourceManager resourceManager = new ResourceManager(
            "com.torrerio.services.components.components");
    // The logger is localized through the same resource manager, so keyed messages and debug text
    // share one output.
    private static LocLogger logger = LogUtil.getLocLogger(MapImpl.class, resourceManager);
    // Providers used only when componentContext is null; initProviders replaces this list with the
    // MapContext's list unless clustering is on, in which case it stays empty.
    private List<MapProvider> providers = new ArrayList<>();
    // Set from the "clustering" property; when true, no providers or map names are loaded from the
    // MapContext.
    private boolean clusteringEnabled = false;
    // In MapContext mode this list is filled once in initProviders and may hold duplicates; in
    // ComponentContext mode collectMapNames rebuilds it under a lock on the list itself.
    // clearCache walks this list, so it clears the names seen at the last rebuild.
    private List<String> mapNames = new ArrayList<>();
    // When non-null this context wins over mapContext for both provider lookup and configuration.
    private ComponentContext componentContext;
    // Each of the three caches stays null unless its config flag was on when setComponentContext
    // ran, or a package-private setter assigned it.
    private ImageTileCache<TileSourceInfo> imageTileCache;
    private VectorTileCache<TileSourceInfo> vectorTileCache;
    private UTFGridTileCache<TileSourceInfo> utfGridTileCache;
    // Labels passed as the argument of the null-parameter message, so the error names the
    // offending argument.
    private String queryParameterSetLabel = "queryParameterSet";
    private String queryParamsLabel = "queryParameterSet.queryParams";
    private String queryParamsNullKey = "MapImpl.parameter.queryParameters.queryParams.null";
    private String mapProviderNullKey = "MapImpl.getmapProvider.null";
    private String mapParameterLabel = "mapParameter";
    private String outputOptionLabel = "outputOption";
    // Generators keyed by map name, built from CacheConfig entries; when one exists it supplies
    // the default MapParameter in place of the provider.
    private ConcurrentHashMap<String, DefaultMapParameterGenerator> defaultParameterGenerators = new ConcurrentHashMap<>();
    // Age limit in minutes for cached tiles; 0 means entries never expire (see isCacheExpired).
    private long expiredMinutes = 0;
    private MapContext mapContext;
    // Holds one default MapParameter per map name, read and written only while
    // defaultMapParamsCached is true; callers always receive copies of the stored object.
    private ConcurrentHashMap<String, MapParameter> defaultMapParameterCache = new ConcurrentHashMap<>();
    // Off by default; switched by useCachedDefaultMapParams.
    private boolean defaultMapParamsCached;


    // Leaves both contexts null, so getProvider searches the empty providers list and returns
    // null, and getMapConfig falls back to a config with every cache off, until
    // setComponentContext is called.
    public MapImpl() {
    }

    // Rejects a null context with a localized IllegalArgumentException before touching any field.
    public MapImpl(MapContext mapContext) {
        if (mapContext == null) {
            throw new IllegalArgumentException(resourceManager.getMessage("MapImpl.create.argument.mapContext.null"));
        }

        this.mapContext = mapContext;
        // mapContext must be assigned first because initProviders reads both the clustering
        // property and the provider list from it.
        initProviders();
    }

    @Override
    public void clearCache(final Rectangle2D bounds) throws MapException {
        if (mapNames.size() > 0) {
            // Uses the context's providers when a ComponentContext is set and the local list
            // otherwise, matching the source getProvider uses.
            List<MapProvider> providers = componentContext != null ? componentContext.getProviders(MapProvider.class) : this.providers;
            for (String mapName : mapNames) {
                // clearImageCache logs failures instead of throwing, so the provider caches are
                // still cleared when the component cache fails.
                clearImageCache(mapName, bounds);
                List<MapProvider> mapProviders = getProvidersByName(providers, mapName);
                for (MapProvider mapProvider : mapProviders) {
                    // Several providers can serve one name, and each one is cleared, unlike
                    // lookups, which pick a single provider.
                    mapProvider.clearCache(mapName, bounds);
                }
            }
        }
    }

    @Override
    public QueryResult queryChart(String mapName, String[] layerNames, ChartQueryParameterSet parameterSet) throws MapException {
        MapProvider provider = getProvider(mapName);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }
        QueryResult queryResult = null;
        if (provider instanceof ChartMapProvider) {
            queryResult = ((ChartMapProvider) provider).queryChart(mapName, layerNames, parameterSet);
        }
        return queryResult;
    }

    @Override
    public void setComponentContext(ComponentContext context) {
        setComponentContext(context, null, null, null);
    }

    @Override
    public MapImage viewEntire(MapParameter parameter, ImageOutputOption outputOption) throws MapException {
        checkParameterNotNull(parameter, mapParameterLabel);
        checkParameterNotNull(outputOption, outputOptionLabel);

        MapProvider provider = getProvider(parameter.name);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, parameter.name);
            throw new MapException(mapProviderNullError);
        }

        return provider.viewEntire(null, parameter, outputOption);
    }

    private void initProviders() {
        // Comparing from the literal makes a missing property (null) count as false, and "TRUE"
        // counts as true.
        clusteringEnabled = "true".equalsIgnoreCase(mapContext.getProperty("clustering"));
        if (!clusteringEnabled) {
            providers = mapContext.getProviders();
            for (int i = 0; i < providers.size(); i++) {
                MapProvider provider = providers.get(i);
                // Names are appended as each provider reports them, so a name served by two
                // providers is listed twice.
                mapNames.addAll(provider.getNames());
            }
        }
    }

    private long getExpiredMinutes() {
        return expiredMinutes;
    }

    @Override
    public void dispose() {
        dispose(false);
    }

    @SuppressWarnings("SameParameterValue")
    public void dispose(boolean withContextProviders) {
        if (imageTileCache != null) {
            imageTileCache.dispose();
        }
        if (vectorTileCache != null) {
            vectorTileCache.dispose();
        }
        if (utfGridTileCache != null) {
            utfGridTileCache.dispose();
        }
        // In ComponentContext mode this is the initial empty list unless a MapContext filled it,
        // so without the flag no provider is disposed.
        disposeProviders(providers);
        if (withContextProviders && componentContext != null) {
            disposeProviders(componentContext.getProviders(MapProvider.class));
        }
    }

    // The context is stored first because getMapConfig reads from it; each cache is then adopted
    // from the arguments or created, but only when its config flag is on, otherwise the field
    // keeps whatever it held before.
    protected void setComponentContext(ComponentContext context,
                                       ImageTileCache<TileSourceInfo> imageTileCache,
                                       UTFGridTileCache<TileSourceInfo> utfGridTileCache,
                                       VectorTileCache<TileSourceInfo> vectorTileCache) {
        // Validate.notNull throws NullPointerException for a null context, before any field
        // changes.
        Validate.notNull(context);
        componentContext = context;
        final MapConfig mapConfig = getMapConfig();
        // Read each time a context is set, so a new context with a different expiry replaces the
        // old age limit.
        expiredMinutes = mapConfig.getExpired();
        if (mapConfig.isUseCache()) {
            if (imageTileCache == null) {
                createImageTileCache();
            } else {
                this.imageTileCache = imageTileCache;
            }
        }
        if (mapConfig.isUseUTFGridCache()) {
            if (utfGridTileCache == null) {
                createUTFGridTileCache();
            } else {
                this.utfGridTileCache = utfGridTileCache;
            }
        }
        if (mapConfig.isUseVectorTileCache()) {
            if (vectorTileCache == null) {
                createVectorTileCache();
            } else {
                this.vectorTileCache = vectorTileCache;
            }
        }
        // Cleared on each call so generators for maps dropped from the new config do not survive.
        defaultParameterGenerators.clear();
        final CacheConfig[] cacheConfigs = mapConfig.getCacheConfigs();
        // imageTileCache here is the method parameter, which shadows the field, so generators are
        // registered only when a caller passes an image cache in; the single-argument
        // setComponentContext passes null and registers none.
        if (cacheConfigs != null && imageTileCache != null) {
            IterableUtil.iterate(cacheConfigs, new IterableUtil.Visitor<CacheConfig>() {
                @Override
                public boolean visit(CacheConfig cacheConfig) {
                    // Each CacheConfig becomes a CachedGenerator for its map; a later entry with
                    // the same map name replaces an earlier one in the map.
                    CachedGenerator generator = new CachedGenerator(cacheConfig.mapName, cacheConfig.scales);
                    defaultParameterGenerators.put(cacheConfig.mapName, generator);
                    return false;
                }
            });
        }
    }

    // Collects every provider that lists mapName, skipping null names; a provider listing the name
    // twice is added twice, which doubles its weight in selectRandomProvider.
    private List<MapProvider> getProvidersByName(List<MapProvider> providers, String mapName) {
        List<MapProvider> mapProviders = new ArrayList<>();
        for (int i = 0; i < providers.size(); i++) {
            MapProvider provider = providers.get(i);
            for (String name : provider.getNames()) {
                if (name != null && name.equals(mapName)) {
                    mapProviders.add(provider);
                }
            }
        }
        return mapProviders;
    }

    @SuppressWarnings("unchecked")
    private void disposeProviders(List<MapProvider> providerList) {
        for (MapProvider mapProvider : providerList) {
            if (mapProvider instanceof Disposable) {
                try {
                    ((Disposable) mapProvider).dispose();
                } catch (Exception e) {
                    logger.warn(e.getMessage(), e.getCause());
                }
            }
        }
    }

    @Override
    public QueryResult queryChart(String mapName, String[] layerNames, ChartQueryParameterSet parameterSet, Rectangle2D bounds) throws MapException {
        MapProvider provider = getProvider(mapName);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }
        QueryResult queryResult = null;
        if (provider instanceof ChartMapProvider) {
            queryResult = ((ChartMapProvider) provider).queryChart(mapName, layerNames, parameterSet, bounds);
        }
        return queryResult;
    }

    @Override
    public MapImage viewEntire(String mapName, MapParameter parameter, ImageOutputOption outputOption) throws MapException {
        checkParameterNotNull(parameter, mapParameterLabel);
        checkParameterNotNull(outputOption, outputOptionLabel);
        MapProvider provider = getProvider(parameter.name);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, parameter.name);
            throw new MapException(mapProviderNullError);
        }

        return provider.viewEntire(mapName, parameter, outputOption);
    }

    // Merges provider and cache tilesets by compatibility. Provider entries come first, so each
    // keeps its own identity and absorbs the scales, resolutions and bounds of every later
    // compatible entry via appendMetaData. Example: provider [A], cache [A2, B] with A compatible
    // with A2 gives [A extended by A2, B]. The metadata of the input objects is changed in place.
    TilesetInfo[] mergeTilesetInfos(TilesetInfo[] tilesetInfosOfProvider, TilesetInfo[] tilesetInfosOfCache) {
        List<TilesetInfo> tilesetList = Lists.newArrayList();
        List<TilesetInfo> tilesetInfoOfAllList = Lists.newArrayList();
        tilesetInfoOfAllList.addAll(Lists.newArrayList(tilesetInfosOfProvider));
        tilesetInfoOfAllList.addAll(Lists.newArrayList(tilesetInfosOfCache));
        for (int i = 0; i < tilesetInfoOfAllList.size(); i++) {
            TilesetInfo tilesetOfAll = tilesetInfoOfAllList.get(i);
            // An entry already covered by a compatible tileset in the output was absorbed earlier,
            // so it is skipped rather than added again.
            if (containsCompatibleTileset(tilesetList, tilesetOfAll)) {
                continue;
            }
            for (int j = i + 1; j < tilesetInfoOfAllList.size(); j++) {
                TilesetInfo tilesetInfo = tilesetInfoOfAllList.get(j);
                if (tilesetOfAll.metaData.isCompatible(tilesetInfo.metaData)) {
                    MetaData metaData = tilesetInfo.metaData;
                    tilesetOfAll.metaData.appendMetaData(metaData.scaleDenominators, metaData.resolutions, metaData.bounds);
                }
            }
            tilesetList.add(tilesetOfAll);
        }

        return tilesetList.toArray(new TilesetInfo[tilesetList.size()]);
    }

    // Linear scan; compatibility is whatever MetaData.isCompatible decides, and the first match
    // ends the search.
    private boolean containsCompatibleTileset(List<TilesetInfo> tilesetList, TilesetInfo tilesetInfo) {
        for (int i = 0; i < tilesetList.size(); i++) {
            MetaData metaData = tilesetList.get(i).metaData;
            if (metaData.isCompatible(tilesetInfo.metaData)) {
                return true;
            }
        }
        return false;
    }

    // Chooses the tile pixel size: the first tileset whose tile size equals the viewer size, else
    // the first tileset's size, else the 256 by 256 default when no tileset is known. Example:
    // viewer 512x512 with tilesets of 256 and 512 gives 512.
    private TileOperator createTileOperator(MapParameter parameter) {
        TileOperator tileOperator = new TileOperator();
        TilesetInfo[] tilesetInfos = getTilesetInfos(parameter.name);
        if (ArrayUtils.isEmpty(tilesetInfos)) {
            return tileOperator;
        }

        for (TilesetInfo tilesetInfo : tilesetInfos) {
            MetaData metaData = tilesetInfo.metaData;
            // Tilesets without metadata cannot supply a size and are passed over.
            if (metaData != null) {
                if (metaData.tileWidth == parameter.viewer.getWidth()
                        && metaData.tileHeight == parameter.viewer.getHeight()) {
                    tileOperator.tilePixWidth = metaData.tileWidth;
                    tileOperator.tilePixHeight = metaData.tileHeight;
                    return tileOperator;
                }
            }
        }
        TilesetInfo tilesetInfo = tilesetInfos[0];
        if (tilesetInfo.metaData != null) {
            tileOperator.tilePixWidth = tilesetInfo.metaData.tileWidth;
            tileOperator.tilePixHeight = tilesetInfo.metaData.tileHeight;
        }
        return tileOperator;
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public void clearCache(Rectangle2D bounds, final MapParameter parameter, ImageOutputOption outputOption) throws MapException {
        checkParameterNotNull(parameter, mapParameterLabel);
        clearCache(bounds);
    }

    // All of these must hold: a cache exists and reports itself available, caching is on in
    // config, the request wants image bytes, and its own cache flag is set. The field is read once
    // so the null check and the calls see the same instance.
    private boolean shouldUseImageCache(final MapParameter parameter) {
        final ImageTileCache<TileSourceInfo> tileCache = imageTileCache;
        return tileCache != null && tileCache.isAvailable() && getMapConfig().isUseCache()
                && parameter.returnImage && parameter.cacheEnabled;
    }

    // Picks one provider serving mapName at random; returns null when none does. Example: three
    // matches and a random value of -7 give abs 7 mod 3 = 1, the second provider.
    private MapProvider selectRandomProvider(List<MapProvider> providers, String mapName) {
        List<MapProvider> mapProviders = getProvidersByName(providers, mapName);
        MapProvider provider = null;
        if (mapProviders.size() > 0) {
            provider = mapProviders.get((int) (Math.abs(Tool.getRandom()) % mapProviders.size()));
        }
        return provider;
    }

    // Failures are logged with the localized message and swallowed so callers such as clearCache
    // can continue.
    private void clearImageCache(String mappName, Rectangle2D rectangle2D) {
        try {
            if (imageTileCache != null) {
                imageTileCache.clear(mappName, rectangle2D);
            }
        } catch (Exception e) {
            logger.error(resourceManager.getMessage("MapImpl.clearComponentCache.clearMBTiles.failed") + e.getMessage());
        }
    }

    // Renders directly through the provider, bypassing the tile cache; TileOperator uses this to
    // produce a tile on a cache miss.
    private MapImage getMapImageFromProvider(MapParameter parameter, ImageOutputOption outputOption) throws MapException {
        MapProvider provider = getProvider(parameter.name);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, parameter.name);
            throw new MapException(mapProviderNullError);
        }

        return provider.getMapImage(parameter, outputOption);
    }

    // Throws IllegalArgumentException for null. A Rectangle2D is also rejected when its two
    // corners are equal or its width or height is not positive. Example: leftBottom (0,0) and
    // rightTop (10,0) give height 0 and fail with the "invalid" key. Other types, strings
    // included, are only checked for null.
    private void checkParameterNotNull(Object parameter, String parameterName) {
        if (parameter == null) {
            String errorMessage = resourceManager.getMessage("MapImpl.parameter.null", parameterName);
            throw new IllegalArgumentException(errorMessage);
        }

        if (parameter instanceof Rectangle2D) {
            Rectangle2D bounds = (Rectangle2D) parameter;
            if (bounds.leftBottom != null && bounds.leftBottom.equals(bounds.rightTop)) {
                String errorMessage = resourceManager.getMessage("MapImpl.parameter.bounds.unvalid", parameterName);
                throw new IllegalArgumentException(errorMessage);
            }
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                String errorMessage = resourceManager.getMessage("MapImpl.parameter.bounds.invalid", parameterName);
                throw new IllegalArgumentException(errorMessage);
            }
        }
    }

    // Example: with 30 minutes the limit is 1,800,000 ms, so an entry created 31 minutes ago is
    // expired; an age exactly at the limit also counts as expired.
    private boolean isCacheExpired(long createTime) {
        long expiredMinutes = getExpiredMinutes();
        if (expiredMinutes == 0) {
            return false;
        }
        long expiredTime = expiredMinutes * 60 * 1000;
        return System.currentTimeMillis() - createTime >= expiredTime;
    }

    // The three setters assign a cache directly without consulting the config flags.
    void setVectorTileCache(VectorTileCache<TileSourceInfo> vectorTileCache) {
        this.vectorTileCache = vectorTileCache;
    }

    void setImageTileCache(ImageTileCache<TileSourceInfo> imageTileCache) {
        this.imageTileCache = imageTileCache;
    }

    void setUTFGridTileCache(UTFGridTileCache<TileSourceInfo> utfGridTileCache) {
        this.utfGridTileCache = utfGridTileCache;
    }

    // Builds a UTFGrid by spatial query. The origin defaults to the top-left of bounds; pixelUnit
    // is map units per pixel, e.g. a view 256 units wide over 256 pixels gives 1. The tile column
    // and row of the view are taken relative to that origin, with the view's own width and height
    // as the tile span.
    private UTFGridResult queryUTFGridResult(UTFGridParameter utfGridParameter) throws MapException {
        String mapName = utfGridParameter.getMapName();
        int width = utfGridParameter.getWidth();
        int height = utfGridParameter.getHeight();
        Rectangle2D bounds = utfGridParameter.getBounds();
        Point2D origin = utfGridParameter.getOrigin();
        Point2D utfGridOrigin = origin != null ? origin : new Point2D(bounds.getLeft(), bounds.getTop());
        Rectangle2D viewBounds = utfGridParameter.getViewBounds();
        double pixelUnit = viewBounds.width() / width;
        int leftTopCol = TileTool.getTileIndex(viewBounds.getLeft(), utfGridOrigin.x, viewBounds.width(), width, false);
        int leftTopRow = TileTool.getTileIndex(utfGridOrigin.y, viewBounds.getTop(), viewBounds.height(), height, false);
        Geometry region;
        // A clip region narrows the query area to its part inside the view; without one the whole
        // view rectangle is queried.
        if (utfGridParameter.getClipRegion() != null) {
            region = GeometryClipper.clip(utfGridParameter.getClipRegion(), viewBounds).geometry;
        } else {
            region = Geometry.fromRect2D(viewBounds);
        }
        // Fewer than three points encloses no area, so a grid with no features is returned without
        // running a query.
        if (region.points.length < 3) {
            GridShop shop = new GridShop(width, height, utfGridOrigin, utfGridParameter.getPixCell());
            return shop.getUTFGridResult(leftTopCol, leftTopRow, pixelUnit, new Feature[0]);
        }
        QueryResult queryResult = queryByGeometry(mapName, region, SpatialQueryMode.INTERSECT,
                utfGridParameter.getQueryParameterSet());
        // A null query result returns null, which lets getUTFGrid fall back to a stale cached
        // grid.
        if (queryResult == null) {
            return null;
        }
        Feature[] features = null;
        // Only the first recordset's features feed the grid; a zero total count passes null
        // features to GridShop.
        if (queryResult.totalCount > 0) {
            features = queryResult.recordsets[0].features;
        }
        GridShop shop = new GridShop(width, height, utfGridOrigin, utfGridParameter.getPixCell());
        return shop.getUTFGridResult(leftTopCol, leftTopRow, pixelUnit, features);
    }

    // Uses the cache only if the request allows it, vector caching is on globally, and the
    // request's projection and tile origin equal the map default's projection and the top-left of
    // its default bounds. Requests in another projection or on another grid always regenerate.
    // Throws MapException if no provider serves the map.
    private boolean shouldUseVectorTileCache(VectorTileParameter vectorTileParameter) throws MapException {
        if (!vectorTileParameter.cacheEnabled) {
            return false;
        }

        // use global cache settings
        if (!getMapConfig().isUseVectorTileCache()) {
            return false;
        }

        MapParameter defaultMapParameter = getDefaultMapParameter(vectorTileParameter.name);
        if (!defaultMapParameter.prjCoordSys.equals(vectorTileParameter.prjCoordSys)) {
            return false;
        }

        Point2D originPoint = new Point2D(defaultMapParameter.bounds.getLeft(), defaultMapParameter.bounds.getTop());
        return originPoint.equals(vectorTileParameter.originPoint);
    }


    // Falls back to an SMTiles source when none is configured and fills a blank output path with
    // the default one; the config object from MapConfig is modified in place. Other source types
    // are passed to the factory unchanged.
    private void createImageTileCache() {
        MapConfig mapConfig = getMapConfig();
        ImageTileCacheFactory<TileSourceInfo> factory = new DefaultImageTileCacheFactory<TileSourceInfo>();
        Object tileCacheConfig = mapConfig.getTileCacheConfig();

        if (tileCacheConfig == null) {
            tileCacheConfig = new SMTilesTileSourceInfo();
        }

        if (tileCacheConfig instanceof SMTilesTileSourceInfo) {
            SMTilesTileSourceInfo smTilesTileSourceInfo = (SMTilesTileSourceInfo) tileCacheConfig;
            if (StringUtils.isBlank(smTilesTileSourceInfo.getOutputPath())) {
                smTilesTileSourceInfo.setOutputPath(getDefaultOutputPath());
            }
        }

        imageTileCache = factory.newInstance((TileSourceInfo) tileCacheConfig);
    }

    // Same pattern as the image cache, defaulting to an SVTiles source and the shared default
    // output path.
    private void createVectorTileCache() {
        MapConfig mapConfig = getMapConfig();
        VectorTileCacheFactory<TileSourceInfo> factory = new DefaultVectorTileCacheFactory<TileSourceInfo>();
        Object vectorTileCacheConfig = mapConfig.getVectorTileCacheConfig();

        if (vectorTileCacheConfig == null) {
            vectorTileCacheConfig = new SVTilesTileSourceInfo();
        }

        if (vectorTileCacheConfig instanceof SVTilesTileSourceInfo) {
            SVTilesTileSourceInfo svTilesTileSourceInfo = (SVTilesTileSourceInfo) vectorTileCacheConfig;
            if (StringUtils.isBlank(svTilesTileSourceInfo.getOutputPath())) {
                svTilesTileSourceInfo.setOutputPath(getDefaultOutputPath());
            }
        }

        vectorTileCache = factory.newInstance((TileSourceInfo) vectorTileCacheConfig);
    }

    // Same pattern again for UTFGrid tiles, with UTFGridTileSourceInfo as the default source.
    private void createUTFGridTileCache() {
        MapConfig mapConfig = getMapConfig();
        UTFGridTileCacheFactory<TileSourceInfo> factory = new DefaultUTFGridTileCacheFactory<TileSourceInfo>();
        Object utfGridCacheConfig = mapConfig.getUtfGridCacheConfig();

        if (utfGridCacheConfig == null) {
            utfGridCacheConfig = new UTFGridTileSourceInfo();
        }

        if (utfGridCacheConfig instanceof UTFGridTileSourceInfo) {
            UTFGridTileSourceInfo utfGridTileSourceInfo = (UTFGridTileSourceInfo) utfGridCacheConfig;
            if (StringUtils.isBlank(utfGridTileSourceInfo.getOutputPath())) {
                utfGridTileSourceInfo.setOutputPath(getDefaultOutputPath());
            }
        }

        utfGridTileCache = factory.newInstance((TileSourceInfo) utfGridCacheConfig);
    }

    // Example: configured "/data/maps" gives "/data/maps" plus the platform separator plus
    // "sqlite/"; an empty setting uses Tool.getOutputPath("output") as the base instead.
    private String getDefaultOutputPath() {
        String outputPath = getMapConfig().getOutputPath();

        String tilePath = StringUtils.isEmpty(outputPath) ? Tool.getOutputPath("output") : outputPath;
        return tilePath + File.separator + "sqlite/";
    }

    // Precedence is ComponentContext, then MapContext, then a built default; a null config from
    // either context also falls back to the default. It is re-read on each call rather than kept.
    private MapConfig getMapConfig() {
        MapConfig mapConfig;
        if (componentContext != null) {
            mapConfig = componentContext.getConfig(MapConfig.class);
        } else if (mapContext != null) {
            mapConfig = mapContext.getConfig();
        } else {
            mapConfig = createDefaultMapConfig();
        }

        if (mapConfig == null) {
            mapConfig = createDefaultMapConfig();
        }

        return mapConfig;
    }

    // Every cache is off and the output path is empty, so getDefaultOutputPath resolves to the
    // tool's output directory.
    private MapConfig createDefaultMapConfig() {
        MapConfig mapConfig = new MapConfig();
        mapConfig.setOutputPath("");
        mapConfig.setUseCache(false);
        mapConfig.setUseVectorTileCache(false);
        mapConfig.setUseUTFGridCache(false);
        return mapConfig;
    }

    // With a MapContext, returns the names gathered at construction, duplicates included.
    // Otherwise, with a ComponentContext, rebuilds mapNames from the context's providers on each
    // call, skipping null providers, null lists and null or repeated names, in first-seen order.
    // Note that mapContext wins here, while getProvider prefers componentContext. The result is a
    // new list, so callers cannot change the field.
    private List<String> collectMapNames() {
        List<String> collectedMapNames = new ArrayList<String>();

        if (mapContext != null) {
            collectedMapNames.addAll(mapNames);
        } else if (componentContext != null) {
            // The lock keeps a concurrent call from interleaving its clear and adds with this
            // rebuild.
            synchronized (mapNames) {
                mapNames.clear();
                List<MapProvider> providers = componentContext.getProviders(MapProvider.class);
                for (int i = 0; i < providers.size(); i++) {
                    MapProvider provider = providers.get(i);
                    if (provider == null) {
                        continue;
                    }
                    List<String> currentMapNames = provider.getNames();
                    if (currentMapNames != null) {
                        for (String mapName : currentMapNames) {
                            if (!mapNames.contains(mapName) && mapName != null) {
                                mapNames.add(mapName);
                            }
                        }
                    }
                }

                collectedMapNames.addAll(mapNames);
            }

        }

        return collectedMapNames;
    }

    @Override
    public QueryResult findNearest(Geometry geometry, double distanceWithinGeometry, QueryParameterSet queryParameterSet, String mapName) throws MapException {
        checkParameterNotNull(queryParameterSet, queryParameterSetLabel);
        checkParameterNotNull(queryParameterSet.queryParams, queryParamsLabel);
        checkParameterNotNull(geometry, "geometry");
        checkParameterNotNull(mapName, "mapName");

        if (distanceWithinGeometry <= 0) {
            String errorMessage = resourceManager.getMessage("MapImpl.parameter.maxDistance.incompetent");
            throw new IllegalArgumentException(errorMessage);
        }

        if (queryParameterSet.queryParams.length == 0) {
            String errorMessage = resourceManager.getMessage(queryParamsNullKey);
            throw new IllegalArgumentException(errorMessage);
        }

        MapProvider mapProvider = getProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.findNearest(mapName, geometry, distanceWithinGeometry, queryParameterSet);
    }

    @Override
    public List<ChartFeatureInfoSpec> getChartFeatureInfoSpecs(String mapName) throws MapException {
        MapProvider provider = getProvider(mapName);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }
        List<ChartFeatureInfoSpec> chartFeatureInfoSpecs = null;
        if (provider instanceof ChartMapProvider) {
            chartFeatureInfoSpecs = ((ChartMapProvider) provider).getChartFeatureInfoSpecs();
        }
        return chartFeatureInfoSpecs;
    }

    @Override
    public MapParameter getDefaultMapParameter(String mapName) throws MapException {
        MapProvider provider = getProvider(mapName);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        MapParameter defaultParam = defaultMapParamsCached && defaultMapParameterCache.containsKey(mapName) ?
                defaultMapParameterCache.get(mapName) : null;
        defaultParam = defaultParam == null ? getDefaultMapParameterNoCache(provider, mapName) : defaultParam;
        if (defaultParam != null) {
            if (defaultMapParamsCached) {
                defaultMapParameterCache.put(mapName, defaultParam);
            }
            defaultParam = new MapParameter(defaultParam);
        }
        return defaultParam;
    }

    public MapParameter getDefaultMapParameterNoCache(MapProvider provider, String mapName) throws MapException {
        // A registered generator takes precedence and the provider argument is then ignored, since
        // the generator resolves its own provider; the null-provider check applies only to the
        // provider path.
        DefaultMapParameterGenerator generator = defaultParameterGenerators.get(mapName);
        if (generator != null) {
            return generator.generator();
        }
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }
        MapParameter defaultMapParameter = provider.getDefaultMapParameter(mapName);
        if (defaultMapParameter != null) {
            defaultMapParameter = new MapParameter(defaultMapParameter);
        }
        return defaultMapParameter;
    }

    @Override
    public List<PrjCoordSys> getDynamicPrjCoordsyses(String mapName) throws MapException {
        MapProvider provider = getProvider(mapName);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        List<PrjCoordSys> prjCoordSysList;
        if (provider instanceof DynamicProjectionable) {
            prjCoordSysList = ((DynamicProjectionable) provider).getDynamicPrjCoordsyses(mapName);
        } else {
            // use default prjCoordSys
            prjCoordSysList = new ArrayList<>();
            prjCoordSysList.add(provider.getDefaultMapParameter(mapName).prjCoordSys);
        }

        return prjCoordSysList;
    }

    @Override
    public MapImage getMapImage(MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException {
        checkParameterNotNull(mapParameter, mapParameterLabel);
        checkParameterNotNull(imageOutputOption, outputOptionLabel);

        boolean useCache = shouldUseImageCache(mapParameter);
        MapParameter defaultMapParameter = getDefaultMapParameter(mapParameter.name);
        if (useCache && TileTool.isDefaultMapStatus(mapParameter, defaultMapParameter)) {
            logger.debug("MapImpl: using Tile");
            // using tile cache :must be return image(return image, do not return url!) ,and cacheEnabled is true
            TileOperator operator = createTileOperator(mapParameter);
            // The operator is built per request; the output path is only stored on it.
            operator.setOutputPath(getMapConfig().getOutputPath());
            // Rectification changes the caller's mapParameter against the default before tiling.
            TileTool.rectifyMapParameter(mapParameter, defaultMapParameter);
            return operator.takeImage(mapParameter, imageOutputOption);
        }

        return getMapImageFromProvider(mapParameter, imageOutputOption);
    }

    @Override
    public List<String> getMapNames() {
        return collectMapNames();
    }

    @Override
    public MapParameter getMapParameter(String s) throws MapException {
        MapProvider mapProvider = getProvider(s);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, s);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.getMapParameter(s);
    }

    @Override
    public Overview getOverview(MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException {
        checkParameterNotNull(mapParameter, mapParameterLabel);
        checkParameterNotNull(mapParameter, outputOptionLabel);

        MapProvider mapProvider = getProvider(mapParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapParameter.name);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.getOverview(mapParameter, imageOutputOption);
    }

    // With a ComponentContext, selection is delegated with a MapNameSelector for the name;
    // otherwise a random local provider serving the name is used. Returns null when none matches,
    // which callers turn into MapException.
    protected MapProvider getProvider(String index) {
        MapProvider provider;
        if (componentContext == null) {
            provider = selectRandomProvider(providers, index);
        } else {
            MapNameSelector mapNameSelector = new MapNameSelector(index);
            List selectors = new ArrayList<>();
            selectors.add(mapNameSelector);
            provider = componentContext.getProvider(MapProvider.class, selectors);
        }

        return provider;
    }

    // Same lookup as getProvider, kept as a separate protected hook that the SQL, bounds, distance
    // and geometry queries call, so subclasses can route queries differently from rendering.
    protected MapProvider getQueryProvider(String mapName) {
        MapProvider provider;
        if (componentContext == null) {
            provider = selectRandomProvider(providers, mapName);
        } else {
            MapNameSelector mapNameSelector = new MapNameSelector(mapName);
            List selectors = new ArrayList<>();
            selectors.add(mapNameSelector);
            provider = componentContext.getProvider(MapProvider.class, selectors);
        }

        return provider;
    }

    @Override
    public String getResource(ResourceParameter resourceParameter) throws MapException {
        checkParameterNotNull(resourceParameter, "resourceParameter");
        if (mapNames.size() < 0) {
            String message = resourceManager.getMessage("MapImpl.getResource.noMap.contained");
            throw new MapException(message);
        }

        MapProvider provider = getProvider(resourceParameter.mapName);
        if (provider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, resourceParameter.mapName);
            throw new MapException(mapProviderNullError);
        }

        return provider.getResource(resourceParameter.mapName, resourceParameter);
    }

    @Override
    public TilesetInfo[] getTilesetInfos(String mapName) {
        final ImageTileCache<TileSourceInfo> tileCache = imageTileCache;
        TilesetInfo[] tilesetInfosOfCache = tileCache == null ? new TilesetInfo[0]
                : tileCache.getTilesetInfos(mapName);
        TilesetInfo[] tilesetInfos = new TilesetInfo[0];
        MapProvider provider = getProvider(mapName);
        if (provider instanceof TilesetInfoAttainable) {
            tilesetInfos = ((TilesetInfoAttainable) provider).getTilesetInfos(mapName);
        }
        if (ArrayUtils.isEmpty(tilesetInfosOfCache)) {
            return tilesetInfos;
        }
        if (ArrayUtils.isEmpty(tilesetInfos)) {
            return tilesetInfosOfCache;
        }
        return mergeTilesetInfos(tilesetInfos, tilesetInfosOfCache);
    }

    @Override
    public MapImage getTrackingLayerImage(MapParameter parameter, ImageOutputOption option) throws MapException {
        checkParameterNotNull(parameter, mapParameterLabel);
        checkParameterNotNull(option, outputOptionLabel);

        MapProvider mapProvider = getProvider(parameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, parameter.name);
            throw new MapException(mapProviderNullError);
        }

        MapParameter tempMapParameter = new MapParameter(parameter);
        tempMapParameter.layers = null;

        checkParameterNotNull(tempMapParameter.trackingLayer, "tempMapParameter.trackingLayer");
        checkParameterNotNull(tempMapParameter.trackingLayer.highlightTargets, "tempMapParameter.trackingLayer.highlightTargets");
        // The view bounds go through the Rectangle2D checks as well, so degenerate bounds are
        // rejected here.
        checkParameterNotNull(tempMapParameter.viewBounds, "tempMapParameter.bounds ");
        if (tempMapParameter.trackingLayer.highlightTargets.size() == 0) {
            String errorMessage = resourceManager.getMessage("MapImpl.getTrackingLayerImage.trackingLayer.highlightTargets.null");
            throw new IllegalArgumentException(errorMessage);
        }

        MapImage mapImage = getMapImage(tempMapParameter, option);
        return mapImage;
    }

    @Override
    public UTFGridResult getUTFGrid(UTFGridParameter utfGridParameter) throws MapException {
        checkParameterNotNull(utfGridParameter, "UTFGridParameter");

        String mapName = utfGridParameter.getMapName();
        checkParameterNotNull(mapName, "mapName");

        MapParameter defaultMapParameter = getDefaultMapParameter(mapName);
        boolean enableCache = utfGridParameter.isCacheEnable();
        boolean useCache = enableCache && getMapConfig().isUseUTFGridCache();
        boolean isCacheReadOnly = getMapConfig().isCacheReadOnly();

        QueryParameterSet queryParameterSet = utfGridParameter.getQueryParameterSet();
        // Without a query set, a query on the first sub-layer of the default's first layer is
        // built and written back into the caller's parameter, so it is reused on later calls; the
        // default needs at least one layer with one sub-layer.
        if (queryParameterSet == null) {
            queryParameterSet = new QueryParameterSet();

            String name = defaultMapParameter.layers.get(0).subLayers.get(0).name;
            QueryParameter queryParameter = new QueryParameter();
            queryParameter.name = name;
            queryParameterSet.queryParams = new QueryParameter[]{queryParameter};

            utfGridParameter.setQueryParameterSet(queryParameterSet);
        } else {
            // An attribute filter on the first query parameter makes the grid request-specific, so
            // such requests skip the cache entirely; later parameters are not inspected.
            boolean isSpecialLayer = !StringUtils.isEmpty(queryParameterSet.queryParams[0].attributeFilter);
            if (isSpecialLayer) {
                useCache = false;
            }
        }

        UTFGridTileInfo utfGridCache = null;
        if (useCache) {
            // Caching was judged allowed but no cache exists; this fails loudly instead of
            // silently regenerating.
            if (utfGridTileCache == null) {
                IllegalStateException exception = new IllegalStateException("UTFGrid tile cache is not initialized");
                logger.debug("MapImpl.initUTFGridTileCache: exception", exception);
                throw exception;
            }

            utfGridCache = utfGridTileCache.getUTFGridCache(utfGridParameter);
            if (utfGridCache != null && utfGridCache.tileData != null && !isCacheExpired(utfGridCache.createTime)) {
                return (UTFGridResult) utfGridCache.tileData;
            }
        }

        UTFGridResult result = queryUTFGridResult(utfGridParameter);

        if (useCache) {
            if (result == null && utfGridCache != null && utfGridCache.tileData != null) {
                return (UTFGridResult) utfGridCache.tileData;
            }

            if (result != null && !isCacheReadOnly) {
                utfGridTileCache.cacheUTFGrid(utfGridParameter, result);
            }
        }

        return result;
    }

    @Override
    public VectorTileData getVectorTile(VectorTileParameter vectorTileParameter) throws MapException {
        checkParameterNotNull(vectorTileParameter, "vectorTileParameter");

        MapProvider mapProvider = getProvider(vectorTileParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, vectorTileParameter.name);
            throw new MapException(mapProviderNullError);
        }

        boolean useCache = shouldUseVectorTileCache(vectorTileParameter);
        boolean isCacheReadOnly = getMapConfig().isCacheReadOnly();

        VectorTileInfo vectorCache = null;
        VectorTileData result;
        if (useCache) {
            if (vectorTileCache == null) {
                IllegalStateException exception = new IllegalStateException("vector tile cache is not initialized");
                logger.debug("MapImpl.initVectorTileCache: exception", exception);
                throw exception;
            }

            vectorCache = vectorTileCache.getVectorCache(vectorTileParameter);
            if (vectorCache != null && vectorCache.tileData != null) {
                result = (VectorTileData) vectorCache.tileData;
                if (!isCacheExpired(vectorCache.createTime)) {
                    return result;
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        VectorTileGenerator generator = new VectorTileGenerator(vectorTileParameter, mapProvider);
        result = generator.generate();

        if (result == null && vectorCache != null && vectorCache.tileData != null) {
            return (VectorTileData) vectorCache.tileData;
        }

        // The generated tile is written whenever caching applies and the cache is writable.
        if (useCache && !isCacheReadOnly) {
            vectorTileCache.cacheVector(vectorTileParameter, result);
        }

        return result;
    }

    @Override
    public MeasureResult measureArea(String mapName, Point2D[] pointR2s, MeasureParameter measureParameter) throws MapException {
        checkParameterNotNull(pointR2s, "points");
        checkParameterNotNull(measureParameter, "measureParameter");
        MapProvider mapProvider = getProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.measureArea(mapName, pointR2s, measureParameter);
    }

    @Override
    public MeasureResult measureDistance(String mapName, Point2D[] pointR2s, MeasureParameter measureParameter) throws MapException {
        checkParameterNotNull(pointR2s, "points");
        checkParameterNotNull(measureParameter, "measureParameter");

        MapProvider mapProvider = getProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.measureDistance(mapName, pointR2s, measureParameter);
    }

    @Override
    public MapImage pan(double xOffset, double yOffset, MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException {
        checkParameterNotNull(mapParameter, mapParameterLabel);
        checkParameterNotNull(imageOutputOption, outputOptionLabel);
        MapParameter tempMapParameter = new MapParameter(mapParameter);
        final Point2D point2D = tempMapParameter.center;
        point2D.x += xOffset;
        point2D.y += yOffset;
        //平移只改变中心点不改变缩放比例。因此将矫正方式设置成依据中心点和比例尺。
        tempMapParameter.rectifyType = RectifyType.BYCENTERANDMAPSCALE;
        MapProvider mapProvider = getProvider(tempMapParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapParameter.name);
            throw new MapException(mapProviderNullError);
        }

        return getMapImage(tempMapParameter, imageOutputOption);
    }

    @Override
    public QueryResult queryByBounds(String mapName, Rectangle2D bounds, QueryParameterSet queryParameterSet) throws MapException {

        checkParameterNotNull(queryParameterSet, queryParameterSetLabel);
        checkParameterNotNull(queryParameterSet.queryParams, queryParamsLabel);
        checkParameterNotNull(bounds, "bounds");

        if (bounds.height() <= 0 || bounds.width() <= 0) {
            throw new IllegalArgumentException(resourceManager.getMessage("MapImpl.parameter.bounds.invalid"));
        }

        if (queryParameterSet.queryParams.length == 0) {
            throw new IllegalArgumentException(resourceManager.getMessage(queryParamsNullKey));
        }

        MapProvider mapProvider = getQueryProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.queryByBounds(mapName, bounds, queryParameterSet);
    }

    @Override
    public QueryResult queryByDistance(String mapName, Geometry geometry, double maxDistance, QueryParameterSet queryParameterSet) throws MapException {
        checkParameterNotNull(queryParameterSet, queryParameterSetLabel);
        checkParameterNotNull(queryParameterSet.queryParams, queryParamsLabel);
        checkParameterNotNull(geometry, "geometry");

        if (maxDistance <= 0) {
            String errorMessage = resourceManager.getMessage("MapImpl.parameter.maxDistance.incompetent");
            throw new IllegalArgumentException(errorMessage);
        }

        if (queryParameterSet.queryParams.length == 0) {
            String errorMessage = resourceManager.getMessage(queryParamsNullKey);
            throw new IllegalArgumentException(errorMessage);
        }

        MapProvider mapProvider = getQueryProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.queryByDistance(mapName, geometry, maxDistance, queryParameterSet);
    }

    @Override
    public QueryResult queryByGeometry(String mapName, Geometry geometry, SpatialQueryMode spatialQueryMode, QueryParameterSet queryParameterSet) throws MapException {
        checkParameterNotNull(queryParameterSet, queryParameterSetLabel);
        checkParameterNotNull(queryParameterSet.queryParams, queryParamsLabel);
        checkParameterNotNull(geometry, "geometry");
        checkParameterNotNull(spatialQueryMode, "spatialQueryMode");

        if (queryParameterSet.queryParams.length == 0) {
            String errorMessage = resourceManager.getMessage(queryParamsNullKey);
            throw new MapException(errorMessage);
        }

        MapProvider mapProvider = getQueryProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.queryByGeometry(mapName, geometry, spatialQueryMode, queryParameterSet);
    }

    @Override
    public QueryResult queryByKeywords(String mapName, KeywordsQueryParameterSet keywordsQueryParameterSet) throws MapException {
        MapProvider mapProvider = getProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        if (!(mapProvider instanceof KeywordsQueryable)) {
            throw new NotSupportedException();
        }

        return ((KeywordsQueryable) mapProvider).queryByKeywords(mapName, keywordsQueryParameterSet);
    }

    @Override
    public QueryResult queryBySQL(String mapName, QueryParameterSet queryParameterSet) throws MapException {
        checkParameterNotNull(queryParameterSet, queryParameterSetLabel);
        checkParameterNotNull(queryParameterSet.queryParams, queryParamsLabel);

        if (queryParameterSet.queryParams.length == 0) {
            String errorMessage = resourceManager.getMessage(queryParamsNullKey);
            throw new IllegalArgumentException(errorMessage);
        }

        MapProvider mapProvider = getQueryProvider(mapName);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.queryBySQL(mapName, queryParameterSet);
    }

    @Override
    public MapParameter setDefaultMapParameter(MapParameter mapParameter) throws MapException {
        checkParameterNotNull(mapParameter, mapParameterLabel);
        MapProvider mapProvider = getProvider(mapParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapParameter.name);
            throw new MapException(mapProviderNullError);
        }

        return mapProvider.setDefaultMapParameter(mapParameter);
    }

    @Override
    public boolean support(String mapName, MapCapability mapCapability) {
        MapProvider mapProvider = getProvider(mapName);
        if (mapProvider == null) {
            return false;
        }
        if (MapCapability.VectorTile.equals(mapCapability)) {
            boolean isVectorTileCapable = mapProvider.support(mapName, MapCapability.SpatialQuery)
                    || mapProvider.support(mapName, mapCapability);
            return isVectorTileCapable;
        } else if (MapCapability.UTFGrid.equals(mapCapability)) {
            // UTFGrid切片由空间查询生成，所以只要支持空间查询即认为支持UTFGrid切片
            return mapProvider.support(mapName, MapCapability.SpatialQuery);
        } else if (MapCapability.Cache.equals(mapCapability)) {
            // 组件级别缓存开启时即认为支持缓存
            boolean isCacheCapable = getMapConfig().isUseCache() || mapProvider.support(mapName, mapCapability);
            return isCacheCapable;
        } else if (MapCapability.KeywordsQuery.equals(mapCapability)) {
            boolean isKeywordsQueryCapable = mapProvider instanceof KeywordsQueryable;
            if (!isKeywordsQueryCapable) {
                return false;
            }
        }

        return mapProvider.support(mapName, mapCapability);
    }

    // Turning caching off does not clear stored entries, so turning it back on serves them again.
    public void useCachedDefaultMapParams(boolean enabled) {
        this.defaultMapParamsCached = enabled;
    }

    @Override
    public MapImage viewByBounds(Rectangle2D viewBounds, MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException {
        logger.debug("enter MapImpl.viewByBounds");

        checkParameterNotNull(viewBounds, "bounds");
        checkParameterNotNull(mapParameter, mapParameterLabel);
        checkParameterNotNull(imageOutputOption, outputOptionLabel);

        MapProvider mapProvider = getProvider(mapParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapParameter.name);
            throw new MapException(mapProviderNullError);
        }

        mapParameter.viewBounds = viewBounds;
        mapParameter.rectifyType = RectifyType.BYVIEWBOUNDS;
        return getMapImage(mapParameter, imageOutputOption);
    }

    @Override
    public MapImage viewByScale(Point2D point2D, double scale,
                                MapParameter mapParameter, ImageOutputOption imageOutputOption) throws MapException {
        checkParameterNotNull(point2D, "center");
        checkParameterNotNull(mapParameter, mapParameterLabel);
        checkParameterNotNull(imageOutputOption, outputOptionLabel);

        if (scale <= 0) {
            String errorMessage = resourceManager.getMessage("MapImpl.parameter.scale.null");
            throw new IllegalArgumentException(errorMessage);
        }

        MapProvider mapProvider = getProvider(mapParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapParameter.name);
            throw new MapException(mapProviderNullError);
        }

        mapParameter.scale = scale;
        mapParameter.center = point2D;
        mapParameter.rectifyType = RectifyType.BYCENTERANDMAPSCALE;
        return getMapImage(mapParameter, imageOutputOption);
    }

    @Override
    public MapImage zoom(Point2D point2D, double v, MapParameter mapParameter,
                         ImageOutputOption imageOutputOption) throws MapException {
        checkParameterNotNull(point2D, "center");
        checkParameterNotNull(mapParameter, mapParameterLabel);
        checkParameterNotNull(imageOutputOption, outputOptionLabel);

        if (v == 0) {
            String errorMessage = resourceManager.getMessage("MapImpl.parameter.ratio.incompetent");
            throw new IllegalArgumentException(errorMessage);
        }

        mapParameter.center = point2D;
        mapParameter.scale *= v;
        mapParameter.rectifyType = RectifyType.BYCENTERANDMAPSCALE;
        MapProvider mapProvider = getProvider(mapParameter.name);
        if (mapProvider == null) {
            String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapParameter.name);
            throw new MapException(mapProviderNullError);
        }

        return getMapImage(mapParameter, imageOutputOption);
    }

    // Per-request helper that builds an image from fixed-size tiles, reading and filling the outer
    // image cache; its tile pixel size is set by createTileOperator and defaults to 256.
    class TileOperator {
        public int tilePixWidth = 256;
        public int tilePixHeight = 256;
        public int defaultDPI = 96;
        private String outputPath = "./";

        /**
         * Returns encoded image bytes for the view. A view entirely outside the map bounds yields
         * a blank image; otherwise the covered tile range is found, one exact tile is returned
         * directly, and several tiles are drawn onto one canvas and cut to the viewer. An empty
         * tile range yields an empty array.
         */
        private byte[] renderTiles(MapParameter mapParam, double scale, ImageOutputOption outputOption) throws MapException {
            OutputFormat format = outputOption.format;
            // Formats other than PNG and GIF cannot keep transparency, so the flag is cleared on
            // the caller's output option.
            if (format != OutputFormat.PNG && format != OutputFormat.GIF) {
                outputOption.transparent = false;
            }
            String mapName = mapParam.name;
            int w = mapParam.viewer.getWidth();
            int h = mapParam.viewer.getHeight();
            Rectangle2D mapBounds = mapParam.bounds;
            //原点
            Point2D tileOrigin = getTileOrigin(mapParam, outputOption);
            BufferedImage resultImage;
            //判断视图范围是否与地图范围相交
            if (mapParam.viewBounds.getRight() < mapBounds.getLeft()
                    || mapParam.viewBounds.getLeft() > mapBounds.getRight()
                    || mapParam.viewBounds.getTop() < mapBounds.getBottom()
                    || mapParam.viewBounds.getBottom() > mapBounds.getTop()) {
                resultImage = TileTool.getBlankImage(w, h, outputOption.transparent);

            } else {
                // Map units covered by one tile; e.g. 256 pixels at 10 units per pixel span 2560
                // units.
                double unitBounds = tilePixWidth * scale;
                int leftTileIndex = TileTool.getLeft(mapParam.viewBounds.getLeft(), tileOrigin.x, scale, tilePixWidth);
                int rightTileIndex = TileTool.getRight(mapParam.viewBounds.getRight(), tileOrigin.x, scale, tilePixWidth);
                int topTileIndex = TileTool.getTop(tileOrigin.y, mapParam.viewBounds.getTop(), scale, tilePixHeight);
                int bottomTileIndex = TileTool.getBottom(tileOrigin.y, mapParam.viewBounds.getBottom(), scale, tilePixHeight);
                // Tile indexes of the map's own bounds, used to skip tiles lying outside the map.
                int mapBoundsLeft = TileTool.getTileIndex(mapBounds.getLeft(), tileOrigin.x, unitBounds, tilePixWidth, false);
                int mapBoundsRight = TileTool.getTileIndex(mapBounds.getRight(), tileOrigin.x, unitBounds, tilePixWidth, false);
                int mapBoundsTop = TileTool.getTileIndex(tileOrigin.y, mapBounds.getTop(), unitBounds, tilePixHeight, false);
                int mapBoundsBottom = TileTool.getTileIndex(tileOrigin.y, mapBounds.getBottom(), unitBounds, tilePixHeight, false);
                // The spans are end-exclusive counts, matching the loops below that stop before
                // the right and bottom indexes.
                int leftRightDis = rightTileIndex - leftTileIndex, topBottomDis = bottomTileIndex - topTileIndex;
                int splitNum = leftRightDis * topBottomDis;
                if (splitNum <= 0) {
                    return new byte[0];
                }

                // One tile whose viewer is exactly one tile can be returned as stored, with no
                // decoding, stitching or re-encoding.
                if (leftRightDis == 1 && topBottomDis == 1
                        && mapParam.viewer.equals(new Rectangle(0, 0, tilePixWidth, tilePixHeight))) {
                    // mapParam viewBounds  corresponds to a tile and map viewer size also equals to a tile
                    logger.debug("MapImpl.TileOp: the mapParam of map " + mapParam.name + " whose viewbounds is " + mapParam.viewBounds + " just corresponds to a tile ,and x is "
                            + leftTileIndex, ", y is " + topTileIndex);
                    return getTileBytes(mapName, tileOrigin, leftTileIndex, topTileIndex, scale, mapParam, outputOption);
                } else {
                    logger.debug("MapImpl.TileOp: the mapParam of map " + mapParam.name + " whose viewbounds is " +
                            mapParam.viewBounds + "  corresponds to multiple tiles");
                    BufferedImage tmpImage;
                    if (outputOption.transparent) {
                        tmpImage = new BufferedImage(leftRightDis * tilePixWidth, topBottomDis * tilePixHeight,
                                BufferedImage.TYPE_INT_ARGB);
                    } else {
                        // Opaque canvases start white so blank or missing tiles are not black.
                        tmpImage = new BufferedImage(tilePixWidth * leftRightDis,
                                tilePixHeight * topBottomDis, BufferedImage.TYPE_INT_RGB);
                        Graphics graphics = tmpImage.createGraphics();
                        graphics.setColor(Color.WHITE);
                        graphics.fillRect(0, 0, leftRightDis * tilePixWidth, topBottomDis * tilePixHeight);
                    }

                    for (int i = 0, leftTile = leftTileIndex; leftTile < rightTileIndex; leftTile++, i++) {
                        for (int j = 0, topTile = topTileIndex; topTile < bottomTileIndex; topTile++, j++) {
                            BufferedImage tmpBufImage;
                            // Tiles outside the map's tile range are blank and never rendered or
                            // cached.
                            if (leftTile > mapBoundsRight || leftTile < mapBoundsLeft || topTile < mapBoundsTop || topTile > mapBoundsBottom) {
                                tmpBufImage = TileTool.getBlankImage(tilePixWidth, tilePixHeight, outputOption.transparent);
                            } else {
                                byte[] tileImage = getTileBytes(mapName, tileOrigin, leftTile, topTile, scale, mapParam, outputOption);
                                tmpBufImage = TileTool.getBufferedImageFromBytes(tileImage);
                                // Undecodable or empty tile bytes become a blank tile so the
                                // mosaic stays complete.
                                if (tmpBufImage == null) {
                                    tmpBufImage = TileTool.getBlankImage(tilePixWidth, tilePixHeight, outputOption.transparent);
                                }
                            }
                            // Tile (i, j) of the range lands at pixel offset (i times tile width,
                            // j times tile height) on the canvas.
                            tmpImage.getGraphics().drawImage(tmpBufImage, i * tilePixWidth, j * tilePixHeight, tilePixWidth, tilePixHeight, null);

                        }

                    }

                    // The canvas covers whole tiles, so it is cut and scaled down to the viewer's
                    // w by h before encoding.
                    resultImage = TileTool.spiltImage(mapParam, scale, w, h, tmpImage, true, outputOption.transparent,
                            tileOrigin, tilePixWidth, tilePixHeight);
                }
            }
            return TileTool.getBytesFromBufferedImage(resultImage, outputOption.format.toString());
        }

        /**
         * Prefers the cache's compatible origin so new tiles align with the grid already stored;
         * otherwise the top-left of the map bounds is used.
         */
        private Point2D getTileOrigin(MapParameter mapParam, ImageOutputOption outputOption) {
            checkTileCacheInitialized();
            Point2D tileOrigin = imageTileCache.getCompatibleTileOrigin(mapParam, outputOption);
            if (tileOrigin != null) {
                logger.debug("MapImpl.TileOp: get tile origin of map " + mapParam.name + " from tilecache "
                        + ",and the origin is " + tileOrigin);
            } else {
                tileOrigin = new Point2D(mapParam.bounds.getLeft(), mapParam.bounds.getTop());
                logger.debug("MapImpl.TileOp: get tile origin of map " + mapParam.name + " from mapParam "
                        + ",and the origin is " + tileOrigin);
            }
            return tileOrigin;
        }

        /**
         * Tile reads need a cache; its absence is logged at debug level and thrown as
         * IllegalStateException.
         */
        private void checkTileCacheInitialized() {
            if (imageTileCache == null) {
                IllegalStateException exception = new IllegalStateException("tile cache is not initialized");
                logger.debug("MapImpl.TileOp: exception", exception);
                throw exception;
            }
        }

        /**
         * A cache entry counts only when it exists, holds non-empty bytes and has not expired.
         */
        private boolean isTileCacheValid(ImageTileInfo tileCacheInfo) {
            if (tileCacheInfo == null) {
                return false;
            }

            if (ArrayUtils.isEmpty((byte[]) tileCacheInfo.tileData)) {
                return false;
            }

            return !isCacheExpired(tileCacheInfo.createTime);
        }

        /**
         * Returns an empty array for an empty map name or when the default parameter cannot be
         * obtained, the lookup error being logged. On success the tile's version is copied onto
         * the request's parameter.
         */
        private byte[] getTileBytes(String mapName, Point2D origin, int col, int row, double scale, MapParameter mapParam,
                                    ImageOutputOption outputOption) throws MapException {
            byte[] tileData = new byte[0];
            MapParameter defaultMapParameter;
            try {
                if (mapName.isEmpty()) {
                    return tileData;
                }
                defaultMapParameter = getDefaultMapParameter(mapName);
            } catch (MapException e) {
                logger.error(e.getMessage(), e);
                defaultMapParameter = null;
            }
            if (defaultMapParameter == null) {
                return tileData;
            }

            //初始化query瓦片
            MapParameter tileMapParam = createTileParameter(scale, origin, col, row, mapParam);
            tileData = getCachedOrRenderedTile(tileMapParam, outputOption);
            if (tileData != null) {
                mapParam.tileversion = tileMapParam.tileversion;
            }
            return tileData;
        }

        /**
         * A copy of the request is narrowed to one tile: viewer of tile size, the tile's bounds,
         * fitting by view bounds and binary output.
         */
        private MapParameter createTileParameter(double scale, Point2D origin, int col, int row,
                                                 MapParameter mapParam) {
            // create tile query MapParameter
            MapParameter defaultParam = new MapParameter(mapParam);

            defaultParam.viewer = new Rectangle(0, 0, tilePixWidth, tilePixHeight);
            defaultParam.viewBounds = getTileBounds(origin, scale, col, row);
            defaultParam.rectifyType = RectifyType.BYVIEWBOUNDS;
            defaultParam.returnType = ReturnType.BINARY;

            return defaultParam;
        }

        /**
         * Example: origin (0, 1000), 2 units per pixel and 256-pixel tiles give a 512-unit span;
         * column 1, row 2 gives left 512, right 1024, top -24, bottom -536. Both axes use the
         * width-based span.
         */
        private Rectangle2D getTileBounds(Point2D origin, double scaleDenominator, int col, int row) {
            double bounds = scaleDenominator * tilePixWidth;
            Rectangle2D tileBounds = new Rectangle2D();
            tileBounds.setLeft(origin.x + col * bounds);
            tileBounds.setRight(tileBounds.getLeft() + bounds);
            tileBounds.setTop(origin.y - row * bounds);
            tileBounds.setBottom(tileBounds.getTop() - bounds);
            return tileBounds;
        }

        /**
         * On a usable cache hit the stored bytes are returned. Otherwise the provider renders the
         * tile; non-empty output is returned and stored unless the config is read-only or the
         * provider marked it "blankImage", in which case the marker is reset and nothing is
         * stored. When rendering yields nothing, the old entry's bytes, possibly expired, or null
         * are returned.
         */
        private byte[] getCachedOrRenderedTile(MapParameter mapParam, ImageOutputOption outputOption) throws MapException {
            checkTileCacheInitialized();
            ImageTileInfo tileCacheInfo = imageTileCache.getImageCache(mapParam, outputOption);

            if (!isTileCacheValid(tileCacheInfo)) {
                logger.debug("bounds:" + mapParam.bounds + ",viewBounds:" + mapParam.viewBounds + ",not used cache of component.");
                MapImage mapImage = getMapImageSafely(mapParam, outputOption);
                if (mapImage != null) {
                    byte[] tileData = mapImage.imageData;
                    if (tileData != null && tileData.length != 0) {
                        if (mapImage.mapParam.customParams.equals("blankImage")) {
                            mapImage.mapParam.customParams = "";
                        } else if (!getMapConfig().isCacheReadOnly()) {
                            imageTileCache.cacheImage(mapParam, outputOption, tileData);
                        }

                        return tileData;
                    }
                }
            } else {
                logger.debug("bounds:" + mapParam.bounds + ",viewBounds:" + mapParam.viewBounds + ",used the cache of component.");
            }

            return tileCacheInfo == null ? null : (byte[]) tileCacheInfo.tileData;
        }

        /**
         * Turns a provider MapException into null with a warning, so one failed tile leaves a
         * blank spot instead of aborting the mosaic.
         */
        private MapImage getMapImageSafely(MapParameter mapParam, ImageOutputOption outputOption) {
            MapImage mapImage;
            try {
                mapImage = getMapImageFromProvider(mapParam, outputOption);
            } catch (MapException e) {
                logger.warn(e.getMessage(), e.getCause());
                mapImage = null;
            }
            return mapImage;
        }

        /**
         * Appends a trailing slash to the stored field on first read, e.g. "./out" becomes
         * "./out/"; null or empty paths are returned unchanged.
         */
        public String getOutputPath() {
            if (outputPath != null && outputPath.length() > 0) {
                if (!outputPath.endsWith("/")) {
                    outputPath += "/";
                }
            }
            return outputPath;
        }

        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        /**
         * Rectifies the request against the map default, which is null if its lookup failed, and
         * records a copy of it in the result. Only when image bytes are wanted are tiles rendered,
         * with scale as map units per pixel, e.g. 5120 units over 512 pixels gives 10. The
         * recorded copy is taken before rendering, so a tile version set later on mapParam does
         * not appear in it.
         */
        public MapImage takeImage(MapParameter mapParam, ImageOutputOption outputOption) throws MapException {
            logger.debug("MapImpl.TileOp: enter takeImage");
            MapImage mapImage = new MapImage();

            String mapName = mapParam.name;
            MapParameter defaultMapParameter;
            try {
                defaultMapParameter = getDefaultMapParameter(mapName);
            } catch (MapException e) {
                logger.warn(e.getMessage(), e.getCause());
                defaultMapParameter = null;
            }
            mapParam.rectify(defaultMapParameter, mapParam.rectifyType);
            mapImage.mapParam = new MapParameter(mapParam);

            if (mapParam.returnImage) {
                mapImage.mapParam.returnType = ReturnType.BINARY;
                double unitScale = mapParam.viewBounds.width() / mapParam.viewer.getWidth();
                mapImage.imageData = renderTiles(mapParam, unitScale, outputOption);
                mapImage.lastModified = System.currentTimeMillis();
                mapImage.imageUrl = null;
            }
            return mapImage;
        }

        protected class TileIndex {
            public int colIndex;
            public int rowIndex;
        }
    }

    // Produces the default MapParameter for one map; instances are registered by map name in
    // defaultParameterGenerators.
    private interface DefaultMapParameterGenerator {
        MapParameter generator() throws MapException;
    }

    // Fetches the provider's default through getProvider and returns a copy, throwing MapException
    // when no provider serves the map.
    private class DefaultGenerator implements DefaultMapParameterGenerator {

        private String mapName;

        public DefaultGenerator(String mapName) {
            this.mapName = mapName;
        }

        @Override
        public MapParameter generator() throws MapException {
            MapProvider provider = getProvider(mapName);
            if (provider == null) {
                String mapProviderNullError = resourceManager.getMessage(mapProviderNullKey, mapName);
                throw new MapException(mapProviderNullError);
            }
            MapParameter defaultParam = provider.getDefaultMapParameter(mapName);
            if (defaultParam != null) {
                defaultParam = new MapParameter(defaultParam);
            }
            return defaultParam;
        }

    }

    // Extends the provider's default with the scales listed in a cache configuration; the
    // constructor keeps a sorted copy of them.
    private class CachedGenerator extends DefaultGenerator {

        private double[] scales;

        public CachedGenerator(String mapName, double[] scales) {
            super(mapName);
            this.scales = Arrays.copyOf(scales, scales.length);
            Arrays.sort(this.scales);
        }

        @Override
        public MapParameter generator() throws MapException {
            MapParameter mapParameter = super.generator();
            if (mapParameter.visibleScalesEnabled) {
                Set<Double> visibleScales = new HashSet<Double>();
                for (int i = 0; mapParameter.visibleScales != null && i < mapParameter.visibleScales.length; i++) {
                    visibleScales.add(mapParameter.visibleScales[i]);
                }
                for (int i = 0; i < scales.length; i++) {
                    visibleScales.add(scales[i]);
                }
                // This local list shadows the scales field; the loop above read the field, and
                // everything below uses the merged list.
                List<Double> scales = new ArrayList<Double>(visibleScales);
                Collections.sort(scales);
                int scaleLength = scales.size();
                double[] newScales = new double[scaleLength];
                for (int index = 0; index < scaleLength; index++) {
                    newScales[index] = scales.get(index);
                }
                mapParameter.visibleScales = newScales;
            } else {
                mapParameter.visibleScalesEnabled = true;
                mapParameter.visibleScales = Arrays.copyOf(scales, scales.length);
            }
            return mapParameter;
        }
    }

}
