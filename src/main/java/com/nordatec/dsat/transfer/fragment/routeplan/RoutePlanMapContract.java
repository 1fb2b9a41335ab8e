/*
 * Defines the split between the route-plan map screen and its presenter. The view exposes map
 * actions: moving to a point, start and end markers, route lines and arrows, heading updates, POI
 * lists, from/to info and the plan button state. The presenter has only the start and destroy
 * calls.
 */
package com.nordatec.dsat.transfer.fragment.routeplan;

import android.content.res.Resources;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.torrerio.imobilelite.maps.OverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import java.util.List;

public interface RoutePlanMapContract {
    /*界面表现*/
    interface RoutePlanBaseView {

        void moveToPoint(Point2D point2D);

        void showEndPoint(OverlayItem overlayItem);

        void startHeadingUpdates();

        /**
         * Both lists are untyped; their element types are up to the implementations.
         */
        void drawRouteLines(List lineOverlays, List startPointsOverlay);

        void stopHeadingUpdates();

        void showMapUpdateTime();

        void showStartPoint(OverlayItem overlayItem);

        Resources getViewResources();

        void showArrowOverlays(List arrowOverlays);

        void reloadLayerIfUninitialised();

        void setPlanButtonEnabled(boolean enable);

        void showFromToInfo(TransferCollectionInfo from, TransferCollectionInfo to);

        void showPoiList(List points);
    }
    /*数据处理*/
    interface RoutePlanBasePresenter {
        void start();

        void destroy();
    }
}
