package com.nordatec.dsat.model.impl;

/**
 * 路线查询数据层。
 */
public interface IRouteSearchModel {

    /**
     * Takes no query, so any search criteria come from the implementation's own state.
     */
    void searchRoutes();
}
