/*
 * Declares the route-detail presenter contract: loading stops for a route code and direction,
 * switching direction, refresh, favorite state, ETA and stop display, static info and extra
 * instructions, entry points to ride, fare and feedback screens, and onResume and stop as
 * lifecycle hooks.
 */
package com.nordatec.dsat.presenter.impl;

import com.nordatec.dsat.entity.AdditionalInstructionInfo;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;

import java.util.List;

/**
 * Presenter for route details. Stops are addressed by integer index through selectStop and
 * setStopIndex.
 */
public interface ISimpleRouteInfoPresenter {
    void stop();

    void switchDirection();

    void loadStopInfo(String routeCode, String direction);

    void setFavorite(boolean favorite);

    void refreshRouteInfo();

    void selectStop(int stopIndex);

    void showStopName(String stopName);

    void showStaticInfo(StaticRouteInfo staticInfo);

    void openRouteTake();

    void showFavorite(boolean favorite);

    void openTicketPrice();

    void showInstruction(AdditionalInstructionInfo instruction);

    void setStopIndex(int index);

    /**
     * This is the only member that returns data, because every other method is void and results
     * reach the view through the show methods.
     */
    RouteDetailInfo getRouteDetail();

    void showError();

    void onResume();

    void openFeedback(String busPlate, String direction, String operate);

    void onRouteInfoChanged();

    void showEta(String etaText);

    void showStops(List stopInfo);

    void clearStops();
}
