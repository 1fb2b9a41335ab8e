// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

/**
 * A closed polygon through its points, drawn with the line paint (its style decides fill
 * and/or outline); with showPoints (the default) each vertex is also drawn as a dot with the
 * point paint. A tap inside the polygon goes to the tap listener.
 */
public class PolygonOverlay extends Overlay {
    private List<Point2D> data;
    private Paint linePaint;
    private Paint pointPaint;
    private boolean showPoints = true;

    public PolygonOverlay() {
    }

    public void setData(List<Point2D> data) {
        this.data = data;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    public void setPointPaint(Paint pointPaint) {
        this.pointPaint = pointPaint;
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (data == null || data.isEmpty()) {
            return;
        }
        Projection projection = mapView.getProjection();
        Path path = new Path();
        Point pixel = new Point();
        for (int i = 0; i < data.size(); i++) {
            projection.toPixels(data.get(i), pixel);
            if (i == 0) {
                path.moveTo(pixel.x, pixel.y);
            } else {
                path.lineTo(pixel.x, pixel.y);
            }
        }
        path.close();
        if (linePaint != null) {
            canvas.drawPath(path, linePaint);
        }
        if (showPoints && pointPaint != null) {
            for (Point2D point : data) {
                projection.toPixels(point, pixel);
                canvas.drawPoint(pixel.x, pixel.y, pointPaint);
            }
        }
    }

    /**
     * Even-odd test in map coordinates: a horizontal ray from the point crosses the outline an
     * odd number of times when the point is inside.
     */
    @Override
    boolean hitTest(Point2D point, MapView mapView) {
        if (data == null || data.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = data.size() - 1; i < data.size(); j = i++) {
            Point2D a = data.get(i);
            Point2D b = data.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
