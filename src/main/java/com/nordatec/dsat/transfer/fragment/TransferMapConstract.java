/*
 * Defines the two sides of the point-to-point transfer map screen. The presenter side takes
 * requests for transit routes, walking routes, delayed POI searches and name filtering, plus
 * start, cancel and destroy lifecycle calls. The view side receives results, string error codes
 * and loading state, and supplies the Context and Resources the presenter needs.
 */
package com.nordatec.dsat.transfer.fragment;

import android.content.Context;
import android.content.res.Resources;

import com.nordatec.dsat.entity.HedgePoiInfoCache;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferWalkResult;

import java.util.List;

public interface TransferMapConstract {


    interface TransferMapBasePresenter {
        void loadPointSearch(TransferCollectionInfo startLoc, TransferCollectionInfo endLoc, int sortIndex);

        void loadWalkRoute(TransferCollectionInfo startLoc, TransferCollectionInfo endLoc);

        void loadNotRealtimeRoute(TransferCollectionInfo startLoc, TransferCollectionInfo endLoc,
                                  int sortIndex, String departureTime);

        HedgePoiInfoCache getHedgeCache();

        void scheduleSearch(String departureTime);

        void destroy();
        void start();
        void cancelRequests();
        void filterPoiByName(String inputSearch);
    }

    interface TransferMapBaseView {
        void showLocation(TransferCollectionInfo result);

        void showWalkResult(TransferWalkResult walkResult);

        void showError(String errorCode);

        void setHedgeActive(boolean status);

        /**
         * Receives either a route list or null, together with a string error code for the outcome.
         */
        void showRouteResults(List lineInfos, String errorCode);

        /**
         * Supplies the Context and, below, the Resources the presenter uses for storage lookups,
         * colours and icons.
         */
        Context getHostActivity();

        Resources getViewResources();

        void showLoading();
        void hideLoading();

        void showRecordPoi(TransferCollectionInfo data, int type);

        void clearPoiSelection();

        void refreshCollect();

        void showPoiSetting(TransferCollectionInfo data, int type);

        void reloadMap();

        void showPoiResults(List<TransferCollectionInfo> data);

        void showPoiList(List<TransferCollectionInfo> poiList, String inputText);
    }

}
