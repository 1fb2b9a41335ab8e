/*
 * Wraps RatingBar with a one-star step and a listener that filters changes by where they came
 * from.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating bar of whole stars: the listener hears the ratings the user picks, setStar sets
 * the stars silently.
 */
public class MyRatingBar extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public MyRatingBar(Context context) {
        super(context);
        // A step size of 1 limits ratings to whole stars.
        setStepSize(1.0F);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1.0F);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        // Replaces any earlier bar listener; the setRating call inside setStar arrives with
        // fromUser false and is dropped, and a null listener makes every change silent.
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser && listener != null) {
                listener.onRatingChange(rating);
            }
        });
    }

    public void setStar(float starCount) {
        setRating(starCount);
    }
}
