/*
 * Screen contract for the all-routes view: it receives route, favourite and company lists to
 * display, plus a load-finished and a load-timeout notification.
 */
package com.nordatec.dsat.activity.impl;

import com.nordatec.dsat.entity.CompanyInfo;
import com.nordatec.dsat.entity.MacauRouteInfo;
import com.nordatec.dsat.entity.StaSearchData;

import java.util.List;

public interface IAllRouteUI {
    void showRouteList(List<MacauRouteInfo> routes);

    void showFavorites(List<StaSearchData> routes);

    void showCompanies(List<CompanyInfo> companies);

    void onRoutesLoaded();

    void onLoadTimeout();
}
