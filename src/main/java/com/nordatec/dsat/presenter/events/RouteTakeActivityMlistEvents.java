/*
 * Event carrying a list together with a name and a code, all set in the constructor and read
 * through getters. The initial empty list is replaced by the argument, so a null argument makes
 * getList return null.
 */
package com.nordatec.dsat.presenter.events;

import java.util.ArrayList;

public class RouteTakeActivityMlistEvents {
    private ArrayList list = new ArrayList();
    private String name;
    private String code;

    public RouteTakeActivityMlistEvents(ArrayList list, String name, String code) {
        this.list = list;
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public ArrayList getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
