/*
 * Contract to start locating, ask whether locating is active, and receive resume and stop
 * lifecycle calls.
 */
package com.nordatec.dsat.model.impl;

/**
 * 定位服务数据层契约。
 */
public interface ILocationServiceModel {

    void startLocating();

    boolean isLocating();

    void onResume();
    void onStop();
}
