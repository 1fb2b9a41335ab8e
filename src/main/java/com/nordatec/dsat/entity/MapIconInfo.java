/*
 * Carries the data behind one map icon: coordinates, station codes and names, a type tag and a
 * metro flag, all kept as strings. The constructor sets only the type. Because of that, lat, lon
 * and staCode stay null until their setters run, while the other text fields start with fixed
 * defaults.
 */
package com.nordatec.dsat.entity;

/**
 * 地图图标信息
 */
public class MapIconInfo {
    /**
     * Candidate values for the type field passed to the constructor or to setType.
     */
    public static final String Ble_TYPE = "ble";
    public static final  String Location_Type = "locat";
    private String lat;
    private String lon;
    /**
     * stacode
     */
    private String staCode;
    private String type;
    private String staName = "Test";
    /**
     * 站点code
     */
    private String staionCode = "";
    /**
     * 名称
     */
    private String laneName = "";
    /**
     * 1：地铁站
     */
    private String metro ="";




    public MapIconInfo(String type) {
        this.type = type;
    }

    public String getLaneName() {
        return laneName;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMetro() {
        return metro;
    }

    public String getStaCode() {
        return staCode;
    }

    public String getStaName() {
        return staName;
    }

    public String getStaionCode() {
        return staionCode;
    }

    public String getType() {
        return type;
    }

    /**
     * Calls equals on the constant "1", so a null metro gives false instead of throwing; the
     * default "" and any other text such as "01" also give false.
     */
    public boolean isMetroStation(){
        return "1".equals(metro);
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public void setStaionCode(String staionCode) {
        this.staionCode = staionCode;
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null fields print as the word null, as lat and lon do on an icon built only with a type.
     */
    @Override
    public String toString() {
        return "MapIconInfo{" +
                "lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", staCode='" + staCode + '\'' +
                ", type='" + type + '\'' +
                ", staName='" + staName + '\'' +
                ", staionCode='" + staionCode + '\'' +
                ", laneName='" + laneName + '\'' +
                ", metro='" + metro + '\'' +
                '}';
    }
}
