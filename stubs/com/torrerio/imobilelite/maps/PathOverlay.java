// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

/**
 * The drawing that LineOverlay and PolygonOverlay share: a path through the points, closed for a
 * polygon, drawn with the line paint; with showPoints (the default) each vertex is also drawn as a
 * dot with the point paint. Nothing is drawn for a paint not set.
 */
abstract class PathOverlay extends Overlay {
    private final boolean closed;
    List<Point2D> data;
    private Paint linePaint;
    private Paint pointPaint;
    private boolean showPoints = true;

    PathOverlay(boolean closed) {
        this.closed = closed;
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
        if (closed) {
            path.close();
        }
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
}
