/*
 * Event exposing a single code string through a read-only getter.
 */
package com.nordatec.dsat.presenter.events;

public class MapVToPEvents {
    private String code;

    public String getCode() {
        return code;
    }
}
