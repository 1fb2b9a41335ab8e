/*
 * Groups a list of RegionInfo items with a list of TransferCollectionInfo POI entries so both
 * travel as one cache object. Neither list is initialized, so each getter returns null until its
 * setter runs.
 */
package com.nordatec.dsat.entity;

import com.nordatec.dsat.entity.hedge.RegionInfo;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.List;

/**
 * @description 配置表POI缓存信息
 */
public class HedgePoiInfoCache {
    private List<RegionInfo> regionInfoList;
    private List<TransferCollectionInfo> poiList;

    public List<TransferCollectionInfo> getPoiList() {
        return poiList;
    }

    public List<RegionInfo> getRegionInfoList() {
        return regionInfoList;
    }

    public void setPoiList(List<TransferCollectionInfo> poiList) {
        this.poiList = poiList;
    }

    public void setRegionInfoList(List<RegionInfo> regionInfoList) {
        this.regionInfoList = regionInfoList;
    }
}
