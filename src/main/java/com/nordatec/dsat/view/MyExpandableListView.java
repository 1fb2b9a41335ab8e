/*
 * The three constructors pass straight to ExpandableListView; the only change is onMeasure, which
 * replaces the parent's height limit with a very large AT_MOST bound.
 */
package com.nordatec.dsat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Expandable list that sits inside a scrolling parent: it is measured at the height of all its
 * visible groups and children, so the parent scrolls and the list itself never does.
 */
public class MyExpandableListView extends ExpandableListView {
    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the size bits of a MeasureSpec, whose top two bits
        // hold the mode; AT_MOST then lets the list measure every group and child row up to that
        // bound.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
