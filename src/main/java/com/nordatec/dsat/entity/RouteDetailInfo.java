/*
 * Serializable record for one station on a route. It holds in- and out-prefixed bus label, plate,
 * speed and type strings, station codes and names, flow values, speed and road state, coordinates,
 * and lists of BusExtendsInfo and KeyPoiInfo entries. Nearly every member is a getter or setter;
 * the logic lies in isMetroStation and in equals and hashCode, which both key on staCode alone.
 * Java serialization of an instance succeeds only if every object reachable from its lists is
 * itself serializable.
 */
package com.nordatec.dsat.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 线路路况信息 站点对象，所有收集到的地图上的动态路况信息，均由此对象保存
 */
public class RouteDetailInfo implements Serializable {
    /*----------------------------------------------------------------------------------*/
    // 以下信息为 上下行 车辆到站信息 的相关信息
    // 上行公交
    private String busLabel = "";
    // 上行公交到站时间间隔
    private String inBusLabel = "";
    // 下行公交到站时间间隔
    private String outBusLabel = "";
    // 上行公交车车牌
    private String inBusPlate = "";
    // 下行公交车车牌
    private String outBusPlate = "";
    // 上行公交到站速度
    private String inspeed = "";
    // 下行公交到站速度
    private String outspeed = "";
    // 上行公交车类型
    private String inBusType = "";
    // 下行公交车类型
    private String outBusType = "";
    // 是否需要显示车辆图标
    private boolean needShowIcon = false;

    /*----------------------------------------------------------------------------------*/
    private List<String> badCards;
    // 站点的设施信息
    private String facilities = "";

    /**
     * inflow and outflow are strings that start empty and are independent of the int
     * staPassengerFlow below; no method here derives one from another.
     */
    private String inflow = "";

    private String outflow = "";
    //该站点的人流量
    private int staPassengerFlow=-1;

    public String getInBusType() {
        return inBusType;
    }

    public String getInflow() {
        return inflow;
    }

    public String getOutBusType() {
        return outBusType;
    }

    public String getOutflow() {
        return outflow;
    }

    public void setInBusType(String inBusType) {
        this.inBusType = inBusType;
    }

    public void setInflow(String inflow) {
        this.inflow = inflow;
    }

    public void setOutBusType(String outBusType) {
        this.outBusType = outBusType;
    }

    public void setOutflow(String outflow) {
        this.outflow = outflow;
    }

    /**
     * badCards has no initializer, so this returns null until setBadCards is called.
     */
    public List<String> getBadCards() {
        return badCards;
    }

    public void setBadCards(List<String> badCards) {
        this.badCards = badCards;
    }

    /*----------------------------------------------------------------------------------*/

    public int getStaPassengerFlow() {
        // Returns -1 on a fresh instance, the field's start value, until setStaPassengerFlow
        // replaces it.
        return staPassengerFlow;
    }

    public void setStaPassengerFlow(int staPassengerFlow) {
        this.staPassengerFlow = staPassengerFlow;
    }

    // 新版 路径属性
    private String newRouteTraffic = "";

    /**
     * Starts as an empty ArrayList, so it is non-null by default, unlike keyPoiInfos and badCards,
     * which stay null until their setters run.
     */
    private List<BusExtendsInfo> trafficAccidentList = new ArrayList<>();

    private List<KeyPoiInfo> keyPoiInfos;

    public List<BusExtendsInfo> getTrafficAccidentList() {
        return trafficAccidentList;
    }

    public void setTrafficAccidentList(List<BusExtendsInfo> trafficAccidentList) {
        this.trafficAccidentList = trafficAccidentList;
    }

    public List<KeyPoiInfo> getKeyPoiInfos() {
        return keyPoiInfos;
    }

    /**
     * Stores the given reference as is, so passing null makes getKeyPoiInfos return null.
     */
    public void setKeyPoiInfos(List<KeyPoiInfo> keyPoiInfoList) {
        this.keyPoiInfos = keyPoiInfoList;
    }

    // 线路属性
    private String laneName = "";
    // 公共汽车站台代码
    private String busstopcode = "";
    // 站点属性说明
    private String staLabel = "";
    // 站点编号
    private String stanum = "";
    // 站点名称
    private String staName = "";
    // 侦测车速
    private String speed = "0";
    // 道路状态
    private String roadState = "N";
    // 前方车辆的车牌号
    private String busPlate = "0";

    /**
     * stationCode, busstopcode and staCode are three separate fields. Only staCode takes part in
     * equals and hashCode, so setting the other two has no effect on equality.
     */
    private String stationCode = "";

    /**
     * Starts at 0 and is only stored and returned here.
     */
    private int waitCallState = 0;

    public int getWaitCallState() {
        return waitCallState;
    }

    public void setWaitCallState(int waitCallState) {
        this.waitCallState = waitCallState;
    }

    /**
     * Reads isCurLocat, which is declared further down; setCurLocat and setIsCurLocat both write
     * it, with the same effect.
     */
    public boolean isCurLocat() {
        return isCurLocat;
    }

    public void setCurLocat(boolean curLocat) {
        isCurLocat = curLocat;
    }

    /**
     * 站点是否有轨道
     */
    private String metro="";
    // 经纬度
    private String lat;
    /**
     * lat, log and staCode have no initializer and are null until set, unlike the other string
     * fields here, which all start with a value.
     */
    private String log;
    /**
     * Station identity used by equals and hashCode; set it before records are compared or placed
     * in hash-based collections.
     */
    private String staCode;
    private boolean isCurLocat = false;

    /**
     * True only when metro is exactly "1". A null metro, "01" or " 1" all give false, because
     * String.equals does no trimming or number parsing.
     */
    public boolean isMetroStation(){
        return "1".equals(metro);
    }

    private String stationUrl = "";

    public String getStationUrl() {
        return stationUrl;
    }

    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }
    /**
     * Lists every field except trafficAccidentList, keyPoiInfos, metro and waitCallState, so those
     * four never appear in the string. A null string field prints as 'null' inside quotes, and a
     * new field must be added here by hand to show up.
     */
    @Override
    public String toString() {
        return "RouteDetailInfo{" +
                "busLabel='" + busLabel + '\'' +
                ", inBusLabel='" + inBusLabel + '\'' +
                ", outBusLabel='" + outBusLabel + '\'' +
                ", inBusPlate='" + inBusPlate + '\'' +
                ", outBusPlate='" + outBusPlate + '\'' +
                ", inspeed='" + inspeed + '\'' +
                ", outspeed='" + outspeed + '\'' +
                ", inBusType='" + inBusType + '\'' +
                ", outBusType='" + outBusType + '\'' +
                ", needShowIcon=" + needShowIcon +
                ", badCards=" + badCards +
                ", facilities='" + facilities + '\'' +
                ", inflow='" + inflow + '\'' +
                ", outflow='" + outflow + '\'' +
                ", staPassengerFlow=" + staPassengerFlow +
                ", newRouteTraffic='" + newRouteTraffic + '\'' +
                ", laneName='" + laneName + '\'' +
                ", busstopcode='" + busstopcode + '\'' +
                ", staLabel='" + staLabel + '\'' +
                ", stanum='" + stanum + '\'' +
                ", staName='" + staName + '\'' +
                ", speed='" + speed + '\'' +
                ", roadState='" + roadState + '\'' +
                ", busPlate='" + busPlate + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", lat='" + lat + '\'' +
                ", log='" + log + '\'' +
                ", staCode='" + staCode + '\'' +
                ", isCurLocat=" + isCurLocat +
                ", stationUrl='" + stationUrl + '\'' +
                '}';
    }

    /**
     * 按站点代码比较
     */
    @Override
    public boolean equals(Object obj) {
        // For another RouteDetailInfo, equality rests on staCode alone: the argument's code is
        // dereferenced and compared with this one's by String.equals. For example, two records
        // whose staCode is "A12" are equal whatever their speeds or plates. If only this record's
        // code is null the result is false, but the argument's code must be set.
        if (obj instanceof RouteDetailInfo) {
            return  ((RouteDetailInfo) obj).getStaCode().equals(this.getStaCode());
        }
        // null and objects of other types fall through to Object.equals, which compares identity,
        // so they return false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes staCode alone, using 0 for null, so records that are equal under equals always
        // share a hash. Two records with staCode "A12" land in the same bucket, and a HashSet
        // keeps only the first one added.
        return staCode == null ? 0 : staCode.hashCode();
    }

    public String getBusLabel() {
        return busLabel;
    }

    public String getInBusLabel() {
        return inBusLabel;
    }

    public String getOutBusLabel() {
        return outBusLabel;
    }

    public String getInBusPlate() {
        return inBusPlate;
    }

    public String getOutBusPlate() {
        return outBusPlate;
    }

    public String getInspeed() {
        return inspeed;
    }

    public String getOutspeed() {
        return outspeed;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getNewRouteTraffic() {
        return newRouteTraffic;
    }

    public String getLaneName() {
        return laneName;
    }

    public String getBusstopcode() {
        return busstopcode;
    }

    public String getStaLabel() {
        return staLabel;
    }

    public String getStanum() {
        return stanum;
    }

    public String getStaName() {
        return staName;
    }

    /**
     * Returns "0", the field's start value, until setSpeed runs. It is a string, so callers must
     * parse it before comparing speeds.
     */
    public String getSpeed() {
        return speed;
    }

    /**
     * Returns "N", the field's start value, until setRoadState runs.
     */
    public String getRoadState() {
        return roadState;
    }

    /**
     * Returns "0", the field's start value, until setBusPlate runs.
     */
    public String getBusPlate() {
        return busPlate;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getMetro() {
        return metro;
    }

    /**
     * Can return null, since lat has no initializer.
     */
    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getStaCode() {
        return staCode;
    }

    public boolean isNeedShowIcon() {
        return needShowIcon;
    }


    public void setBusLabel(String busLabel) {
        this.busLabel = busLabel;
    }

    public void setInBusLabel(String inBusLabel) {
        this.inBusLabel = inBusLabel;
    }

    public void setOutBusLabel(String outBusLabel) {
        this.outBusLabel = outBusLabel;
    }

    public void setInBusPlate(String inBusPlate) {
        this.inBusPlate = inBusPlate;
    }

    public void setOutBusPlate(String outBusPlate) {
        this.outBusPlate = outBusPlate;
    }

    public void setInspeed(String inspeed) {
        this.inspeed = inspeed;
    }

    public void setOutspeed(String outspeed) {
        this.outspeed = outspeed;
    }

    public void setNeedShowIcon(boolean needShowIcon) {
        this.needShowIcon = needShowIcon;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public void setNewRouteTraffic(String newRouteTraffic) {
        this.newRouteTraffic = newRouteTraffic;
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public void setBusstopcode(String busstopcode) {
        this.busstopcode = busstopcode;
    }

    public void setStaLabel(String staLabel) {
        this.staLabel = staLabel;
    }

    public void setStanum(String stanum) {
        this.stanum = stanum;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setRoadState(String roadState) {
        this.roadState = roadState;
    }

    public void setBusPlate(String busPlate) {
        this.busPlate = busPlate;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }

    /**
     * Writes the same field as setCurLocat; either setter may be used, and the last call wins.
     */
    public void setIsCurLocat(boolean isCurLocat) {
        this.isCurLocat = isCurLocat;
    }
}
