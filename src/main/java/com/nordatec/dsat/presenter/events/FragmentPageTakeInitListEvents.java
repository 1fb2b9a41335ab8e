/*
 * Event carrying an item list and a title, both from the constructor. The default empty list is
 * always replaced by the argument, so a null argument makes getItems return null.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;

public class FragmentPageTakeInitListEvents {
    private ArrayList items = new ArrayList();
    private String title ;

    public FragmentPageTakeInitListEvents(ArrayList items, String title) {
        this.items = items;
        this.title = title ;
    }

    public ArrayList getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
