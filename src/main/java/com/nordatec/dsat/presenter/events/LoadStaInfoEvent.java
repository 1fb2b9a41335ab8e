/*
 * Mutable event holding a station list, which starts as an empty list until setStaList replaces
 * it.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;
import java.util.List;

public class LoadStaInfoEvent {
    private List staList = new ArrayList();

    public List getStaList() {
        return staList;
    }

    public void setStaList(List staList) {
        this.staList = staList;
    }
}
