package com.nordatec.dsat.model.impl;

/**
 * 站点查询数据层。
 */
public interface IStaSearchModel {
    void searchStation(String stationName);
}
