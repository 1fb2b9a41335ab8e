package com.nordatec.dsat.presenter.impl;

/**
 * Receives the response bodies of the model's route and bus-box requests.
 */
public interface IFragmentPageTakePresenter {
    void onRouteInfoResponse(String json,String requestKey);

    void onBusBoxResponse(String json);
}
