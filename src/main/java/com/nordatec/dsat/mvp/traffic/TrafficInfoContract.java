/*
 * Declares the two halves of the traffic screen's view–presenter split. The presenter takes
 * refresh, map-move, mode-switch and time-slot load requests. The view takes location, level,
 * overlay and point-list results, and answers queries for colours and the current mode.
 */
package com.nordatec.dsat.mvp.traffic;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.TrafficPointInfo;
import com.torrerio.imobilelite.maps.Point2D;

import java.util.List;

/**
 * 交通信息契约类：定义 View 和 Presenter 的接口，实现 View-Presenter 解耦。
 */
public interface TrafficInfoContract {

    interface TrafficInfoBasePresenter extends IBasePresenter<TrafficInfoBaseView> {
        void refresh();
        void moveToPoint(Point2D point);
        void switchToRealTime();
        void loadRealTimeData(String dateStr);
        void loadPredictionData(String timeCode);
        void switchToPrediction();
    }

    interface TrafficInfoBaseView extends IBaseView {
        void showLocation(Point2D point2D);
        void showTrafficLevel(TrafficPointInfo pointInfo);
        void showPointOverlays(List pointItemizedOverlayList);
        /**
         * Lets the presenter turn a colour resource id into a colour through the view's resources.
         */
        int getColor(int id);
        void showAreaOverlays(List areaPolygonOverlayList);
        boolean isRealTimeMode();
        void showPointList(List pointInfoList);
    }
}
