/*
 * Declares one method that marks a route code as taken or not.
 */
package com.nordatec.dsat.presenter.impl;

/**
 * 公交线路搭乘
 */
public interface IRouteTakeActivityPresenter {
    void setRouteTaken(String routeCode,boolean taken);
}
