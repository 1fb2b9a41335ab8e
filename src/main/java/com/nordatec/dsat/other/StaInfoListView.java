/*
 * A plain ListView whose constructors pass straight to the parent and whose only change is touch
 * interception. Events its child rows leave unhandled still come to the list through normal
 * dispatch.
 */
package com.nordatec.dsat.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class StaInfoListView extends ListView {
    public StaInfoListView(Context context) {
        super(context);
    }

    public StaInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaInfoListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercept, so touch events always reach the child views
        return false;
    }

}
