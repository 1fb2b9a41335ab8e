/*
 * Carries a language, a region id and a region name as strings, each empty by default.
 */
package com.nordatec.dsat.entity;

public class WebviewResponse {
    private String lang = "";
    private String regionId = "";
    private String regionName = "";

    /**
     * The accessor pair is named getIdregionName and setIdregionName, yet both read and write
     * regionName.
     */
    public String getIdregionName() {
        return regionName;
    }

    public String getLang() {
        return lang;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setIdregionName(String regionName) {
        this.regionName = regionName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
