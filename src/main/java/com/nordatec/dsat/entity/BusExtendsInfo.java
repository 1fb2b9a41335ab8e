/*
 * Mutable two-string holder; both fields start null and nothing here restricts dataType to
 * particular values.
 */
package com.nordatec.dsat.entity;

/**
 * Extra notice for a bus: a caption and its data type ("accident", "traffic", ...).
 */
public class BusExtendsInfo {
    private String caption;
    private String dataType;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
