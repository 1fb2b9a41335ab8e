/*
 * Two station-request overloads: by coordinates alone, or by coordinates plus a station code.
 */
package com.nordatec.dsat.model.impl;

/**
 * 地图数据层契约。
 */
public interface IMapModel {

    void requestStations(Double lat, Double lng, String staCode);

    void requestStations(Double lat, Double lng);
}
