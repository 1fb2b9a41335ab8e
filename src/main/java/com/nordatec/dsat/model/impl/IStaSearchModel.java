/*
 * Declares a search by station name and a getter returning a list of StaSearchResult.
 */
package com.nordatec.dsat.model.impl;

import com.nordatec.dsat.entity.StaSearchResult;

import java.util.List;

/**
 * 站点查询数据层。
 */
public interface IStaSearchModel {
    void searchStation(String stationName);

    List<StaSearchResult> getResults();
}
