// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Something drawn over the map's layers. MapView draws its overlays in ascending z index (the
 * order they were added for equal values) and hands touches, taps, keys and trackball events to
 * them topmost first.
 */
public class Overlay {
    /** Alignment bit: centred horizontally on the anchor, else the left edge is on it. */
    private static final int CENTER_HORIZONTAL = 1;
    /** Alignment bit: centred vertically on the anchor. */
    private static final int CENTER_VERTICAL = 2;
    /** Alignment bit: the bottom edge is on the anchor. */
    private static final int BOTTOM = 32;

    private String key;
    private int zIndex;
    private OverlayTapListener tapListener;

    public Overlay() {
    }

    /**
     * Told about a tap on an overlay.
     */
    public interface OverlayTapListener {
        /** A tap at point hit this overlay. */
        void onTap(Point2D point, Overlay overlay, MapView mapView);

        void onTap(Point2D point, MapView mapView);
    }

    /**
     * An overlay that can move a tap onto one of its items.
     */
    public interface Snappable {
        boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    int getZIndex() {
        return zIndex;
    }

    public void setTapListener(OverlayTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Draws the overlay; this base class draws nothing.
     */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * A tap at point on the map. When it hits this overlay and a tap listener is set, the
     * listener is told and the tap is consumed.
     */
    public boolean onTap(Point2D point, MapView mapView) {
        if (tapListener != null && hitTest(point, mapView)) {
            tapListener.onTap(point, this, mapView);
            return true;
        }
        return false;
    }

    /**
     * Whether a tap at point lies on this overlay; the base class has no shape.
     */
    boolean hitTest(Point2D point, MapView mapView) {
        return false;
    }

    /**
     * @return true when the event is consumed and the map should not handle it
     */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
        return false;
    }

    public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    /**
     * Called when the overlay is no longer needed (MapView.destroy).
     */
    public void destroy() {
    }

    /**
     * Sets the marker's bounds relative to its anchor point from the alignment bits: 3 centres
     * it on the anchor, 33 puts the middle of its bottom edge on the anchor (a 20x40 marker
     * gets -10,-40,10,0).
     */
    public static Drawable setAlignment(Drawable marker, int alignment) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        int left = (alignment & CENTER_HORIZONTAL) != 0 ? -width / 2 : 0;
        int top;
        if ((alignment & CENTER_VERTICAL) != 0) {
            top = -height / 2;
        } else if ((alignment & BOTTOM) != 0) {
            top = -height;
        } else {
            top = 0;
        }
        marker.setBounds(left, top, left + width, top + height);
        return marker;
    }

    /**
     * Draws the marker with its anchor at pixel (x, y).
     */
    public static void drawAt(Canvas canvas, Drawable marker, int x, int y, boolean shadow) {
        canvas.save();
        canvas.translate(x, y);
        marker.draw(canvas);
        canvas.restore();
    }
}
