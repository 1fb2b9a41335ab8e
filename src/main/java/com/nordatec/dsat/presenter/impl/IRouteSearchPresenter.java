/*
 * Declares a route-search presenter contract: history loading, loading-indicator toggling, showing
 * results or an empty view, clearing, and reacting to a selected result.
 */
package com.nordatec.dsat.presenter.impl;

import com.nordatec.dsat.entity.RouteSearchResultInfo;

import java.util.List;

public interface IRouteSearchPresenter {

    void loadHistory();

    void showSearchLoading();

    void showSearchResults(List results);

    void clearSearch();

    void onResultSelected(RouteSearchResultInfo result);

    void hideSearchLoading();

    void showEmptyView();
}
