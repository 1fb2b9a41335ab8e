/*
 * Station waiting contract: start and stop waiting, select a station by code, and save a result to
 * history. It also covers collecting or uncollecting stations by index and focusing or unfocusing
 * routes.
 */
package com.nordatec.dsat.model.impl;

import com.nordatec.dsat.entity.FocusRouteInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaSearchResult;

public interface IStaWaitingModelTest {

    void startWaiting();

    void saveToHistory(StaSearchResult result);

    void uncollectStation(StaInfo staInfo, int index);

    void collectStation(StaInfo staInfo, int index);

    void unfocusRoute(int staPos, int routePos, String routeNum);

    void setFocusRoute(FocusRouteInfo route, boolean focused);

    void stopWaiting();

    void selectStation(String staCode);
}
