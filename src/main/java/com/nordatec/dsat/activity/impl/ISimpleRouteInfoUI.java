/*
 * Route detail screen contract: the implementer receives the route's static detail, name,
 * favourite flag, instruction, stop list and status text, plus separate signals for changed info,
 * load timeout and no stops.
 */
package com.nordatec.dsat.activity.impl;

import com.nordatec.dsat.entity.AdditionalInstructionInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;

import java.util.List;

public interface ISimpleRouteInfoUI {
    void onRouteInfoChanged();

    void showRouteDetail(StaticRouteInfo routeInfo);

    void showRouteName(String routeName);

    void setFavorite(boolean isFavorite);

    void showInstruction(AdditionalInstructionInfo additionalInstructionInfo);

    void showLoadTimeout();

    void showSimpleStops(List simpleStopInfos);

    void showNoStops();

    void showStatus(String status);
}
