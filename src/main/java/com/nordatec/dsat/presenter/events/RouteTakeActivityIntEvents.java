/*
 * Event carrying an index and a boolean flag, both fixed at construction and read back through
 * getters.
 */
package com.nordatec.dsat.presenter.events;

public class RouteTakeActivityIntEvents {
 private int index;
    private boolean flag;


    public RouteTakeActivityIntEvents(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFlag() {
        return flag;
    }
}
