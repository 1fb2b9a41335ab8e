/*
 * Stores a two-dimensional shape as one flat array of points plus an array of per-part point
 * counts, together with a type, an id, an optional style and an optional coordinate system. The
 * static factories check point counts against the type and store new Point2D objects built from
 * the input. getCenter picks a representative point. For point and text shapes it is the first
 * point. For lines it is the middle vertex of the part with the most points. For regions it is the
 * middle of the widest span cut by a horizontal scan line, using intersectLineSect, quickSort and
 * median.
 */
package com.torrerio.services.components.commontypes;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 简单要素，包括点、线、面、文本等几何对象。
 * 表示普通的一个图形对象，此图形对象可以是点、线、面等的几何图形。具体由 points 数组上的点构成。图形对象的点数据是存放在两个数组中的。一个数组是点数组，
 * 点数组中保存完整的图形对象点集合，可能包含有单个部件，可能包含多个部件；另一个数组为部件数组，如果点数组中保存的是单个部件的点可以不使用这个数组，
 * 如果点数组中保存了多个部件的点集合则需要使用这个数组，此数组中记录对应的多个每个部件中点的数量。
 * 具体参见：{@link Feature}
 *
 * @see Feature
 * @see Rectangle2D
 * @see Point2D
 * @see GeometryType
 */
public class Geometry implements Serializable {
    /**
     * 序列化 ID
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every IllegalArgumentException thrown in this class takes its text from this lookup by key.
     */
    private static final ResourceManager RESOURCE = ResourceManager.getCommontypesResource();
    /**
     * This key is shared by all four count checks in the single-part fromPoint2Ds, which pass no
     * arguments with it.
     */
    private static final String GEOMETRY_FROMPOINT2DS_POINTS_ILLEGAL = "Geometry.fromPoint2Ds.points.illegal";
    /**
     * Absolute tolerance for treating a y difference, a determinant or a line parameter as zero in
     * the region-center and intersection code. It does not scale with coordinate size.
     */
    private static final double SMALL_VALUE = 1.0E-10;

    /**
     * 通过点数组生成指定类型的几何对象。
     *
     * @param points 点数组，由这些点数据生成对象中的点数据。
     * @param geometryType 对象类型。
     * @return 返回表示新生成的图形对象。
     * @throws IllegalArgumentException 参数 points 为 null、为空、含有 null 元素，或点数不满足该类型的要求。
     */
    public static Geometry fromPoint2Ds(Point2D[] points, GeometryType geometryType) {
        // A null or empty array fails before the type checks, so every type, text included, needs
        // at least one point.
        if (null == points || points.length == 0) {
            throw new IllegalArgumentException(RESOURCE.getMessage(GEOMETRY_FROMPOINT2DS_POINTS_ILLEGAL));
        }
        // Types other than point, line and region have no count rule beyond being non-empty. A
        // null geometryType also passes these checks and is stored as null.
        if (geometryType == GeometryType.POINT && points.length != 1) {
            throw new IllegalArgumentException(RESOURCE.getMessage(GEOMETRY_FROMPOINT2DS_POINTS_ILLEGAL));
        }
        if (geometryType == GeometryType.LINE && points.length < 2) {
            throw new IllegalArgumentException(RESOURCE.getMessage(GEOMETRY_FROMPOINT2DS_POINTS_ILLEGAL));
        }
        if (geometryType == GeometryType.REGION && points.length < 3) {
            throw new IllegalArgumentException(RESOURCE.getMessage(GEOMETRY_FROMPOINT2DS_POINTS_ILLEGAL));
        }

        // The result is a single part covering all points, so parts = {points.length}; for
        // example, three points for a region give parts {3}.
        Geometry geoLine = new Geometry();
        geoLine.type = geometryType;
        geoLine.parts = new int[] { points.length };
        geoLine.points = new Point2D[points.length];
        for (int i = 0; i < points.length; i++) {
            // A null element is reported with its 1-based position, so a null points[0] is
            // reported as "1". The half-built result is then dropped.
            if (null == points[i]) {
                throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.fromPoint2Ds.points.elementnull",
                        String.valueOf((i + 1))));
            }
            // A new Point2D is built from each input point instead of storing the caller's
            // instance.
            geoLine.points[i] = new Point2D(points[i]);
        }
        return geoLine;
    }

    /**
     * 该对象的编号,一般用于标识和显示要素集合中坐标串ID编号。
     */
    public int id;

    /**
     * 组成该对象的点数组。
     */
    public Point2D[] points;

    /**
     * 假如一个区域内一个区域中有多个多边形，那么每个多边形有多少点
     */
    public int[] parts;

    /**
     * 该对象的类型
     */
    public GeometryType type;

    /**
     * 构造函数。
     */
    public Geometry() {
    }


    /**
     * 该对象的显示风格，可以为 null, 表示使用服务端默认显示风格。
     */
    public Style style;

    /**
     * 该对象的空间直角坐标系统信息，可以为 null, 表示未指定。
     */
    public PrjCoordSys prjCoordSys;

    /*
     * [非 Javadoc]
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // 如果对象为null,肯定不相等
        if (null == obj) {
            return false;
        }

        // 如果是同一个对象(地址相同)，相等
        if (obj == this) {
            return true;
        }

        // instanceof accepts subclasses, so from this side a subclass instance with matching
        // fields compares equal.
        if (!(obj instanceof Geometry)) {
            return false;
        }
        Geometry geometry = (Geometry)obj;

        // EqualsBuilder compares the arrays element by element, not by reference. Separately built
        // arrays with equal contents match, and a null array matches only null.
        return new EqualsBuilder()
                .append(id, geometry.id)
                .append(points, geometry.points).append(parts, geometry.parts).append(type, geometry.type).append(style, geometry.style)
                .append(prjCoordSys, geometry.prjCoordSys).isEquals();
    }

    /**
     * 复制构造函数，深度克隆。
     *
     * @param geometry 被复制的对象。
     * @throws IllegalArgumentException geometry 为 null。
     */
    public Geometry(Geometry geometry) {
        if (null == geometry) {
            throw new IllegalArgumentException(RESOURCE.getMessage("constructor.argument.null",
                    Geometry.class.getName()));
        }
        this.id = geometry.id;

        // A null points or parts array in the source stays null in the copy; it does not become an
        // empty array.
        if (null != geometry.points) {
            this.points = new Point2D[geometry.points.length];

            for (int i = 0; i < geometry.points.length; ++i) {
                // A new Point2D is built for each element, so the copy holds its own point
                // instances.
                this.points[i] = new Point2D(geometry.points[i]);
            }
        }

        if (null != geometry.parts) {
            this.parts = new int[geometry.parts.length];

            for (int i = 0; i < geometry.parts.length; ++i) {
                this.parts[i] = geometry.parts[i];
            }
        }

        // The enum constant itself is shared; a null type is simply left null.
        if (null != geometry.type) {
            this.type = geometry.type;
        }

        if (null != geometry.style) {
            // Style and coordinate system are rebuilt through their own constructors instead of
            // being shared.
            this.style = new Style(geometry.style);
        }

        if (null != geometry.prjCoordSys) {
            this.prjCoordSys = new PrjCoordSys(geometry.prjCoordSys);
        }
    }

    /**
     * 测试 geometry1 和 geometry2 是否相等，点坐标的误差在 toler 范围内时认为相等。
     *
     * @param geometry1
     *        等待比较的geometry
     * @param geometry2
     *        等待比较的geometry
     * @param toler
     *        误差范围
     *
     * @return 相等返回ture，否则返回false。
     */
    public static boolean equals(Geometry geometry1, Geometry geometry2, double toler) {

        // Every field except points is compared exactly here; only the points get the tolerance
        // below. Both geometries must be non-null. Once the other fields match, both points arrays
        // are dereferenced without a null check.
        boolean equal = new EqualsBuilder().append(geometry1.id, geometry2.id)
                .append(geometry1.parts, geometry2.parts).append(geometry1.type, geometry2.type).append(geometry1.style, geometry2.style)
                .append(geometry1.prjCoordSys, geometry2.prjCoordSys).isEquals();

        if (!equal) {
            return equal;
        }

        Point2D[] points = geometry1.points;

        // The point counts must match before the coordinates can be compared pair by pair.
        if (points.length != geometry2.points.length) {
            return false;
        }

        int i = 0;
        int length = points.length;

        while (i < length) {
            // Each axis is tested on its own with a strict greater-than, so a difference exactly
            // equal to toler still counts as equal. For example, with toler 0.01, x values 1.000
            // and 1.005 differ by 0.005 and pass.
            if (Math.abs(geometry1.points[i].x - geometry2.points[i].x) > toler
                    || Math.abs(geometry1.points[i].y - geometry2.points[i].y) > toler) {
                return false;
            }

            i++;
        }
        return true;
    }

    /**
     * 通过点数组和部件数组生成指定类型的几何对象。
     *
     * @param points 组成对象的点序列。
     * @param type 对象类型。
     * @param parts 每个部件的点数。
     * @return 返回表示新生成的图形对象。
     * @throws IllegalArgumentException 参数为 null、部件点数不满足该类型的要求，或部件点数之和与点数不一致。
     */
    public static Geometry fromPoint2Ds(Point2D[] points, GeometryType type, int[] parts) {
        Geometry geo;
        int partsLength;

        // All three arguments are required. Unlike the single-part overload, an empty points array
        // with an empty parts array passes here, because the count sum 0 matches length 0.
        if (null == points || null == type || null == parts) {
            throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.fromPoint2DsByparts.argument.null"));
        }
        partsLength = 0;

        for (int i = 0; i < parts.length; ++i) {
            // Each part count is checked against the type: exactly one for point, at least two for
            // line, at least three for region. Other types accept any count.
            if (GeometryType.POINT.equals(type) && parts[i] != 1) {
                throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.fromPoint2DsByparts.parts.illegal"));
            }
            if (GeometryType.LINE.equals(type) && parts[i] < 2) {
                throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.fromPoint2DsByparts.parts.illegal"));
            }
            if (GeometryType.REGION.equals(type) && parts[i] < 3) {
                throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.fromPoint2DsByparts.parts.illegal"));
            }
            partsLength += parts[i];
        }
        // The counts must add up to the number of points. For example, parts {4, 3} needs exactly
        // seven points, and the first four form part one.
        if (partsLength != points.length) {
            throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.fromPoint2DsByparts.partspointsnomatch"));
        }

        geo = new Geometry();
        geo.points = new Point2D[points.length];

        for (int i = 0; i < geo.points.length; ++i) {
            geo.points[i] = new Point2D(points[i]);
        }

        geo.parts = new int[parts.length];
        // The counts are copied into a new int array, so later edits to the caller's array do not
        // reach this geometry.
        System.arraycopy(parts, 0, geo.parts, 0, geo.parts.length);

        geo.type = type;
        return geo;
    }

    /**
     * 得到线对象的中心点：取点数最多的部件，两点时取中点，否则取该部件中间位置的节点。
     */
    private Point2D calcLineCenter(Point2D[] g1Lines, int[] parts) {
        if (g1Lines == null) {
            return null;
        }

        Point2D lineCenter = new Point2D();

        int[] tmpParts;
        // With no parts information, the whole point array is treated as one part.
        if (parts == null || parts.length < 1) {
            tmpParts = new int[1];
            tmpParts[0] = g1Lines.length;
        }
        else {
            tmpParts = new int[parts.length];
            System.arraycopy(parts, 0, tmpParts, 0, parts.length);
        }
        long maxMsg = tmpParts[0];
        int index = 0;
        int count = 0;
        for (int i = 0; i < tmpParts.length; i++) {
            // The <= comparison makes ties go to the last largest part. For example, parts {3, 5,
            // 5} selects index 2.
            if (maxMsg <= tmpParts[i]) {
                maxMsg = tmpParts[i];
                index = i;
            }
        }
        int indextmp = 0;
        // indextmp becomes the chosen part's start offset in the flat array; for parts {3, 5, 5}
        // and index 2 it is 8.
        for (int m = 0; m < index; m++) {
            indextmp += tmpParts[m];
        }

        // A two-point part has no middle vertex, so the midpoint of its only segment is used.
        if (tmpParts[index] == 2) {
            lineCenter.x = (g1Lines[indextmp].x + g1Lines[indextmp + 1].x) / 2;
            lineCenter.y = (g1Lines[indextmp].y + g1Lines[indextmp + 1].y) / 2;
        } else {
            // The loop leaves count at indextmp + tmpParts[index] / 2, which is half the part
            // length rounded down. A 5-point part starting at 8 gives vertex 10, and a 4-point
            // part gives its third vertex.
            for (int n = 0; n < tmpParts[index] / 2 + 1; n++) {
                count = n + indextmp;
            }
            lineCenter.x = g1Lines[count].x;
            lineCenter.y = g1Lines[count].y;
        }
        return lineCenter;
    }

    /**
     * Intersections with every part's edges are collected, sorted and paired into inside spans, so
     * inner rings split spans. If the intersection count is odd or below two, the new Point2D is
     * returned untouched.
     */
    private Point2D calcPolygonCenter(Point2D[] points, int[] parts, Rectangle2D bounds) {
        Point2D Center = new Point2D();

        /**  存储每个多边形的点数  */
        int[] outerParts;
        // Without parts, the whole array is one ring, and its length is taken from this.points
        // rather than from the argument.
        if (parts == null || parts.length < 1) {
            outerParts = new int[1];
            outerParts[0] = this.points.length;
        }
        else {
            outerParts = new int[parts.length];
            System.arraycopy(parts, 0, outerParts, 0, parts.length);
        }
        /**  得到多变形中点数最多的多边行  */
        int maxMsg = outerParts[0];
        int index = 0;
        for (int i = 0; i < outerParts.length; i++) {
            if (maxMsg <= outerParts[i]) {
                maxMsg = outerParts[i];
                index = i;
            }
        }

        /**  得到前几个多边形点的和  */
        int indextmp = 0;
        for (int m = 0; m < index; m++) {
            indextmp += outerParts[m];
        }

        /**  求点数最多的多边形的最高、最低 y 值  */
        double high = points[indextmp].y;
        double low = high;
        for (int j = 0; j < outerParts[index]; j++) {
            if (high <= points[indextmp + j].y) {
                high = points[indextmp + j].y;
            }
            if (low >= points[indextmp + j].y) {
                low = points[indextmp + j].y;
            }
        }
        double y = (high + low) / 2;

        // 水平扫描线的两端向外延伸，保证覆盖整个多边形
        double p1x = bounds.leftBottom.x;
        double p2x = bounds.rightTop.x;
        // For bounds x from 0 to 4, the scan segment runs from -4 to 8, which is three times the
        // width.
        p1x = p1x - Math.abs(p1x - p2x);
        p2x = p2x + Math.abs(bounds.rightTop.x - bounds.leftBottom.x);
        int m = 0;
        int count = 0;
        double[] richtest = new double[1];
        // xtmp 记录上一个交点所在边起点的 y 值
        double xtmp = 0.0, ytmp = y;
        for (int n = 0; n < outerParts.length; n++) {
            // 当前多边形中已记录的交点数
            int partCount = 0;
            // Edges join only consecutive stored points, with no edge from the last point back to
            // the first. The predecessor of a part's first vertex is taken as its second-to-last
            // point. Each ring is therefore read as closed with its last point repeating its
            // first, the way fromRect2D builds it.
            for (int p = 1; p < outerParts[n]; p++) {
                double p3x = points[m + p - 1].x;
                double p3y = points[m + p - 1].y;
                double p4x = points[m + p].x;
                double p4y = points[m + p].y;

                boolean flag = false;
                // 水平边不参与求交；扫描线经过端点时根据相邻边的走向判断是否计入
                if ((p4y - p3y) > SMALL_VALUE || (p4y - p3y) < -SMALL_VALUE) {

                    // When the scan line lies within SMALL_VALUE of an edge end, y is snapped onto
                    // that vertex. The vertex test below then sees an exact match, and the scan
                    // line keeps this y for all later edges and the result.
                    high = y - p3y;
                    if (high > -SMALL_VALUE && high < SMALL_VALUE) {
                        ytmp = p3y;
                        y = ytmp;
                    }

                    high = y - p4y;
                    if (high > -SMALL_VALUE && high < SMALL_VALUE) {
                        ytmp = p4y;
                        y = ytmp;
                    }
                    // high and low are reused here. high now holds the y step from the previous
                    // vertex into this edge's start, and low holds that previous vertex's offset
                    // within the part.
                    if (p == 1) {
                        high = points[m + outerParts[n] - 2].y - points[m].y;
                        low = outerParts[n] - 2;
                    }
                    else {
                        high = points[m + p - 2].y - p3y;
                        low = p - 2;
                    }
                    double highY = y - p3y;
                    if ((y - p3y) > -SMALL_VALUE && highY < SMALL_VALUE) {
                        // Walks back over horizontal edges, wrapping to the part's second-to-last
                        // point, until it finds a non-zero y step.
                        while (high > -SMALL_VALUE && high < SMALL_VALUE) {
                            low -= 1;
                            if (low < 0) {
                                low = outerParts[n] - 2;
                            }
                            high = points[m + (int)low].y - points[m + p - 1].y;
                        }
                        // An edge is counted at its start vertex only when the previous and next
                        // vertices lie on the same side of that vertex in y, a peak or valley that
                        // the line touches twice. Where the line passes straight through a vertex,
                        // the hit was already counted at the end of the previous edge.
                        if (high * (p4y - p3y) > 0) {
                            flag = true;
                        }
                    }
                    else {
                        flag = true;
                    }
                }
                Point2D pointone = new Point2D();

                if (flag) {
                    if (intersectLineSect(p1x, y, p2x, ytmp, p3x, p3y, p4x, p4y, pointone)) {
                        // The array grows by one slot per hit. When a hit is not counted, count
                        // stays the same and the next hit overwrites that slot, so only the first
                        // count entries hold crossings.
                        double[] richtesttmp = new double[count + 1];
                        System.arraycopy(richtest, 0, richtesttmp, 0, richtest.length);
                        richtest = richtesttmp;
                        richtest[count] = pointone.x;

                        // 与上一个交点重合且两条边位于上一交点两侧时，不重复计数
                        if (partCount < 1 || richtest[count] != richtest[count - 1]
                                || !((xtmp - p3y) * (p4y - p3y) < 0)) {
                            count += 1;
                            partCount += 1;
                        }
                        xtmp = p3y;
                    }
                }

            }

            // 判断第一个点和最后一点是否位于直线的同一侧，如果是，看是否第一个点或者最后一个点是否是交点
            int lastCount = count - 1;
            // Compares the last counted x with richtest[0], the first x of the whole scan. One hit
            // is dropped when the part's second and last points lie on opposite sides of its first
            // point in y.
            if (lastCount >= 0 && lastCount < richtest.length && richtest[lastCount] == richtest[0]) {
                if ((points[m + 1].y - points[m].y)
                        * (points[m + outerParts[n] - 1].y - points[m].y) < 0) {
                    count -= 1;
                }
            }

            // m moves to the next part's first point in the flat array.
            m += Math.abs(outerParts[n]);
        }

        // 交点数为奇数或者小于 2 时直接返回
        if (count % 2 == 0 && count >= 2) {
            // Only the first count entries are sorted, which leaves out a spare slot left by an
            // uncounted hit.
            quickSort(richtest, 0, count - 1);

            double maxdiff = -Double.MAX_VALUE;
            index = -1;
            // Sorted crossings pair up as inside spans (0,1), (2,3) and so on. For example, x
            // values 0, 2, 5, 9 give spans of 2 and 4, so the center x is 7.
            for (int i = 0; i <= count / 2 - 1; i++) {
                double diff = richtest[2 * i + 1] - richtest[2 * i];
                if (diff > maxdiff) {
                    maxdiff = diff;
                    index = i;

                }
            }

            Center.x = (richtest[index * 2 + 1] + richtest[index * 2]) / 2;
            Center.y = y;
        }

        return Center;
    }

    /**
     * Unlike fromPoint2Ds, a null point yields null instead of an exception. The result is one new
     * point in one part of type point.
     */
    public static Geometry fromPoint2D(Point2D point) {
        Geometry geo;

        if (null == point) {
            return null;
        }
        geo = new Geometry();
        geo.type = GeometryType.POINT;
        geo.parts = new int[] { 1 };
        geo.points = new Point2D[] { new Point2D(point) };

        return geo;
    }

    /**
     * 由矩形生成闭合的面对象，矩形或其角点为 null 时返回 null。
     */
    public static Geometry fromRect2D(Rectangle2D rect) {
        // The five points run leftBottom, right-bottom, rightTop, left-top and back to leftBottom,
        // closing the ring with a repeated first point. For example, corners (0,0) and (2,1) give
        // (0,0), (2,0), (2,1), (0,1), (0,0).
        if (null != rect && null != rect.leftBottom && null != rect.rightTop) {
            Geometry geo = new Geometry();
            geo.type = GeometryType.REGION;
            geo.parts = new int[] { 5 };
            geo.points = new Point2D[5];
            geo.points[0] = new Point2D(rect.leftBottom);
            geo.points[1] = new Point2D(rect.rightTop.x, rect.leftBottom.y);
            geo.points[2] = new Point2D(rect.rightTop);
            geo.points[3] = new Point2D(rect.leftBottom.x, rect.rightTop.y);
            geo.points[4] = new Point2D(rect.leftBottom);
            return geo;
        }
        return null;
    }

    /**
     * 设置中心点，当前不做任何处理。
     */
    public void setCenter(Point2D point2d) {
    }



    /**
     * Scans all points of all parts, starting from the first, for the minimum and maximum x and y.
     * For example, (1,5) and (3,2) give Rectangle2D(1, 2, 3, 5). Having no points throws instead
     * of returning an empty rectangle.
     */
    public Rectangle2D getBounds() {

        double xmin, xmax, ymin, ymax;

        if (null == points || points.length == 0) {
            throw new IllegalArgumentException(RESOURCE.getMessage("Geometry.getBounds.nopoints"));
        }

        xmin = xmax = points[0].x;
        ymin = ymax = points[0].y;
        int length = points.length;
        for (int i = 1; i < length; i++) {
            Point2D point2D = points[i];
            double x = point2D.x;
            double y = point2D.y;
            if (x < xmin) {
                xmin = x;
            }
            if (y < ymin) {
                ymin = y;
            }
            if (x > xmax) {
                xmax = x;
            }
            if (y > ymax) {
                ymax = y;
            }
        }
        return new Rectangle2D(xmin, ymin, xmax, ymax);

    }

    /**
     * 得到该对象的中心点。
     */
    public Point2D getCenter() {
        if (null == this.type) {
            return null;
        }

        // 假如是文本或者点的话
        if (this.type.equals(GeometryType.POINT) || this.type.equals(GeometryType.TEXT)) {
            Point2D Center = new Point2D();
            // Needs at least one stored point; fromPoint2D and the point checks in fromPoint2Ds
            // provide exactly one.
            Center.x = this.points[0].x;
            Center.y = this.points[0].y;
            return Center;
        }
        // 假如是线
        else if (this.type.equals(GeometryType.LINE)) {
            // calcLineCenter returns null itself when points is null.
            return calcLineCenter(this.points, this.parts);
        }
        // 假如是面
        else if (this.type.equals(GeometryType.REGION)) {
            // The bounds only set how far the scan line reaches. A region without points or parts,
            // like any other type, falls through to null.
            if (this.points != null && this.points.length > 0 && this.parts != null && this.parts.length > 0) {
                Rectangle2D rect = this.getBounds(); // 根据对象的点数据 points
                                                     // 计算得到对象的紧套矩形。
                return calcPolygonCenter(this.points, this.parts, rect);
            }
        }
        return null;
    }

    /**
     * 判断线段 (x1,y1)-(x2,y2) 所在直线与线段 (x3,y3)-(x4,y4) 是否相交，相交时将交点写入 point。
     */
    private boolean intersectLineSect(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
            double y4, Point2D point) {
        // The first pair of points is treated as an unbounded line and the second as a segment. d
        // is the cross product of their directions and is near zero when they are parallel.
        double tmp1 = x2 - x1;
        double tmp2 = x4 - x3;
        double tmp3 = y2 - y1;
        double tmp4 = y4 - y3;

        double d = tmp4 * tmp1 - tmp2 * tmp3;

        // 如果d的绝对值小于 SMALL_VALUE,表示两条线断近乎平行，无交点
        double ddata = Math.abs(d);
        if (ddata < -SMALL_VALUE || ddata > SMALL_VALUE) {
            double tmp5 = y1 - y3;
            double tmp6 = x1 - x3;
            // 交点在第二条线段上的相对位置
            double r = (tmp5 * tmp1 - tmp3 * tmp6) / d;
            // r is 0 at (x3,y3) and 1 at (x4,y4). The SMALL_VALUE margin keeps hits exactly on an
            // end vertex, and the vertex counting in calcPolygonCenter relies on those hits.
            if (!(r > -SMALL_VALUE && r < 1 + SMALL_VALUE)) {
                return false;
            }

        } else {
            return false;
        }

        // (x1-x2)等于0的情况，直线垂直或者共同点
        if (Math.abs(x1 - x2) < SMALL_VALUE) {
            point.x = x1;
            point.y = ((y3 - y4) * x1 + x3 * y4 - x4 * y3) / (x3 - x4);
            return true;
        }
        // (x3-x4)等于0的情况，直线平行Y轴或者共同点
        else if (Math.abs(x3 - x4) < SMALL_VALUE) {
            point.x = x3;
            point.y = ((x1 - y2) * x3 + x1 * y2 - x2 * y1) / (x1 - x2);
            return true;
        }

        // (y1-y2)等于0的情况，直线平行X轴取y
        else if (Math.abs(y1 - y2) < SMALL_VALUE) {
            point.y = y1;
            point.x = ((x3 - x4) * y1 + y3 * x4 - y4 * x3) / (y3 - y4);
            return true;
        }

        // (y3-y4)等于0的情况，直线平行X轴取y
        else if (Math.abs(y3 - y4) < SMALL_VALUE) {
            point.y = y3;
            point.x = ((x1 - x2) * y3 + y1 * x2 - x1 * y2) / (y1 - y2);
            return true;
        }

        // 两条直线都存在斜率y=kx+b;
        else {
            // Both lines are written as y = kx + b and solved where k1 x + b1 = k2 x + b2. The
            // parallel case was already rejected through d, so k1 - k2 is not zero.
            double k1 = (y1 - y2) / (x1 - x2);
            double k2 = (y3 - y4) / (x3 - x4);
            double b1 = (y1 * x2 - y2 * x1) / (x2 - x1);
            double b2 = (y3 * x4 - y4 * x3) / (x4 - x3);

            point.x = (b2 - b1) / (k1 - k2);
            point.y = (k1 * b2 - k2 * b1) / (k1 - k2);
            return true;
        }

    }

    /**
     * Tests only against this fixed set of subclasses; a null argument gives false, since
     * instanceof is false for null.
     */
    public static boolean isGeometryCAD(Geometry geometry) {
        return geometry instanceof GeoCircle ||
                geometry instanceof GeoArc ||
                geometry instanceof GeoBSpline ||
                geometry instanceof GeoRoundRectangle ||
                geometry instanceof GeoRectangle ||
                geometry instanceof GeoPie ||
                geometry instanceof GeoEllipticArc ||
                geometry instanceof GeoCurve ||
                geometry instanceof GeoEllipse ||
                geometry instanceof GeoChord ||
                geometry instanceof GeoCardinal;
    }

    /**
     * 判断一个点是否在region几何多边形里面（含边界）
     *
     * @param pnt 待判断的点
     * @param polygon 面对象
     * @return 点在面内或边界上返回 true，否则返回 false。
     */
    public static boolean isPointInPolygon(Point2D pnt, Geometry polygon) {
        // polygon and pnt must be non-null, and polygon must have points, because getBounds throws
        // on none.
        if (polygon.type != GeometryType.REGION) {
            return false;
        }

        // 点是否在多边形的外接矩形内
        Rectangle2D rect2D = polygon.getBounds();
        // A point outside the bounding box can be neither on an edge nor inside, so it returns
        // early.
        if (pnt.x < rect2D.leftBottom.x || pnt.x > rect2D.rightTop.x ||
            pnt.y < rect2D.leftBottom.y || pnt.y > rect2D.rightTop.y) {
            return false;
        }

        // 点是否在其中的一条边上
        // 循环每个多边形
        boolean onEdge = false;
        int startIndex = 0;
        for (int i = 0; i < polygon.parts.length; ++i) {
            // 循环每个单独的多边形中的点
            for (int j = 0; j < polygon.parts[i]; ++j) {
                Point2D p1 = polygon.points[startIndex+j];
                Point2D p2;
                // The last vertex joins back to the part's first vertex. A ring stored with a
                // repeated end point therefore yields a zero-length closing edge, which the next
                // check skips.
                if (j == polygon.parts[i]-1) {
                    p2 = polygon.points[startIndex];
                } else {
                    p2 = polygon.points[startIndex+j+1];
                }
                // 边的两个端点重合时跳过
                if (p1.x == p2.x && p1.y == p2.y) {
                    continue;
                }
                // proDot is the cross product of pnt - p1 and p2 - p1, zero when pnt is on the
                // edge's line. It is compared with exact 0.0, so a point off the line only by
                // rounding falls through to the ray test.
                double proDot = (pnt.x-p1.x)*(p2.y-p1.y)-(pnt.y-p1.y)*(p2.x-p1.x);
                // 判断点是否在线段范围内
                boolean betweenX = pnt.x <= Math.max(p1.x, p2.x) && pnt.x >= Math.min(p1.x, p2.x);
                boolean betweenY = pnt.y <= Math.max(p1.y, p2.y) && pnt.y >= Math.min(p1.y, p2.y);
                // 识别在多边形的边界上
                if (proDot == 0.0 && betweenX && betweenY) {
                    onEdge = true;
                    break;
                }
            }

            if (onEdge) {
                break;
            }
            startIndex += polygon.parts[i];
        }

        if (onEdge) {
            return true;
        }

        // 点是否在面内
        boolean ptInPolygon = false;
        startIndex = 0;
        // Even-odd ray test for each part on its own: the flag can only carry false into the next
        // part. The first part that contains pnt ends the search with true.
        for (int i = 0; i < polygon.parts.length; ++i) {
            double[] vertY = new double[polygon.parts[i]];
            double[] vertX = new double[polygon.parts[i]];
            double pointX = pnt.x;
            double pointY = pnt.y;

            for (int j = 0; j < vertX.length; ++j) {
                Point2D point2D = polygon.points[startIndex+j];
                vertX[j] = point2D.x;
                vertY[j] = point2D.y;
            }

            for (int j = 0, k = 0; j < vertX.length; ++j) {
                // 下一个顶点
                k += 1;
                if (k == vertX.length) {
                    k = 0;
                }

                // 顶点的y值在线段之间
                boolean isYBetween1 = (vertY[j] < pointY && vertY[k] >= pointY);
                boolean isYBetween2 = (vertY[k] < pointY && vertY[j] >= pointY);

                if (!isYBetween1 && !isYBetween2) {
                    continue;
                }

                // 通过其他点（k）和线交叉点x的值来判断在不在范围内
                if (vertX[j] + (pointY - vertY[j]) / (vertY[k] - vertY[j]) * (vertX[k] - vertX[j]) < pointX) {
                    ptInPolygon = !ptInPolygon;
                }
            }

            if (ptInPolygon) {
                break;
            }

            startIndex += polygon.parts[i];
        }

        return ptInPolygon;
    }

    /**
     * Median of three. It orders the values at low, mid and high in place, moves the median to
     * high-1 and returns it as the pivot. For example, 5, 1, 3 become 1, 3, 5 and 3 is returned.
     * Afterwards the value at low is not above the pivot and the value at high is not below it.
     */
    private double median(double[] richtest, int low, int high) {
        int mid;

        mid = low + (high - low) / 2;
        if (richtest[low] > richtest[high]) {
            double f = richtest[high];
            richtest[high] = richtest[low];
            richtest[low] = f;
        }
        if (richtest[low] > richtest[mid]) {
            double f = richtest[mid];
            richtest[mid] = richtest[low];
            richtest[low] = f;
        }
        if (richtest[mid] > richtest[high]) {
            double f = richtest[high];
            richtest[high] = richtest[mid];
            richtest[mid] = f;

        }
        double f = richtest[high - 1];
        richtest[high - 1] = richtest[mid];
        richtest[mid] = f;
        return richtest[high - 1];
    }

    /**
     * Sorts richtest[low..high] inclusive in ascending order. A one-element range returns at once,
     * and a two-element range gets a single compare-and-swap.
     */
    private void quickSort(double[] richtest, int low, int high) {
        int LOW_SORT = 1;
        double mid;
        int i, j;
        if (high - low < LOW_SORT) {
            return;
        }
        if (high - low == 1) {
            if (richtest[low] > richtest[high]) {
                double f = richtest[high];
                richtest[high] = richtest[low];
                richtest[low] = f;
            }
            return;
        }

        mid = median(richtest, low, high);
        i = low;
        j = high - 1;

        // The scans pre-increment from low and high-1. The value at low and the pivot at high-1
        // stop them before they can leave the range.
        while (i < j) {
            do {
                i++;
            } while (richtest[i] < mid);
            do {
                j--;
            } while (richtest[j] > mid);
            if (i < j) {
                double f = richtest[i];
                richtest[i] = richtest[j];
                richtest[j] = f;
            }
        }
        // The pivot moves from high-1 to position i, with no larger values to its left and no
        // smaller ones to its right.
        richtest[high - 1] = richtest[i];
        richtest[i] = mid;
        if (j > low) {
            quickSort(richtest, low, j);
        }
        if (i < high) {
            quickSort(richtest, i, high);
        }
    }

    /*
     * [非 Javadoc]
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // HashCodeBuilder takes two odd numbers as seed and multiplier. It hashes the arrays
        // element by element, matching how equals compares them.
        HashCodeBuilder hcBuilder = new HashCodeBuilder(21, 23);
        hcBuilder.append(id)
                .append(points)
                .append(parts)
                .append(style)
                .append(prjCoordSys);
        // The enum's name is hashed instead of the constant, whose hashCode is the identity hash.
        // This keeps the value the same across JVM runs, and a null type is left out.
        if (null != type) {
            hcBuilder.append(type.name());
        }
        return hcBuilder.toHashCode();
    }

}
