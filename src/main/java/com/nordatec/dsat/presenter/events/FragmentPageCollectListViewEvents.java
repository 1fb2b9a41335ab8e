/*
 * Event wrapping an item list; the constructor replaces the default empty list with its argument.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;

public class FragmentPageCollectListViewEvents {
    private ArrayList items = new ArrayList();

    public FragmentPageCollectListViewEvents(ArrayList items) {
        this.items = items;
    }
}
