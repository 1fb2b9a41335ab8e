/*
 * Declares only a stop operation; no search method is part of this contract.
 */
package com.nordatec.dsat.model.impl;

/**
 * 路线查询数据层。
 */
public interface IRouteSearchModel {

    void stop();
}
