/*
 * Finds which tiles of a regular grid a polygon geometry covers and reports them as horizontal
 * runs to a handler the caller supplies. caculate turns the polygon's bounding box into a range of
 * tile columns and rows and splits that range into blocks of at most maxTileSize tiles per side.
 * For each block, processImage draws the polygon in red on a black image with one pixel per tile,
 * then scans the pixels row by row and sends each run of consecutive red pixels on as a
 * TileBoundle.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.TileBoundle;
import com.torrerio.services.components.commontypes.TileIndex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

/**
 * 
 * <p>
 * Title: 计算一个多边形覆盖那些切片的演算法类。
 * </p>
 * 
 */
public class PolygonTileCaculator {

    /**
     * 算法中的一个临时 Image 结构。
     * 
     * 此类的成员变量可能部分为空，所以不能将此类用做通用类
     * 
     */
    private static class TraverseImage {
        TileIndex index;
        Point2D origin;
        int width;
        int height;
        double scale;
    }

    /**
     * 对切片边界矩阵的处理器
     * 
     * 
     */
    public static interface TileBoundHandler {
        void handle(TileBoundle tileBound);
    }

    public static class Parameter {
        public Geometry polygon;

        public Point2D tileOrigin;
        public double resolution;
        public double tileWidth;
        public double tileHeight;
        public TileBoundHandler matrixHanlder;
    }

    /**
     * Caps each raster block at 10000 pixels per side.
     */
    private static final int maxTileSize = 10000;

    private Parameter parameter;

    private void processImage(TraverseImage image) {
        BufferedImage img = new BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB);
        Graphics gImage = img.getGraphics();
        gImage.setColor(Color.RED);
        BasicStroke stroke = new BasicStroke(2);
        ((Graphics2D) gImage).setStroke(stroke);
        int pointStart = 0;
        // Each entry of parts is the point count of one ring, with all rings stored back to back
        // in points; pointStart marks where the current ring begins.
        for (int partID = 0; partID < parameter.polygon.parts.length; partID++) {
            Polygon poly = new Polygon();
            int lastx = -1;
            int lasty = -1;
            for (int i = 0; i < parameter.polygon.parts[partID]; i++) {
                Point2D v = parameter.polygon.points[pointStart + i];
                // Map coordinates become pixel offsets from the block's top-left corner, with y
                // flipped because map y decreases downward; a point 1.5 tiles right of the origin
                // lands in pixel column 1.
                int x = (int) ((v.x - image.origin.x) / image.scale);
                int y = (int) ((image.origin.y - v.y) / parameter.tileHeight);
                // Consecutive points that fall in the same pixel are merged, so the polygon gets
                // no repeated vertices.
                if (x != lastx || y != lasty) {
                    if (poly.npoints > 0) {
                        // The 2-pixel stroke marks the pixels each edge passes through, in
                        // addition to the interior that fillPolygon fills.
                        gImage.drawLine(lastx, lasty, x, y);
                    }
                    poly.addPoint(x, y);
                    lastx = x;
                    lasty = y;
                }
            }
            pointStart += parameter.polygon.parts[partID];
            gImage.fillPolygon(poly);
        }

        // 处理图像，遍历并计算边界。
        // TYPE_INT_RGB 的像素数据不含 alpha 位
        int red = Color.RED.getRGB() & 0x00FFFFFF;
        int[] inData = null;
        // A TYPE_INT_RGB raster gives one int per pixel in row-major order, so index pixID is
        // column pixID % width and row pixID / width.
        inData = (int[]) img.getRaster().getDataElements(0, 0, image.width, image.height, inData);

        TileIndex lastRed = null;
        TileIndex start = null;
        for (int pixID = 0; pixID < inData.length; pixID++) {
            // A run is not broken at the end of a row and can carry on into the next one, so
            // TileBoundle also gets the block's first column and width along with both ends.
            if (inData[pixID] == red) {
                int x = pixID % image.width;
                int y = pixID / image.width;
                TileIndex currentTile = new TileIndex(image.index.columnIndex + x, image.index.rowIndex + y);
                if (lastRed == null) {
                    start = currentTile;
                }
                lastRed = currentTile;
            } else if (lastRed != null) {
                parameter.matrixHanlder
                        .handle(new TileBoundle(start, lastRed, image.index.columnIndex, image.width));
                lastRed = null;
            }
        }
        // A run still open after the last pixel is reported here.
        if (lastRed != null) {
            if (start == null) {
                start = lastRed;
            }
            parameter.matrixHanlder.handle(new TileBoundle(start, lastRed, image.index.columnIndex, image.width));
        }

    }

    private static TileIndex toTileIndex(Point2D tileOrigin, double tileWidth, double tileHeight, Point2D point) {
        int indexX, indexY;
        // The int cast truncates, so with origin x 0 and tile width 256, x 700 falls in column 2.
        indexX = (int) ((point.x - tileOrigin.x) / tileWidth);
        // 忽略了瓦片边大于瓦片范围的情况，因为不存在。
        // y 方向相反。
        indexY = (int) ((tileOrigin.y - point.y) / tileHeight);
        return new TileIndex(indexX, indexY);
    }

    public PolygonTileCaculator(Parameter param) {
        this.parameter = param;
    }

    public void caculate() {
        // 找出包括多边形的矩形空间
        Rectangle2D bound = parameter.polygon.getBounds();
        // 转换到瓦片坐标空间
        double tileWidth = parameter.tileWidth;
        double tileHeight = parameter.tileHeight;
        // The left-top and right-bottom corners give the first and last tile indexes, both
        // inclusive, which is why width and height add one.
        TileIndex tl = toTileIndex(parameter.tileOrigin, tileWidth, tileHeight, new Point2D(bound.getLeft(), bound.getTop()));
        TileIndex rb = toTileIndex(parameter.tileOrigin, tileWidth, tileHeight, new Point2D(bound.getRight(), bound.getBottom()));
        // 这是和包括多边形空间的数据里面刚好对应的切片范围。
        int originColumID = tl.columnIndex;
        int originRowID = tl.rowIndex;
        int endColumID = rb.columnIndex;
        int endRowID = rb.rowIndex;
        int width = endColumID - originColumID + 1;
        int height = endRowID - originRowID + 1;
        int totalRowImageCount = (int) Math.ceil((width) / (double) maxTileSize);
        int totalColumImageCount = (int) Math.ceil((height) / (double) maxTileSize);
        for (int rowImageID = 0; rowImageID < totalRowImageCount; rowImageID++) {
            for (int colImageID = 0; colImageID < totalColumImageCount; colImageID++) {
                // 得到一个临时图片。留给后面算法用。
                TraverseImage image = new TraverseImage();
                // Each block starts maxTileSize tiles further on, and the last block takes only
                // what is left; a width of 25000 gives blocks 10000, 10000 and 5000 wide.
                int x = rowImageID * maxTileSize;
                int y = colImageID * maxTileSize;
                TileIndex start = new TileIndex(originColumID + x, originRowID + y);
                image.origin = new Point2D(
                        parameter.tileOrigin.x + start.columnIndex * tileWidth,
                        parameter.tileOrigin.y - start.rowIndex * tileHeight
                );
                image.index = start;
                image.scale = tileWidth;
                if (x + maxTileSize > width) {
                    image.width = width - x;
                } else {
                    image.width = maxTileSize;
                }
                if (y + maxTileSize > height) {
                    image.height = height - y;
                } else {
                    image.height = maxTileSize;
                }
                this.processImage(image);
            }
        }
    }

}
