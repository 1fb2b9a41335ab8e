/*
 * Room reaches each private field through its getter and setter pair and stores it in a column of
 * the same name; nothing is computed or checked here.
 */
package com.nordatec.dsat.data.source.local.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the `HomeMenu` table: a home-screen menu entry with a name and a URL per language.
 */
@Entity(tableName = "HomeMenu")
public class HomeMenuEntity {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite pick the next row id, while a non-zero
     * id is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Plain int column, so an entity whose index was never set stores 0.
     */
    private int index;
    /**
     * One name column per language suffix; this class doesn't choose among them, the reader picks
     * the getter for the language it needs.
     */
    private String nameCn;
    private String nameTw;
    private String nameEn;
    private String namePt;
    /**
     * URLs follow the same per-language split as the names, one column each.
     */
    private String urlCn;
    private String urlTw;
    private String urlEn;
    private String urlPt;
    private String menuId;
    private String icon;
    /**
     * Stored as TEXT, not as a boolean, so readers compare its string value.
     */
    private String isClose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameTw() {
        return nameTw;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNamePt() {
        return namePt;
    }

    public void setNamePt(String namePt) {
        this.namePt = namePt;
    }

    public String getUrlCn() {
        return urlCn;
    }

    public void setUrlCn(String urlCn) {
        this.urlCn = urlCn;
    }

    public String getUrlTw() {
        return urlTw;
    }

    public void setUrlTw(String urlTw) {
        this.urlTw = urlTw;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public void setUrlEn(String urlEn) {
        this.urlEn = urlEn;
    }

    public String getUrlPt() {
        return urlPt;
    }

    public void setUrlPt(String urlPt) {
        this.urlPt = urlPt;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }
}
