package com.nordatec.dsat.activity.impl;

import java.util.List;

/**
 * Screen contract for route lists, whose element types are left untyped.
 */
public interface IAllRouteUI {
    void showRoutes(List routes);

    void showFavorites(List routes);

    void showSearchResults(List routes);

    void showEmpty();

    void hideProgress();
}
