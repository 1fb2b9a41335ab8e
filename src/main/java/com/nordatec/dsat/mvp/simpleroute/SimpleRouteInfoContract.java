/*
 * Defines the view and presenter interfaces for a route information screen, with the presenter
 * typed to drive that view. The presenter receives route data, a station code and beacon lists. It
 * handles nearest-stop tracking, loading of operating state, and requesting or cancelling wait
 * calls. The view only exposes display states such as loading, error, empty and refreshed stops.
 */
package com.nordatec.dsat.mvp.simpleroute;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.StaticRouteInfo;

import java.util.List;

/**
 * 路线信息MVP接口
 */
public interface SimpleRouteInfoContract
{
    interface SimpleRouteBaseView extends IBaseView
    {
        void showProgress();

        void showWaitCallFailed();

        void hideLoading();

        void showMessage(String message);

        void showError();

        void showEmpty();

        void refreshStops();

        void showLoading();
    }

    interface SimpleRouteBasePresenter extends IBasePresenter<SimpleRouteBaseView>
    {
        void setRouteInfo(StaticRouteInfo routeInfo);

        void updateNearestStop();

        void resetNearestStop();

        void loadOperatingState(String routeCode, String direction);

        void onBeaconsChanged(List beacons);

        void setStationCode(String staCode);

        void requestWaitCall(String routeCode, String direction, String stationCode, String busStopCode);

        void cancelWaitCall(String routeCode, String direction, String stationCode, String busStopCode, int cancelType);

        void cancelAllWaitCalls();

        void refreshWaitCallStates();
    }
}
