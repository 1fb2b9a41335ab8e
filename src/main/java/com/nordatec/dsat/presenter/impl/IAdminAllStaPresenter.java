/*
 * Declares a single operation that loads stations.
 */
package com.nordatec.dsat.presenter.impl;

public interface IAdminAllStaPresenter {
    void loadStations();
}
