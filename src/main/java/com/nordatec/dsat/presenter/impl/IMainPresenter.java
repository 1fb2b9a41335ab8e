package com.nordatec.dsat.presenter.impl;

/**
 * Presenter bound to the main screen's create and finish lifecycle.
 */
public interface IMainPresenter {
    void showMessage(String message);

    void onCreate();

    void onFinish();
}
