package com.nordatec.dsat.presenter.impl;

/**
 * Page presenter; loadPage takes a URL together with a page type string.
 */
public interface IFragmentPageTakePresenter {
    void loadPage(String url,String pageType);

    void showPage(String url);
}
