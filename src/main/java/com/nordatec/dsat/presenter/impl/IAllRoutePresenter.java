/*
 * Declares a route-list presenter contract: loading, refresh, cancel and timeout hooks, text
 * search, selecting a MacauRouteInfo, and showing raw lists of routes, favorites and companies.
 */
package com.nordatec.dsat.presenter.impl;

import com.nordatec.dsat.entity.MacauRouteInfo;

import java.util.List;

public interface IAllRoutePresenter {

    void cancelRequests();

    void notifyRoutesLoaded();

    void onLoadTimeout();

    void refresh();

    void searchRoutes(String query);

    void showRouteList(List routes);

    void onRouteSelected(MacauRouteInfo selectedRoute);

    void onRoutesLoaded();

    void showFavoriteRoutes(List favorites);

    void showCompanies(List companies);
}
