/*
 * Runs spatial buffer queries around a longitude/latitude point against two map data layers, one
 * of points of interest and one of stations, and relays each outcome to one registered
 * SearchPoiInfoByMapCallback. Each query gets its own listener, which turns a completed event into
 * the matching callback method and any other status into a null result. The callback is read only
 * when an event arrives, so setCallback should come before querying; with no callback set, results
 * are dropped.
 */
package com.nordatec.dsat.util;

import com.torrerio.imobilelite.commons.EventStatus;
import com.torrerio.imobilelite.data.GetFeaturesByBufferParameters;
import com.torrerio.imobilelite.data.GetFeaturesByBufferService;
import com.torrerio.imobilelite.data.GetFeaturesByGeometryService;
import com.torrerio.imobilelite.data.GetFeaturesResult;
import com.torrerio.imobilelite.maps.query.QueryEventListener;
import com.torrerio.imobilelite.maps.query.QueryResult;
import com.torrerio.services.components.commontypes.Geometry;
import com.torrerio.services.components.commontypes.GeometryType;
import com.torrerio.services.components.commontypes.Point2D;

public class TransferQueryManager {
    private static final String logTag = "TransferQueryManager";
    /**
     * Single receiver shared by all listener classes; when null, every listener skips reporting.
     */
    private TransferQueryManager.SearchPoiInfoByMapCallback callback;

    /**
     * Implementations must accept a null result, which signals a query that did not reach
     * PROCESS_COMPLETE; the listeners here always pass 0 as buffer.
     */
    public interface SearchPoiInfoByMapCallback {
        void onQueryResult(QueryResult result, int buffer);
        void onPoiFeaturesResult(GetFeaturesResult result, int buffer);
        void onStationFeaturesResult(GetFeaturesResult result, int buffer);
    }

    /**
     * Builds a one-point geometry with x as longitude and y as latitude, widens it by a fixed
     * buffer distance, and queries the single named dataset; results arrive only through the
     * supplied listener.
     */
    private void queryFeaturesByBuffer(Double lng, Double lat, String layer, GetFeaturesByGeometryService.GetFeaturesEventListener callback) {
        GetFeaturesByBufferParameters queryParams = new GetFeaturesByBufferParameters();
        String[] datasetNames = {layer};
        Point2D[] points = {new Point2D(lng, lat)};
        Geometry geometry = new Geometry();
        geometry.points = points;
        geometry.type = GeometryType.POINT;
        queryParams.datasetNames =  datasetNames;
        queryParams.bufferDistance =   0.0005;
        queryParams.geometry = geometry;
        GetFeaturesByBufferService queryService = new GetFeaturesByBufferService("https://gis.example:8091/iserver/services/data-aomen1118/rest/data");
        queryService.process(queryParams,callback);
        // Waits on the listener after dispatching; any exception from the wait is only printed and
        // the method returns normally.
        try {
            callback.waitUntilProcessed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * POI layer first, then station layer, each with a fresh listener, so the two results reach
     * the callback separately.
     */
    public void queryNearbyPoiAndStations(Double lng, Double lat){
        queryFeaturesByBuffer(lng, lat, "aomen:predio_POI_1", new MyGetFeaturesEventListener());
        queryFeaturesByBuffer(lng, lat, "Macao:bs_stations", new MyGetStationFeaturesEventListener());
    }


    class MyGetFeaturesEventListener extends GetFeaturesByGeometryService.GetFeaturesEventListener {

        @Override
        public void onGetFeaturesStatusChanged(Object eventObject, EventStatus eventStatus) {
            // Only PROCESS_COMPLETE carries a GetFeaturesResult; every other status is reported as
            // null so the receiver still learns the POI query failed.
            if (eventStatus.equals(EventStatus.PROCESS_COMPLETE)) {
                GetFeaturesResult result = (GetFeaturesResult) eventObject;
                if (callback != null) {
                    callback.onPoiFeaturesResult(result, 0);
                }
            } else {
                if (callback != null) {
                    callback.onPoiFeaturesResult(null, 0);
                }
            }
        }

    }

    class MyGetStationFeaturesEventListener extends GetFeaturesByGeometryService.GetFeaturesEventListener {

        @Override
        public void onGetFeaturesStatusChanged(Object eventObject, EventStatus eventStatus) {
            if (eventStatus.equals(EventStatus.PROCESS_COMPLETE)) {
                GetFeaturesResult result = (GetFeaturesResult) eventObject;
                if (callback != null) {
                    callback.onStationFeaturesResult(result, 0);
                }
            } else {
                if (callback != null) {
                    callback.onStationFeaturesResult(null, 0);
                }
            }
        }

    }

    /**
     * Reports through the callback of the manager held in transferQueryManager rather than the
     * enclosing instance, so that field must be assigned before an event arrives.
     */
    public class MyQueryEventListener extends QueryEventListener {
        TransferQueryManager transferQueryManager;

        @Override
        public void onQueryStatusChanged(Object eventObject, EventStatus eventStatus) {
            // A completed event whose payload is not a QueryResult is also treated as a failure
            // and reported as null.
            if (eventObject instanceof QueryResult && eventStatus.equals(EventStatus.PROCESS_COMPLETE)) {
                // 查询成功
                QueryResult queryResult = (QueryResult) eventObject;
                if (transferQueryManager.callback != null) {
                    transferQueryManager.callback.onQueryResult(queryResult, 0);
                }
            } else {
                if (transferQueryManager.callback != null) {
                    transferQueryManager.callback.onQueryResult(null, 0);
                }
            }
        }
    }

    public void setCallback(TransferQueryManager.SearchPoiInfoByMapCallback callback) {
        this.callback = callback;
    }


}
