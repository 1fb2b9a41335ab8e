// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import java.util.List;

/**
 * A map extent given by its top-left (smallest x, largest y) and bottom-right (largest x,
 * smallest y) corners. A box without corners is empty.
 */
public class BoundingBox {
    public Point2D leftTop;
    public Point2D rightBottom;

    public BoundingBox() {
    }

    public BoundingBox(Point2D leftTop, Point2D rightBottom) {
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
    }

    public double getLeft() {
        return leftTop.x;
    }

    public double getTop() {
        return leftTop.y;
    }

    public double getRight() {
        return rightBottom.x;
    }

    public double getBottom() {
        return rightBottom.y;
    }

    public Point2D getCenter() {
        return new Point2D((getLeft() + getRight()) / 2, (getTop() + getBottom()) / 2);
    }

    /**
     * Edges count as inside.
     */
    public boolean contains(Point2D point) {
        return point.x >= getLeft() && point.x <= getRight() && point.y >= getBottom() && point.y <= getTop();
    }

    /**
     * Whether the two extents overlap (touching edges count). An empty box overlaps nothing.
     */
    public static boolean intersect(BoundingBox a, BoundingBox b) {
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        return a.getLeft() <= b.getRight() && b.getLeft() <= a.getRight()
                && a.getBottom() <= b.getTop() && b.getBottom() <= a.getTop();
    }

    /**
     * The smallest box holding all the points; an empty box for an empty list.
     */
    public static BoundingBox calculateBoundingBoxGeoPoint(List<Point2D> points) {
        if (points.isEmpty()) {
            return new BoundingBox();
        }
        double left = Double.MAX_VALUE;
        double right = -Double.MAX_VALUE;
        double top = -Double.MAX_VALUE;
        double bottom = Double.MAX_VALUE;
        for (Point2D point : points) {
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.max(top, point.y);
            bottom = Math.min(bottom, point.y);
        }
        return new BoundingBox(new Point2D(left, top), new Point2D(right, bottom));
    }

    boolean isEmpty() {
        return leftTop == null || rightBottom == null;
    }
}
