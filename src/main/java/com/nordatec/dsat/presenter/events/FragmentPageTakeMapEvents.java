/*
 * Event carrying a marker map and a title, both stored as given at construction.
 */
package com.nordatec.dsat.presenter.events;

import java.util.HashMap;

public class FragmentPageTakeMapEvents {
    private HashMap markers;
    private String title;

    public FragmentPageTakeMapEvents(HashMap markers, String title) {
        this.markers = markers;
        this.title = title;
    }
}
