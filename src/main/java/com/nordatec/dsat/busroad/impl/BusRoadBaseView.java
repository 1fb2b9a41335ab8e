package com.nordatec.dsat.busroad.impl;

import com.nordatec.dsat.entity.BusRoadResponse;

/**
 * View contract: render a BusRoadResponse, show the error state, and report whether it is the new version.
 */
public interface BusRoadBaseView {
    void showBusRoad(BusRoadResponse busRoadResponse);

    void showError();

    boolean isNewVersion();
}
