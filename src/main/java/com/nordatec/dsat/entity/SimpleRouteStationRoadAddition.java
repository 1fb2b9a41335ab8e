/*
 * Holds extra data for one station: its code, a newRouteTraffic string and a list of KeyPoiInfo
 * entries.
 */
package com.nordatec.dsat.entity;

import java.util.ArrayList;
import java.util.List;

public class SimpleRouteStationRoadAddition {

    private String staCode = "";
    private String newRouteTraffic = "";
    /**
     * Starts as an empty list and is returned by reference, so edits through getKeyPoiList change
     * this object.
     */
    private List<KeyPoiInfo> keyPoiList = new ArrayList<>();

    public String getStaCode() {
        return staCode;
    }

    public void setStaCode(String staCode) {
        this.staCode = staCode;
    }

    public String getNewRouteTraffic() {
        return newRouteTraffic;
    }

    public void setNewRouteTraffic(String newRouteTraffic) {
        this.newRouteTraffic = newRouteTraffic;
    }

    public List<KeyPoiInfo> getKeyPoiList() {
        return keyPoiList;
    }

    public void setKeyPoiList(List<KeyPoiInfo> keyPoiList) {
        this.keyPoiList = keyPoiList;
    }


}
