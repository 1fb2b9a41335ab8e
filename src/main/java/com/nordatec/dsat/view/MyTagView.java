/*
 * ViewGroup whose onLayout is empty, so it places none of its children.
 */
package com.nordatec.dsat.view;

import android.content.Context;
import android.view.ViewGroup;

public class MyTagView extends ViewGroup {

    public MyTagView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

    }
}
