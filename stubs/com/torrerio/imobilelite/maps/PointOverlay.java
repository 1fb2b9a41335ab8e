// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * A single map point, drawn as a dot with the point paint (when set) and its bitmap centred on
 * it (when set). A tap on the bitmap goes to the tap listener.
 */
public class PointOverlay extends Overlay {
    private Point2D data;
    private Bitmap bitmap;
    private Paint pointPaint;

    public PointOverlay() {
    }

    public Point2D getData() {
        return data;
    }

    public void setData(Point2D data) {
        this.data = data;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPointPaint(Paint pointPaint) {
        this.pointPaint = pointPaint;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (data == null) {
            return;
        }
        Point pixel = mapView.getProjection().toPixels(data, null);
        if (pointPaint != null) {
            canvas.drawPoint(pixel.x, pixel.y, pointPaint);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, pixel.x - bitmap.getWidth() / 2.0f, pixel.y - bitmap.getHeight() / 2.0f, null);
        }
    }

    /**
     * A tap hits when it falls on the bitmap as drawn.
     */
    @Override
    boolean hitTest(Point2D point, MapView mapView) {
        if (data == null || bitmap == null) {
            return false;
        }
        Projection projection = mapView.getProjection();
        Point pixel = projection.toPixels(data, null);
        Point tap = projection.toPixels(point, null);
        return Math.abs(tap.x - pixel.x) <= bitmap.getWidth() / 2 && Math.abs(tap.y - pixel.y) <= bitmap.getHeight() / 2;
    }
}
