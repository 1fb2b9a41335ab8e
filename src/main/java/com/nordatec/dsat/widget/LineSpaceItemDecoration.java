/*
 * Only the bottom inset is set, so every row, including the last, gets the gap, while the top,
 * left and right insets stay zero.
 */
package com.nordatec.dsat.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given number of pixels below every row of a vertical list.
 */
public class LineSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LineSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
