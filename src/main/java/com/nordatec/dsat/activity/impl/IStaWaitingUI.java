package com.nordatec.dsat.activity.impl;

import com.nordatec.dsat.entity.StaInfoState;

/**
 * Waiting screen contract; the wait time is shown as a text plus the two counts busNum and tram.
 */
public interface IStaWaitingUI {
    void showWaitTime(String staText, int busNum, int tram);

    void showStopState(StaInfoState staInfoState);

    void hideWaitingLoading();

    void showWaitingLoading();
}
