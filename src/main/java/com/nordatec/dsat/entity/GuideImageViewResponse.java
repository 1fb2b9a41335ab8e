/*
 * Response for a guide image view: whether the map is the latest, its version, start and expiry
 * dates, URL and image type, a location as latitude, longitude and place name, a polling interval,
 * and a jump type with four jump URLs. Values are only stored and returned; no field is checked or
 * converted, and toString prints them all.
 */
package com.nordatec.dsat.entity;

public class GuideImageViewResponse {

    /**
     * Kept as a string, so callers compare text rather than a boolean.
     */
    private String isLastest = "";//是否是最新地图
    private String ver = "";//地图版本
    private String start = ""; //开始日期
    private String expire = ""; //到期日期
    private String url = ""; //地图url
    private String type = ""; //图片类型
    /**
     * Coordinates are strings, not numbers, and default to empty.
     */
    private String lat = ""; //纬度
    private String lng = ""; //经度
    private String lnglatName = ""; //地点名称
    /**
     * No initializer, so it is 0 until set; the code gives no unit for it.
     */
    private int timeInterval;//轮询时间
    /**
     * Unlike the fields above, the jump fields have no default and stay null until set, so their
     * getters can return null.
     */
    private String jumpType;
    private String jumpUrlTc;
    private String jumpUrlSc;
    private String jumpUrlPt;
    private String jumpUrlEn;

    public String getExpire() {
        return expire;
    }

    public String getIsLastest() {
        return isLastest;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrlEn() {
        return jumpUrlEn;
    }

    public String getJumpUrlPt() {
        return jumpUrlPt;
    }

    public String getJumpUrlSc() {
        return jumpUrlSc;
    }

    public String getJumpUrlTc() {
        return jumpUrlTc;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLnglatName() {
        return lnglatName;
    }

    public String getStart() {
        return start;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public String getType() {
        return type;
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

    public void setIsLastest(String isLastest) {
        this.isLastest = isLastest;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrlEn(String jumpUrlEn) {
        this.jumpUrlEn = jumpUrlEn;
    }

    public void setJumpUrlPt(String jumpUrlPt) {
        this.jumpUrlPt = jumpUrlPt;
    }

    public void setJumpUrlSc(String jumpUrlSc) {
        this.jumpUrlSc = jumpUrlSc;
    }

    public void setJumpUrlTc(String jumpUrlTc) {
        this.jumpUrlTc = jumpUrlTc;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLnglatName(String lnglatName) {
        this.lnglatName = lnglatName;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Every string is wrapped in single quotes except lat and lng, which print bare; unset jump
     * fields print as null.
     */
    @Override
    public String toString() {
        return "GuideImageViewResponse{" +
                "isLastest='" + isLastest + '\'' +
                ", ver='" + ver + '\'' +
                ", start='" + start + '\'' +
                ", expire='" + expire + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", lnglatName='" + lnglatName + '\'' +
                ", timeInterval=" + timeInterval +
                ", jumpType='" + jumpType + '\'' +
                ", jumpUrlTc='" + jumpUrlTc + '\'' +
                ", jumpUrlSc='" + jumpUrlSc + '\'' +
                ", jumpUrlPt='" + jumpUrlPt + '\'' +
                ", jumpUrlEn='" + jumpUrlEn + '\'' +
                '}';
    }
}
