/*
 * An AnimatedExpandableListView whose constructors pass straight to the parent and whose only
 * change is touch interception. Child views keep receiving moves and releases for the whole
 * gesture, while events they leave unhandled still reach the list through normal dispatch.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordatec.dsat.framework.AnimatedExpandableListView;

public class StaInfoExListView extends AnimatedExpandableListView {
    public StaInfoExListView(Context context) {
        super(context);
    }

    public StaInfoExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaInfoExListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercept, so touch events always reach the child views
        return false;
    }

}
