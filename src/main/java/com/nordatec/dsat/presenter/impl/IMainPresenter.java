/*
 * Declares a statistic upload by operation code, plus create and finish hooks.
 */
package com.nordatec.dsat.presenter.impl;

public interface IMainPresenter {
    void uploadOperationStatistic(String operationCode);

    void onCreate();

    void onFinish();
}
