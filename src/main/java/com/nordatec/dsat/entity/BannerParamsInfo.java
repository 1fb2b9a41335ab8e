/*
 * Plain mutable holder of three strings; each stays null until set, and nothing checks that url is
 * a well-formed link.
 */
package com.nordatec.dsat.entity;

/**
 * A banner's target page, from the JSON a banner click passes.
 */
public class BannerParamsInfo {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
