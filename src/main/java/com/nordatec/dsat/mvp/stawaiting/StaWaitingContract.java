/*
 * Declares the view and presenter pair for the station waiting page. The view covers the waiting
 * list, loading and progress, empty and network-error states, messages and dialog dismissal. The
 * presenter adds or cancels wait calls, each given by station, route, direction and bus-stop
 * codes; it also takes beacon lists, resets the nearest station, and refreshes wait-call state for
 * a list of stations.
 */
package com.nordatec.dsat.mvp.stawaiting;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.TBeacon;

import java.util.List;

public interface StaWaitingContract {

    interface StaWaitingBaseView extends IBaseView{
        void showWaitingList(List data);
        void showLoading();
        void hideLoading();
        void hideProgress();
        void showEmpty();
        void showNetworkError();
        void showMessage(String message);
        void dismissDialog();
    }

    interface StaWaitingBasePresenter extends IBasePresenter<StaWaitingBaseView> {
        /**
         * Asks for a wait call of the route at the station's stop.
         */
        void addWaitCall(String stationCode, String routeCode, String direction, String busStopCode);
        void setBeacons(List<TBeacon> beacons);
        void cancelWaitCall(String stationCode, String routeCode, String direction, String busStopCode, int cancelType);
        void resetNearestStation();
        void updateWaitCallState(List<StaInfo> stations);
    }
}
