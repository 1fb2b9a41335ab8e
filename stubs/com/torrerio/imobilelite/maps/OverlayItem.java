// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.graphics.drawable.Drawable;

/**
 * One item of an ItemizedOverlay: a point with a title, a snippet and optionally its own marker.
 * Its state holds the bits ItemizedOverlay moves between items: 1 selected, 2 pressed,
 * 4 focused.
 */
public class OverlayItem {
    private static final int STATE_SELECTED = 1;
    private static final int STATE_PRESSED = 2;
    private static final int STATE_FOCUSED = 4;

    private final Point2D point;
    private final String title;
    private final String snippet;
    private Drawable marker;
    private int state;
    /** Marker alignment used when the item is drawn (see Overlay.setAlignment): centre-bottom. */
    private int alignment = 33;

    public OverlayItem(Point2D point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public Point2D getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Gives the item its own marker instead of the overlay's default one.
     */
    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    /**
     * The item's own marker set to the given state, or null when it has none.
     */
    public Drawable getMarker(int state) {
        if (marker != null) {
            setState(marker, state);
        }
        return marker;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Sets the drawable's state from the item state bits, so a state-list marker shows its
     * selected, pressed or focused image.
     */
    public static void setState(Drawable drawable, int state) {
        int[] states = new int[3];
        int count = 0;
        if ((state & STATE_SELECTED) != 0) {
            states[count++] = android.R.attr.state_selected;
        }
        if ((state & STATE_PRESSED) != 0) {
            states[count++] = android.R.attr.state_pressed;
        }
        if ((state & STATE_FOCUSED) != 0) {
            states[count++] = android.R.attr.state_focused;
        }
        drawable.setState(java.util.Arrays.copyOf(states, count));
    }
}
