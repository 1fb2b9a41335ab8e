/*
 * Maps map views to tile files in an on-disk cache laid out as
 * cache/<name>_<width>x<height>/<scale folder>/<column>/<row>.<ext>, and deletes tiles from it.
 * The MapParameter given at construction is the reference. Its full bounds set where columns
 * (counted from the left edge) and rows (counted from the top edge) start, and its view size and
 * scale set the tile extent. getImageFullURL and getImageRelativeURL build a scale folder name and
 * call getImageIndexs for the column and row. clearCache reads the scale folders through
 * getResolutions and deletes the PNG files that cover a given area.
 */
package com.torrerio.services.util.cache;

import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.util.TileTool;

import java.io.File;

/**
 * 实现瓦片缓存助手类
 *
 */
public final class SimpleCacheHelperImpl implements SimpleCacheHelper {


    /**
     * Reference map state: the bounds, viewBounds, scale and viewer of this object anchor every
     * tile index and tile extent computed here.
     */
    private MapParameter mapParameter = null;
    private String rootDir;
    private String baseUrl = null;
    private String tempDir = "temp";

    /**
     * 缓存瓦片助手类的构造器
     *
     * @param mapParameter 瓦片缓存地图参数对象
     * @param tileCacheDir 瓦片缓存的根目录
     * @param baseUrl      构造瓦片url的根路径
     */
    public SimpleCacheHelperImpl(MapParameter mapParameter,
                                 String tileCacheDir,
                                 String baseUrl) {
        this.rootDir = tileCacheDir;
        // A separator is added only when the root lacks a trailing slash or backslash, so both
        // "tiles" and "tiles/" give "tiles/temp".
        if (tileCacheDir.endsWith("/") || rootDir.endsWith("\\")) {
            tempDir = rootDir + tempDir;
        } else {
            tempDir = rootDir + "/" + tempDir;
        }
        this.baseUrl = baseUrl;

        this.mapParameter = mapParameter;
    }

    /**
     * Reads the scale folders of one map and tile size, and turns each folder name into a
     * resolution by taking its reciprocal. When both sizes are given, a name with the N prefix
     * gives the number after it instead. For example, folder "5000" gives 0.0002. Returns null
     * when the cache folder, the size folder or the scale folders are missing. If several folders
     * match, the last one in listing order wins, because each match replaces the array. A folder
     * name that does not parse as a number throws NumberFormatException.
     */
    private double[] getResolutions(String mapName, int tileHeight, int tileWidth) {
        double[] resolutions = null;
        String rootDirTemp = rootDir;
        // Backslashes are turned into forward slashes so a Windows-style root can be joined with
        // File.separator; for example C:\tiles becomes C:/tiles.
        if (rootDirTemp.contains("\\")) {
            rootDirTemp = rootDirTemp.replace("\\", "/");
        }
        File cacheDir = new File(rootDirTemp + File.separator + "cache");
        //find resolutions
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            // 当前配置（或缓存目录）下的指定地图对应的瓦片尺寸文件夹
            String[] dirs = cacheDir.list();
            if (dirs != null && dirs.length > 0) {
                for (int index = 0, len = dirs.length; index < len; index++) {
                    String dir = dirs[index];
                    // With both sizes known, only the folder named exactly
                    // <mapName>_<width>x<height>, ignoring case, is read; mapName "world" with 256
                    // and 256 looks for world_256x256.
                    if (tileHeight > 0 && tileWidth > 0) {
                        String searchStr = mapName + "_" + tileWidth + "x" + tileHeight;
                        if (dir.equalsIgnoreCase(searchStr)) {
                            File tileDir = new File(rootDirTemp + File.separator + "cache" + File.separator + dir);
                            if (tileDir.exists() && tileDir.isDirectory()) {
                                // 地图和瓦片尺寸对应的比例尺
                                String[] scales = tileDir.list();
                                if (scales != null && scales.length > 0) {
                                    int scalesCount = scales.length;
                                    resolutions = new double[scalesCount];
                                    for (int s = 0; s < scalesCount; s++) {
                                        resolutions[s] = scales[s].startsWith("N") ? Double.parseDouble(scales[s].substring(1)) : 1 / Double.parseDouble(scales[s]);
                                    }
                                }
                            }
                        }
                    } else if (dir.indexOf(mapName) != -1) {    // 这里按子串匹配，如 mapName 为 test 时也会匹配 test1 的目录
                        // With no size given, the size is parsed from the folder name: for
                        // "world_512x512" the text between the first '_' and the first 'x' gives
                        // 512, and the text after 'x' gives 512. A name without 'x' makes
                        // substring throw.
                        tileWidth = Integer.parseInt(dir.substring(dir.indexOf('_') + 1, dir.indexOf('x')));
                        tileHeight = Integer.parseInt(dir.substring(dir.indexOf('x') + 1));
                        File tileDir = new File(rootDirTemp + File.separator + dir);
                        if (tileDir.exists() && tileDir.isDirectory()) {
                            // 地图和瓦片尺寸对应的比例尺
                            String[] scales = tileDir.list();
                            if (scales != null && scales.length > 0) {
                                int scalesCount = scales.length;
                                resolutions = new double[scalesCount];
                                for (int s = 0; s < scalesCount; s++) {
                                    resolutions[s] = 1 / Double.parseDouble(scales[s]);
                                }
                            }
                        }
                    }
                }
            }
        }
        return resolutions;
    }

    /**
     * 根据视图范围清除该地图在瓦片缓存目录中所有对应区域的缓存瓦片。
     *
     * @param mapName 地图名称
     * @param bounds  指定的视图范围
     */
    @Override
    public void clearCache(String mapName, Rectangle2D bounds) {
        if (mapName == null || mapName.length() == 0 || bounds == null) {
            throw new IllegalArgumentException("Parameter mapName or bounds is illegal");
        }
        // Encoded the same way as in getImageFullURL, so the folder name built below matches the
        // one that method puts in its URL path.
        mapName = TileTool.encodeMapName(mapName);
        int iExponential = 1;
        // Three passes cover the square tile sizes 256, 512 and 1024, because iExponential doubles
        // after each size is taken.
        for (int i = 1; i < 4; i++) {
            int tileWidth = 256 * iExponential;
            int tileHeight = 256 * iExponential;
            iExponential = 2 * iExponential;
            MapParameter mapParameterClone = new MapParameter(mapParameter);
            String rootDirTemp = rootDir;
            if (rootDirTemp.contains("\\")) {
                rootDirTemp = rootDirTemp.replace("\\", "/");
            }
            // Tile folder for this size, for example <root>/cache/world_256x256, joined with
            // File.separator after the root's backslashes were replaced.
            String tmpDirPre = rootDirTemp + File.separator + "cache" + File.separator + mapName + "_" + tileWidth + "x" + tileHeight;
            // Null when this size has no cache folder or no scale folders, which makes the loop
            // below skip the size.
            double[] resolutions = getResolutions(mapName, tileHeight, tileWidth);
            for (int j = 0; resolutions != null && j < resolutions.length; j++) {
                double resolution = resolutions[j];
                // Inverse of the folder naming in getResolutions: resolution 0.0002 gives
                // Math.round(5000.0), so "5000", and a resolution above 1 such as 6.0 gives "N6".
                String scaleDirName = resolution > 1.0 ? "N" + (long) resolution : "" + Math.round(1 / resolution);
                // Tile extent in map units is the reference view extent times scale, multiplied by
                // tile pixels over (viewer pixels times resolution). With a view width times scale
                // of 1, a 256-pixel tile, a 512-pixel viewer and resolution 0.001, a tile is
                // 1*256/(512*0.001) = 500 units wide.
                double currentBoundsWidth = mapParameterClone.viewBounds.width() * mapParameterClone.scale;
                double currentBoundsHeight = mapParameterClone.viewBounds.height() * mapParameterClone.scale;
                double currentTileWidth = currentBoundsWidth * tileWidth / (mapParameterClone.viewer.getWidth() * resolution);
                double currentTileHeight = currentBoundsHeight * tileHeight / (mapParameterClone.viewer.getHeight() * resolution);
                // Columns count from the reference left edge and rows from its top edge, so the
                // top of bounds gives minRow and its bottom gives maxRow. Floor keeps tiles that
                // lie only partly inside: with tile width 500 and a left offset of 1200, minCol is
                // floor(2.4) = 2.
                int minCol = (int) Math.floor((bounds.leftBottom.x - mapParameterClone.bounds.leftBottom.x) / currentTileWidth);
                int maxCol = (int) Math.floor((bounds.rightTop.x - mapParameterClone.bounds.leftBottom.x) / currentTileWidth);
                int minRow = (int) Math.floor((mapParameterClone.bounds.rightTop.y - bounds.rightTop.y) / currentTileHeight);
                int maxRow = (int) Math.floor((mapParameterClone.bounds.rightTop.y - bounds.leftBottom.y) / currentTileHeight);
                String curTmpDirSuffix = File.separator + scaleDirName + File.separator;
                // minCol itself is the column counter and both ranges are inclusive; only files
                // ending in .png are deleted, and absent files are passed over by the exists
                // check.
                for (; minCol <= maxCol; minCol++) {
                    for (int k = minRow; k <= maxRow; k++) {
                        String filePath = tmpDirPre + curTmpDirSuffix + minCol + File.separator + k + ".png";
                        File imgFile = new File(filePath);
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据地图的参数对象获取缓存在服务器本地文件系统的瓦片文件的完整url。
     * 包括保存的图片的全路径名，比如：http://localhost:8080/iserver/cache/地图名称_尺寸/地图比例尺/文件列/文件行.png
     *
     * @param mapParameter 根据该地图的参数对象构造地图的完整url
     * @param outOption    出图参数
     * @return 缓存瓦片图片的完整访问url
     */
    @Override
    public String getImageFullURL(MapParameter mapParameter, ImageOutputOption outOption) {
        StringBuffer imageFullURLBuff = new StringBuffer();
        imageFullURLBuff.append(baseUrl);
        // The slash is added only when baseUrl does not already end in one, giving
        // <baseUrl>/cache/<encoded name>_<viewer width>x<viewer
        // height>/<scale>/<column>/<row>.<postfix>.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            imageFullURLBuff.append("/");
        }
        imageFullURLBuff.append("cache/")
                .append(TileTool.encodeMapName(mapParameter.name.trim()))
                .append("_")
                .append(mapParameter.viewer.getWidth())
                .append("x")
                .append(mapParameter.viewer.getHeight())
                .append("/");

        double scale = mapParameter.scale;
        // Scale 0.0002 gives folder "5000"; scale 6.5 gives "N6", because the cast to long drops
        // the fraction.
        String scaleDirName = scale > 1.0 ? ("N" + (long) scale) : ("" + Math.round(1 / scale));
        // Index 0 is the column and index 1 is the row, in the order they appear in the path.
        int[] imageIndexes = getImageIndexs(mapParameter);
        imageFullURLBuff.append(scaleDirName).append("/")
                .append(imageIndexes[0]).append("/")
                .append(imageIndexes[1]).append(".")
                .append(TileTool.getImageFilePostfix(outOption.format));
        return imageFullURLBuff.toString();
    }

    /**
     * 根据地图参数对象指定的地图坐标位置和图片大小，获取其对应的缓存瓦片的位置（索引）。
     *
     * @param mapParameter 包括地图当前的视图范围、图片大小和出图的分辨率
     * @return 视图范围左上角所在瓦片的列号和行号
     */
    @Override
    public int[] getImageIndexs(MapParameter mapParameter) {
        // 瓦片的列号和行号
        int[] indexes = new int[2];

        // 每张图所对应的瓦片服务地图的经纬度坐标宽度和高度
        double currentBoundsWidth = this.mapParameter.viewBounds.width() * this.mapParameter.scale * mapParameter.viewer.getWidth();
        double currentBoundsHeight = this.mapParameter.viewBounds.height() * this.mapParameter.scale * mapParameter.viewer.getHeight();
        // 通过除以缩放比例来消除高分辨率产生的影响
        double minWidth = currentBoundsWidth / (mapParameter.scale * this.mapParameter.viewer.getWidth());
        double minHeight = currentBoundsHeight / (mapParameter.scale * this.mapParameter.viewer.getHeight());

        // 列号从地图左边界起算，行号从地图上边界起算
        indexes[0] = (int) Math.round((mapParameter.viewBounds.leftBottom.x - this.mapParameter.bounds.leftBottom.x) / minWidth);
        // Math.round snaps to the nearest index, so a view whose left edge lies 2.9 tile widths
        // from the reference left edge gets column 3. The row counts downward from the reference
        // top edge, using the view's top edge.
        indexes[1] = (int) Math.round((this.mapParameter.bounds.rightTop.y - mapParameter.viewBounds.rightTop.y) / minHeight);
        return indexes;
    }

    /**
     * 获取瓦片文件风格的图片的相对路径，如：/testCache_524x558/N6/26/26.png
     *
     * @param mapParameter 地图参数对象
     * @param outOption    出图参数
     * @return 返回地图缓存图片相对url
     */
    @Override
    public String getImageRelativeURL(MapParameter mapParameter, ImageOutputOption outOption) {
        StringBuffer imageRelativeURLBuff = new StringBuffer();
        // Same layout as getImageFullURL but without the base URL and the cache/ prefix; the name
        // is trimmed but not passed through TileTool.encodeMapName.
        imageRelativeURLBuff.append("/")
                .append(mapParameter.name.trim())
                .append("_")
                .append(mapParameter.viewer.getWidth())
                .append("x")
                .append(mapParameter.viewer.getHeight())
                .append("/");

        double scale = mapParameter.scale;
        // Same scale folder rule as in getImageFullURL: above 1 gives "N" plus the whole part,
        // otherwise the rounded reciprocal.
        String scaleDirName = scale > 1.0 ? ("N" + (long) scale) : ("" + Math.round(1 / scale));
        int[] imageIndexes = getImageIndexs(mapParameter);
        imageRelativeURLBuff.append(scaleDirName).append("/")
                .append(imageIndexes[0]).append("/")
                .append(imageIndexes[1]).append(".")
                .append(TileTool.getImageFilePostfix(outOption.format));
        return imageRelativeURLBuff.toString();
    }

}
