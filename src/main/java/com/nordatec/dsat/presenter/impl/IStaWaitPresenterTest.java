/*
 * Declares the waiting-board presenter contract: station selection and search results, collect
 * confirm and cancel, route focus set and cleared, bus-arrival notices by group and child
 * position, route clicks, list refresh, state display and teardown.
 */
package com.nordatec.dsat.presenter.impl;

import com.nordatec.dsat.entity.FocusRouteInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;
import com.nordatec.dsat.entity.StaSearchResult;

/**
 * Presenter of the station waiting board. The parameter name rotuePos keeps its spelling. Focus and
 * notice each take an explicit boolean.
 */
public interface IStaWaitPresenterTest {
    void destroy();

    void onSearchResult(StaSearchResult searchResult);

    void handleCollectCancel(StaInfo staInfo, int rotuePos);

    /**
     * Confirm and cancel both take the StaInfo and an int position, and for cancel that position
     * is the route's.
     */
    void handleCollectConfirm(StaInfo staInfo, int position);

    void clearRouteFocus(int staPos, int routePos, String routeName);

    void selectStation(StaInfo staInfo, boolean favorite);

    void notifyBusArrival(String routeName, int groupPosition, int childPosition);

    void showStaState(StaInfoState state);

    void onRouteClick(String routeCode, RouteInfo routeInfo);

    void refreshList();

    void onFocusRoute(FocusRouteInfo focusRoute, boolean focused);

    void setStaExpanded(StaInfo staInfo, boolean noticed);

    void onStationListChanged();
}
