/*
 * Checks and thins geometries whose points are laid out part after part, with each part's point
 * count held in parts. valid requires non-empty parts and part sizes summing to the points length,
 * and for regions it also requires closed rings of at least four points. simpleCompress copies a
 * geometry, drops points closer than a tolerance to the last kept point using distance, and closes
 * each part. The array overloads apply the same operations to each element.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.Point2D;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 几何对象的校验与简单压缩工具
 */
public final class GeometryUtil {

    public static Geometry[] simpleCompress(Geometry[] geometrys,double tolerance){
        Geometry[] geoms = new Geometry[geometrys.length];
        for(int i = 0; i < geometrys.length; i++){
            geoms[i] = GeometryUtil.simpleCompress(geometrys[i], tolerance);
        }
        return geoms;
    }
    
    /**
     * An empty array counts as valid, and the first invalid element ends the check.
     */
    public static boolean valid(Geometry[] geometrys) {
        for (Geometry g : geometrys) {
            if (!GeometryUtil.valid(g)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Region parts are bounds-checked before their first and last points are compared, so a short
     * points array returns false instead of indexing past the end; other types get only the final
     * sum check.
     */
    public static boolean valid(Geometry geometry) {
        if (ArrayUtils.isEmpty(geometry.parts)) {
            return false;
        }
        int offset = 0;
        for (int part : geometry.parts) {
            if (GeometryType.REGION.equals(geometry.type)) {
                if (part < 4) {
                    return false;
                }
                if (offset + part > geometry.points.length) {
                    return false;
                }
                // each ring must be closed
                if (!geometry.points[offset]
                        .equals(geometry.points[offset + part - 1])) {
                    return false;
                }
            }
            offset += part;
        }
        return offset == geometry.points.length;
    }
    
    
    /**
     * 简单压缩，只判断点间距离
     * 
     * @param geometry 线面对象
     * @param tolerance 距离容限
     * @return 过滤掉与前一保留点距离小于容限的点后的新对象，每个子对象首尾闭合
     */
    public static Geometry simpleCompress(Geometry geometry, double tolerance){
        // The first point of each part is always kept, and the part's first point is appended
        // again whenever the last kept point differs from it, so every part comes out closed,
        // lines included. Example with tolerance 1: (0,0),(0.1,0),(5,0),(5,5),(0,0) keeps four
        // points and drops (0.1,0).
        Geometry newGeometry = new Geometry(geometry);
        List<Integer> newParts = new ArrayList<Integer>();
        List<Point2D> points = new ArrayList<Point2D>(geometry.points.length);
        int offset = 0;
        int afterCount;
        for (int part : geometry.parts) {
            afterCount = 0;
            for (int j = 0; j < part; j++) {
                Point2D tmp = geometry.points[offset + j];
                if (j == 0) {
                    points.add(new Point2D(tmp));
                } else {
                    if (distance(points.get(points.size() - 1), tmp) < tolerance) {
                        continue;
                    }
                    points.add(new Point2D(tmp));
                }
                afterCount++;
            }
            if (!points.get(points.size() - 1).equals(geometry.points[offset])) {
                points.add(new Point2D(geometry.points[offset]));
                afterCount++;
            }            
            newParts.add(afterCount);
            offset += part;
        }
        newGeometry.parts = ArrayUtils.toPrimitive(newParts
                .toArray(new Integer[newParts.size()]));
        newGeometry.points = points.toArray(new Point2D[points.size()]);
        return newGeometry;
    }
    
    /**
     * 返回两点间距
     */
    public static double distance(Point2D p, Point2D q) {
        return Math.sqrt(Math.pow((p.x - q.x), 2) + Math.pow((p.y - q.y), 2));
    }
}
