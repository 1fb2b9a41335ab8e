/*
 * Mutable holder of four category strings, an id, a name and two icon values, read and written
 * only through its getters and setters; no constructor assigns them, so each stays null until set.
 */
package com.nordatec.dsat.entity;

/**
 * A key-POI category as the server sends it.
 */
public class PoiCategoryInfo {
    private String id;
    private String name;
    private String defaultIcon;
    private String showIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }
}
