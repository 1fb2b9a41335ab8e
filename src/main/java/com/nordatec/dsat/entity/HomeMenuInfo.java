/*
 * One home menu entry: a position index, names and URLs in Cn, Tw, En and Pt variants, a menu id,
 * an icon and an isClose marker. All strings default to empty and index to 0; values are only
 * stored, returned and printed by toString.
 */
package com.nordatec.dsat.entity;

public class HomeMenuInfo {
    /**
     * A plain int with no bounds check; nothing here orders entries by it.
     */
    private int index = 0;
    private String nameCn = "";
    private String nameTw = "";
    private String nameEn = "";
    private String namePt = "";
    /**
     * URL fields are plain strings; their format is not checked.
     */
    private String urlCn = "";
    private String urlTw = "";
    private String urlEn = "";
    private String urlPt = "";
    private String menuId = "";
    private String icon = "";
    /**
     * Text rather than a boolean, so callers compare its string value.
     */
    private String isClose = "";

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public String getIsClose() {
        return isClose;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNamePt() {
        return namePt;
    }

    public String getNameTw() {
        return nameTw;
    }

    public String getUrlCn() {
        return urlCn;
    }

    public String getUrlEn() {
        return urlEn;
    }

    public String getUrlPt() {
        return urlPt;
    }

    public String getUrlTw() {
        return urlTw;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNamePt(String namePt) {
        this.namePt = namePt;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public void setUrlCn(String urlCn) {
        this.urlCn = urlCn;
    }

    public void setUrlEn(String urlEn) {
        this.urlEn = urlEn;
    }

    public void setUrlPt(String urlPt) {
        this.urlPt = urlPt;
    }

    public void setUrlTw(String urlTw) {
        this.urlTw = urlTw;
    }

    /**
     * Lists fields in declaration order with strings in single quotes, so an empty field shows as
     * ''.
     */
    @Override
    public String toString() {
        return "HomeMenuInfo{" +
                "index=" + index +
                ", nameCn='" + nameCn + '\'' +
                ", nameTw='" + nameTw + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", namePt='" + namePt + '\'' +
                ", urlCn='" + urlCn + '\'' +
                ", urlTw='" + urlTw + '\'' +
                ", urlEn='" + urlEn + '\'' +
                ", urlPt='" + urlPt + '\'' +
                ", menuId='" + menuId + '\'' +
                ", icon='" + icon + '\'' +
                ", isClose='" + isClose + '\'' +
                '}';
    }
}
