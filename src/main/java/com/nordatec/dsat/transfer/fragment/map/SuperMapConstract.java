/*
 * Defines the contract between the map screen and its presenter. The view exposes map operations
 * for markers, overlays, routes, POI lists, location display and reloading. The presenter exposes
 * start, destroy and location updates. SuperMapPresenter calls these view methods from EventBus
 * events and from its nearby query results.
 */
package com.nordatec.dsat.transfer.fragment.map;

import android.content.Context;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.Overlay;
import com.torrerio.imobilelite.maps.Point2D;

import java.util.List;

public interface SuperMapConstract {

    interface SuperMapBaseView {
        Context getHostActivity();

        void setHedgeStatus(boolean topic);

        void setPoiType(int type);

        void reloadWebView();

        void updateMarkerType(int changeType);

        void refreshMarkers();

        void clearSelectMarker(int clearSelectType);

        void addMarker(TransferCollectionInfo payload, int addType, boolean select);

        void clearOverlay();

        void clearPoiMarkers(boolean clearPoi);

        void refreshMap();

        void setWalkOnly(boolean walkOnly);

        boolean isMapReady();

        void showLocation(TransferCollectionInfo info);

        void drawRoute(LineOverlay lineOverlay, List<Overlay> angelPoints);

        void showPoiList(List<TransferCollectionInfo> result);

        void showHedgePois(List<TransferCollectionInfo> hedgeInfoList);
    }

    interface SuperMapBasePresenter {

        void destroy();

        void start();

        /**
         * In SuperMapPresenter, walkOnly together with a ready map shows the two nearest cached
         * POIs instead of starting a new query.
         */
        void updateLocation(Point2D point2D, boolean walkOnly);
    }


}
