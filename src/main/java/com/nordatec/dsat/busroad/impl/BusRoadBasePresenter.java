package com.nordatec.dsat.busroad.impl;

/**
 * Presenter contract with only two hooks: start and stop.
 */
public interface BusRoadBasePresenter {
    void start();

    void stop();
}
