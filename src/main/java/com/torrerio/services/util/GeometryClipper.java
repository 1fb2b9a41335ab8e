/*
 * Clips geometries against an axis-aligned rectangle whose four edges are read once at
 * construction. The static clip builds a one-off clipper, and the instance clip dispatches on the
 * geometry type. Point and text types go to a filter that keeps the contained points. Line,
 * region, LINEM and rectangle types go to clipParts, and any other type comes back as a copy.
 * clipParts sends each ring of a polygon-type geometry through the Liang–Barsky polygon clipper
 * (clipPolyline, which emits vertices via addIntersection), and each polyline part through
 * clipSegments, which splits it into visible runs using the Cohen–Sutherland clipSegment. Results
 * are packed into a new Geometry with recomputed parts, plus index pairs of ring edges that lie
 * along the rectangle.
 */
package com.torrerio.services.util;

import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometryText;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.Point2D;
import com.torrerio.services.components.commontypes.Rectangle2D;
import com.torrerio.services.components.commontypes.TextStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Clips a 2D geometry to match the given rectangle 
 *
 */
public class GeometryClipper {
    
    /**
     * Mutable int box so addIntersection can update the caller's first and last outcodes; a plain
     * int parameter is passed by value and the update would be lost.
     */
    private static class IntHolder {
        public int value;
        public IntHolder(int value) {
            this.value = value;
        }
    }

    // clipping rectangle
    private double left;
    private double bottom;
    private double right;
    private double top;
    /**
     * Kept only for the contains test in clipPoints; the polyline and polygon paths use the four
     * cached edge values.
     */
    private Rectangle2D clipRect; 

    // 矩形与裁切处交越点处编码，0表示在内部，非0表示在外部
    private static final int RIGHT_CODE = 2, TOP_CODE = 8, BOTTOM_CODE = 4, LEFT_CODE = 1;

    // tolerance for comparing coordinates
    private static final double EPSILON = 1e-20;

    /**
     * Cohen–Sutherland outcode with one bit per edge the point lies beyond; top and bottom exclude
     * each other, as do left and right, and a point on an edge gets 0. For the rectangle
     * [0,10]x[0,10], (12,15) gives TOP_CODE|RIGHT_CODE = 10 and (5,5) gives 0.
     */
    private int computeOutCode(double x, double y, double left, double bottom,
            double right, double top) {
        int code = 0;
        if (y > top) {
            code = TOP_CODE; // over top
        }
        else if (y < bottom) {
            code = BOTTOM_CODE; // over bottom
        }
        if (x > right) {
            code = code | RIGHT_CODE; // over right
        }
        else if (x < left) {
            code = code | LEFT_CODE; // over left
        }
        return code;
    }
    
    /**
     * cutEdges stays null unless clipParts found ring edges lying on the rectangle; it then holds
     * index pairs into geometry.points, each pair being the two ends of one such edge.
     */
    public static class ClipResult {
        public int[] cutEdges;
        public Geometry geometry;
        public ClipResult() {
        }
        public ClipResult(Geometry geometry) {
            this.geometry = geometry;
        }
    }
    
    /**
     * Builds a fresh clipper per call, so the rectangle's edges are read once per call.
     */
    public static ClipResult clip(Geometry geometry, Rectangle2D clipRect) {
        return (new GeometryClipper(clipRect)).clip(geometry);
    }
    
    /**
     * Keeps the points that clipRect.contains accepts, in order. For text geometries it drops the
     * text and rotation entries at the removed indices so those arrays stay aligned with points.
     * Each kept point becomes its own part of size 1, and a null points array yields a copy of the
     * input.
     */
    private ClipResult clipPoints(Geometry geometry) {
        if (geometry.points == null) {
            return new ClipResult(new Geometry(geometry));
        }
        List<Point2D> list = new ArrayList<Point2D>();
        List<Integer> removed = new ArrayList<Integer>();
        for (int i = 0; i < geometry.points.length; i++) {
            Point2D point = geometry.points[i];
            if (clipRect.contains(point)) {
                list.add(point);
            } else {
                removed.add(i);
            }
        }
        Geometry newGeometry;
        if (geometry instanceof GeometryText) {
            newGeometry = new GeometryText();
            GeometryText text = (GeometryText) geometry;
            // Removed indices beyond a shorter texts or rotations array are filtered out by
            // indicesBelow before removal.
            if (ArrayUtils.isNotEmpty(text.texts)) {
                ((GeometryText) newGeometry).texts = ArrayUtils.removeAll(text.texts,
                        indicesBelow(removed, text.texts.length));
            }
            if (ArrayUtils.isNotEmpty(text.rotations)) {
                ((GeometryText) newGeometry).rotations = ArrayUtils.removeAll(text.rotations,
                        indicesBelow(removed, text.rotations.length));
            }
            ((GeometryText) newGeometry).textStyle = new TextStyle(text.textStyle);
        } else {
            newGeometry = new Geometry();
        }
        newGeometry.points = list.toArray(new Point2D[list.size()]);
        newGeometry.parts = new int[newGeometry.points.length];
        Arrays.fill(newGeometry.parts, 1);
        newGeometry.type = geometry.type;
        newGeometry.id = geometry.id;
        return new ClipResult(newGeometry);
    }
    
    /**
     * Returns the indices smaller than length, in input order, as an int array; for removed [1, 4]
     * and length 3 it yields [1].
     */
    private static int[] indicesBelow(List<Integer> indices, int length) {
        List<Integer> kept = new ArrayList<Integer>();
        for (Integer index : indices) {
            if (index < length) {
                kept.add(index);
            }
        }
        return ArrayUtils.toPrimitive(kept.toArray(new Integer[kept.size()]));
    }

    /**
     * Types not listed in the switch are returned unclipped, as a copy made by the Geometry copy
     * constructor.
     */
    public ClipResult clip(Geometry geometry) {
        switch (geometry.type) {
        case POINT:
        case TEXT:
            return clipPoints(geometry);
        case LINE:
        case REGION:
        case LINEM:
        case RECTANGLE:
            return clipParts(geometry);
        default:
            return new ClipResult(new Geometry(geometry));
        }
    }

    /**
     * clip polygon or polyline
     */
    private ClipResult clipParts(Geometry geometry) {
        // Walks geometry.parts with start as the offset of each part's first point. clipPolyline
        // returns ring-local cut-edge indices, which are shifted by count, the number of points
        // already emitted, so they index the final points array. clipSegments may turn one
        // polyline part into several parts.
        List<List<Point2D>> list = new LinkedList<List<Point2D>>();
        List<Integer> tempCutEdges = new ArrayList<Integer>();
        GeometryType[] polygons = new GeometryType[] { GeometryType.REGION,
                GeometryType.RECTANGLE, GeometryType.REGION3D };
        int i = 0, start = 0, count = 0;
        for (int part : geometry.parts) {
            if (ArrayUtils.contains(polygons, geometry.type)) {
                List<Integer> currentTempCutIds = new ArrayList<Integer>();
                List<Point2D> points = clipPolyline(geometry, start, start
                        + part - 1, currentTempCutIds);
                // skip rings with fewer than four points
                if (points.size() > 3) {
                    // Offset example: if the first kept ring emitted 5 points, local cut index 2
                    // in the second ring becomes 7; a dropped ring adds neither its cut ids nor
                    // its points to count.
                    for (Integer cutId : currentTempCutIds) {
                        tempCutEdges.add(cutId + count);
                    }
                    list.add(points);
                    count += points.size();
                }
            }
            else {
                List<List<Point2D>> parts = clipSegments(geometry, start, start
                        + part - 1);
                list.addAll(parts);
            }
            // start advances by the input part size even when the ring was dropped or split, so it
            // keeps pointing at the next input part.
            start += part;
        }
        // convert list to geometry
        int[] parts = new int[list.size()];
        List<Point2D> points = new LinkedList<Point2D>();
        // Each collected list becomes one part, and its points are flattened in the same order so
        // that parts[i] matches the points behind it.
        for (i = 0; i < list.size(); i++) {
            List<Point2D> part = list.get(i);
            parts[i] = part.size();
            points.addAll(part);
        }
        Geometry newGeometry = new Geometry();
        newGeometry.type = geometry.type;
        newGeometry.points = points.toArray(new Point2D[points.size()]);
        newGeometry.parts = parts;
        newGeometry.id = geometry.id;
        ClipResult result = new ClipResult(newGeometry);
        // cutEdges is left null rather than empty when no ring edge ran along the rectangle.
        if (tempCutEdges.size() > 0) {
            result.cutEdges = ArrayUtils.toPrimitive(tempCutEdges
                    .toArray(new Integer[tempCutEdges.size()]));
        }
        return result;
    }
    
    /**
     * Liang–Barsky polygon clipping of the ring points[start..end]. Each segment from point i
     * (t=0) to point i+1 (t=1) emits, in path order, any rectangle corner it turns around, its
     * entry point, its exit point or its inside endpoint. No segment from end back to start is
     * processed, so the closing edge is clipped only if the input repeats the first point at end.
     */
    private List<Point2D> clipPolyline(Geometry geometry, int start, int end,
            List<Integer> cutEdges) {
        List<Point2D> list = new ArrayList<Point2D>(end - start + 1);
        // record the first and the last code
        IntHolder firstCode = new IntHolder(0);
        IntHolder lastCode = new IntHolder(0);
        int i = start;
        // The second bound stops before the last input point so points[i + 1] stays in range.
        for (; i < end && i < geometry.points.length - 1; i++) {
            double sx, sy, ex, ey;
            // ex, ey hold point i, the segment start, and sx, sy hold point i + 1, so dx and dy
            // point along the direction of travel.
            ex = geometry.points[i].x;
            sx = geometry.points[i + 1].x;
            ey = geometry.points[i].y;
            sy = geometry.points[i + 1].y;
            double dx = sx - ex, dy = sy - ey;
            double xa, xb, ya, yb;
            int xaCode, xbCode, yaCode, ybCode;
            // xa, ya: far edges along the segment direction; xb, yb: near edges
            if (dx > 0 || (dx == 0 && ex > right)) {
                xa = right;
                xb = left;
                xaCode = RIGHT_CODE;
                xbCode = LEFT_CODE;
            }
            else {
                xa = left;
                xb = right;
                xaCode = LEFT_CODE;
                xbCode = RIGHT_CODE;
            }
            // Same choice on y; a horizontal segment above the rectangle is treated as moving up.
            if (dy > 0 || (dy == 0 && ey > top)) {
                ya = top;
                yb = bottom;
                yaCode = TOP_CODE;
                ybCode = BOTTOM_CODE;
            }
            else {
                ya = bottom;
                yb = top;
                yaCode = BOTTOM_CODE;
                ybCode = TOP_CODE;
            }
            // rxa and rya are the t values where the segment reaches the far x and y edge lines.
            // With no movement on an axis, MAX_VALUE means the segment stays within that slab and
            // -MAX_VALUE means it lies outside it.
            double rxa, rxb, rya = Double.MAX_VALUE;
            double ryb = -Double.MAX_VALUE;
            if (dx != 0) {
                rxa = (xa - ex) / dx;
            }
            else {
                if (ex <= right && left <= ex) {
                    rxa = Double.MAX_VALUE;
                }
                else {
                    rxa = -Double.MAX_VALUE;
                }
            }
            if (dy != 0) {
                rya = (ya - ey) / dy;
            }
            else {
                if (ey <= top && bottom <= ey) {
                    rya = Double.MAX_VALUE;
                }
                else {
                    rya = -Double.MAX_VALUE;
                }
            }
            double r1, r2;
            // r1 is the earlier and r2 the later of the two far-edge crossings.
            if (rxa < rya) {
                r1 = rxa;
                r2 = rya;
            }
            else {
                r1 = rya;
                r2 = rxa;
            }
            // If the later far-edge crossing is at or before t=0, the segment adds nothing.
            // Example with [0,10]x[0,10] and segment (5,5) to (15,5): rxa = 0.5, rya = MAX_VALUE,
            // rxb = -0.5 and ryb = -MAX_VALUE, so s1 = -0.5. No entry point is emitted, and the
            // exit (10,5) is added with RIGHT_CODE.
            if (r2 > 0) {
                if (dx != 0) {
                    rxb = (xb - ex) / dx;
                }
                else {
                    // A vertical segment never enters through an x edge, so its x entry parameter
                    // is -MAX_VALUE; ryb keeps the same default for horizontal segments.
                    rxb = -Double.MAX_VALUE;
                }
                if (dy != 0) {
                    ryb = (yb - ey) / dy;
                }
                // s1 is the later near-edge crossing, the point where the segment has entered both
                // slabs.
                double s1;
                if (rxb < ryb) {
                    s1 = ryb;
                }
                else {
                    s1 = rxb;
                }
                // Leaving one slab before entering the other means the segment misses the
                // rectangle and passes a corner region; if that happens within the segment, the
                // matching rectangle corner is emitted so the ring follows the boundary.
                if (r1 < s1) {
                    if (0 < r1 && r1 <= 1) {
                        if (rxb < ryb) {
                            addIntersection(list, cutEdges, xa, yb, xaCode
                                    | ybCode, firstCode, lastCode);
                        }
                        else {
                            addIntersection(list, cutEdges, xb, ya, xbCode
                                    | yaCode, firstCode, lastCode);
                        }
                    }
                }
                else {
                    // The visible part runs from s1 to r1. The entry point is emitted when s1 >=
                    // 0, on the x edge if rxb was the later entry and otherwise on the y edge. It
                    // is followed by either the inside endpoint when r1 > 1 or the exit point at
                    // r1.
                    if (0 < r1 && s1 <= 1) {
                        if (0 <= s1) {
                            if (rxb > ryb) {
                                addIntersection(list, cutEdges, xb, ey
                                        + rxb * dy, xbCode, firstCode, lastCode);
                            }
                            else {
                                addIntersection(list, cutEdges, ex + ryb * dx,
                                        yb, ybCode, firstCode, lastCode);
                            }
                        }
                        if (1 < r1) {
                            // Code 0 marks an interior point, so this point never forms a cut-edge
                            // pair.
                            addIntersection(list, cutEdges, sx, sy, 0, firstCode,
                                    lastCode);
                        }
                        else {
                            if (rxa < rya) {
                                addIntersection(list, cutEdges, xa, ey + rxa * dy,
                                        xaCode, firstCode, lastCode);
                            }
                            else {
                                addIntersection(list, cutEdges, ex + rya * dx, ya,
                                        yaCode, firstCode, lastCode);
                            }
                        }
                    }
                }
                // When the later far-edge crossing falls within the segment, the far corner (xa,
                // ya) is a turning vertex and is emitted as well.
                if (0 < r2 && r2 <= 1) {
                    addIntersection(list, cutEdges, xa, ya, xaCode | yaCode,
                            firstCode, lastCode);
                }
            }
        }
        // 如果首尾不重合，加上起始点
        if (list.size() > 0) {
            // Closes the output ring by re-adding its first point with the first recorded code; if
            // that code shares a bit with lastCode, the closing edge is recorded as a cut edge
            // too.
            if (!list.get(list.size() - 1).equals(list.get(0))) {
                Point2D firstPoint = list.get(0);
                addIntersection(list, cutEdges, firstPoint.x, firstPoint.y,
                        firstCode.value, firstCode, lastCode);
            }
        }
        return list;
    }
    
    /**
     * whether the point lies strictly inside the clipping rectangle
     */
    private boolean isInside(double x, double y) {
        // A point on an edge counts as outside here, whereas computeOutCode gives it 0.
        return x > left && x < right && y > bottom && y < top;
    }
    
    // 将点加入到输出列表中，如果与最后一个点在同一直线上，则不增加此点，而是将最后一个点更改为此点
    private void addIntersection(List<Point2D> list, List<Integer> cutEdges,
            double x, double y, int code, IntHolder firstCode,
            IntHolder lastCode) {
        // A point matching the last output point within EPSILON is dropped before anything else,
        // so it neither sets firstCode nor creates a zero-length cut edge.
        Point2D newPoint = new Point2D(x, y);
        if (list.size() > 0) {
            if (samePoint(list.get(list.size() - 1), newPoint)) {
                return;
            }
        }
        // record the first code
        if (list.size() == 0) {
            firstCode.value = code;
        }
        // Example: with (0,0),(1,0) in the list, adding (2,0) leaves (0,0),(2,0). lastCode takes
        // the new code, but no cut-edge pair is recorded for the stretch.
        if (isCollinear(list, newPoint)) {
            Point2D existPoint = list.get(list.size() - 1);
            existPoint.x = newPoint.x;
            existPoint.y = newPoint.y;
            lastCode.value = code;
        }
        else {
            // After appending, a code sharing a bit with lastCode means both points lie on the
            // same rectangle edge line, so their ring-local indices are stored as a cut-edge pair.
            list.add(newPoint);
            // record tempCutEdges
            if ((lastCode.value & code) > 0) {
                // index0 is 0 when clipPolyline invoked by clipParts, so invoker need add
                // correct offset
                cutEdges.add(list.size() - 2);
                cutEdges.add(list.size() - 1);
            }
            // lastCode now holds the code of the point at the end of the list, ready for the next
            // bit test.
            lastCode.value = code;
        }
    }

    /**
     * Compares each coordinate through Tool.equal with the very small EPSILON.
     */
    private boolean samePoint(Point2D p, Point2D q) {
        return Tool.equal(p.x, q.x, EPSILON)
                && Tool.equal(p.y, q.y, EPSILON);
    }

    private boolean approxEqual(double x, double y) {
        return Tool.equal(x, y, EPSILON);
    }

    // cross product of the last segment and the segment to the new point
    private boolean isCollinear(List<Point2D> points, Point2D point) {
        // Compares the two products that make up the cross product of (last - prev) and (new -
        // prev); equal products mean the three points lie on one line. With fewer than two points
        // there is no line to compare against.
        int size = points.size();
        if (size < 2) {
            return false;
        }
        double first = (points.get(size - 1).x - points.get(size - 2).x)
                * (point.y - points.get(size - 2).y);
        double second = (point.x - points.get(size - 2).x)
                * (points.get(size - 1).y - points.get(size - 2).y);
        return approxEqual(first, second);
    }

    /**
     * returns a linked list as a result become a multi-polyline caused by
     * multi-contour
     */
    private List<List<Point2D>> clipSegments(Geometry geometry, int start,
            int end) {
        // Walks the polyline points[start..end], keeping the previous point in ex, ey and its
        // inside flag in eside, and collects the current visible run in temp. A segment leaving
        // the rectangle ends the run. A segment that crosses the rectangle while both its ends are
        // outside becomes its own two-point part.
        List<List<Point2D>> list = new LinkedList<List<Point2D>>();
        List<Point2D> temp = new LinkedList<Point2D>();
        double sx, sy, ex, ey;
        // first vertice of every segment
        ex = geometry.points[start].x;
        ey = geometry.points[start].y;
        // Starting inside seeds the first run with the start point; otherwise the run begins at
        // the first entry point.
        boolean eside = isInside(ex, ey);
        if (eside) {
            temp.add(new Point2D(ex, ey));
        }
        double pos[] = new double[4];
        for (int i = start + 1; i <= end && i < geometry.points.length; i++) {
            sx = geometry.points[i].x;
            sy = geometry.points[i].y;
            boolean sside = isInside(sx, sy);
            if (sside == eside) {
                if (sside) {
                    temp.add(new Point2D(sx, sy));
                }
                else {
                    // Segments whose ends are both beyond a common edge are skipped without
                    // calling clipSegment.
                    if (!isSegmentOutside(ex, ey, sx, sy)) {
                        // both endpoints are outside, but the segment may
                        // still cross the rectangle
                        pos[0] = ex;
                        pos[1] = ey;
                        pos[2] = sx;
                        pos[3] = sy;
                        double[] clipped = clipSegment(pos);
                        // null (clipped to a single point) and an empty array (rejected) both add
                        // nothing.
                        if (clipped != null && clipped.length > 0) {
                            List<Point2D> newPoint = new LinkedList<Point2D>();
                            newPoint.add(new Point2D(clipped[0], clipped[1]));
                            newPoint.add(new Point2D(clipped[2], clipped[3]));
                            list.add(newPoint);
                        }
                    }
                }
            }
            else {
                // Exactly one end is strictly inside here.
                pos[0] = ex;
                pos[1] = ey;
                pos[2] = sx;
                pos[3] = sy;
                double[] clipped = clipSegment(pos);
                if (clipped != null) {
                    // When leaving, the start is already in temp, so only the exit point is added;
                    // when entering, both the entry point and the inside end are added.
                    if (eside) {
                        temp.add(new Point2D(clipped[2], clipped[3]));
                    }
                    else {
                        temp.add(new Point2D(clipped[0], clipped[1]));
                        temp.add(new Point2D(clipped[2], clipped[3]));
                    }
                    // check shape whether close
                    if (eside) {
                        // a '^' shape or 'v' shape or '<' shape or '>' shape
                        list.add(temp);
                        temp = new LinkedList<Point2D>();
                    }
                }
            }
            // Shifts the window so the current point becomes the start of the next segment.
            ex = sx;
            ey = sy;
            eside = sside;
        }
        // A run of a single point is dropped because it cannot form a line.
        if (temp.size() > 1) {
            list.add(temp);
        }
        return list;
    }
    
    /**
     * clip the segment
     */
    private double[] clipSegment(double[] pos) {
        // Cohen–Sutherland clipping of pos = {x1, y1, x2, y2}. On accept it returns pos itself,
        // overwritten with the clipped ends. It returns null when those ends collapse to one point
        // within EPSILON, and an empty array on rejection or when five passes reach no decision.
        // Example with [0,10]x[0,10]: (-5,5) to (5,5) has codes 1 and 0; the first end moves to
        // (0,5) and the result is {0,5,5,5}.
        int outCode1, outCode2;
        boolean accept = false;
        boolean done = false;
        int i = 0;
        double x = 0, y = 0;
        double x1, y1, x2, y2;
        x1 = pos[0];
        y1 = pos[1];
        x2 = pos[2];
        y2 = pos[3];
        // out code
        outCode1 = computeOutCode(x1, y1, left, bottom, right, top);
        outCode2 = computeOutCode(x2, y2, left, bottom, right, top);
        do {
            // logical OR
            if ((outCode1 | outCode2) == 0) {
                accept = true;// inside
                done = true; // trivial accept
            }
            else if ((outCode1 & outCode2) > 0) {
                pos = new double[0]; // not inside
                done = true; // trivial reject
            }
            else {
                int outcodeOut;
                // Moves an end that is still outside to its crossing with one edge it lies beyond.
                // No division by zero occurs: the other end lacks that bit (a shared bit is
                // rejected above), so the relevant coordinates differ.
                outcodeOut = (outCode1 != 0) ? outCode1 : outCode2;
                if ((outcodeOut & TOP_CODE) != 0) { // point is above the
                    // clip rectangle
                    x = x1 + (x2 - x1) * (top - y1) / (y2 - y1);
                    y = top;
                }
                else if ((outcodeOut & BOTTOM_CODE) != 0) { // point
                    // is
                    // below
                    // the clip rectangle
                    x = (x1) + (x2 - x1) * (bottom - y1) / (y2 - y1);
                    y = bottom;
                }
                else if ((outcodeOut & RIGHT_CODE) != 0) { // point is to the
                    // right of clip
                    // rectangle
                    y = (y1) + (y2 - y1) * (right - x1) / (x2 - x1);
                    x = right;
                }
                else {// point is to the left of clip rectangle
                    y = y1 + (y2 - y1) * (left - x1) / (x2 - x1);
                    x = left;
                }
                // The moved end gets a fresh code so the next pass can accept it, reject it or
                // move it again.
                if (outcodeOut == outCode1) { // first endpoint of line is
                    // outside
                    x1 = x;
                    y1 = y;
                    outCode1 = computeOutCode(x1, y1, left, bottom, right, top);
                }
                else {// second endpoint of line is outside
                    x2 = x;
                    y2 = y;
                    outCode2 = computeOutCode(x2, y2, left, bottom, right, top);
                }
            }
        }
        while (!done && ++i < 5);
        // Accepted ends within EPSILON of each other in both coordinates mean the visible part is
        // a single point, reported as null.
        if (accept) {
            if (Tool.equal(x1, x2, EPSILON) && Tool.equal(y1, y2, EPSILON)) {
                return null;
            }
            pos[0] = x1;
            pos[1] = y1;
            pos[2] = x2;
            pos[3] = y2;
        }
        else {
            // Trivial rejection has already replaced pos, so this branch covers running out of
            // passes.
            if (!done) {
                pos = new double[0]; // not inside
                // clip rectangle
            }
        }
        return pos;
    }
    
    /**
     * True when both ends lie beyond a common edge, in which case the segment cannot touch the
     * rectangle.
     */
    private boolean isSegmentOutside(double sx, double sy, double ex, double ey) {
        return (computeOutCode(sx, sy, left, bottom, right, top) & computeOutCode(
                ex,
                ey,
                left,
                bottom,
                right,
                top)) > 0;
    }
    
    /**
     * Reads the four edges once into the fields used by every outcode and intersection
     * computation.
     */
    public GeometryClipper(Rectangle2D clipRect) {
        this.left = clipRect.getLeft();
        this.bottom = clipRect.getBottom();
        this.right = clipRect.getRight();
        this.top = clipRect.getTop();
        this.clipRect = clipRect;
    }

}
