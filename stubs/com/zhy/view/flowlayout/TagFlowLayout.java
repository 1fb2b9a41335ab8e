/*
 * Stand-in for the zhy flowlayout library's TagFlowLayout (com.zhy.view.flowlayout; not served): a
 * FlowLayout that shows the views of a TagAdapter, in the adapter's order. The tag
 * views handle their own clicks (the app's adapters set the listeners).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the shown tags with one view per item of the adapter. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Views go in unwrapped; the library wraps each in a checkable TagView.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
