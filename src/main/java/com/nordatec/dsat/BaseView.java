package com.nordatec.dsat;

/**
 * View contract: the presenter hands itself to its view.
 */
public interface BaseView<T> {

  void setPresenter(T presenter);
}
