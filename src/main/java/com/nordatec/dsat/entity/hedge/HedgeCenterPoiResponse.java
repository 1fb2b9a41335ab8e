/*
 * Response holder that pairs a list of HedgeInfo points with a list of RegionInfo groups; both
 * lists stay null until set, and the getters hand back the stored list itself.
 */
package com.nordatec.dsat.entity.hedge;

import java.util.List;

public class HedgeCenterPoiResponse {
    private List<HedgeInfo> hedgeList;
    private List<RegionInfo> regionList;

    public HedgeCenterPoiResponse() {
    }

    public List<HedgeInfo> getHedgeList() {
        return this.hedgeList;
    }

    public List<RegionInfo> getRegionList() {
        return this.regionList;
    }

    public void setHedgeList(List<HedgeInfo> hedgeList) {
        this.hedgeList = hedgeList;
    }

    public void setRegionList(List<RegionInfo> regionList) {
        this.regionList = regionList;
    }
}
