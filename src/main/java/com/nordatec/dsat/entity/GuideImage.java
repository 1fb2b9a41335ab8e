/*
 * Holds one guide image entry as strings: version, start, expiry, URL and an isLast marker. Fields
 * have package access, so classes in the same package can read or write them without the
 * accessors.
 */
package com.nordatec.dsat.entity;

/**
 * @description : 指引图
 */
public class GuideImage {
    /**
     * ver starts as "0" while the other fields start empty, so an unfilled instance reports
     * version "0".
     */
    String ver="0";
    String start ="";
    String expire = "";
    String url = "";
    String isLast = "";

    public String getExpire() {
        return expire;
    }

    public String getIsLast() {
        return isLast;
    }

    public String getStart() {
        return start;
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
