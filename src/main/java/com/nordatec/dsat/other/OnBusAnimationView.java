/*
 * Draws one bitmap repeated side by side across the view's width and scrolls the row every
 * animation frame. The constructor reads the scroll step and the bitmap from the ParallaxView
 * attributes and starts the animation at once; nothing in this class turns it off. Each onDraw
 * folds offset back to within one tile width and draws tiles from there to the clip edge. It then
 * moves offset by the step and posts the next frame.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nordatec.dsat.R;

public class OnBusAnimationView extends View {

    private final Bitmap tileBitmap;

    private final int speed;

    public float offset = 0;

    public Rect clipBounds = new Rect();

    private boolean animating;

    public OnBusAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        try {
            // Attribute 0 is the step in pixels per frame, 10 if unset; its sign sets the scroll
            // direction.
            speed = a.getDimensionPixelSize(0, 10);
            tileBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(1, 0));
        } finally {
            a.recycle();
        }

        startAnimation();
    }

    // A negative speed mirrors the tile position so the strip scrolls the other way
    private float computeOffset(float tileWidth, float widthAcum) {
        if (speed < 0) {
            return (clipBounds.width() - tileWidth) - widthAcum;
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }

        canvas.getClipBounds(clipBounds);

        float tileWidth = tileBitmap.getWidth();
        float widthAcum = 0;

        // Keeps offset between -tileWidth and 0: with tile 100 and offset -250, floor(2.5) is 2,
        // so offset becomes -50.
        if (offset < -tileWidth) {
            offset += Math.floor(Math.abs(offset) / tileWidth) * tileWidth;
        }

        float startOffset = offset;

        // With clip width 320, tile 100 and offset -50, tiles start at -50, 50, 150 and 250, which
        // is four draws; widthAcum stays 0 and serves as the top edge.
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height always equals the bitmap's, and the width is the spec size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), tileBitmap.getHeight());
    }
}
