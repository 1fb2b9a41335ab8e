/*
 * Serves map images assembled from a remote tile service by fixed-size tiles on a grid, leaving
 * subclasses to supply the tile grid, the supported resolutions and the tile byte streams. A
 * request to getMapImage is checked, copied and rectified against the map's default parameter,
 * then turned into a target resolution and a cache file name. When that file is missing,
 * outputImage works out the covering tiles and gives each one to a shared thread pool. Each worker
 * takes its tile bytes from an Ehcache cache or from the subclass, then draws its part into one
 * shared image, which is written to disk only when every tile succeeded. Setup runs once through
 * initialize, from the setting constructor or from setProviderContext, and most public calls
 * require it to have finished.
 */
package com.torrerio.services.components.spi;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.Color;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.MapImage;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.MeasureParameter;
import com.torrerio.services.components.commontypes.MeasureResult;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.Overview;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.QueryParameterSet;
import com.torrerio.services.components.commontypes.QueryResult;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.RectifyType;
import com.torrerio.services.components.commontypes.ResourceParameter;
import com.torrerio.services.components.commontypes.ReturnType;
import com.torrerio.services.components.commontypes.SpatialQueryMode;
import com.torrerio.services.components.commontypes.Unit;
import com.torrerio.services.components.spi.resource.ARMPResource;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;
import com.torrerio.services.util.cache.ImageCacheHelper;
import com.torrerio.services.util.cache.ImageCacheHelperImpl;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

import org.apache.commons.io.IOUtils;
import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

public abstract class AbstractRestMapProvider implements Disposable, MapProvider, ProviderContextAware {
    /**
     * Name of the Ehcache cache that holds raw tile bytes; initCache uses the same literal.
     */
    protected static final String CACHEKEY = "TileCache";
    public static final String LINK_MARK = "&";
    public static final String QUESTION_MARK = "?";
    /**
     * Tolerance for comparing resolutions; isResolutionEquals uses the same literal 1.0E-6.
     */
    public static final double RESOLUTION_PRECESION = 1.0E-6;
    public static final String URL_ENCODE = "UTF-8";
    private static IMessageConveyor messageConveyor;
    private static LocLoggerFactory loggerFactory;
    protected static final LocLogger logger;
    private static ResourceManager resourceManager;
    /**
     * A fixed pool shared by every provider instance, so tile downloads from all maps compete for
     * the same 20 threads.
     */
    private static ExecutorService executor;
    /**
     * Filled from initDefaultMapParameter during initialize; getDefaultMapParameter hands out
     * copies of its entries.
     */
    private Map<String, MapParameter> defaultMapParameters;
    private List<String> supportedMapNames;
    private ImageCacheHelper cacheHelper;
    private MapProviderSetting setting;
    /**
     * Tile size in pixels, 256 by 256 by default; getTileBounds, getTileIndex and the per-tile
     * viewer all use it, so it must match what the remote service returns.
     */
    public int tileCols;
    public int tileRows;
    protected int defaultDPI;
    private JsonConverter jsonConverter;
    /**
     * Set to true only as the last step of initialize, so it stays false if any setup step throws.
     */
    private boolean initialized;
    private CacheManager cacheManager;
    private Cache tileCache;
    /**
     * Cleared only when the setting is an AbstractRestMapProviderSetting that turns tile images
     * off; workers use it to decide whether a cached tile may be reused.
     */
    private boolean useTileImage;


    public AbstractRestMapProvider() {
        this.tileCols = 256;
        this.tileRows = 256;
        this.defaultDPI = 96;
        this.jsonConverter = new JsonConverter();
        this.initialized = false;
        this.useTileImage = true;
    }

    /**
     * Runs the whole setup straight away, so the abstract hooks are called before the subclass's
     * own field initializers and constructor body have run.
     */
    public AbstractRestMapProvider(final MapProviderSetting setting) {
        this.tileCols = 256;
        this.tileRows = 256;
        this.defaultDPI = 96;
        this.jsonConverter = new JsonConverter();
        this.initialized = false;
        this.useTileImage = true;
        this.initialize(setting);
    }

    /**
     * Guard used by getNames, getMapImage and viewEntire; it throws IllegalStateException until
     * initialize has completed.
     */
    private void ensureInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.NOT_INITED));
        }
    }

    /**
     * The order matters: the setting is validated and stored before the cache and metadata are
     * loaded, and the subclass hooks for default parameters and map names run after loadMetaData.
     * A null result from either hook aborts setup with IllegalStateException and leaves the
     * provider uninitialized.
     */
    private void initialize(final MapProviderSetting setting) {
        this.checkSetting(setting);
        this.setting = setting;
        if (setting instanceof AbstractRestMapProviderSetting && !((AbstractRestMapProviderSetting) setting).isUseTileImage()) {
            this.useTileImage = false;
        }
        this.initCache();
        this.loadMetaData();
        final Map<String, MapParameter> defaultMapParameters = this.initDefaultMapParameter();
        if (defaultMapParameters == null) {
            throw new IllegalStateException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_INIT_INITMAPSTATUS_FAILED, this.getClass().toString()));
        }
        (this.defaultMapParameters = new HashMap<String, MapParameter>()).putAll(defaultMapParameters);
        final List<String> initSupportedMapNames = this.initSupportedMapNames();
        if (initSupportedMapNames == null) {
            throw new IllegalStateException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_INIT_INITMAPLIST_FAILED, this.getClass().toString()));
        }
        (this.supportedMapNames = new ArrayList<String>()).addAll(initSupportedMapNames);
        this.initCacheHelper(setting);
        this.initialized = true;
    }

    /**
     * Builds the helper that turns map parameters into cache file names and file paths into URLs.
     * Both paths must be non-null; the "{ip}" placeholder in the output site is replaced by the
     * local host address.
     */
    private void initCacheHelper(final MapProviderSetting setting) {
        if (setting != null) {
            final String outputPath = setting.getOutputPath();
            final String outputSite = setting.getOutputSite();
            if (outputPath == null || outputSite == null) {
                throw new IllegalArgumentException("Illegal cache path!");
            }
            final String absolutePath = new File(outputPath).getAbsolutePath();
            final String replace = outputSite.replace("{ip}", Tool.getLocalHostIP());
            this.cacheHelper = new ImageCacheHelperImpl(absolutePath, replace);
        }
    }

    // Largest supported resolution below the given one, or the smallest supported one.
    private double findNearestSupportedResolution(final double resolution) {
        // The array is sorted in place before scanning. For example, with supported values {0.5,
        // 1, 2}, a request of 1.5 yields 1, a request of 0.3 yields 0.5 and a request of 5 yields
        // 2. It is called only when isResolutionSupported is false, which requires a non-empty
        // array, so index 0 exists.
        final double[] supportResolutions = this.getSupportResolutions();
        Arrays.sort(supportResolutions);
        double nearest = supportResolutions[0];
        for (final double supported : supportResolutions) {
            if (supported >= resolution) {
                break;
            }
            nearest = supported;
        }
        return nearest;
    }

    /**
     * A tile counts as touching the bounds only when the overlap has positive width and height;
     * tiles that merely share an edge are left out.
     */
    private boolean tileIntersects(final TileIndex tileIndex, final double resolution, final Rectangle2D bounds) {
        return this.intersect(this.getTileBounds(resolution, tileIndex.colIndex, tileIndex.rowIndex, this.getTileOrigin()), bounds) != null;
    }

    private void closeStream(final InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage("BingMapsMapProvider.outputToFile.closeInputStream.error"), ex);
            }
        }
    }

    /**
     * Returns a copy with defaults filled in: a white background when none is given, and PNG when
     * the format is null or DEFAULT. The caller's option object is left unchanged.
     */
    private ImageOutputOption normalizeImageOption(final ImageOutputOption imageOutputOption) {
        if (imageOutputOption == null) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.NULL_MAPPARAMETER));
        }
        final ImageOutputOption normalized = new ImageOutputOption(imageOutputOption);
        if (normalized.backColor == null) {
            normalized.backColor = new Color(255, 255, 255);
        }
        final OutputFormat format = imageOutputOption.format;
        if (format == null || OutputFormat.DEFAULT.equals(format)) {
            normalized.format = OutputFormat.PNG;
        }
        return normalized;
    }

    /**
     * Rejects a null parameter, a map name not in getNames, which itself requires initialization,
     * an invalid or missing viewer, and a missing rectify type. It returns a copy so that the
     * later rectify step never modifies the caller's object.
     */
    private MapParameter checkMapParameter(final MapParameter mapParameter) {
        if (mapParameter == null) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.NULL_MAPPARAMETER));
        }
        if (!this.getNames().contains(mapParameter.name)) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.MAP_NAME_NOT_EXIST, mapParameter.name));
        }
        final Rectangle viewer = mapParameter.viewer;
        if (viewer == null || !viewer.isValid()) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.MAP_NAME_NOT_EXIST, mapParameter.name));
        }
        if (mapParameter.rectifyType == null) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.NULL_RECTIFYTYPEOFMAPPARAMETER));
        }
        return new MapParameter(mapParameter);
    }

    /**
     * Overlap of two axis-aligned rectangles, or null when they do not overlap. For example,
     * (0,0,10,10) and (5,5,20,20) give (5,5,10,10), while (0,0,10,10) and (10,0,20,10) give null
     * because left equals right.
     */
    private Rectangle2D intersect(final Rectangle2D first, final Rectangle2D second) {
        final double left = Math.max(first.getLeft(), second.getLeft());
        final double bottom = Math.max(first.getBottom(), second.getBottom());
        final double right = Math.min(first.getRight(), second.getRight());
        final double top = Math.min(first.getTop(), second.getTop());
        if (left >= right) {
            return null;
        }
        if (bottom >= top) {
            return null;
        }
        return new Rectangle2D(left, bottom, right, top);
    }

    /**
     * Uses ehcache.xml from the context class loader when it is present, otherwise the default
     * manager. If no cache named TileCache is configured, one is created that keeps 10 entries in
     * memory, overflows up to 100000 to disk, never expires and evicts LFU. Provider instances
     * that find the same manager share this cache.
     */
    private void initCache() {
        final URL resource = Thread.currentThread().getContextClassLoader().getResource("ehcache.xml");
        if (resource != null) {
            this.cacheManager = CacheManager.create(resource);
        } else {
            this.cacheManager = CacheManager.getInstance();
        }
        this.tileCache = this.cacheManager.getCache("TileCache");
        if (this.tileCache == null) {
            this.tileCache = new Cache("TileCache", 10, true, true, 0L, 0L);
            final CacheConfiguration cacheConfiguration = this.tileCache.getCacheConfiguration();
            cacheConfiguration.setName("TileCache");
            cacheConfiguration.setMaxElementsInMemory(10);
            cacheConfiguration.setMaxElementsOnDisk(100000);
            cacheConfiguration.setEternal(true);
            cacheConfiguration.setOverflowToDisk(true);
            cacheConfiguration.setDiskPersistent(false);
            cacheConfiguration.setDiskExpiryThreadIntervalSeconds(300L);
            cacheConfiguration.setMemoryStoreEvictionPolicy("LFU");
            this.cacheManager.addCache(this.tileCache);
        }
    }

    protected static void checkParameterNull(final Object value, final String name) {
        if (value == null) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.PARAM_NULL, name));
        }
    }

    protected abstract void checkSetting(final MapProviderSetting setting);

    @Override
    public void clearCache(final String mapName, final Rectangle2D rectangle2D) {
        // This and the other query, measure, overview and resource operations of the interface are
        // not available here and always throw UnsupportedOperationException.
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_CLEARCACHE_NOTSUPPORTED));
    }

    @Override
    public void dispose() {
        // Disposes the tile cache obtained in initCache, so it must not be called before
        // initialization.
        this.tileCache.dispose();
    }

    @Override
    public QueryResult findNearest(final String mapName, final Geometry geometry, final double distance, final QueryParameterSet queryParameterSet) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_FINDNEAREST_NOTSUPPORTED));
    }

    protected ImageCacheHelper getCacheHelper() {
        return this.cacheHelper;
    }

    /**
     * Status 400 and above raises IllegalStateException carrying the URL, method and code. A
     * missing body yields null, and a body that cannot be read is logged and also yields null. The
     * body is decoded as UTF-8.
     */
    public String getContent(final String url, final String requestMethod) throws IOException {
        final Map<String, Object> response = this.sendRequestByHttpURLConnection(url, requestMethod, null);
        final int intValue = (Integer) response.get("status");
        if (intValue >= 400) {
            throw new IllegalStateException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_GETCONTENT_SENDREQUEST_RETURNSTATUECODE, new String[] { url, requestMethod, String.valueOf(intValue) }));
        }
        final InputStream inputStream = (InputStream) response.get("ENTITY");
        if (inputStream == null) {
            return null;
        }
        try {
            return Tool.getTextFromStream(inputStream, "utf-8");
        } catch (IOException ex) {
            AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.READ_IO_EXCEPTION, url), ex.getCause());
            return null;
        }
    }

    /**
     * A null name throws, an unknown name yields null, and a known name yields a fresh copy, so
     * callers may modify the result freely.
     */
    @Override
    public MapParameter getDefaultMapParameter(final String mapName) {
        if (mapName == null) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.NULL_MAPPARAMETER));
        }
        if (!this.supportedMapNames.contains(mapName)) {
            return null;
        }
        return new MapParameter(this.defaultMapParameters.get(mapName));
    }

    protected Map<String, MapParameter> getDefaultMapParameters() {
        return this.defaultMapParameters;
    }

    public JsonConverter getJsonConverter() {
        return this.jsonConverter;
    }

    /**
     * The resolution is map units per pixel along the width. For example, view bounds 2560 units
     * wide in a 256-pixel viewer give 10. The cache helper's file name serves as the result cache:
     * the image is rendered only when that file does not exist yet.
     */
    @Override
    public MapImage getMapImage(final MapParameter mapParameter, final ImageOutputOption imageOutputOption) {
        this.ensureInitialized();
        final MapParameter parameter = this.checkMapParameter(mapParameter);
        final String name = mapParameter.name;
        if (!this.supportedMapNames.contains(name)) {
            throw new IllegalArgumentException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.MAP_NOTEXIST, name));
        }
        final MapParameter defaultMapParameter = this.getDefaultMapParameter(name);
        final ImageOutputOption option = this.normalizeImageOption(imageOutputOption);
        // Adjusts the copied parameter against the map's default parameter, using the caller's
        // rectify type, before the resolution is taken from it.
        parameter.rectify(defaultMapParameter, mapParameter.rectifyType);
        final double resolution = parameter.viewBounds.width() / parameter.viewer.getWidth();
        final MapImage mapImage = new MapImage();
        mapImage.mapParam = parameter;
        final String imageFileName = this.getCacheHelper().getImageFileName(parameter, option);
        final File file = new File(imageFileName);
        if (!file.exists()) {
            this.outputImage(parameter, option, resolution, imageFileName);
        }
        final ReturnType returnType = mapParameter.returnType;
        // With no return type, imageUrl stays null. FILEURI gives the local absolute path, and any
        // other type gives the URL derived from the file path.
        if (returnType != null) {
            if (returnType.equals(ReturnType.FILEURI)) {
                mapImage.imageUrl = file.getAbsolutePath();
            } else {
                mapImage.imageUrl = this.getCacheHelper().pathToUrl(imageFileName);
            }
        }
        // For BINARY the file bytes are returned and the URL is cleared. If rendering did not
        // write the file, reading it fails with ServiceRuntimeException.
        if (ReturnType.BINARY.equals(parameter.returnType)) {
            mapImage.imageData = this.getMapImageData(imageFileName);
            mapImage.lastModified = System.currentTimeMillis();
            mapImage.imageUrl = null;
        }
        // The result carries copies of the caller's layers, with null entries skipped, in place of
        // whatever rectify left in the copied parameter.
        mapImage.mapParam.layers = new ArrayList<Layer>();
        if (mapParameter.layers != null) {
            for (int i = 0; i < mapParameter.layers.size(); ++i) {
                final Layer layer = mapParameter.layers.get(i);
                if (layer != null) {
                    mapImage.mapParam.layers.add(layer.copy());
                }
            }
        }
        return mapImage;
    }

    /**
     * Reads the whole file into memory. A missing or unreadable file becomes
     * ServiceRuntimeException, and a failure while closing becomes IllegalStateException.
     */
    protected byte[] getMapImageData(final String fileName) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fileName);
            return IOUtils.toByteArray(fileInputStream);
        } catch (IOException cause) {
            throw new ServiceRuntimeException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.IO_EXCEPTION, fileName), cause);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    throw new IllegalStateException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.IO_EXCEPTION, fileName), closeException);
                }
            }
        }
    }

    @Override
    public MapParameter getMapParameter(final String mapName) {
        return this.getDefaultMapParameter(mapName);
    }

    public MapProviderSetting getMapProviderSetting() {
        return this.setting;
    }

    /**
     * Returns a new list on each call, so callers cannot change the provider's map names through
     * it.
     */
    @Override
    public List<String> getNames() {
        this.ensureInitialized();
        final ArrayList<String> list = new ArrayList<String>();
        list.addAll(this.supportedMapNames);
        return list;
    }

    @Override
    public Overview getOverview(final MapParameter mapParameter, final ImageOutputOption imageOutputOption) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_GETOVERVIEW_NOTSUPPORTED));
    }

    @Override
    public String getResource(final String mapName, final ResourceParameter resourceParameter) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_GETRESOURCE_NOTSUPPORTED));
    }

    public abstract double[] getSupportResolutions();

    /**
     * Columns grow rightward and rows grow downward from the origin, which is the top-left corner
     * of the grid. For example, with origin (0, 1000), resolution 2 and 256-pixel tiles, each tile
     * spans 512 units, so column 2, row 1 covers left 1024 to 1536 and top 488 down to -24.
     */
    protected Rectangle2D getTileBounds(final double resolution, final int colIndex, final int rowIndex, final Point2D origin) {
        final double tileWidth = this.tileCols * resolution;
        final double tileHeight = this.tileRows * resolution;
        final double left = origin.x + colIndex * tileWidth;
        final double top = origin.y - rowIndex * tileHeight;
        return new Rectangle2D(left, top - tileHeight, left + tileWidth, top);
    }

    protected abstract InputStream getTileImageStream(final MapParameter tileParameter, final ImageOutputOption option, final int colIndex, final int rowIndex, final double tileResolution);

    /**
     * The cast truncates toward zero. With origin (0, 1000), resolution 2 and 256-pixel tiles, the
     * point (1100, 0) gives column 1100/512 = 2.14, so 2, and row 1000/512 = 1.95, so 1. A point
     * up to one tile left of or above the origin also maps to index 0.
     */
    protected TileIndex getTileIndex(final Point2D point, final double resolution, final Point2D origin) {
        final Point2D tileOrigin = new Point2D(origin);
        final double tileWidth = this.tileCols * resolution;
        final double tileHeight = this.tileRows * resolution;
        final int colIndex = (int) ((point.x - tileOrigin.x) / tileWidth);
        final int rowIndex = (int) ((tileOrigin.y - point.y) / tileHeight);
        final TileIndex tileIndex = new TileIndex();
        tileIndex.colIndex = colIndex;
        tileIndex.rowIndex = rowIndex;
        return tileIndex;
    }

    protected abstract Point2D getTileOrigin();

    protected abstract Map<String, MapParameter> initDefaultMapParameter();

    protected abstract List<String> initSupportedMapNames();

    protected boolean isResolutionEquals(final double first, final double second) {
        return Math.abs(first - second) < 1.0E-6;
    }

    /**
     * A null or empty list means no restriction, so every resolution counts as supported;
     * otherwise a match within 1.0E-6 is required.
     */
    protected boolean isResolutionSupported(final double resolution) {
        final double[] supportResolutions = this.getSupportResolutions();
        if (supportResolutions != null && supportResolutions.length != 0) {
            for (final double supported : supportResolutions) {
                if (this.isResolutionEquals(supported, resolution)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    protected abstract boolean loadMetaData();

    @Override
    public MeasureResult measureArea(final String mapName, final Point2D[] points, final MeasureParameter measureParameter) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_MEASUREAREA_NOTSUPPORTED));
    }

    @Override
    public MeasureResult measureDistance(final String mapName, final Point2D[] points, final MeasureParameter measureParameter) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_MEASUREDISTANCE_NOTSUPPORTED));
    }

    // Fetches the tiles covering the view bounds in parallel and stitches them into one image file.
    protected void outputImage(final MapParameter mapParameter, final ImageOutputOption imageOutputOption, final double resolution, final String fileName) {
        // Re-checked here because two requests for the same file may both have passed the
        // existence test in getMapImage.
        if (new File(fileName).exists()) {
            return;
        }
        double nearestSupportedResolution;
        // Tiles are fetched at a resolution the service supports and then scaled while drawing.
        // When the requested resolution is not supported, the next lower supported value is used.
        if (!this.isResolutionSupported(resolution)) {
            nearestSupportedResolution = this.findNearestSupportedResolution(resolution);
        } else {
            nearestSupportedResolution = resolution;
        }
        final String name = mapParameter.name;
        final MapParameter defaultParameter = this.defaultMapParameters.get(name);
        final Point2D tileOrigin = this.getTileOrigin();
        // Only three corners are needed: the top edge gives the column range, and the right edge
        // gives the row range.
        final Point2D leftTop = new Point2D(mapParameter.viewBounds.getLeft(), mapParameter.viewBounds.getTop());
        final Point2D rightTop = new Point2D(mapParameter.viewBounds.getRight(), mapParameter.viewBounds.getTop());
        final Point2D rightBottom = new Point2D(mapParameter.viewBounds.getRight(), mapParameter.viewBounds.getBottom());
        final TileIndex leftTopIndex = this.getTileIndex(leftTop, nearestSupportedResolution, tileOrigin);
        final TileIndex rightTopIndex = this.getTileIndex(rightTop, nearestSupportedResolution, tileOrigin);
        final TileIndex rightBottomIndex = this.getTileIndex(rightBottom, nearestSupportedResolution, tileOrigin);
        final ArrayList<TileIndex> list = new ArrayList<TileIndex>();
        for (int i = leftTopIndex.colIndex; i <= rightTopIndex.colIndex; ++i) {
            for (int j = rightTopIndex.rowIndex; j <= rightBottomIndex.rowIndex; ++j) {
                final TileIndex index = new TileIndex();
                index.colIndex = i;
                index.rowIndex = j;
                // Tiles outside the map's full default bounds are skipped, so requests that extend
                // past the map do not ask the service for tiles that do not exist.
                if (this.tileIntersects(index, nearestSupportedResolution, defaultParameter.bounds)) {
                    list.add(index);
                }
            }
        }
        // The latch counts one per tile, and each worker counts down in a finally block. With no
        // tiles the latch starts at zero and a blank image is written.
        final CountDownLatch countDownLatch = new CountDownLatch(list.size());
        final List<Future<?>> futures = new ArrayList<Future<?>>();
        // Type 2 is BufferedImage.TYPE_INT_ARGB, so areas no tile covers stay transparent. All
        // workers draw through this one Graphics, which they lock before drawing.
        final BufferedImage image = new BufferedImage(mapParameter.viewer.getWidth(), mapParameter.viewer.getHeight(), 2);
        final Graphics graphics = image.getGraphics();
        for (final TileIndex index : list) {
            // Each tile gets its own parameter: a viewer of one tile size, view bounds equal to
            // the tile bounds, and caching turned on. The tile file name computed from it becomes
            // the worker's cache key.
            final MapParameter tileParameter = new MapParameter(mapParameter);
            tileParameter.viewer = new Rectangle(0, 0, this.tileCols, this.tileRows);
            tileParameter.viewBounds = this.getTileBounds(nearestSupportedResolution, index.colIndex, index.rowIndex, this.getTileOrigin());
            tileParameter.rectifyType = RectifyType.BYVIEWBOUNDS;
            tileParameter.rectify(defaultParameter, tileParameter.rectifyType);
            tileParameter.center = tileParameter.viewBounds.center();
            tileParameter.cacheEnabled = true;
            final String imageFileName = this.cacheHelper.getImageFileName(tileParameter, imageOutputOption);
            futures.add(AbstractRestMapProvider.executor.submit(new OutputTileImageThread(tileParameter, imageOutputOption, index.colIndex, index.rowIndex, nearestSupportedResolution, imageFileName, countDownLatch, resolution, graphics, mapParameter)));
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException ex) {
            AbstractRestMapProvider.logger.warn(ex.getMessage(), ex);
        }
        boolean tileFailed = false;
        // Waiting on the latch does not surface worker exceptions, so each future is also checked.
        // Any failure or interruption blocks the write, and the next request tries again.
        for (final Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException ex) {
                AbstractRestMapProvider.logger.warn(ex.getMessage(), ex.getCause());
                tileFailed = true;
            } catch (InterruptedException ex) {
                AbstractRestMapProvider.logger.warn(ex.getMessage(), ex);
                tileFailed = true;
            }
        }
        if (countDownLatch.getCount() == 0L && !tileFailed) {
            this.outputImageToFile(fileName, image);
        }
    }

    /**
     * The image is written as PNG into a temporary file in the target directory and then renamed.
     * This way a reader never sees a half-written file. If the rename fails, for instance because
     * another thread created the file first, the temporary file is deleted. If the directory
     * cannot be created, the method returns without writing and without logging.
     */
    protected void outputImageToFile(final String pathname, final BufferedImage image) {
        FileOutputStream out = null;
        try {
            final File file = new File(pathname);
            final File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                return;
            }
            if (!file.exists()) {
                final File tempFile = File.createTempFile("tmp", ".tmp", file.getAbsoluteFile().getParentFile());
                out = new FileOutputStream(tempFile);
                ImageIO.write(image, "png", out);
                out.close();
                out = null;
                if (!tempFile.renameTo(file)) {
                    tempFile.delete();
                }
            }
        } catch (FileNotFoundException ex) {
            AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.FILE_NOT_FOUND, pathname), ex);
        } catch (IOException writeException) {
            AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.WRITEFILE_IO_EXCEPTION, pathname), writeException);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeException) {
                    AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.CLOSE_FILESTREAM_ERROR, pathname), closeException);
                }
            }
        }
    }

    /**
     * Copies the stream into the file and always closes the input stream. It returns false when
     * the copy fails or when the output cannot be closed.
     */
    protected boolean outputStreamToFile(final InputStream inputStream, final String fileName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            IOUtils.copy(inputStream, out);
            return true;
        } catch (IOException ex) {
            AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.FILE_NOT_FOUND, fileName), ex);
            return false;
        } finally {
            this.closeStream(inputStream);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeException) {
                    AbstractRestMapProvider.logger.warn(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.CLOSE_FILESTREAM_ERROR, fileName), closeException);
                    return false;
                }
            }
        }
    }

    @Override
    public QueryResult queryByBounds(final String mapName, final Rectangle2D rectangle2D, final QueryParameterSet queryParameterSet) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_QUERYBYBOUNDS_NOTSUPPORTED));
    }

    @Override
    public QueryResult queryByDistance(final String mapName, final Geometry geometry, final double distance, final QueryParameterSet queryParameterSet) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_QUERYBYDISTANCE_NOTSUPPORTED));
    }

    @Override
    public QueryResult queryByGeometry(final String mapName, final Geometry geometry, final SpatialQueryMode spatialQueryMode, final QueryParameterSet queryParameterSet) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_QUERYBYGEOMETRY_NOTSUPPORTED));
    }

    @Override
    public QueryResult queryBySQL(final String mapName, final QueryParameterSet queryParameterSet) {
        throw new UnsupportedOperationException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_QUERYBYSQL_NOTSUPPORTED));
    }

    /**
     * Widens the view bounds along the axis with the smaller resolution so that both axes share
     * the larger one, keeping the center. For example, 1000 by 500 units in a 100 by 100 viewer
     * gives x 10 and y 5, so the height becomes 10 × 100 = 1000, spanning center.y ± 500. It
     * relies on center being set and always returns true.
     */
    protected boolean rectifyViewBoundsAndViewer(final MapParameter mapParameter) {
        final double width = mapParameter.viewBounds.width();
        final double height = mapParameter.viewBounds.height();
        final double viewerWidth = mapParameter.viewer.getWidth();
        final double viewerHeight = mapParameter.viewer.getHeight();
        final double xResolution = width / viewerWidth;
        final double yResolution = height / viewerHeight;
        if (xResolution > yResolution) {
            final double newHeight = xResolution * mapParameter.viewer.getHeight();
            mapParameter.viewBounds.leftBottom.y = mapParameter.center.y - newHeight / 2.0;
            mapParameter.viewBounds.rightTop.y = mapParameter.center.y + newHeight / 2.0;
        } else {
            final double newWidth = yResolution * mapParameter.viewer.getWidth();
            mapParameter.viewBounds.leftBottom.x = mapParameter.center.x - newWidth / 2.0;
            mapParameter.viewBounds.rightTop.x = mapParameter.center.x + newWidth / 2.0;
        }
        return true;
    }

    /**
     * Each unit gets a factor and the result is 1 / (resolution × dpi × 39.37007886725774 ×
     * factor). For example, METER at resolution 1 and 96 dpi gives 1 / 3779.53, about 0.000265.
     * Units other than the four listed throw IllegalStateException.
     */
    protected double resolutionToScale(final double resolution, final int dpi, final Unit unit) {
        double unitFactor;
        if (unit.equals(Unit.METER)) {
            unitFactor = 1.0;
        } else if (unit.equals(Unit.DEGREE)) {
            unitFactor = 111194.92664455873;
        } else if (unit.equals(Unit.KILOMETER)) {
            unitFactor = 1000.0;
        } else {
            if (!unit.equals(Unit.INCH)) {
                throw new IllegalStateException(AbstractRestMapProvider.resourceManager.getMessage(ARMPResource.ABSTRACTRESTMAPPROVIDER_RESOLUTIONTOSCALE_UNIT_NOTCONVERTTOMETER, unit.toString()));
            }
            unitFactor = 0.0254;
        }
        return 1.0 / (resolution * dpi * 39.37007886725774 * unitFactor);
    }

    /**
     * Returns a map with "status" holding the response code and "ENTITY" holding the body stream:
     * the error stream for codes of 400 and above, otherwise the normal stream. A malformed URL is
     * logged and gives an empty map with no status. A body is sent only for POST or PUT with a
     * non-null input, and that input is closed afterwards. Connecting and reading each time out
     * after 20 seconds.
     */
    protected Map<String, Object> sendRequestByHttpURLConnection(final String url, final String requestMethod, final InputStream input) throws IOException {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        try {
            AbstractRestMapProvider.logger.debug("#line876" + url);
            final HttpURLConnection httpURLConnection = (HttpURLConnection) new URI(url).toURL().openConnection();
            httpURLConnection.setRequestMethod(requestMethod);
            if (requestMethod.equals("POST") || requestMethod.equals("PUT")) {
                httpURLConnection.setDoOutput(true);
            }
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.connect();
            if (input != null && httpURLConnection.getDoOutput()) {
                final OutputStream outputStream = httpURLConnection.getOutputStream();
                IOUtils.copy(input, outputStream);
                outputStream.flush();
                outputStream.close();
                input.close();
            }
            final int responseCode = httpURLConnection.getResponseCode();
            hashMap.put("status", responseCode);
            InputStream inputStream;
            if (responseCode >= 400) {
                inputStream = httpURLConnection.getErrorStream();
            } else {
                inputStream = httpURLConnection.getInputStream();
            }
            if (inputStream != null) {
                hashMap.put("ENTITY", inputStream);
            }
        } catch (URISyntaxException ex) {
            AbstractRestMapProvider.logger.warn(ex.getMessage(), ex.getCause());
        }
        return hashMap;
    }

    @Override
    public MapParameter setDefaultMapParameter(final MapParameter mapParameter) {
        // Stores the given object itself, not a copy, and returns the entry it replaced, or null.
        return this.defaultMapParameters.put(mapParameter.name, mapParameter);
    }

    protected void setDefaultMapParameters(final Map<String, MapParameter> defaultMapParameters) {
        this.defaultMapParameters = defaultMapParameters;
    }

    protected void setJsonConverter(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    public void setMapProviderSetting(final MapProviderSetting setting) {
        this.setting = setting;
    }

    /**
     * An unusable config leaves the provider uninitialized, so later calls to guarded methods
     * throw IllegalStateException.
     */
    @Override
    public void setProviderContext(final ProviderContext providerContext) {
        final Object config = providerContext.getConfig(MapProviderSetting.class);
        if (config instanceof MapProviderSetting) {
            this.initialize((MapProviderSetting) config);
        } else {
            AbstractRestMapProvider.logger.error(ARMPResource.INVALID_CONFIG_TYPE);
        }
    }

    @Override
    public MapImage viewEntire(final String layerName, final MapParameter mapParameter, final ImageOutputOption imageOutputOption) {
        this.ensureInitialized();
        // Works on the stored default layers, not on the caller's. The running rectangle starts
        // inverted at plus and minus Double.MAX_VALUE, so the first layer sets every side.
        final List<Layer> layers = this.getDefaultMapParameter(mapParameter.name).layers;
        Rectangle2D entireBounds = new Rectangle2D(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (final Layer layer : layers) {
            // A matching layer name replaces any union built so far with that layer's bounds
            // alone. With no match, the result is the union of all layers.
            if (layer.name.equals(layerName)) {
                entireBounds = new Rectangle2D(layer.bounds);
                break;
            }
            final Rectangle2D bounds = layer.bounds;
            if (entireBounds.leftBottom.x > bounds.leftBottom.x) {
                final Point2D leftBottom = entireBounds.leftBottom;
                leftBottom.x = bounds.leftBottom.x;
            }
            if (entireBounds.leftBottom.y > bounds.leftBottom.y) {
                final Point2D leftBottom = entireBounds.leftBottom;
                leftBottom.y = bounds.leftBottom.y;
            }
            if (entireBounds.rightTop.x < bounds.rightTop.x) {
                final Point2D rightTop = entireBounds.rightTop;
                rightTop.x = bounds.rightTop.x;
            }
            if (entireBounds.rightTop.y < bounds.rightTop.y) {
                final Point2D rightTop = entireBounds.rightTop;
                rightTop.y = bounds.rightTop.y;
            }
        }
        final MapParameter entireParameter = new MapParameter(mapParameter);
        entireParameter.viewBounds = entireBounds;
        // Without a layer name, the union is discarded and the parameter's own bounds are used
        // instead.
        if (layerName == null) {
            entireParameter.viewBounds = new Rectangle2D(entireParameter.bounds);
        }
        entireParameter.rectifyType = RectifyType.BYVIEWBOUNDS;
        return this.getMapImage(entireParameter, imageOutputOption);
    }

    static {
        // Messages use the JVM default locale, read once when the class loads.
        AbstractRestMapProvider.messageConveyor = new MessageConveyor(Locale.getDefault());
        AbstractRestMapProvider.loggerFactory = new LocLoggerFactory(AbstractRestMapProvider.messageConveyor);
        logger = AbstractRestMapProvider.loggerFactory.getLocLogger(AbstractRestMapProvider.class);
        AbstractRestMapProvider.resourceManager = new ResourceManager("com.torrerio.services.providers.ARMPResource");
        AbstractRestMapProvider.executor = Executors.newFixedThreadPool(20);
    }

    /**
     * Column and row position of a tile in the grid that getTileBounds and getTileIndex define.
     */
    protected static class TileIndex {
        public int colIndex;
        public int rowIndex;
    }

    /**
     * Per-file-name locks shared by threads. The map holds one ReentrantLock per name together
     * with a count of the threads that hold it or wait for it, and the entry is removed when that
     * count falls to zero.
     */
    static class ThreadsFileLock {
        private Map<String, InnerFileLock> innerFileLocks;

        ThreadsFileLock() {
            this.innerFileLocks = new HashMap<String, InnerFileLock>();
        }

        public Map<String, InnerFileLock> getInnerFileLocks() {
            return this.innerFileLocks;
        }

        /**
         * The count is updated under the map's monitor, but the file lock itself is taken outside
         * it, so a thread waiting on one file does not block lock or unlock calls for other files.
         */
        public void lock(final String fileName) {
            ReentrantLock lock = null;
            synchronized (this.innerFileLocks) {
                InnerFileLock fileLock = this.innerFileLocks.get(fileName);
                if (fileLock == null) {
                    fileLock = new InnerFileLock();
                    fileLock.heldCount = 1;
                    fileLock.lock = new ReentrantLock();
                    this.innerFileLocks.put(fileName, fileLock);
                } else {
                    ++fileLock.heldCount;
                }
                lock = fileLock.lock;
            }
            lock.lock();
        }

        /**
         * Unlocking a name with no entry throws IllegalStateException. The entry is removed before
         * the lock is released, so the next lock call for that name creates a fresh entry.
         */
        public void unlock(final String fileName) {
            ReentrantLock lock = null;
            synchronized (this.innerFileLocks) {
                final InnerFileLock innerFileLock = this.innerFileLocks.get(fileName);
                if (innerFileLock == null) {
                    throw new IllegalStateException(" File " + fileName + " unlocked");
                }
                final int heldCount = innerFileLock.heldCount - 1;
                innerFileLock.heldCount = heldCount;
                lock = innerFileLock.lock;
                if (heldCount == 0) {
                    this.innerFileLocks.remove(fileName);
                }
            }
            lock.unlock();
        }

        private static class InnerFileLock {
            public int heldCount;
            public ReentrantLock lock;
        }
    }

    /**
     * Renders one tile into the shared output image and always counts down the latch, even when it
     * fails or has nothing to draw.
     */
    private class OutputTileImageThread implements Runnable {
        private MapParameter tileParameter;
        private ImageOutputOption option;
        private int colIndex;
        private int rowIndex;
        private double tileResolution;
        private double resolution;
        private String imageFileName;
        private CountDownLatch latch;
        private Graphics graphics;
        private MapParameter viewParameter;

        public OutputTileImageThread(final MapParameter tileParameter, final ImageOutputOption option, final int colIndex, final int rowIndex, final double tileResolution, final String imageFileName, final CountDownLatch latch, final double resolution, final Graphics graphics, final MapParameter viewParameter) {
            this.tileParameter = tileParameter;
            this.option = option;
            this.colIndex = colIndex;
            this.rowIndex = rowIndex;
            this.tileResolution = tileResolution;
            this.resolution = resolution;
            this.imageFileName = imageFileName;
            this.latch = latch;
            this.graphics = graphics;
            this.viewParameter = viewParameter;
        }

        /**
         * Reads the whole stream before decoding, so that the same raw bytes can be stored in the
         * tile cache under the given key and reused later.
         */
        private BufferedImage getTileImage(final String cacheKey) throws IOException {
            final InputStream tileImageStream = AbstractRestMapProvider.this.getTileImageStream(this.tileParameter, this.option, this.colIndex, this.rowIndex, this.tileResolution);
            final byte[] byteArray;
            try {
                byteArray = IOUtils.toByteArray(tileImageStream);
            } finally {
                AbstractRestMapProvider.this.closeStream(tileImageStream);
            }
            final BufferedImage read = ImageIO.read(new ByteArrayInputStream(byteArray));
            final Element element = new Element(cacheKey, byteArray);
            AbstractRestMapProvider.this.tileCache.put(element);
            return read;
        }

        @Override
        public void run() {
            try {
                final Rectangle2D viewBounds = this.viewParameter.viewBounds;
                final Rectangle2D tileBounds = AbstractRestMapProvider.this.getTileBounds(this.tileResolution, this.colIndex, this.rowIndex, AbstractRestMapProvider.this.getTileOrigin());
                final Rectangle2D intersect = AbstractRestMapProvider.this.intersect(viewBounds, tileBounds);
                if (intersect == null) {
                    return;
                }
                // The last path segment of the image file name serves as the tile cache key.
                final String fileName = this.imageFileName;
                final String[] split = fileName.split("/");
                String cacheKey = fileName;
                if (split != null && split.length != 0) {
                    cacheKey = split[split.length - 1];
                }
                try {
                    boolean needsLoad = false;
                    BufferedImage image = null;
                    final Element element = AbstractRestMapProvider.this.tileCache.get(cacheKey);
                    // A cached tile is reused only when the request has caching enabled or the
                    // provider uses tile images. Cached bytes that cannot be decoded cause a fresh
                    // download.
                    if (element != null && (this.viewParameter.cacheEnabled || AbstractRestMapProvider.this.useTileImage)) {
                        final byte[] data = (byte[]) element.getObjectValue();
                        try {
                            image = ImageIO.read(new ByteArrayInputStream(data));
                        } catch (IOException ex) {
                            needsLoad = true;
                        }
                    } else {
                        needsLoad = true;
                    }
                    if (needsLoad) {
                        image = this.getTileImage(cacheKey);
                    }
                    // The source rectangle is in tile pixels at the tile resolution, and the
                    // destination is in output pixels at the requested resolution, which scales
                    // the tile. For example, a 512-unit overlap at tile resolution 2 and requested
                    // resolution 4 copies 256 source pixels into 129 destination pixels. The extra
                    // pixel covers gaps that truncation would leave between neighbouring tiles.
                    final int srcWidth = (int) (intersect.width() / this.tileResolution);
                    final int srcHeight = (int) (intersect.height() / this.tileResolution);
                    final int srcX = (int) ((intersect.getLeft() - tileBounds.getLeft()) / this.tileResolution);
                    final int srcY = (int) ((tileBounds.getTop() - intersect.getTop()) / this.tileResolution);
                    final int destX = (int) ((intersect.getLeft() - viewBounds.getLeft()) / this.resolution);
                    final int destY = (int) ((viewBounds.getTop() - intersect.getTop()) / this.resolution);
                    final int destWidth = (int) (intersect.width() / this.resolution) + 1;
                    final int destHeight = (int) (intersect.height() / this.resolution) + 1;
                    synchronized (this.graphics) {
                        this.graphics.drawImage(image, destX, destY, destX + destWidth, destY + destHeight, srcX, srcY, srcX + srcWidth, srcY + srcHeight, null);
                    }
                } catch (IOException cause) {
                    // Wrapped as unchecked because run cannot throw IOException. The future then
                    // reports it, and outputImage does not write the file.
                    throw new IllegalStateException(AbstractRestMapProvider.messageConveyor.getMessage(ARMPResource.READ_IO_EXCEPTION, this.imageFileName), cause);
                }
            } finally {
                this.latch.countDown();
            }
        }
    }
}
