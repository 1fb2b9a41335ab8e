package com.nordatec.dsat.busroad.impl;

/**
 * Presenter contract with only two hooks: start and requestRoadState.
 */
public interface BusRoadBasePresenter {
    void start();

    void requestRoadState();
}
