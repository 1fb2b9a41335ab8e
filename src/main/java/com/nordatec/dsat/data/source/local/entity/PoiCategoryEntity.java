/*
 * Room entity keyed by the category id string; its icon defaults match the columns the 2-to-3
 * migration adds, so migrated and freshly created tables agree.
 */
package com.nordatec.dsat.data.source.local.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the `PoiCategory` table: a key-POI category and whether the user shows it
 * (column `isShow`).
 */
@Entity(tableName = "PoiCategory")
public class PoiCategoryEntity {
    /**
     * Primary key without autoGenerate, so the caller must set the id, and the same id twice
     * refers to one row.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    private String name;
    @ColumnInfo(defaultValue = "")
    private String defaultIcon;
    @ColumnInfo(defaultValue = "")
    private String showIcon;
    /**
     * The field is named selected but the column is isShow, so SQL queries must use isShow.
     */
    @ColumnInfo(name = "isShow", defaultValue = "false")
    private boolean selected;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
