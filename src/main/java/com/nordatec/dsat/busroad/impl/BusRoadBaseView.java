package com.nordatec.dsat.busroad.impl;

import com.nordatec.dsat.entity.BusRoadResponse;

/**
 * View contract: render a BusRoadResponse, show loading, and report whether it is loading.
 */
public interface BusRoadBaseView {
    void showBusRoad(BusRoadResponse busRoadResponse);

    void showLoading();

    boolean isLoading();
}
