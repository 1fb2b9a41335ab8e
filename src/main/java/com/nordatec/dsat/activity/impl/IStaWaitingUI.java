/*
 * Receives a route's bus arrival addressed by group and child position in a two-level list, a
 * stop's state, and list refresh requests.
 */
package com.nordatec.dsat.activity.impl;

import com.nordatec.dsat.entity.StaInfoState;

/**
 * Waiting screen contract.
 */
public interface IStaWaitingUI {
    void showBusArrival(String routeName, int groupPosition, int childPosition);

    void showStopState(StaInfoState staInfoState);

    void refreshStationList();

    void notifyListChanged();
}
