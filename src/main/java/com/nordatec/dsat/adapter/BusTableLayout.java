/*
 * TableLayout subclass with only a context constructor and no added behaviour.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.widget.TableLayout;

public class BusTableLayout extends TableLayout {

    public BusTableLayout(final Context context) {
        super(context);
    }
}
