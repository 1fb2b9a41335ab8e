// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map view. This stand-in renders no map: its layers (child views filling it) show their
 * background, and its overlays are drawn on top through a linear projection of the map's
 * centre and zoom level (see Projection). Dragging pans the map, pinching zooms it by whole
 * levels, a tap goes to the overlays (topmost first) and, when none takes it, to the listeners
 * as touch; a long press goes to the listeners as longTouch.
 * Moves made through the controller or setViewBounds report no events.
 */
public class MapView extends ViewGroup {
    /** Highest zoom level; levels run from 0 to this. */
    private static final int MAX_ZOOM_LEVEL = 11;
    /** Map units (degrees for EPSG:4326) per pixel at level 0; each level halves it. */
    private static final double LEVEL0_RESOLUTION = 0.001;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<LayerView> layers = new ArrayList<LayerView>();
    private final List<MapViewEventListener> listeners = new ArrayList<MapViewEventListener>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private Point2D center = new Point2D();
    private int zoomLevel;
    private boolean builtInZoomControls;
    private boolean scrolling;
    private float scaleFactor;

    /**
     * Told about what happens to the map.
     */
    public interface MapViewEventListener {
        /** A layer added to the map has loaded. */
        void mapLoaded(MapView mapView);

        /** A drag of the map began. */
        void moveStart(MapView mapView);

        /** The map moved during a drag. */
        void move(MapView mapView);

        /** A drag of the map ended. */
        void moveEnd(MapView mapView);

        /** A pinch zoom began. */
        void zoomStart(MapView mapView);

        /** A pinch zoom ended; getZoomLevel() gives the new level. */
        void zoomEnd(MapView mapView);

        /** The map was tapped where no overlay took the tap. */
        void touch(MapView mapView);

        /** The map was long-pressed. */
        void longTouch(MapView mapView);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * The live list of overlays; changes show at the next invalidate().
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Point2D getCenter() {
        return new Point2D(center.x, center.y);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    /**
     * Map units per pixel at the current zoom level.
     */
    double getResolution() {
        return LEVEL0_RESOLUTION / (1 << zoomLevel);
    }

    void moveTo(Point2D point) {
        center = new Point2D(point.x, point.y);
        invalidate();
    }

    /**
     * Levels outside 0..getMaxZoomLevel() are clamped.
     */
    void zoomTo(int level) {
        zoomLevel = Math.max(0, Math.min(MAX_ZOOM_LEVEL, level));
        invalidate();
    }

    /**
     * The map extent the view shows.
     */
    public BoundingBox getViewBounds() {
        return new BoundingBox(projection.fromPixels(0, 0), projection.fromPixels(getWidth(), getHeight()));
    }

    /**
     * Centres the map on the box and takes the highest zoom level at which all of it is in view
     * (level 0 when even that is too small). Before the view is laid out the screen size is used.
     */
    public void setViewBounds(BoundingBox bounds) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int level = MAX_ZOOM_LEVEL;
        while (level > 0) {
            double resolution = LEVEL0_RESOLUTION / (1 << level);
            if ((bounds.getRight() - bounds.getLeft()) / resolution <= width
                    && (bounds.getTop() - bounds.getBottom()) / resolution <= height) {
                break;
            }
            level--;
        }
        center = bounds.getCenter();
        zoomLevel = level;
        invalidate();
    }

    /**
     * This stand-in has no zoom buttons; the setting is only kept.
     */
    public void setBuiltInZoomControls(boolean builtInZoomControls) {
        this.builtInZoomControls = builtInZoomControls;
    }

    /**
     * Adds the layer on top of the others. When it initialises, the listeners get mapLoaded
     * once the current message has been handled, as a loaded map would report it.
     */
    public void addLayer(LayerView layer) {
        layers.add(layer);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (layer.initialize()) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (MapViewEventListener listener : listenersCopy()) {
                        listener.mapLoaded(MapView.this);
                    }
                }
            });
        }
    }

    public void removeLayer(LayerView layer) {
        layers.remove(layer);
        removeView(layer);
    }

    public void addMapViewEventListener(MapViewEventListener listener) {
        listeners.add(listener);
    }

    /**
     * This stand-in keeps no tiles, so there is nothing to drop.
     */
    public void clearTilesInMemory() {
    }

    /**
     * Destroys and drops all overlays and layers and forgets the listeners.
     */
    public void destroy() {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.destroy();
        }
        overlays.clear();
        for (LayerView layer : layers) {
            layer.destroy();
        }
        layers.clear();
        removeAllViews();
        listeners.clear();
    }

    private List<MapViewEventListener> listenersCopy() {
        return new ArrayList<MapViewEventListener>(listeners);
    }

    /**
     * Overlays in drawing order: ascending z index, equal ones in the order added.
     */
    private List<Overlay> drawingOrder() {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return sorted;
    }

    private List<Overlay> topmostFirst() {
        List<Overlay> order = drawingOrder();
        Collections.reverse(order);
        return order;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay overlay : drawingOrder()) {
            overlay.draw(canvas, this, scrolling);
        }
    }

    /**
     * Each event goes to the overlays first, topmost first; one that returns true consumes it.
     * Otherwise it drives the map's own gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Overlay overlay : topmostFirst()) {
            if (overlay.onTouchEvent(event, this)) {
                return true;
            }
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            invalidate();
            for (MapViewEventListener listener : listenersCopy()) {
                listener.moveEnd(this);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (Overlay overlay : topmostFirst()) {
            if (overlay.onKeyUp(keyCode, event, this)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        for (Overlay overlay : topmostFirst()) {
            if (overlay.onTrackballEvent(event, this)) {
                return true;
            }
        }
        return super.onTrackballEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        /**
         * Pans so the map follows the finger.
         */
        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
            if (scaleGestureDetector.isInProgress()) {
                return false;
            }
            if (!scrolling) {
                scrolling = true;
                for (MapViewEventListener listener : listenersCopy()) {
                    listener.moveStart(MapView.this);
                }
            }
            double resolution = getResolution();
            center = new Point2D(center.x + distanceX * resolution, center.y - distanceY * resolution);
            invalidate();
            for (MapViewEventListener listener : listenersCopy()) {
                listener.move(MapView.this);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            Point2D point = projection.fromPixels(Math.round(event.getX()), Math.round(event.getY()));
            for (Overlay overlay : topmostFirst()) {
                if (overlay.onTap(point, MapView.this)) {
                    invalidate();
                    return true;
                }
            }
            for (MapViewEventListener listener : listenersCopy()) {
                listener.touch(MapView.this);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            for (MapViewEventListener listener : listenersCopy()) {
                listener.longTouch(MapView.this);
            }
        }
    }

    /**
     * A pinch changes the zoom by whole levels when it ends: each doubling of the finger
     * distance is one level in, each halving one level out.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleFactor = 1f;
            for (MapViewEventListener listener : listenersCopy()) {
                listener.zoomStart(MapView.this);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            zoomTo(zoomLevel + (int) Math.round(Math.log(scaleFactor) / Math.log(2)));
            for (MapViewEventListener listener : listenersCopy()) {
                listener.zoomEnd(MapView.this);
            }
        }
    }
}
