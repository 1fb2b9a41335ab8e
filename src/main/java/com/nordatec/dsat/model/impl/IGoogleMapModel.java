/*
 * Declares exactly two operations on the map model: a refresh and a stop.
 */
package com.nordatec.dsat.model.impl;

/**
 * 地图数据层契约。
 */
public interface IGoogleMapModel {

    void stop();

    void refreshMap();
}
