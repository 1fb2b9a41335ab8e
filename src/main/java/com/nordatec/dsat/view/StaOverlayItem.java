/*
 * Map overlay item that also carries a StaSearchData. The constructor only forwards point, title
 * and snippet to OverlayItem, so searchData stays null until setSearchData is called.
 */
package com.nordatec.dsat.view;

import com.nordatec.dsat.entity.StaSearchData;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

/**
 * 携带站点搜索数据的地图标记项
 */
public class StaOverlayItem extends OverlayItem {

    private StaSearchData searchData;

    public StaSearchData getSearchData() {
        return searchData;
    }

    public void setSearchData(StaSearchData searchData) {
        this.searchData = searchData;
    }

    public StaOverlayItem(Point2D geoPoint, String title, String snippet) {
        super(geoPoint, title, snippet);
    }
}
