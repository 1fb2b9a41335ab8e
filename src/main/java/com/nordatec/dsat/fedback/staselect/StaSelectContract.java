/*
 * Pairs the station picker's view, which only receives station lists, with its presenter, which
 * takes the route, fetches stations and filters them by keyword.
 */
package com.nordatec.dsat.fedback.staselect;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

import java.util.List;

public interface StaSelectContract {
    interface StaSelectBaseView extends IBaseView {

        void showStations(List stations);

    }

    interface StaSelectBasePresenter extends IBasePresenter<StaSelectBaseView> {

        void setRouteInfo(String routeCode, String direction);

        void requestStations();

        void filterByKeyword(String keyword);
    }
}
