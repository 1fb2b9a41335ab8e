/*
 * Static helpers for serving map tiles. They read tile files, falling back to a generated blank
 * PNG, and convert between image bytes and BufferedImage. They build tile paths from map name,
 * scale and column/row, convert between scale, resolution and DPI through meters per map unit,
 * locate tile column/row indices from coordinates, and crop a rendered image to the view. The
 * blank-image helpers keep one opaque and one transparent image in static fields shared by all
 * callers, rebuilt whenever a different size is asked for. isDefaultMapStatus temporarily
 * overwrites fields of the MapParameter it is given and restores them before returning.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.ImageOutputOption;
import com.torrerio.services.components.commontypes.MapParameter;
import com.torrerio.services.components.commontypes.OutputFormat;
import com.torrerio.services.components.commontypes.OverlapDisplayedOptions;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.PrjCoordSys;
import com.torrerio.services.components.commontypes.Rectangle;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.RectifyType;
import com.torrerio.services.components.commontypes.ReturnType;
import com.torrerio.services.components.commontypes.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public final class TileTool {
    /**
     * Cached white opaque image of the last requested size, reused by getBlankImage while width
     * and height match.
     */
    private static BufferedImage blankImage;
    /**
     * Cached fully transparent ARGB image of the last requested size; a new ARGB BufferedImage
     * starts with all pixels at zero alpha.
     */
    private static BufferedImage blankImageWithAlpha;

    private TileTool() {
    }

    /**
     * Reads the whole file into memory; open or read failures become IllegalStateException
     * carrying the path, and a failure while closing is wrapped the same way.
     */
    public static byte[] getMapImageData(String path) {
        byte data[] = null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
             data = IOUtils.toByteArray(in);
        } catch (IOException e) {
            throw new IllegalStateException("IO_EXCEPTION " + path, e);
        }finally {
             if(in!=null){
                  try {
                  in.close();
                } catch (IOException e) {
                  throw new IllegalStateException("IO_EXCEPTION " + path, e);
                }
             }
        }
        return data;
    }
    
    /**
     * 获得本地切片图片byte[]
     */
    public static byte[]  getMapImageData(String path,int clientWidth,int clientHeight,boolean hasTransparency) {
        // Unlike the single-argument overload, a missing or unreadable file does not throw.
        byte data[] = null;
        InputStream in = null;
        try {
	            in = new FileInputStream(path);
	             data = IOUtils.toByteArray(in);
	        } catch (IOException e) {//图片请求不到时返回空白图片
	        	   // getBlankImageByte gets the same path, so the blank PNG is also written to
	        	   // that location and a later read of this tile finds a file there.
	        	   data= TileTool.getBlankImageByte(path, clientWidth, clientHeight, hasTransparency);
        }finally {
             if(in!=null){
                  try {
                  in.close();
                } catch (IOException e) {
                  throw new IllegalStateException("IO_EXCEPTION " + path, e);
                }
             }
        }
        return data;
        
    }

    
    /**
     * Encodes one character at a time with URLEncoder in UTF-8, except that a space becomes %20
     * instead of "+"; for example "a b/c" becomes "a%20b%2Fc". A null str throws
     * NullPointerException.
     */
    public static String encode(String str) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            String s = str.substring(i, i + 1);
            if(" ".equals(s)){//空格编码为%20而不是+
            	sb.append("%20");
            }else{
            	s = URLEncoder.encode(s, "UTF-8");
            	 sb.append(s);
            }
        }
        return sb.toString();
    }
    
    /**
     * Percent-encodes a map name for use as the first path segment of tile paths. If UTF-8 is
     * reported unsupported, the fallback only replaces spaces with %20.
     */
    public static String encodeMapName(String mapName) {
        String encodeMapName = null;
        try {
           encodeMapName = TileTool.encode(mapName);
           if(encodeMapName.contains("+")){
			    encodeMapName = encodeMapName.replace("+", "%20");
		   }
        } catch (UnsupportedEncodingException e) {
            if(mapName.contains(" ")){
            	encodeMapName = mapName.replace(" ", "%20");
            }
        }
        
        return encodeMapName;
    }
    

    /**
     * Returns the cached image when its size matches, otherwise builds a new one and replaces the
     * cache for that transparency kind. Callers receive the shared instance, so drawing on it
     * changes what later calls return.
     */
    public static BufferedImage getBlankImage(int width, int height, boolean hasTransparency) {
        BufferedImage img = hasTransparency ? blankImageWithAlpha : blankImage;
        if (img == null || img.getWidth() != width || img.getHeight() != height) {
            if (!hasTransparency) {
                blankImage = ImageUtil.getPureColorNoAlphaImage(width, height, Color.WHITE);
                img = blankImage;
            } else {
                blankImageWithAlpha = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                img = blankImageWithAlpha;
            }
        }
        return img;
    }

    /**
     * Always encodes PNG regardless of the requested tile format. When path is not blank the image
     * is also saved there through outputImageToFile, which silently skips writing if the folder
     * cannot be created or an old file cannot be deleted. Any IOException yields an empty array
     * instead of an exception.
     */
    public static byte[] getBlankImageByte(String path, int width, int height, boolean hasTransparency) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            BufferedImage image = getBlankImage(width, height, hasTransparency);
            ImageIO.write(image, "png", baos);//空白返回为png图片。
            ImageOutputOption ImageOutputOption = new ImageOutputOption();
            ImageOutputOption.format = OutputFormat.PNG;
            if(!StringUtils.isBlank(path)){
                outputImageToFile(path,image,ImageOutputOption);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            IOUtils.closeQuietly(baos);
        }
    }

    /**
     * Tile span is resolution × height pixels, and ascend rounds a position inside a tile up to
     * the next boundary index, so the result lies at or beyond y.
     */
    public static int getBottom(double y, double yOrigin, double resolution, int height) {
        return getTileIndex(y, yOrigin, resolution * height, height, true);
    }

    /**
     * getPoint gives the tile's top-left corner and the box extends right and down from it.
     * Example: resolution 2, scaleX = scaleY = 256, origin (0,0), xIndex 1, yIndex 1 give tile
     * size 512 and the box left 512, bottom -1024, right 1024, top -512.
     */
    public static Rectangle2D getBounds(long xIndex, long yIndex, double resolution, int scaleX, int scaleY, Point2D origin) {
        double tileWidth = resolution * scaleX;
        double tileHeight = resolution * scaleY;
        Point2D point = getPoint(xIndex, yIndex, tileWidth, tileHeight, origin);
        double left = point.x;
        double bottom = point.y - tileHeight;
        double right = point.x + tileWidth;
        double top = point.y;
        return new Rectangle2D(left, bottom, right, top);
    }

    /**
     * Returns null on an IOException; ImageIO.read also returns null when no installed reader
     * recognizes the bytes.
     */
    public static BufferedImage getBufferedImageFromBytes(byte[] bytes) {
        ByteArrayInputStream in = null;
        try {
            in = new ByteArrayInputStream(bytes);
            return ImageIO.read(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Any format ending in "DEFAULT", case ignored, is written as PNG. If ImageIO has no writer
     * for the name it writes nothing and returns false, so the result is then an empty array.
     */
    public static byte[] getBytesFromBufferedImage(BufferedImage bufferedImage, String imgFormat) {
        if (StringUtils.endsWithIgnoreCase(imgFormat, "DEFAULT"))
            imgFormat = "PNG";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ImageIO.write(bufferedImage, imgFormat, baos);
            byte[] imagedata = baos.toByteArray();
            return imagedata;
        } catch (IOException e) {
            return new byte[0];
        } finally {
            IOUtils.closeQuietly(baos);
        }
    }

    /**
     * 根据地图比例尺和视图分辨率计算DPI
     */
    public static double getDpiByScaleAndResolution(double scale, double resolution, Unit unit) {
        // Computes 0.0254 / (metersPerUnit × scale × resolution); divide(m, 4) keeps the four
        // decimal places of 0.0254 using rounding mode 4, HALF_UP. Example: meters, scale 0.0001,
        // resolution 2.6458 give 0.0254 / 0.00026458 ≈ 96.0012. A zero product throws
        // ArithmeticException.
        BigDecimal inch2Meter = new BigDecimal("0.0254");//DPI值是指一公尺有多少个单位dpi值(1/0.0254)，如果是非米单位，先除以单位转米的比例
        BigDecimal m = new BigDecimal(getMeterPerMapUnit(unit)).multiply(new BigDecimal(scale)).multiply(new BigDecimal(resolution));
        BigDecimal dpi = inch2Meter.divide(m, 4);
        return dpi.doubleValue();
    }

    /**
     * Scales above 1 give "N" plus the truncated value, so 2.5 becomes "N2"; scales of 1 or below
     * give round(1/scale), so 0.0001 becomes "10000" and exactly 1 becomes "1". The path is
     * mapName/scaleFlag/x/y/level.postfix.
     */
    public static String getHashCodeTilePath(String mapName, int x, int y, double scale, int level, String imgedfix) {
        String scaleFlag;
        if (scale > 1)
            scaleFlag = "N" + (long) (scale);
        else
            scaleFlag = String.valueOf(Math.round(1/scale));
        String path = encodeMapName(mapName) + "/" + scaleFlag + "/" + x + "/" + y + "/" + level + "." + imgedfix;
        // The regex "\\\\" matches a single backslash, so every backslash in the assembled path
        // becomes "/".
        return path.replaceAll("\\\\", "/");
    }
    
    /**
     * Every format other than JPG, BMP or GIF, null included, maps to "png".
     */
    public static String getImageFilePostfix(OutputFormat format){
        String strPostfix = "png";
        if(OutputFormat.JPG.equals(format) ){
            strPostfix =  "jpg";
        }
        else if(OutputFormat.BMP.equals(format)){
            strPostfix = "bmp";
        }else if(OutputFormat.GIF.equals(format)){
            strPostfix = "gif";
        }
        return strPostfix;
    }
    

    /**
     * Tile span is resolution × tileWidth pixels; no ascend step is applied, so a position inside
     * a tile gives the index of that tile's lower boundary.
     */
    public static int getLeft(double x, double xOrigin, double resolution, int tileWidth) {
        return getLeftIndex(x, xOrigin, resolution * tileWidth, tileWidth);
    }

    public static int getLeftIndex(double x, double xOrigin, double tileWidth, int columns) {
        return getTileIndex(x, xOrigin, tileWidth, columns, false);
    }

    /**
     * 将前端上送的比例尺转换为地图的切片层级
     */
    public static int getLevel(MapParameter mapParam, double scale) {
        // First looks for a near-exact match (difference below 1e-15) among the visible scales and
        // returns its array index. If visible scales are enabled but no match is found,
        // visibleScalesEnabled is set to false on the caller's object, so later calls with the
        // same MapParameter skip the lookup. The fallback gives the truncated scale when it is
        // above 1, else round(1/scale); for example 0.0001 gives level 10000.
        int level;
        if (mapParam.visibleScalesEnabled) {/*判断是否启用了可见比例尺*/
            if (mapParam.visibleScales != null && mapParam.visibleScales.length > 0) {
                for (int i = 0; i < mapParam.visibleScales.length; i++) {
                    double curScale = mapParam.visibleScales[i];
                    if (Math.abs(curScale - scale) < 1e-15) {
                        level = i;
                        return level;/*在可见比例尺中找到此比例尺，那么这个比例尺就是切片的层级*/
                    }
                }
            }
            //启用了可见比例尺但是没有找到合适的比例尺，设置为false
            mapParam.visibleScalesEnabled = false;
        }
        
        if (scale > 1) {
            level = (int) scale;
        } else {
            double per = 1 / scale;
            level = (int) Math.round(per);
        }
        return level;
    }

    /**
     * 获取一个地图单位(度(dd)、公里、米、英尺、英寸)对应的米数
     */
    public static double getMeterPerMapUnit(Unit mapUnit) {
        // Units other than the five handled here throw IllegalStateException, and a null unit
        // throws NullPointerException from equals.
        double meter;
        if (mapUnit.equals(Unit.METER)) {
            meter = 1.0;
        } else if (mapUnit.equals(Unit.DEGREE)) {
            meter = 111319.49079327358;
        } else if (mapUnit.equals(Unit.KILOMETER)) {
            meter = 1000.0;
        } else if (mapUnit.equals(Unit.INCH)) {
            meter = 0.0254;
        } else if (mapUnit.equals(Unit.FOOT)) {
            meter = 0.3048;
        }else{
        	throw new IllegalStateException("resolutionToScale.unit.notConvertToMeter");
        }
        return meter;
    }

    /**
     * 获取列行号对应的坐标
     */
    public static Point2D getPoint(long xIndex, long yIndex, double tileWidth,
                                   double tileHeight, Point2D origin) {
        // Columns grow to the right of the origin and rows grow downward, so y decreases with
        // yIndex. Example: origin (0,0), tile size 512, indices (2,3) give the point (1024,-1536).
        double x = origin.x + tileWidth * xIndex;
        double y = origin.y - tileHeight * yIndex;
        return new Point2D(x, y);
    }

    /**
     * Same span as getLeft, but ascend moves a position inside a tile to the following boundary
     * index.
     */
    public static int getRight(double x, double xOrigin, double resolution, int tileWidth) {
        return getTileIndex(x, xOrigin, resolution * tileWidth, tileWidth, true);
    }

    /**
     * Picks a boundary index while allowing for floating-point error. minTileSize is
     * tileSize/count, one pixel's worth when count is the pixel count. If pos is within that
     * distance of a boundary the nearest boundary is used; otherwise the index is floored,
     * adjusting truncation for negative offsets, and ascend adds one. Example with tileSize 512
     * and count 256 (tolerance 2), origin 0: pos 1023 gives round(1.998) = 2; pos 1000 gives 1, or
     * 2 with ascend; pos -100 gives -1.
     */
    public static int getTileIndex(double pos, double posOrigin, double tileSize, int count, boolean ascend) {
        double d = pos - posOrigin;
        double exceeding = Math.abs(d % tileSize);
        double minTileSize = tileSize / count;
        int index;
        if (exceeding < minTileSize ||
                tileSize - exceeding < minTileSize) {
            index = (int) Math.round(d / tileSize);
        } else {
            index = (int) (d / tileSize);
            if (pos < posOrigin) {
                index--;
            }
            if (ascend) {
                index++;
            }
        }
        return index;
    }

    /**
     * 返回本地切片的路径: 对于scale的表达式：大于1的比例尺加N，小于1的比例尺为分数格式。原为比例尺为1除以scale,即：scaleFlag = String.valueOf(Math.round(1/scale))。
     * @param mapName 地图名称。
     * @param x 列号
     * @param y 行号
     * @param scale 比例尺
     * @param imgedfix 后缀名
     * @return 切片路径
     */
    public static String getTilePath(String mapName, int x, int y, double scale, String imgedfix) {
		// Same scale flag rules as getHashCodeTilePath but without a level segment. Example:
		// "World Map", x 3, y 5, scale 0.0001, "png" give "World%20Map/10000/3/5.png".
		String scaleFlag;
		if (scale > 1) {
			scaleFlag = "N" + (long) (scale);
		} else {
			scaleFlag = String.valueOf(Math.round(1/scale));
		}
		String path = encodeMapName(mapName) + "/" + scaleFlag + "/" + x + "/" + y + "." + imgedfix;
		return path.replaceAll("\\\\", "/");
	}

    public static int getTop(double y, double yOrigin, double resolution, int tileHeight) {
        return getTopIndex(y, yOrigin, resolution * tileHeight, tileHeight);
    }

    /**
     * Same rule as getLeftIndex applied along y, with no ascend step.
     */
    public static int getTopIndex(double y, double yOrigin, double tileHeight, int rows) {
        return getTileIndex(y, yOrigin, tileHeight, rows, false);
    }

    /**
     * 判断地图状态是否为默认状态
     *
     * @param mapParam 当前地图状态
     * @param defaultMapParam 默认地图状态
     */
    public static boolean isDefaultMapStatus(MapParameter mapParam, MapParameter defaultMapParam) {
        // Only a non-null, valid viewBounds is checked. The view-dependent fields (cache flag,
        // bounds, tile version, rectify type, returnImage, scale, center, viewer, return type,
        // overlap settings) are overwritten with the defaults, so equals only compares the
        // remaining fields. While the call runs, mapParam holds these default values.
        if (null != mapParam.viewBounds && mapParam.viewBounds.isValid()) {
            Rectangle originalViewer = mapParam.viewer;
            double originalScale = mapParam.scale;
            boolean originalCacheEnable = mapParam.cacheEnabled;
            boolean originalDynamicProjection = mapParam.dynamicProjection;
            ReturnType originalReturnType = mapParam.returnType;
            Point2D originalCenter = mapParam.center;
            String originalTileVersion = mapParam.tileversion;
            RectifyType originalRectifyType = mapParam.rectifyType;
            boolean originalReturnImage = mapParam.returnImage;
            Rectangle2D originalViewBounds = mapParam.viewBounds;
            boolean originalOverlapDisplayed = mapParam.overlapDisplayed;
            OverlapDisplayedOptions originalOverlapDisplayedOptions = mapParam.overlapDisplayedOptions;
            mapParam.cacheEnabled = defaultMapParam.cacheEnabled;
            mapParam.viewBounds = defaultMapParam.viewBounds;
            mapParam.tileversion = defaultMapParam.tileversion;
            mapParam.rectifyType = defaultMapParam.rectifyType;
            mapParam.returnImage = defaultMapParam.returnImage;
            mapParam.scale = defaultMapParam.scale;
            mapParam.center = defaultMapParam.center;
            mapParam.viewer = defaultMapParam.viewer;
            mapParam.returnType = defaultMapParam.returnType;
            mapParam.overlapDisplayed = defaultMapParam.overlapDisplayed;
            mapParam.overlapDisplayedOptions = defaultMapParam.overlapDisplayedOptions;
            // dynamicProjection is aligned only when both use the same EPSG code or equal
            // coordinate systems; otherwise a differing flag can make the comparison fail.
            if (mapParam.prjCoordSys.epsgCode == defaultMapParam.prjCoordSys.epsgCode
                    || mapParam.prjCoordSys.equals(defaultMapParam.prjCoordSys)) {
                mapParam.dynamicProjection = defaultMapParam.dynamicProjection;
            }
            // The finally block restores every saved field even if equals throws, so the caller's
            // object ends up with its own values again.
            try {
                return defaultMapParam.equals(mapParam);
            } finally {
                mapParam.cacheEnabled = originalCacheEnable;
                mapParam.viewBounds = originalViewBounds;
                mapParam.viewer = originalViewer;
                mapParam.scale = originalScale;
                mapParam.returnType = originalReturnType;
                mapParam.center = originalCenter;
                mapParam.dynamicProjection = originalDynamicProjection;
                mapParam.tileversion = originalTileVersion;
                mapParam.rectifyType = originalRectifyType;
                mapParam.returnImage = originalReturnImage;
                mapParam.overlapDisplayed = originalOverlapDisplayed;
                mapParam.overlapDisplayedOptions = originalOverlapDisplayedOptions;
            }
        }
        // A missing or invalid viewBounds never counts as the default status.
        return false;
    }

    /**
     * 对resolutions数组进行降序排列
     */
    public static void lower(double[] resolutions) {
        // In-place exchange sort into descending order taking O(n²) comparisons; equal values are
        // never swapped. Example: [1,4,2] becomes [4,1,2] after i=0 and then [4,2,1].
        double temp = 0;
        for (int i = 0; i < resolutions.length; i++) {
        	int i_plus = i + 1;
            for (int j = i_plus; j < resolutions.length; j++) {
                if (resolutions[i] < resolutions[j]) {
                    temp = resolutions[i];
                    resolutions[i] = resolutions[j];
                    resolutions[j] = temp;
                }
            }
        }
    }

    private static final String ioExceptionPrefix = "IO_EXCEPTION ";
    /**
     * Returns without writing when img is null, the parent folder cannot be created, an existing
     * file cannot be deleted, or createNewFile reports the file already exists. An existing file
     * is deleted first so the new image replaces it. The encoder name comes from
     * getImageFilePostfix(options.format).
     */
    public static void outputImageToFile(String path, BufferedImage img, ImageOutputOption options) throws IOException{
        FileOutputStream out = null;
        if (img == null)
            return;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (!parent.exists() && !parent.mkdirs())
                return;
            if (file.exists() && !file.delete())
                return;
            if (file.createNewFile()){
                String formatName = getImageFilePostfix(options.format);
                out = new FileOutputStream(path);
                ImageIO.write(img, formatName, out);
            }
        } finally {
            if (out != null)
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                // A failure while flushing or closing is rethrown unchecked with only the prefix
                // as its message.
                throw new IllegalStateException(ioExceptionPrefix, e);
            }
        }
    }

    /**
     * 根据另一种地图参数对当前参数进行矫正
     *
     * @param standardMapParam 当前参数
     * @param currentMapParam 另一参数
     */
    public static void rectifyMapParameter(MapParameter standardMapParam,
                                           MapParameter currentMapParam) {
        // standardMapParam is the object updated here. Reprojection works on a new MapParameter
        // built from currentMapParam and only reassigns fields of that new object, so
        // currentMapParam's fields are not reassigned.
        MapParameter otherMapParam = new MapParameter(currentMapParam);
        if (standardMapParam.dynamicProjection && !standardMapParam.prjCoordSys.equals(otherMapParam.prjCoordSys)) {
            // Both the full bounds and the view bounds are converted into the coordinate system of
            // standardMapParam before its projection and unit are taken over.
            otherMapParam.bounds = CoordinateConversionTool.convert(otherMapParam.bounds, otherMapParam.prjCoordSys, standardMapParam.prjCoordSys);
            otherMapParam.viewBounds = CoordinateConversionTool.convert(otherMapParam.viewBounds, otherMapParam.prjCoordSys, standardMapParam.prjCoordSys);
            otherMapParam.prjCoordSys = new PrjCoordSys(standardMapParam.prjCoordSys);
            otherMapParam.coordUnit = otherMapParam.prjCoordSys.coordUnit;

            // DPI is derived from the original request: its scale, its resolution (viewBounds
            // width divided by viewer pixel width) and its unit. Example: meters, scale 0.0001 and
            // 2645.8 m across 1000 px give about 96.0012.
            double dpi = getDpiByScaleAndResolution(currentMapParam.scale, currentMapParam.viewBounds.width() / currentMapParam.viewer.getWidth(), currentMapParam.coordUnit);
            // The same scale and DPI expressed in the new unit give the new resolution. In the
            // example, degrees give 1 / (0.0001 × 96.0012 × 39.37 × 111319.49) ≈ 2.38e-5 degrees
            // per pixel.
            double remoteResolution = scaleToResolution(otherMapParam.scale, dpi, otherMapParam.coordUnit);
            double forcedWidth = remoteResolution * otherMapParam.viewer.getWidth();
            double forcedHeight = remoteResolution * otherMapParam.viewer.getHeight();
            Point2D viewBoundsCenter = otherMapParam.viewBounds.center();
            // The view is rebuilt around the converted center at the new resolution times the
            // viewer's pixel size, so the reprojected view keeps the viewer's pixel dimensions and
            // the requested scale.
            otherMapParam.viewBounds = new Rectangle2D(viewBoundsCenter.x - forcedWidth
                    / 2.0, viewBoundsCenter.y - forcedHeight / 2.0, viewBoundsCenter.x + forcedWidth / 2.0, viewBoundsCenter.y + forcedHeight / 2.0);
            standardMapParam.bounds = otherMapParam.bounds;
        }
        // rectify always runs, with or without reprojection, using the standard parameter's own
        // rectifyType.
        standardMapParam.rectify(otherMapParam, standardMapParam.rectifyType);/*进行矫正*/
    }

    /**
     * 将分辨率根据dpi转换为比例尺
     *
     * @param resolution 大于零的分辨率值
     */
    public static double resolutionToScale(double resolution, double dpi, Unit perMapUnit) {
        // 39.37007874015748 is 1/0.0254, inches per meter, so scale = 1 / (resolution × dpi ×
        // inchesPerMeter × metersPerUnit). Example: resolution 2.6458 m at 96 dpi gives about
        // 1/10000. A zero resolution yields Infinity.
        double resolutionPerMapUnit = resolution * dpi * 39.37007874015748 * getMeterPerMapUnit(perMapUnit);
        double scale = 1 / resolutionPerMapUnit;
        return scale;
    }

    /**
     * 将比例尺根据dpi转换为分辨率
     *
     * @param scale 大于零的比例尺值
     */
    public static double scaleToResolution(double scale, double dpi, Unit perMapUnit) {
        // Same formula as resolutionToScale with scale and resolution swapped, so the two are
        // inverses for the same dpi and unit.
        double resolutionPerMapUnit = scale * dpi * 39.37007874015748 * getMeterPerMapUnit(perMapUnit);
        double resolution = 1 / resolutionPerMapUnit;
        return resolution;
    }

    /**
     * Crops the part of a tile-aligned rendered image that matches the view's top-left corner and,
     * when needed, redraws it at the viewer's pixel size.
     */
    public static BufferedImage spiltImage(MapParameter mapParam, double resolution, int width, int height,
                                           BufferedImage bufferedImage, boolean isClip, boolean hasTransparency, Point2D xyOrigin, int scaleX, int scaleY) {
        BufferedImage subImage = bufferedImage;
        int viewWidth = mapParam.viewer.getWidth();
        int viewHeight = mapParam.viewer.getHeight();
        // 切片图片裁剪的工具方法,如果图片宽度/高度大于切片图片宽度/高度需要重新设定裁剪的宽度/高度
        boolean isResized = false;
        // A crop larger than the source is shrunk to fit, and isResized forces the later stretch
        // to the viewer size.
        if (width > bufferedImage.getWidth()) {
        	width = bufferedImage.getWidth();
        	isResized = true;
        }
        if (height > bufferedImage.getHeight()) {
        	height = bufferedImage.getHeight();
        	isResized = true;
        }
        double tileWidth = resolution * scaleX;//切片的地理宽度
        double tileHeight = resolution * scaleY;//切片的地理高度
        // The distance from the tile origin to the view's top-left corner is taken as an absolute
        // value, so the side of the origin is handled separately below.
        double xDelta = Math.abs(mapParam.viewBounds.getLeft() - xyOrigin.x);
        double yDelta = Math.abs(xyOrigin.y - mapParam.viewBounds.getTop());
        int x = 0;
        int y = 0;
        double xExceeding = xDelta % tileWidth;
        double minTileWidth = tileWidth / scaleX;
        // minTileWidth equals resolution, one pixel; a corner within a pixel of a tile edge needs
        // no offset.
        if (xExceeding < minTileWidth ||
                tileWidth - xExceeding < minTileWidth) {//判断剩余误差(0)是否小于最小切片误差
            x = 0;//计算e=0,不需要进行偏移，去第一个切片
        } else {
            double xDeltaTemp = xExceeding;
            if(mapParam.viewBounds.getLeft() < xyOrigin.x) {	//切片判定列号时候的取整方式是偏右的，对于左上角在第1列的情况需要特殊处理
            	// For a corner left of the origin the absolute remainder is measured from the
            	// wrong edge, so it is mirrored. Example: resolution 2, tile width 512, origin 0,
            	// left -100 give 512 - 100 = 412 map units, x = 206 px; left 1100 gives remainder
            	// 76, x = 38 px.
            	xDeltaTemp = tileWidth - xExceeding;	//使用剩余量计算像素偏移
            }
            x = (int) (xDeltaTemp / resolution);//有余数的情况下，获取误差x，
        }
        
        double yExceeding = yDelta % tileHeight;
        double minTileHeight = tileHeight / scaleY;
        if(yExceeding < minTileHeight  ||
                tileHeight-yExceeding < minTileHeight){
            y = 0;
        }else{
            double yDeltaTemp = yExceeding;
            // 切片判定行号时候的取整方式是偏下的，对于左上角在第1行的情况需要特殊处理
            if(mapParam.viewBounds.getTop() > xyOrigin.y) {
            	// Mirrored the same way for a corner above the origin, because rows are counted
            	// downward from it.
            	yDeltaTemp = tileHeight - yExceeding;	//使用剩余量计算像素偏移
            }
            y = (int) (yDeltaTemp / resolution);
        }
        // 裁剪区域超出图片范围时，将起点移回图片内
        int newXIndex = (x + width > bufferedImage.getWidth()) ? (bufferedImage.getWidth() - width) : x;
        // Width and height were clamped to the image size, so the shifted start is never negative
        // and getSubimage stays in bounds.
        int newYIndex = (y + height > bufferedImage.getHeight()) ? (bufferedImage.getHeight() - height) : y;
        // getSubimage returns a view sharing the source image's pixel data.
        subImage = bufferedImage.getSubimage(newXIndex, newYIndex, width, height);
        // When not clipping, or after the crop was shrunk, the crop is stretched onto a new
        // viewer-sized canvas, white opaque RGB without transparency and transparent ARGB with it.
        if (!isClip || isResized) {
            BufferedImage tmp = new BufferedImage(viewWidth, viewHeight, BufferedImage.TYPE_INT_ARGB);
            if (!hasTransparency) {
                tmp = new BufferedImage(viewWidth, viewHeight, BufferedImage.TYPE_INT_RGB);
                Graphics g = tmp.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, viewWidth, viewHeight);
                g.dispose();
            }
            Graphics g = tmp.getGraphics();
            g.drawImage(subImage, 0, 0, viewWidth, viewHeight, null);
            subImage = tmp;
        }
        return subImage;

    }

}
