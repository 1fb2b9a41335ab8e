/*
 * Serves map images for tiled maps by stitching the tiles that cover a requested view into one
 * canvas, cropping it to the view, and optionally caching the encoded image on disk. getMapImage
 * validates and rectifies a copy of the caller's parameters, then fillMapImage either reads an
 * existing cache file or calls renderImageBytes, which goes through outputImage. outputImage
 * matches the resolution, works out the tile index ranges and hands per-tile requests to the
 * subclass's generateBigImage, whose drawer paints each tile onto a shared canvas. The
 * splitRequired field is shared state set by outputImage and computeTileIndex during one
 * synchronized outputImage call. init must run, through the setting constructor or
 * setProviderContext, before any image request. Query and measure operations are not offered and
 * throw UnsupportedOperationException.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.MapCapability;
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
import com.torrerio.services.components.spi.resource.ARMPResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.TileTool;
import com.torrerio.services.util.Tool;
import com.torrerio.services.util.TypedResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.cal10n.LocLogger;

/**
 * 动态分块地图提供商基类
 */
public abstract class TiledMapProviderBase implements Disposable, MapProvider, ProviderContextAware {
    /**
     * Sub-directory of the output path that holds cached and blank images; clearCache scans only
     * this directory.
     */
    protected static final String CACHE_DIR = "temp";
    /**
     * As a regex this matches one literal backslash; with REPLACEMENT it turns Windows separators
     * into forward slashes in every built path.
     */
    protected static final String REGEX = "\\\\";
    protected static final String REPLACEMENT = "/";
    /**
     * Serializes disk writes made by this instance. It is separate from the monitor that
     * outputImage synchronizes on.
     */
    protected final ReentrantLock lock = new ReentrantLock();

    protected static final String LINK_MARK = "&";
    protected static final String QUESTION_MARK = "?";

    /**
     * 生成瓦片地图的像素大小，具体瓦片大小由 Provider 实现确定
     */
    protected int tilePixWidth = 256;
    /**
     * 生成瓦片地图的像素高度
     */
    public int tilePixHeight = 256;
    
    /**
     * Shared by all instances and set once in the static block; every exception and log text is
     * looked up through it.
     */
    protected static ResourceManager message;
    protected static final LocLogger logger;

    static {
        // One resource manager backs both the message lookups and the localized logger, so log
        // entries and exception texts use the same keys.
        TypedResourceManager manager = new TypedResourceManager(ARMPResource.class);
        message = manager;
        logger = LogUtil.getLocLogger(TiledMapProviderBase.class, manager);
    }

    /**
     * Absolute tolerance used by isResolutionEquals, so 10.0000004 and 10.0 count as the same
     * resolution.
     */
    private static final double RESOLUTION_TOLERANCE = 0.000001;
    /**
     * 是否切图
     */
    private boolean splitRequired = false;
    /**
     * 所要求的分辨率与最接近的支持分辨率之比超过该值时，视为不支持该分辨率。
     */
    private int maxResolutionRatio = 5;

    /**
     * Default parameters per map name, filled by init. outputImage reads the full map bounds from
     * here, and getDefaultMapParameter hands out copies.
     */
    private Map<String, MapParameter> defaultMapParameters;
    /**
     * Names accepted by getMapImage and getDefaultMapParameter. A name that is missing here is
     * rejected even if defaultMapParameters has an entry for it.
     */
    private List<String> supportedMapNames;
    /**
     * Supplies the output directory for cache files and the output site used when building URLs.
     */
    private MapProviderSetting providerSetting;

    /**
     * Leaves every field unset. setProviderContext or init must run before any map request.
     */
    public TiledMapProviderBase() {
    }

    /**
     * Renders with an adjusted copy of the option but names files from the caller's option. When
     * caching is off, the path gets a millisecond suffix, so repeated requests write to distinct
     * files.
     */
    private void fillMapImage(MapImage mapImage, MapParameter mapParameter, ImageOutputOption outputOption) {
        ImageOutputOption adjustedOption = adjustOutputOption(mapParameter.name, outputOption);
        final int width = mapParameter.viewer.getWidth();
        final int height = mapParameter.viewer.getHeight();

        // 根据所需要的图片的宽计算分辨率
        double resolution = mapParameter.viewBounds.width() / width;

        // Caching needs both the provider-level switch and the per-request flag. Either one being
        // false forces a fresh render and a timestamped path.
        boolean isCacheFile = this.cacheEnabled() && mapParameter.cacheEnabled;
        String path = buildCacheFilePath(mapParameter, outputOption, !isCacheFile);
        byte[] imageBytes = null;
        File file = new File(path);
        // These return types need the image in memory. On a cache hit for URL or FILEURI the path
        // alone is enough, so the file is not read.
        ReturnType[] noSaveFileReturnType = new ReturnType[] { ReturnType.BINARY, ReturnType.BUFFEREDIMAGE };
        // 如果需要缓存文件，而且文件已经存在，直接拿出来用
        if (isCacheFile && file.exists()) {

            if (file.exists()) {
                if (ArrayUtils.contains(noSaveFileReturnType, mapParameter.returnType)) {
                    try {
                        imageBytes = FileUtils.readFileToByteArray(file);
                    } catch (IOException e) {
                        logger.error(e.getMessage());
                    }
                }
            }
        } else {
            // An empty result means outputImage returned null: the resolution could not be
            // matched, the view lies outside the map, or tile generation failed.
            imageBytes = renderImageBytes(mapParameter, adjustedOption, resolution);
            // Fallback to a blank image of the requested pixel size. The path is switched to the
            // shared blank-image name, and this image is not written to disk here.
            if (ArrayUtils.isEmpty(imageBytes)) {
                path = buildBlankImagePath(mapParameter, outputOption);
                imageBytes = TileTool.getBlankImageByte(null, width, height, outputOption.transparent);
            } else if (shouldWriteFile(isCacheFile, mapParameter.returnType)) {
                outputImageToFile(path, imageBytes, outputOption);
            }
        }

        // BINARY results carry the current time as lastModified because the bytes were produced or
        // read just now.
        if (ReturnType.BINARY.equals(mapParameter.returnType)) {
            mapImage.imageData = imageBytes;
            mapImage.lastModified = System.currentTimeMillis();
            mapImage.imageUrl = null;
        } else if (ReturnType.URL.equals(mapParameter.returnType)) {
            // 编码UTF-8
            String encodeURLPath = buildOutputUrl(path);
            mapImage.imageUrl = Tool.encodeURLWithUTF8(encodeURLPath);
        } else if (ReturnType.BUFFEREDIMAGE.equals(mapParameter.returnType)) {
            mapImage.image = TileTool.getBufferedImageFromBytes(imageBytes);
        } else if (ReturnType.FILEURI.equals(mapParameter.returnType)) {
            // FILEURI returns the local file path as built, with forward slashes.
            mapImage.imageUrl = path;
        } else {
            // Any other return type gets the site URL, without the extra encoding step used for
            // URL.
            mapImage.imageUrl = buildOutputUrl(path);
        }
    }

    /**
     * Returns the supported value that lies within tolerance of the request. Otherwise it defers
     * to getProximalResolution, which may return -1. A null or empty list returns the request
     * unchanged.
     */
    private double matchResolution(double[] supportResolutions, double resolution) {
        if (ArrayUtils.isEmpty(supportResolutions)) {
            return resolution;
        }

        for (double supportResolution : supportResolutions) {
            if (isResolutionEquals(supportResolution, resolution)) {
                return supportResolution;
            }
        }
        return getProximalResolution(supportResolutions, resolution);
    }

    /**
     * Convenience overload that takes the origin and supported resolutions from the subclass and
     * the tile pixel size from the instance fields.
     */
    protected BufferedImage outputImage(MapParameter mapParameter, ImageOutputOption outputOption, double resolution) {
        return outputImage(mapParameter, outputOption, resolution, getOrigin(mapParameter.name), tilePixWidth,
                tilePixHeight, getSupportResolutions(mapParameter.name));
    }

    /**
     * 输出图片到文件。同一个 {@link TiledMapProviderBase} 只允许一个线程写图片。
     * @param path 目标文件的路径
     * @param outputImage 目标图片
     * @param outputOption 输出选项
     * 
     */
    protected void outputImageToFile(String path, BufferedImage outputImage, ImageOutputOption outputOption) {
        // Only one thread per instance writes at a time, and the lock is released in finally. An
        // IOException is logged as a warning and not rethrown, so the caller keeps its in-memory
        // bytes.
        lock.lock();
        try {
            TileTool.outputImageToFile(path, outputImage, outputOption);
        } catch (IOException e) {
            logger.warn(message.getMessage("WRITEFILE_IO_EXCEPTION", path), e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 将对应分辨率下可见区域内的瓦片生成大图，对应分辨率下可见区域内没有瓦片或分辨率不受支持时返回 null。
     */
    protected synchronized BufferedImage outputImage(MapParameter mapParameter, ImageOutputOption outputOption, double resolution,
            final Point2D origin, final int tileWidth, final int tileHeight, double[] supportResolutions) {

        String mapName = mapParameter.name;
        // Support is tested against the requested value before matchResolution replaces it. This
        // flag later decides whether the output size must be recomputed.
        boolean supportResolution = isResolutionSupported(supportResolutions, resolution);
        int width = mapParameter.viewer.getWidth();
        int height = mapParameter.viewer.getHeight();
        // Reset on every call. computeTileIndex sets it while indices are computed below, and the
        // method is synchronized so concurrent calls cannot mix up this flag.
        splitRequired = false;

        resolution = matchResolution(supportResolutions, resolution);

        // -1 from getProximalResolution means the request is more than maxResolutionRatio beyond
        // the supported range.
        if (resolution < 0) {
            logger.debug(message.getMessage(ARMPResource.DONOT_SUPPORTED_RESOLUTION));
            return null;
        }

        // With an unsupported resolution the output takes its pixel size from the view at the
        // matched resolution. A view 3000 units wide at matched resolution 10 becomes 300 pixels
        // wide instead of the viewer width.
        if (!supportResolution) {
            // 不支持的分辨率，重新计算
            width = (int) (mapParameter.viewBounds.width() / resolution);
            height = (int) (mapParameter.viewBounds.height() / resolution);
        }
        // This mutates the given option. On the renderImageBytes path the object is the copy from
        // adjustOutputOption, so that method also encodes as PNG.
        if (outputOption.transparent) {
            outputOption.format = OutputFormat.PNG;
        }

        // The default parameter's bounds give the full map extent. That extent is used both for
        // the intersection test and to limit which tile indices are requested.
        MapParameter defaultMapParameter = defaultMapParameters.get(mapName);
        Rectangle2D maxViewBounds = new Rectangle2D(defaultMapParameter.bounds);
        // 少数地图视图范围有可能出现错误，需要判断顺区间是否相交
        if (!intersects(mapParameter.viewBounds, maxViewBounds)) {
            logger.debug(message.getMessage(ARMPResource.VIEWBOUNDS_OUT_BOUNDS));
            return null;
        }

        // Tile length in map units is tileWidth times resolution, for example 256 × 10 = 2560. The
        // start index comes from the left edge with backward rounding, and the end index from the
        // right edge with forward rounding.
        int startX = getTileStartIndex(mapParameter.viewBounds.getLeft(), origin.x, resolution, tileWidth);
        int endX = getTileEndIndex(mapParameter.viewBounds.getRight(), origin.x, resolution, tileWidth);

        // The Y calls pass origin.y first and the view coordinate second, the reverse of the X
        // calls, so rows are counted from the origin in the opposite direction to columns.
        int startY = getTileIndexScaled(origin.y, mapParameter.viewBounds.getTop(), resolution, tileHeight);
        int endY = getTileEndScaled(origin.y, mapParameter.viewBounds.getBottom(), resolution, tileHeight);

        // Index range of tiles that exist within the full map extent. The max values subtract one
        // from a forward index so the range is inclusive. These calls can also set splitRequired.
        final int minX = tileIndexFromOrigin(maxViewBounds.getLeft(), origin.x, tileWidth * resolution, tileWidth);
        final int maxX =
                computeTileIndex(maxViewBounds.getRight(), origin.x, tileWidth * resolution, true, tileWidth) - 1;

        final int minY = tileIndexFromOrigin(origin.y, maxViewBounds.getTop(), tileHeight * resolution, tileHeight);
        final int maxY =
                computeTileIndex(origin.y, maxViewBounds.getBottom(), tileHeight * resolution, true, tileHeight) - 1;

        // The canvas covers whole tiles. For example, 3 by 2 tiles of 256 pixels give a 768 by 512
        // image.
        final int tilesX = endX - startX;
        final int tilesY = endY - startY;
        int tilesTotal = tilesX * tilesY;

        final BufferedImage temp;

        // A transparent canvas uses ARGB and stays empty. An opaque RGB canvas starts black, so it
        // is filled white and cells without a tile show white.
        if (outputOption.transparent) {
            temp = new BufferedImage(tilesX * tileWidth, tilesY * tileHeight, BufferedImage.TYPE_INT_ARGB);
        } else {
            temp = new BufferedImage(tilesX * tileWidth, tilesY * tileHeight, BufferedImage.TYPE_INT_RGB);
            Graphics bGr = temp.createGraphics();
            bGr.setColor(Color.WHITE);
            bGr.fillRect(0, 0, tilesX * tileWidth, tilesY * tileHeight);
        }

        List<TileImagePrameter> tileParameters = new ArrayList<TileImagePrameter>();
        // Only indices inside [minX, maxX] and [minY, maxY] are requested. The product (x - max)(x
        // - min) is non-positive exactly in that range: with min 2 and max 5, x = 6 gives 4 and is
        // skipped, and x = 5 gives 0 and is kept. The long cast prevents int overflow.
        for (int tileX = startX; tileX < endX; tileX++) {
            for (int tileY = startY; tileY < endY; tileY++) {

                if ((long) (tileX - maxX) * (tileX - minX) <= 0 && (long) (tileY - minY) * (tileY - maxY) <= 0) {
                    tileParameters.add(new TileImagePrameter(mapParameter, outputOption, origin, resolution, tileWidth,
                            tileHeight, tileX, tileY));
                }
            }
        }

        // Final copies of the start indices so the anonymous drawer can turn absolute tile indices
        // into canvas offsets.
        final int x = startX;
        final int y = startY;

        // Each tile is placed relative to the first requested tile: tile x 7 with startX 5 is
        // drawn at 2 × 256 = 512 pixels. Every draw takes its own Graphics from the shared canvas.
        AtomicBoolean flag = generateBigImage(new TileImageDrawer() {
            @Override
            public void draw(TileImagePrameter tileParameter, BufferedImage image) {

                int xTile = tileParameter.x - x;
                int yTile = tileParameter.y - y;
                Graphics graph = temp.getGraphics();
                int tileImageWidth = tileParameter.tileImageWidth;
                int tileImageHeight = tileParameter.tileImageHeight;
                graph.drawImage(image, xTile * tileImageWidth, yTile * tileImageHeight, tileImageWidth, tileImageHeight,
                        null);
            }
        }, tileParameters.toArray(new TileImagePrameter[tileParameters.size()]));

        // A false flag from the subclass means the big image could not be produced, and the caller
        // falls back to a blank image.
        if (!flag.get()) {
            return null;
        }

        // Cropping is needed when several tiles were stitched, when the viewer is not exactly one
        // tile, or when computeTileIndex found a view edge that is not on a tile boundary.
        if (tilesTotal > 1 || mapParameter.viewer.getWidth() != tileWidth || mapParameter.viewer.getHeight() != tilePixHeight) {
            splitRequired = true;
        }
        // spiltImage cuts the canvas down to the view at the computed width and height. Otherwise
        // the single aligned tile canvas is returned as is.
        return splitRequired ? TileTool.spiltImage(mapParameter, resolution, width, height, temp,
                supportResolution, outputOption.transparent, origin, tileWidth, tileHeight) : temp;
    }

    /**
     * Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
     * bar, so a map name stays one path segment: "a/b:c" becomes "abc".
     */
    private String sanitizeFileName(String fileName) {
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "");
    }

    /**
     * A null or empty array writes nothing. Otherwise the bytes are decoded and written through
     * the locked overload.
     */
    protected void outputImageToFile(String path, byte[] bytes, ImageOutputOption outputOption) {
        if (ArrayUtils.isEmpty(bytes)) {
            return;
        }
        outputImageToFile(path, TileTool.getBufferedImageFromBytes(bytes), outputOption);
    }

    /**
     * Callback passed to generateBigImage; it receives each tile's request together with its
     * fetched image.
     */
    protected interface TileImageDrawer {
        void draw(TileImagePrameter tileParameter, BufferedImage image);
    }

    /**
     * Describes one tile request: map, tile indices, tile pixel size, resolution, origin and
     * output option. Its bounds are derived on demand from these fields.
     */
    public static class TileImagePrameter {
        public MapParameter mapParameter;
        public Point2D origin;
        public int x;
        public int y;
        public int tileImageWidth;
        public int tileImageHeight;
        public double resolution;
        public ImageOutputOption outputOption;
        public String mapName;
        public String version;

        /**
         * Leaves every field at its default value, to be filled by the caller.
         */
        public TileImagePrameter() {

        }

        public TileImagePrameter(MapParameter mapParameter, ImageOutputOption outputOption, Point2D origin,
                double resolution, int tileImageWidth, int tileImageHeight, int x, int y) {
            this.mapParameter = mapParameter;
            this.origin = origin;
            this.x = x;
            this.y = y;
            this.tileImageWidth = tileImageWidth;
            this.tileImageHeight = tileImageHeight;
            this.resolution = resolution;
            this.outputOption = outputOption;
            // The map name and tile version are taken from the parameter when the request is
            // created.
            this.mapName = mapParameter.name;
            this.version = mapParameter.tileversion;
        }

        /**
         * The tile's extent in map coordinates, computed by TileTool from the indices, resolution,
         * pixel size and origin.
         */
        public Rectangle2D viewBounds() {
            return TileTool.getBounds(x, y, resolution, tileImageWidth, tileImageHeight, origin);
        }

        /**
         * The pixel frame of a single tile, always anchored at 0,0.
         */
        public Rectangle viewer() {
            return new Rectangle(0, 0, tileImageWidth, tileImageHeight);
        }
    }

    /**
     * init calls the abstract init hooks, so subclass overrides run here, before the subclass's
     * own field initializers.
     */
    public TiledMapProviderBase(MapProviderSetting setting) {
        init(setting);
    }

    /**
     * Index with backward rounding (forward = false), used for start and minimum indices.
     */
    private int tileIndexFromOrigin(double beginCoordinate, double viewBoundAxisCoord, double tileLength, int tilePixel) {
        return computeTileIndex(beginCoordinate, viewBoundAxisCoord, tileLength, false, tilePixel);
    }

    /**
     * A null or empty list counts as supporting every resolution, matching matchResolution's
     * pass-through for that case.
     */
    private boolean isResolutionSupported(double[] supportResolutions, double resolution) {
        if (supportResolutions == null || supportResolutions.length == 0) {
            return true;
        }

        for (double supportResolution : supportResolutions) {
            if (isResolutionEquals(supportResolution, resolution)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips the local output prefix and puts the output site in front of the rest. For example,
     * with output path "out", the path "out/temp/m_256x256/..." becomes the site, one slash, then
     * "temp/m_256x256/...", encoded.
     */
    private String buildOutputUrl(String path) {
        path = path.replace(getOutputTempPrefix(), "");
        String pathPrefix = providerSetting.getOutputSite();
        if (!pathPrefix.endsWith("/")) {
            pathPrefix += "/";
        }

        return pathPrefix + Tool.encodeURLWithUTF8(path);
    }

    /**
     * The overlap is the larger left and bottom against the smaller right and top. The comparison
     * is strict, so rectangles that only share an edge do not intersect. Top is assumed greater
     * than bottom.
     */
    private boolean intersects(Rectangle2D rect1, Rectangle2D rect2) {
        double left = Math.max(rect1.getLeft(), rect2.getLeft());
        double bottom = Math.max(rect1.getBottom(), rect2.getBottom());
        double right = Math.min(rect1.getRight(), rect2.getRight());
        double top = Math.min(rect1.getTop(), rect2.getTop());
        return top > bottom && right > left;
    }

    /**
     * A null image becomes an empty array, which fillMapImage reads as the signal to use a blank
     * image. The format is read after rendering, so a PNG forced by outputImage applies here.
     */
    private byte[] renderImageBytes(MapParameter mapParameter, ImageOutputOption outputOption, double resolution) {
        BufferedImage image = outputImage(mapParameter, outputOption, resolution);
        byte[] imageBytes =
                image != null ? TileTool.getBytesFromBufferedImage(image, outputOption.format.toString())
                        : new byte[0];
        return imageBytes;
    }

    /**
     * Builds outputPath/temp/name_WxH[_t]/scale/x/y[_millis].ext. Images for the same map, viewer
     * size, transparency, scale and view centre share one file name.
     */
    private String buildCacheFilePath(MapParameter mapParameter, ImageOutputOption outputOption,
            boolean hasTimestampSegment) {
        StringBuffer path = new StringBuffer();
        path.append("/");
        String mapName = mapParameter.name.trim();
        path.append(sanitizeFileName(mapName));
        path.append("_");
        path.append(mapParameter.viewer.getWidth());
        path.append("x");
        path.append(mapParameter.viewer.getHeight());
        if (outputOption.transparent) {
            path.append("_t");
        }
        path.append("/");
        String scale;
        // A scale above 1 is written as "N" plus its truncated value. Otherwise the rounded
        // reciprocal is used, so 0.0001 becomes "10000".
        if (mapParameter.scale > 1) {
            scale = "N" + (long) mapParameter.scale;
        } else {
            long scales = Math.round(1 / mapParameter.scale);
            scale = String.valueOf(scales);
        }

        // x and y are the view centre's pixel offset from the origin. A centre 5120 units right of
        // origin.x at 10 units per pixel gives x = 512. Y uses the height-based resolution.
        Point2D origin = getOrigin(mapName);
        double resolution = mapParameter.viewBounds.width() / mapParameter.viewer.getWidth();
        int x = (int) Math.round((mapParameter.viewBounds.center().x - origin.x) / resolution);

        resolution = mapParameter.viewBounds.height() / mapParameter.viewer.getHeight();
        int y = (int) Math.round((origin.y - mapParameter.viewBounds.center().y) / resolution);

        path.append(scale);
        path.append("/");
        path.append(x);
        path.append("/");
        path.append(y);

        // Makes the name unique per millisecond, for files that are not meant to be reused.
        if (hasTimestampSegment) {
            String timestampSegment = String.format("_%d", System.currentTimeMillis());
            path.append(timestampSegment);
        }

        path.append(".").append(TileTool.getImageFilePostfix(outputOption.format));
        // The cache directory sits directly under the normalized output path. Separators are made
        // uniform below, so paths compare equal across platforms.
        String realPath = getOutputTempPrefix() + CACHE_DIR + path.toString();

        // 路径统一为 / 分隔符
        realPath = realPath.replaceAll(REGEX, REPLACEMENT);
        return realPath;
    }

    /**
     * One shared blank file per viewer size and transparency, for example "256x256_blank.png". It
     * also marks the parameter with customParams "blankImage"; on the getMapImage path that
     * parameter is the one returned in mapImage.mapParam.
     */
    private String buildBlankImagePath(MapParameter mapParameter, ImageOutputOption outputOption) {
        mapParameter.customParams = "blankImage";
        String fileName = outputOption.transparent ? "transparent.png" : "blank.png";
        String realPath = getOutputTempPrefix() + CACHE_DIR;
        realPath += "/" + mapParameter.viewer.getWidth() + "x" + mapParameter.viewer.getHeight() + "_" + fileName;
        realPath = realPath.replaceAll(REGEX, REPLACEMENT);
        return realPath;
    }

    /**
     * Output path with backslashes turned into slashes and one slash appended. buildOutputUrl
     * strips exactly this prefix.
     */
    private String getOutputTempPrefix() {
        String temp = providerSetting.getOutputPath().replaceAll(REGEX, REPLACEMENT);
        temp = temp + "/";
        return temp;
    }

    /**
     * itemSize here is the resolution. The tile length in map units is pixels times resolution.
     */
    private int getTileStartIndex(final double minValue, double coordinateOrignValue, double itemSize, int tlePixel) {
        double itemLenth = tlePixel * itemSize;
        return tileIndexFromOrigin(minValue, coordinateOrignValue, itemLenth, tlePixel);
    }

    /**
     * tempValue is the offset left over after whole tiles, and tempTileLength is one pixel in map
     * units. With a tile length of 2560 and 10 per pixel, an offset of 5125 leaves 5 and counts as
     * aligned, while 5200 leaves 80 and sets splitRequired.
     */
    private int computeTileIndex(double beginCoordinate, double viewBoundAxisCoord, double tileLength, boolean forward,
            int tilePixel) {
        // 坐标移动的整块的距离
        double tempValue = Math.abs((beginCoordinate - viewBoundAxisCoord) % tileLength);
        double tempTileLength = tileLength / tilePixel;

        if (!(tempValue < tempTileLength || tileLength - tempValue < tempTileLength)) {
            splitRequired = true;
        }
        return TileTool.getTileIndex(beginCoordinate, viewBoundAxisCoord, tileLength, tilePixWidth, forward);
    }

    /**
     * A null option is rejected. The rest works on a copy, so the caller's option never changes. A
     * missing back colour becomes white, and an unsupported format is replaced by the first
     * supported one. A null or empty format list leaves the format as given.
     */
    private ImageOutputOption adjustOutputOption(String mapName, ImageOutputOption outputOption) {
        if (outputOption == null) {
            throw new IllegalArgumentException(message.getMessage(ARMPResource.NULL_MAPPARAMETER));
        }
        outputOption = new ImageOutputOption(outputOption);
        if (outputOption.backColor == null) {
            outputOption.backColor = new com.torrerio.services.components.commontypes.Color(255, 255, 255);
        }

        OutputFormat[] formats = getSupportImageFormat(mapName);

        if (formats != null && formats.length > 0) {
            boolean isExistsInFormats = false;
            for (OutputFormat format : formats) {
                if (format.equals(outputOption.format)) {
                    isExistsInFormats = true;
                }
            }

            if (!isExistsInFormats) {
                outputOption.format = formats[0];
            }
        }
        return outputOption;
    }

    /**
     * Checks the name, viewer and rectify type, then returns a copy so that rectification in
     * getMapImage does not change the caller's object.
     */
    private MapParameter validateMapParameter(MapParameter mapParameter) {
        if (mapParameter == null) {
            throw new IllegalArgumentException(message.getMessage(ARMPResource.NULL_MAPPARAMETER));
        }
        if (!getNames().contains(mapParameter.name)) {
            throw new IllegalArgumentException(message
                    .getMessage(ARMPResource.MAP_NAME_NOT_EXIST, mapParameter.name));
        }

        Rectangle viewer = mapParameter.viewer;
        if (viewer == null || !viewer.isValid()) {
            throw new IllegalArgumentException(message
                    .getMessage(ARMPResource.MAP_NAME_NOT_EXIST, mapParameter.name));
        }

        if (mapParameter.rectifyType == null) {
            throw new IllegalArgumentException(message.getMessage(ARMPResource.NULL_RECTIFYTYPEOFMAPPARAMETER));
        }

        mapParameter = new MapParameter(mapParameter);
        return mapParameter;
    }

    /**
     * Cached requests always write. Uncached ones write only for URL and FILEURI, the return types
     * that hand out a file location.
     */
    private boolean shouldWriteFile(boolean isCacheFile, ReturnType returnType) {
        if (isCacheFile) {
            return true;
        }

        return ReturnType.URL.equals(returnType) || ReturnType.FILEURI.equals(returnType);
    }

    /**
     * End index with forward rounding, after scaling the resolution by the tile pixel count.
     */
    private int getTileEndIndex(double maxValue, double coordinateOrignValue, double itemSize, int tlePixel) {
        double itemLenth = tlePixel * itemSize;
        return computeTileIndex(maxValue, coordinateOrignValue, itemLenth, true, tlePixel);
    }

    /**
     * Backward-rounded index where itemSize is already a tile length in map units.
     */
    private int getTileIndexUnshifted(double maxValue, double coordinateOrignValue, double itemSize, int tlePixel) {
        return computeTileIndex(maxValue, coordinateOrignValue, itemSize, false, tlePixel);
    }

    /**
     * Scales the resolution to a tile length first: resolution 10 with 256 pixels gives 2560.
     * Rounding is backward.
     */
    private int getTileIndexScaled(double maxValue, double coordinateOrignValue, double itemSize, int tlePixel) {
        return getTileIndexUnshifted(maxValue, coordinateOrignValue, itemSize * tlePixel, tlePixel);
    }

    /**
     * Forward-rounded counterpart of getTileIndexScaled, used for the last row.
     */
    private int getTileEndScaled(double maxValue, double coordinateOrignValue, double itemSize, int tlePixel) {
        double itemLenth = tlePixel * itemSize;
        return computeTileIndex(maxValue, coordinateOrignValue, itemLenth, true, tlePixel);
    }

    /**
     * cache是否开启，由具体的下级实现决定
     */
    protected abstract boolean cacheEnabled();

    /**
     * Hook that init calls before the setting is stored; it does nothing by default.
     */
    protected void checkSetting(MapProviderSetting mapProviderSetting) {

    };

    /**
     * 根据地图名清除缓存
     * 
     * @param mapName
     * @param bounds
     */
    @Override
    public void clearCache(String mapName, Rectangle2D bounds) {
        // The cache root lies under the output path. A missing root returns early, and so does a
        // null listing, which listFiles gives on an I/O error.
        final File cacheRoot = new File(getOutputTempPrefix(), CACHE_DIR);
        if (!cacheRoot.exists()) {
            return;
        }

        File[] mapDirs = cacheRoot.listFiles();
        if (ArrayUtils.isEmpty(mapDirs)) {
            return;
        }

        // The map name is quoted so regex metacharacters in it match literally. Only
        // <name>_<w>x<h> directories and their _t variants match. A
        // null name matches the literal "null".
        String mapReg = String.format("%s_\\d+x\\d+(_t)?", Pattern.quote(String.valueOf(mapName)));
        // Each matching directory tree is removed whole, and deletion failures are not reported.
        for (File mapDir : mapDirs) {
            if (mapDir.isDirectory() && mapDir.getName().matches(mapReg)) {
                FileUtils.deleteQuietly(mapDir);
            }
        }
    }

    /**
     * Holds no resources of its own to release.
     */
    @Override
    public void dispose() {
    }

    /**
     * Nearest-feature search is not offered by tiled providers.
     */
    @Override
    public QueryResult findNearest(String mapName, Geometry geometry, double maxSearchRadius,
            QueryParameterSet queryParam) {
        throw new UnsupportedOperationException(
                message.getMessage(ARMPResource.TILEDMAPPROVIDER_FINDNEAREST_NOTSUPPORTED));
    }

    /**
     * 生成大图，由 drawer 将各瓦片绘制到大图上
     * 
     * @param drawer
     * @param imageParameter
     */
    protected abstract AtomicBoolean generateBigImage(TileImageDrawer drawer, TileImagePrameter[] imageParameter);

    /**
     * 根据地图名返回地图所前参数设置。
     * 
     * @param mapName 指定的地图名。
     * @return 若指定地图名存在，则返回相应的参数设置，否则返回 null。
     */
    @Override
    public MapParameter getDefaultMapParameter(String mapName) {
        // A null name is rejected and an unknown name returns null. Known names get a copy, so
        // callers cannot alter the stored default through it.
        if (mapName == null) {
            throw new IllegalArgumentException(message.getMessage(ARMPResource.TILEDMAPPROVIDER_NULL_MAPPARAMETER));
        }
        if (!supportedMapNames.contains(mapName)) {
            return null;
        }

        MapParameter ret = defaultMapParameters.get(mapName);
        ret = new MapParameter(ret);
        return ret;
    }

    /**
     * Returns the live map, so changes made through it affect later requests.
     */
    protected Map<String, MapParameter> getDefaultMapParameters() {
        return defaultMapParameters;
    }

    /**
     * 根据地图参数和图片属性，返回地图图形
     * 
     * @param mapParameter 指定的地图参数。
     * @param outputOption 指定的图像返回属性。
     * @return 返回的地图图形。
     */
    @Override
    public MapImage getMapImage(MapParameter mapParameter, ImageOutputOption outputOption) {
        // The order matters: the name is checked, then a default copy is taken, then the parameter
        // is validated into a copy that gets the default projection and is rectified against the
        // default, and only then rendered.
        String mapName = mapParameter.name;
        if (!supportedMapNames.contains(mapName)) {
            throw new IllegalArgumentException(message.getMessage(ARMPResource.MAP_NOTEXIST, mapName));
        }
        MapParameter defaultMapParameter = getDefaultMapParameter(mapName);
        MapImage mapImage = new MapImage();
        mapParameter = validateMapParameter(mapParameter);
        mapParameter.prjCoordSys = defaultMapParameter.prjCoordSys;
        TileTool.rectifyMapParameter(mapParameter, defaultMapParameter);
        mapImage.mapParam = mapParameter;

        // When no image is requested, only the rectified parameters are returned and nothing is
        // rendered or cached.
        if (!mapParameter.returnImage) {
            return mapImage;
        }

        fillMapImage(mapImage, mapParameter, outputOption);

        // Rebuilds the layer list from copies and drops null entries.
        List<Layer> sourceLayers = mapParameter.layers;
        mapImage.mapParam.layers = new ArrayList<Layer>();
        if (sourceLayers != null) {
            for (int i = 0; i < sourceLayers.size(); i++) {
                Layer layer = sourceLayers.get(i);
                if (layer == null) {
                    continue;
                }
                mapImage.mapParam.layers.add(layer.copy());
            }
        }
        return mapImage;
    }

    /**
     * Same as getDefaultMapParameter: null for unknown names and a copy for known ones.
     */
    @Override
    public MapParameter getMapParameter(String mapName) {
        return getDefaultMapParameter(mapName);
    }

    public MapProviderSetting getMapProviderSetting() {
        return providerSetting;
    }

    /** 返回MapProvider 提供的所有可使用地图的name */

    @Override
    public List<String> getNames() {
        return supportedMapNames;
    }

    /**
     * Map-coordinate origin of the tile grid. Tile indices and cache file offsets are measured
     * from it.
     */
    protected abstract Point2D getOrigin(String mapName);

    /** 根据参数返回浏览图 */
    @Override
    public Overview getOverview(MapParameter mapParameter, ImageOutputOption outputOption) {
        // Renders through getMapImage and reuses its URL and timestamp. The bounds and viewer come
        // from the caller's parameter, not the rectified copy.
        Overview overview = new Overview();
        MapImage mapImage = getMapImage(mapParameter, outputOption);
        overview.imageUrl = mapImage.imageUrl;
        overview.mapName = mapParameter.name;
        overview.viewBounds = mapParameter.viewBounds;
        overview.viewer = mapParameter.viewer;
        overview.lastModified = mapImage.lastModified;
        return overview;
    }

    /**
     * Works on a sorted clone, so the caller's array order is kept. An empty array fails on index
     * 0, which is why matchResolution checks for that before calling.
     */
    protected double getProximalResolution(double[] supportResolutions, double resulotin) {
        supportResolutions = ArrayUtils.clone(supportResolutions);
        Arrays.sort(supportResolutions);
        // Below the finest supported value: with [1, 2, 4, 8], a request of 0.1 gives a ratio of
        // 10, which exceeds 5, so the result is -1. A request of 0.5 gives a ratio of 2, so 1 is
        // returned.
        if (supportResolutions[0] > resulotin) {
            if (supportResolutions[0] / resulotin > maxResolutionRatio) {
                return -1;
            }
            return supportResolutions[0];
        }

        // Above the coarsest value: 40 against 8 is a ratio of exactly 5, which is not greater
        // than 5, so 8 is returned.
        if (supportResolutions[supportResolutions.length - 1] < resulotin) {
            if (resulotin / supportResolutions[supportResolutions.length - 1] > maxResolutionRatio) {
                return -1;
            }
            return supportResolutions[supportResolutions.length - 1];
        }

        // Between two values, the higher one wins only if it is nearer and within 0.001. A request
        // of 3 returns 2, and 3.9995 returns 4. i is at least 1 here because the smallest value is
        // not above the request.
        for (int i = 0; i < supportResolutions.length; i++) {
            if (supportResolutions[i] > resulotin) {
                if (supportResolutions[i] - resulotin < resulotin - supportResolutions[i - 1]
                        && supportResolutions[i] - resulotin < 1e-3) {
                    return supportResolutions[i];
                }
                return supportResolutions[i - 1];
            }
        }
        // 未匹配到分辨率
        return supportResolutions[0];
    }

    /**
     * dpi times scale divided by map units per pixel. With dpi 96, scale 0.001 and 10 units per
     * pixel, the result is 0.0096.
     */
    protected double getResolutoinByScale(double dpi, MapParameter mapParameter) {

        double mapResoluton = mapParameter.viewBounds.width() / mapParameter.viewer.getWidth();

        return dpi * mapParameter.scale / mapResoluton;
    }

    @Override
    public String getResource(String custom, ResourceParameter param) {
        throw new UnsupportedOperationException(message
                .getMessage(ARMPResource.TILEDMAPPROVIDER_GETRESOURCE_NOTSUPPORTED));
    }

    /**
     * 获得provide支持图片格式
     * 
     * @param mapName
     *            地图名
     * 
     * @return 支持的图像类型
     */
    public abstract OutputFormat[] getSupportImageFormat(String mapName);

    /**
     * 获得provide在固定投影下的分辨率
     * 
     * @param mapName
     *            地图名
     * 
     * @return 分辨率
     */
    public abstract double[] getSupportResolutions(String mapName);

    /**
     * 初始化
     * 
     * @param mapProviderSetting
     */
    protected void init(MapProviderSetting mapProviderSetting) {
        // Runs the checkSetting hook first, then stores the setting. A null name list is logged
        // and replaced by an empty one, but null defaults abort with IllegalStateException. Both
        // results are copied into new collections owned by this instance.
        checkSetting(mapProviderSetting);
        this.providerSetting = mapProviderSetting;
        List<String> supportedNames = initSupportedMapNames();
        if (supportedNames == null) {
            logger.error(message.getMessage(ARMPResource.TILEDMAPPROVIDER_INIT_INITMAPLIST_FAILED, this.getClass()
                    .toString()));
            supportedNames = new ArrayList<String>();
        }
        this.supportedMapNames = new ArrayList<String>();
        supportedMapNames.addAll(supportedNames);

        Map<String, MapParameter> defaultMapParams = initDefaultMapParameter();
        if (defaultMapParams == null) {
            throw new IllegalStateException(message.getMessage(
                    ARMPResource.TILEDMAPPROVIDER_INIT_INITMAPSTATUS_FAILED,
                    this.getClass().toString()));
        }
        this.defaultMapParameters = new HashMap<String, MapParameter>();
        defaultMapParameters.putAll(defaultMapParams);
    }

    /**
     * Must return a non-null map keyed by map name, or init throws.
     */
    protected abstract Map<String, MapParameter> initDefaultMapParameter();

    /**
     * May return null; init then logs an error and continues with no supported maps.
     */
    protected abstract List<String> initSupportedMapNames();

    /**
     * Absolute difference rather than a ratio, so the same 1e-6 tolerance applies to small and
     * large resolutions alike.
     */
    protected boolean isResolutionEquals(double r1, double r2) {
        return Math.abs(r1 - r2) < RESOLUTION_TOLERANCE;
    }

    /**
     * 不支持
     */
    @Override
    public MeasureResult measureArea(String name, Point2D[] points, MeasureParameter measureParam) {
        // Measurement is not offered by tiled providers.
        throw new UnsupportedOperationException(
                message.getMessage(ARMPResource.TILEDMAPPROVIDER_MEASUREAREA_NOTSUPPORTED));
    }

    /**
     * 不支持
     */
    @Override
    public MeasureResult measureDistance(String name, Point2D[] points, MeasureParameter measureParam) {
        throw new UnsupportedOperationException(message
                .getMessage(ARMPResource.TILEDMAPPROVIDER_MEASUREDISTANCE_NOTSUPPORTED));
    }

    /**
     * 不支持
     */
    @Override
    public QueryResult queryByBounds(String name, Rectangle2D queryBound, QueryParameterSet queryParam) {
        // Spatial and attribute queries are not offered by tiled providers.
        throw new UnsupportedOperationException(message
                .getMessage(ARMPResource.TILEDMAPPROVIDER_QUERYBYBOUNDS_NOTSUPPORTED));
    }

    /**
     * 不支持
     */
    @Override
    public QueryResult queryByDistance(String mapName, Geometry geometry, double distance, QueryParameterSet queryParam) {
        throw new UnsupportedOperationException(message
                .getMessage(ARMPResource.TILEDMAPPROVIDER_QUERYBYDISTANCE_NOTSUPPORTED));
    }

    /**
     * 不支持
     */
    @Override
    public QueryResult queryByGeometry(String mapName, Geometry geometry, SpatialQueryMode spatialQueryMode,
            QueryParameterSet queryParam) {
        throw new UnsupportedOperationException(message
                .getMessage(ARMPResource.TILEDMAPPROVIDER_QUERYBYGEOMETRY_NOTSUPPORTED));
    }

    /**
     * 不支持
     */
    @Override
    public QueryResult queryBySQL(String name, QueryParameterSet queryParam) {
        throw new UnsupportedOperationException(message
                .getMessage(ARMPResource.TILEDMAPPROVIDER_QUERYBYSQL_NOTSUPPORTED));
    }

    @Override
    public MapParameter setDefaultMapParameter(MapParameter mapParameter) {
        // Stores the given object itself, not a copy, and returns the previous entry or null. It
        // does not add the name to supportedMapNames, so a new name stays unavailable to
        // getMapImage.
        return defaultMapParameters.put(mapParameter.name, mapParameter);
    }

    protected void setDefaultMapParameters(Map<String, MapParameter> mapParameters) {
        // Replaces the whole map reference without copying it.
        defaultMapParameters = mapParameters;
    }

    /**
     * 设置MapProvider的配置
     */
    public void setMapProviderSetting(MapProviderSetting setting) {
        // Only swaps the setting. Map names and defaults stay as init last loaded them.
        providerSetting = setting;
    }

    @Override
    public void setProviderContext(ProviderContext context) {
        // A config of another type is logged and the earlier setting is kept. init runs either
        // way, with whatever setting is held, possibly null.
        Object configObject = context.getConfig(MapProviderSetting.class);
        if (configObject instanceof MapProviderSetting) {
            this.providerSetting = (MapProviderSetting) configObject;
        } else {
            logger.error(ARMPResource.INVALID_CONFIG_TYPE);
        }
        this.init(this.providerSetting);
    }

    @Override
    public boolean support(String name, MapCapability capability) {
        // The map name is ignored; every map reports image and cache support and nothing else.
        if (MapCapability.MapImage.equals(capability)) {
            return true;
        } else if (MapCapability.Cache.equals(capability)) {
            return true;
        }
        return false;
    }

    @Override
    public MapImage viewEntire(String mapName, MapParameter mapParameter, ImageOutputOption outputOption) {
        // Falls back to the parameter's own name and works on a copy. The view is the first
        // default layer's bounds, or the parameter's bounds if that layer has none.
        String mapn = mapName == null ? mapParameter.name : mapName;

        MapParameter ret = new MapParameter(mapParameter);

        MapParameter defaultMapParameter = getDefaultMapParameter(mapn);
        // Expects the default parameter of this map to hold at least one layer.
        Layer layer = defaultMapParameter.layers.get(0);

        if (layer.bounds != null) {
            ret.viewBounds = new Rectangle2D(layer.bounds);
        } else {
            ret.viewBounds = new Rectangle2D(mapParameter.bounds);
        }
        ret.rectifyType = RectifyType.BYVIEWBOUNDS;

        // 图片的分辨率与支持的任何一个分辨率都不匹配时，改用第一个可见比例尺
        double dpi = ret.viewBounds.width() / ret.viewer.getWidth();
        double matchedResolution = matchResolution(getSupportResolutions(ret.name), dpi);

        // When the extent cannot be shown at any supported resolution, it switches to the first
        // visible scale centred on the extent, provided visible scales exist. Otherwise the
        // view-bounds request goes ahead and may yield a blank image.
        if (matchedResolution < 0 && ArrayUtils.isNotEmpty(ret.visibleScales)) {

            ret.scale = ret.visibleScales[0];
            Point2D center = ret.viewBounds.center();
            ret.center = center;
            ret.rectifyType = RectifyType.BYCENTERANDMAPSCALE;
        }

        MapImage mapImage = this.getMapImage(ret, outputOption);

        return mapImage;
    }

}
