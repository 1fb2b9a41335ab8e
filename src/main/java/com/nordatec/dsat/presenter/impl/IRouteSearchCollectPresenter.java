/*
 * Declares one method that shows a collected route from a string parameter.
 */
package com.nordatec.dsat.presenter.impl;

public interface IRouteSearchCollectPresenter {
    void showCollectedRoute(String No);
}
