/*
 * Holds a drive-way value and a background image URL and version as strings, each defaulting to
 * empty.
 */
package com.nordatec.dsat.entity;

import java.io.Serializable;

/**
 * @description : 热修复结果
 */
public class HotFixResult implements Serializable{

    private String driveWay="";
    private String bgImgUrl="";
    private String bgImgVersion="";

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getBgImgVersion() {
        return bgImgVersion;
    }

    public String getDriveWay() {
        return driveWay;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setBgImgVersion(String bgImgVersion) {
        this.bgImgVersion = bgImgVersion;
    }

    public void setDriveWay(String driveWay) {
        this.driveWay = driveWay;
    }
}
