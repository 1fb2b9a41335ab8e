/*
 * Derives cache keys, image file paths and public URLs for rendered map images from a MapParameter
 * and an ImageOutputOption. The key is the Java string hash of a comma-joined list of many map
 * settings plus the output option's hash, and temp keys also include a time fixed when the class
 * loads. A file path is built as the temp folder under rootDir, a folder named after the map and
 * viewer size in hex, a scale-denominator folder and a tile subfolder, then the tile name, key and
 * format extension. pathToUrl turns such a path back into a URL under baseUrl, and the clearCache
 * methods delete folders whose names start with a given prefix.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.Layer;
import com.torrerio.services.components.commontypes.MapColorMode;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.OverlapDisplayedOptions;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.Style;
import com.torrerio.services.components.commontypes.TrackingLayer;
import com.torrerio.services.components.commontypes.Unit;
import com.torrerio.services.components.commontypes.UserInfo;
import com.torrerio.services.components.commontypes.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class ImageCacheHelperImpl implements ImageCacheHelper {
    /**
     * Threshold on the number of TILE_SIZE-pixel blocks, used together with 10000 in
     * buildTileSubDir to choose fine or coarse subfolders.
     */
    private static final int TILE_PIXEL_LIMIT = 40000 * 4;
    /**
     * Pixel width of one tile subfolder when the coarse split is used.
     */
    private static final int TILE_SIZE = 20000;
    private static final String TEMP_DIR_NAME = "temp";
    /**
     * Multiplier applied to resolutions and to the scale denominator; at 1 it leaves values
     * unchanged.
     */
    private static final int UNIT_VALUE = 1;
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.services.util.cache.ImageCache");
    /**
     * Captured once per class load, so temp keys stay stable within one run but differ between
     * runs.
     */
    private static final long START_TIME = System.currentTimeMillis();
    private String baseUrl = null;
    private String cacheDir = null;
    private String rootDir;

    public ImageCacheHelperImpl(String path, String baseUrl) {
        this(path, baseUrl, TEMP_DIR_NAME);
    }

    /**
     * path must not be null; "/data" and "/data/" both give a cacheDir of "/data/temp" with the
     * default temp folder.
     */
    public ImageCacheHelperImpl(String path, String baseUrl, String tempDir) {
        this.rootDir = path;
        if (this.rootDir.endsWith("/") || this.rootDir.endsWith("\\")) {
            this.cacheDir = this.rootDir + tempDir;
        } else {
            this.cacheDir = this.rootDir + "/" + tempDir;
        }
        this.baseUrl = baseUrl;
    }

    /**
     * 创建地图临时图片文件名。
     *
     * @param mapParam 待生成图片的地图参数。
     * @param outputOption 输出图片的属性。
     * @param useRandomTime 是否在缓存Key中加入初始化时间。
     * @return 创建好的地图临时图片文件名。
     */
    private String buildImageFileName(MapParameter mapParam, ImageOutputOption outputOption,
                                      boolean useRandomTime) {
        // When caching is disabled the name is a random non-negative number, so the image is never
        // shared.
        StringBuilder result = new StringBuilder();
        if (!mapParam.cacheEnabled) {
            result.append(Math.abs(Tool.getRandom()));
        } else {
            result.append(buildTileName(mapParam));
            result.append("_");

            // Drops the first character of the key; "-12345" becomes "12345" and "6789" becomes
            // "789".
            result.append(buildCacheKey(mapParam, outputOption, useRandomTime).substring(1));
        }

        result.append(".");
        // This changes the caller's outputOption, and the key above was already hashed with the
        // format it had before the change.
        if (outputOption.format.equals(OutputFormat.DEFAULT) || outputOption.format.equals(OutputFormat.BINARY)) {
            // 默认临时图片格式为png
            outputOption.format = OutputFormat.PNG;
        }

        result.append(outputOption.format.name().toLowerCase(Locale.getDefault()));
        // The directory from buildTempDir ends with a separator, so the file name is appended
        // directly.
        String fileName = new StringBuffer().append(buildTempDir(mapParam)).append(result).toString();
        return fileName;
    }

    /**
     * 计算高度的分辨率
     *
     * @param mapParam 地图参数
     * @return 分辨率数值 ，单位（m/px）。
     */
    private double getHeightResolution(MapParameter mapParam) {
        // 现在的分辨率是单位[m/像素]，而viewBounds的单位经纬度时地图坐标为是[°]
        double resolution = (mapParam.viewBounds.height() / mapParam.viewer.getHeight()) * UNIT_VALUE;
        // Map units per viewer pixel in the vertical direction, for example a view 500 units high
        // on a 250 pixel viewer gives 2.
        return resolution;
    }

    /**
     * Deletes each file or folder in rootDir/temp whose name starts with prefix plus an
     * underscore; since buildTempDir names folders mapName_widthxheight, a map name here removes
     * that map's images for all viewer sizes.
     */
    @Override
    public void clearCache(String prefix) {
        StringBuilder dir = new StringBuilder();
        dir.append(this.rootDir);
        if (!rootDir.endsWith(File.separator) && !rootDir.endsWith("/")) {
            dir.append('/');
        }
        dir.append(TEMP_DIR_NAME);

        prefix += "_";
        File f = new File(dir.toString());
        if (f.exists()) {
            File[] childFiles = f.listFiles();
            if (childFiles != null) {
                for (File tCache : childFiles) {
                    String name = tCache.getName();
                    if (name.startsWith(prefix)) {
                        Tool.deleteDir(tCache);
                    }
                }
            }
        }
    }

    @Override
    public void clearCache(String name, String subDir) {
        StringBuilder dir = new StringBuilder();
        dir.append(this.rootDir);
        if (!rootDir.endsWith(File.separator) && !rootDir.endsWith("/")) {
            dir.append('/');
        }
        if (subDir != null) {
            dir.append(subDir);
        } else {
            dir.append(TEMP_DIR_NAME);
        }


        name += "_";
        File f = new File(dir.toString());
        if (f.exists()) {
            File[] childFiles = f.listFiles();
            if (childFiles != null) {
                for (File tCache : childFiles) {
                    String nameTCache = tCache.getName();
                    if (nameTCache.startsWith(name)) {
                        Tool.deleteDir(tCache);
                    }
                }
            }
        }
    }


    /**
     * 计算宽度的分辨率
     *
     * @param mapParam 地图参数
     * @return 分辨率数值 ，单位（m/px）。
     */
    private double getWidthResolution(MapParameter mapParam) {
        // 现在的分辨率是单位[m/像素]，而viewBounds的单位经纬度时地图坐标为是[°]
        double resolution = mapParam.viewBounds.width() / mapParam.viewer.getWidth() * UNIT_VALUE;
        // Map units per viewer pixel in the horizontal direction, view width divided by viewer
        // width.
        return resolution;
    }

    /**
     * 计算Tile在地图中x的索引值
     *
     * @param mapParam 地图参数
     * @return Tile的x索引
     */
    private long getTileX(MapParameter mapParam) {
        double resolution = getWidthResolution(mapParam);
        double x = mapParam.center.x - mapParam.bounds.leftBottom.x;
        long tileX = (long) (x / resolution);
        return tileX;
    }

    /**
     * 计算Tile在地图中y的索引值
     *
     * @param mapParam 地图参数
     * @return Tile的y索引
     */
    private long getTileY(MapParameter mapParam) {
        double resolution = getHeightResolution(mapParam);
        double y = mapParam.center.y - mapParam.bounds.leftBottom.y;
        long tileY = (long) (y / resolution);
        return tileY;
    }

    /**
     * 根据地图参数创建存储地图临时图片的目录<br>
     * 目录格式为<br>
     * [[rootdir][/][TEMP_DIR_NAME]/ [mapname]_[16进制的nMapWidth]x[16进制的nMapHeight]/ [分母]/ [tileSubDir]]
     *
     * @param mapParam 地图参数
     * @return 根据地图参数创建的存储地图临时图片的目录
     */
    private String buildTempDir(MapParameter mapParam) {
        // With viewer 1024x768 the map folder is name_400x300, since width and height are written
        // in hex.
        StringBuilder fileName = new StringBuilder();
        fileName.append(rootDir);
        if (!rootDir.endsWith(File.separator) && !rootDir.endsWith("/")) {
            fileName.append("/");
        }
        fileName.append(TEMP_DIR_NAME).append("/").append(mapParam.name).append("_")
                .append(Integer.toHexString(mapParam.viewer.getWidth())).append("x")
                .append(Integer.toHexString(mapParam.viewer.getHeight())).append(File.separator);
        double scale = mapParam.scale;
        // 构建分母字符串,例如:如果比例尺0.01（相当于1：100),那么分母为100；如果大于1，那么分母为"N1","N2"等字符串
        String scaleDenominator = scale > 1 ? "N" + (long) mapParam.scale : String
                .valueOf(Math.round(UNIT_VALUE / scale));
        fileName.append(scaleDenominator).append(File.separator).append(buildTileSubDir(mapParam))
                .append(File.separator);
        return fileName.toString();
    }

    /**
     * 根据地图的分辨率和地图大小构建 Tile的子目录
     *
     * @param mapParam 地图参数
     * @return 子目录格式为[tileX/divX]x[tileY/divY]
     */
    private String buildTileSubDir(MapParameter mapParam) {
        // Groups the pixel offsets from getTileX and getTileY into coarser subfolders by dividing
        // them by divX and divY.
        StringBuffer buffer = new StringBuffer();
        int divX = TILE_SIZE;
        int divY;
        // 首先计算出地图的宽度和高度对应的像素
        double widthResolution = this.getWidthResolution(mapParam);
        long widthPixel = (long) (mapParam.viewBounds.width() / widthResolution);
        double heightResolution = this.getHeightResolution(mapParam);
        long heightPixel = (long) (mapParam.viewBounds.width() / heightResolution);
        // Counts whole TILE_SIZE blocks, so a viewer smaller than 20000 pixels in either direction
        // gives 0.
        long allPixel = (widthPixel / TILE_SIZE) * (heightPixel / TILE_SIZE);
        // 地图较小时采用更细的子目录划分，否则使用TILE_SIZE
        if (allPixel <= TILE_PIXEL_LIMIT && allPixel <= 10000L) {
            divX = 400;
            if (widthPixel > TILE_SIZE || heightPixel > TILE_SIZE) {
                divY = 400;
                // Runs at least once, so divisors start at 800; for 30000 by 30000 pixels, 37
                // times 37 is 1369, not above 2500, so the loop stops at 800.
                do {
                    // 将divX和divY同时加倍，直到子目录数量不超过限制
                    divX *= 2;
                    divY *= 2;
                } while (widthPixel / divX * (heightPixel / divY) > 2500L);
            } else {
                divY = divX;
            }
        } else {
            divY = divX;
        }
        long tileX = getTileX(mapParam);
        long tileY = getTileY(mapParam);

        // With divisors of 400, offsets (250, 1000) give the subfolder "0x2".
        long newX = tileX / divX;
        long newY = tileY / divY;
        buffer.append(newX).append("x").append(newY);
        return buffer.toString();
    }

    /**
     * 创建图片切片区域。切片区域长宽为地图参数中指定的图片宽和高
     *
     * @param mapParam 地图参数。
     */
    private String buildTileName(MapParameter mapParam) {
        // Uses the full pixel offsets, for example "250x1000", so each center position gets its
        // own name inside its subfolder.
        StringBuffer buffer = new StringBuffer();
        long newX = getTileX(mapParam);
        long newY = getTileY(mapParam);
        buffer.append(newX).append("x").append(newY);
        return buffer.toString();
    }

    /**
     * 创建用于缓存查找的Key
     *
     * @param mapParam 地图参数。
     * @param outputOption 图片的输出参数。
     * @param isTemp 为ture时返回的缓存Key加入了初始化的时间排除在没有缓存的情况下用户生成的文件和有用户缓存的文件重名的情况
     * @return 返回一个缓存Key
     */
    private String buildCacheKey(MapParameter mapParam, ImageOutputOption outputOption, boolean isTemp) {
        // mapParam and outputOption must not be null; each null is rejected with a localized
        // message naming the argument.
        if (mapParam == null) {
            throw new IllegalArgumentException(resourceManager.getMessage("IllegalArgument", "mapParam"));
        }

        if (outputOption == null) {
            throw new IllegalArgumentException(resourceManager.getMessage("IllegalArgument", "outputOption"));
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(mapParam.name);
        buffer.append(",");
        buffer.append(mapParam.angle);
        buffer.append(",");
        buffer.append(mapParam.antialias);
        buffer.append(",");
        buffer.append(mapParam.customEntireBoundsEnabled);
        buffer.append(",");
        // When custom entire bounds are enabled and set, their hash is appended here and again
        // below.
        if (mapParam.customEntireBoundsEnabled) {
            if (mapParam.customEntireBounds != null) {
                buffer.append(mapParam.customEntireBounds.hashCode());
                buffer.append(",");
            }
        }
        // Optional fields are appended only when present, so a missing field leaves no empty slot
        // in the joined string.
        if (mapParam.customParams != null) {
            buffer.append(mapParam.customParams);
            buffer.append(",");
        }
        if (mapParam.description != null) {
            buffer.append(mapParam.description);
            buffer.append(",");
        }
        buffer.append(mapParam.dynamicProjection);
        buffer.append(",");
        buffer.append(mapParam.markerAngleFixed);
        buffer.append(",");
        buffer.append(mapParam.maxVisibleTextSize);
        buffer.append(",");
        buffer.append(mapParam.maxVisibleVertex);
        buffer.append(",");
        buffer.append(mapParam.maxScale);
        buffer.append(",");
        buffer.append(mapParam.minScale);
        buffer.append(",");
        buffer.append(mapParam.minVisibleTextSize);
        buffer.append(",");
        buffer.append(mapParam.overlapDisplayed);
        buffer.append(",");
        if (mapParam.overlapDisplayedOptions != null) {
            buffer.append(mapParam.overlapDisplayedOptions.hashCode());
            buffer.append(",");
        }
        buffer.append(mapParam.paintBackground);
        buffer.append(",");
        buffer.append(mapParam.textAngleFixed);
        buffer.append(",");
        buffer.append(mapParam.textOrientationFixed);
        buffer.append(",");
        if (mapParam.backgroundStyle != null) {
            buffer.append(mapParam.backgroundStyle.hashCode());
            buffer.append(",");
        }
        if (mapParam.clipRegionEnabled) {
            if (mapParam.clipRegion != null) {
                buffer.append(mapParam.clipRegion.hashCode());
                buffer.append(",");
            }
        }

        if (mapParam.colorMode != null) {
            buffer.append(mapParam.colorMode.name());
            buffer.append(",");
        }

        if (mapParam.coordUnit != null) {
            buffer.append(mapParam.coordUnit);
            buffer.append(",");
        }
        if (mapParam.customEntireBounds != null) {
            buffer.append(mapParam.customEntireBounds.hashCode());
            buffer.append(",");
        }
        if (mapParam.distanceUnit != null) {
            buffer.append(mapParam.distanceUnit);
            buffer.append(",");
        }
        if (mapParam.prjCoordSys != null) {
            buffer.append(mapParam.prjCoordSys.hashCode());
            buffer.append(",");
        }
        if (mapParam.userToken != null) {
            buffer.append(mapParam.userToken.hashCode());
            buffer.append(",");
        }
        // Each layer adds its own hash, so layer order changes the key.
        if (mapParam.layers != null) {
            for (Layer layer : mapParam.layers) {
                buffer.append(layer.hashCode());
                buffer.append(",");
            }
        }
        buffer.append(",");
        if (mapParam.trackingLayer != null) {
            buffer.append(mapParam.trackingLayer.hashCode());
        }

        buffer.append(",");
        buffer.append(outputOption.hashCode());

        // Temp keys add START_TIME so temp images do not reuse the names of cached images.
        if (isTemp) {
            buffer.append(START_TIME);
        }
        // The key is a signed int in text form, so it may start with "-", and different settings
        // can hash to the same key.
        return String.valueOf(buffer.toString().hashCode());
    }

    @Override
    public String getCacheKey(MapParameter mapParam, ImageOutputOption outputOption) {
        return buildCacheKey(mapParam, outputOption, false);
    }

    @Override
    public String getImageFileName(MapParameter mapParam, ImageOutputOption outputOption) {
        // Builds the cached name; this may rewrite outputOption.format to PNG.
        return buildImageFileName(mapParam, outputOption, false);
    }

    @Override
    public String getImageURL(MapParameter mapParam, ImageOutputOption outputOption) {
        return pathToUrl(this.getImageFileName(mapParam, outputOption));
    }

    /**
     * Same as getImageFileName but the key part includes START_TIME.
     */
    @Override
    public String getTempImageFileName(MapParameter mapParam, ImageOutputOption outputOption) {
        return buildImageFileName(mapParam, outputOption, true);
    }

    @Override
    public String getTempKey(MapParameter mapParam, ImageOutputOption outputOption) {
        return buildCacheKey(mapParam, outputOption, true);
    }

    /**
     * With cacheDir "/data/temp", the path "/data/temp/world_400x300/100/0x2/a.png" loses its
     * cacheDir prefix and, with baseUrl "maps", becomes "maps/temp/world_400x300/100/0x2/a.png". A
     * path outside cacheDir is kept whole after "temp", and a null path gives null.
     */
    @Override
    public String pathToUrl(String path) {
        String tempDir = TEMP_DIR_NAME;
        String tempPath = path;

        if (tempPath == null) {
            return null;
        }
        if (tempPath.indexOf(this.cacheDir) == 0) {
            tempPath = tempPath.substring(this.cacheDir.length());
        }

        String url;
        if (!tempPath.startsWith("\\") && !tempPath.startsWith("/")) {
            url = tempDir + "/" + tempPath;
        } else {
            url = tempDir + tempPath;
        }

        // On systems whose separator is not "/", separators are replaced so the URL always uses
        // forward slashes.
        if (File.separatorChar != '/') {
            url = url.replace(File.separatorChar, '/');
        }

        String prefixUrl;
        if (this.baseUrl != null && this.baseUrl.endsWith("/")) {
            prefixUrl = this.baseUrl + url;
        } else {
            prefixUrl = this.baseUrl + "/" + url;
        }
        return prefixUrl;
    }
}
