/*
 * Presenter contract with a single start entry point, paired with views.
 */
package com.nordatec.dsat;

public interface BasePresenter {

  void start();

}
