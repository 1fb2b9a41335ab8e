// Stand-in for the mobile map SDK (com.torrerio.imobilelite), written from its callers in this tree.
package com.torrerio.imobilelite.maps;

import android.view.MotionEvent;

/**
 * Sorts trackball events into scrolls (a move, with its x distance) and taps (the ball
 * pressed and released). Each analyze call replaces the previous result.
 */
class TrackballGestureDetector {
    private boolean scroll;
    private boolean tap;
    private float scrollX;

    void analyze(MotionEvent event) {
        scroll = false;
        tap = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scroll = true;
                scrollX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                tap = true;
                break;
            default:
                break;
        }
    }

    boolean isScroll() {
        return scroll;
    }

    float scrollX() {
        return scrollX;
    }

    boolean isTap() {
        return tap;
    }
}
