/*
 * Declares a search contract that runs a text query, shows raw result lists, clears them, stops,
 * and opens a result from its first or last stop.
 */
package com.nordatec.dsat.presenter.impl;

import com.nordatec.dsat.entity.RouteSearchResultInfo;

import java.util.List;

public interface IRouteSearchPresenterTest {

    void stop();

    void openRouteFromFirstStop(RouteSearchResultInfo result);

    void openRouteFromLastStop(RouteSearchResultInfo result);

    void search(String query);

    void clearTestResults();

    void showResults(List results);
}
