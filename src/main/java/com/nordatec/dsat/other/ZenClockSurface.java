/*
 * Scrolls a row of repeated bitmap tiles as OnBusAnimationView does, but on a SurfaceView that
 * acts as its own SurfaceHolder callback. Frames come into the same onDraw by two paths. One is
 * the view's own draw pass, enabled by setWillNotDraw(false); the other is direct calls with a
 * canvas locked from the holder in surfaceCreated and surfaceChanged. Both paths share offset,
 * clipBounds and the canvas field. Each onDraw call made while animating moves offset one step and
 * posts another frame. The animation starts in the constructor and stops when the surface is
 * destroyed.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nordatec.dsat.R;

public class ZenClockSurface extends SurfaceView implements SurfaceHolder.Callback {

    private final Bitmap tileBitmap;
    private SurfaceHolder holder;

    private final int speed;
    public float offset = 0;
    public Rect clipBounds = new Rect();
    private boolean animating;
    /**
     * Holds whichever canvas onDraw last received, whether it came from the view pass or from a
     * locked surface.
     */
    public Canvas canvas = null;

    public ZenClockSurface(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        try {
            speed = a.getDimensionPixelSize(0, 10);
            tileBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(1, 0));
            holder = getHolder();
            holder.addCallback(this);
            // A SurfaceView skips onDraw unless told otherwise.
            setWillNotDraw(false);
        } finally {
            a.recycle();
        }
        startAnimation();
    }

    // A negative speed mirrors the tile position so the strip scrolls the other way
    private float computeOffset(float tileWidth, float widthAcum) {
        // With clip width 320, tile 100 and start -50, a negative speed places the tile at 320 -
        // 100 + 50 = 270.
        if (speed < 0) {
            return clipBounds.width() - tileWidth - widthAcum;
        } else {
            return widthAcum;
        }
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Clearing the flag stops onDraw from posting further frames; invalidate asks for one last
     * redraw.
     */
    public void stopAnimation() {
        if (animating) {
            animating = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        if (canvas == null) {
            holder.lockCanvas(null);
            return;
        }

        canvas.getClipBounds(clipBounds);

        float tileWidth = tileBitmap.getWidth();
        float widthAcum = 0;

        if (offset < -tileWidth) {
            offset += Math.floor(Math.abs(offset) / tileWidth) * tileWidth;
        }

        float startOffset = offset;

        while (startOffset < clipBounds.width()) {
            canvas.drawBitmap(tileBitmap, computeOffset(tileWidth, startOffset), widthAcum, null);
            startOffset += tileWidth;
        }

        if (animating) {
            offset -= Math.abs(speed);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Draws one frame onto the surface canvas and posts it, then also schedules a view redraw.
        canvas = surfaceHolder.lockCanvas();
        onDraw(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);
        postInvalidateOnAnimation();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        int width = tileBitmap.getWidth();
        int height = tileBitmap.getHeight();
        // Records the bitmap's size as the measured size before the first surface frame is drawn.
        setMeasuredDimension(width, height);
        canvas = surfaceHolder.lockCanvas();
        onDraw(canvas);
        surfaceHolder.unlockCanvasAndPost(canvas);
        postInvalidateOnAnimation();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopAnimation();
    }
}
