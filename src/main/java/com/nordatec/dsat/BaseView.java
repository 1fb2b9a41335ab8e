package com.nordatec.dsat;

/**
 * View contract. display takes any Object and does not use T.
 */
public interface BaseView<T> {

  void display(Object obj);
}
