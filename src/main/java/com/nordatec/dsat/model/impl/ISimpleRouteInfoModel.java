/*
 * Route detail model contract: load a route by code and direction, switch direction, and read
 * static info or details by int position. It also covers toggling favorite, refreshing, exposing a
 * route URL, opening the take and feedback screens, and onResume and stop calls.
 */
package com.nordatec.dsat.model.impl;

import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;

/**
 * 简表路线详情 Model 接口。
 */
public interface ISimpleRouteInfoModel {
    void stop();
    void refreshInfo();
    void setFavorite(boolean favorited);
    void loadRoute(String routeCode, String direction);
    void switchDirection();
    RouteDetailInfo getDetailAt(int position);
    StaticRouteInfo getStaticInfo();
    void openRouteTake();

    RouteDetailInfo getDetail(int index);
    String getRouteUrl();

    void openFeedback(String busPlate, String direction, String operate);

    void onResume();
}
