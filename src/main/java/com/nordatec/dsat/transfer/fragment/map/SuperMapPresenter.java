/*
 * Forwards map-related EventBus events to the view and finds POIs near the current location.
 * updateLocation stores the point and re-sorts the cached hedge POIs by distance. It then either
 * posts the two nearest of them or schedules a timer task that asks TransferQueryManager for
 * buffer POIs and for stations. The two answers arrive through separate callbacks, and the
 * bufferDone and stationDone flags track when both have finished before the combined poiList is
 * posted to MainHandler. poiList, hedgeInfoList and the flags are shared between the timer thread,
 * the query callbacks and event handlers, and are updated under the presenter's own monitor.
 */
package com.nordatec.dsat.transfer.fragment.map;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.nordatec.dsat.entity.HedgePoiInfoCache;
import com.nordatec.dsat.entity.events.AddMarkerEvent;
import com.nordatec.dsat.entity.events.ChangeMarkerEvent;
import com.nordatec.dsat.entity.events.ClearPoiMarkerEvent;
import com.nordatec.dsat.entity.events.ClearSelectMarkerEvent;
import com.nordatec.dsat.entity.events.PoiSettingByMapEvent;
import com.nordatec.dsat.entity.events.RealTimeTransferChangeEvent;
import com.nordatec.dsat.entity.events.RefreshMapUpdateEvent;
import com.nordatec.dsat.entity.events.ReloadWebViewEvent;
import com.nordatec.dsat.entity.events.ShowHedgePoiEvent;
import com.nordatec.dsat.entity.events.TransferWalkResultEvent;
import com.nordatec.dsat.entity.events.UpdateRecordEvent;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.util.DataMergeUtil;
import com.nordatec.dsat.util.GetLocationListUtil;
import com.nordatec.dsat.util.HedgeCenterSP;
import com.nordatec.dsat.util.TransferPoiComparator;
import com.nordatec.dsat.util.TransferQueryManager;
import com.nordatec.dsat.util.TransferUtil;
import com.torrerio.imobilelite.data.GetFeaturesResult;
import com.torrerio.imobilelite.maps.Point2D;
import com.torrerio.imobilelite.maps.query.QueryResult;
import com.torrerio.services.components.commontypes.Feature;

import de.greenrobot.event.EventBus;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SuperMapPresenter implements SuperMapConstract.SuperMapBasePresenter {
    private SuperMapConstract.SuperMapBaseView view;

    //定时器
    private Timer timer = new Timer();

    //POI查询
    private TransferQueryManager queryManager;

    private HedgeCenterSP hedgeStore;

    private Point2D currentPoint;

    /**
     * Results for the current round. They are cleared when each query or sendTopPois starts and
     * handed to the view only as a copy.
     */
    private List<TransferCollectionInfo> poiList = new ArrayList<>();


    /**
     * Cached hedge POIs, seeded in the constructor from HedgeCenterSP and replaced by a
     * ShowHedgePoiEvent with topic 1. Their selectDistance values are refreshed on each location
     * update.
     */
    private List<TransferCollectionInfo> hedgeInfoList = new ArrayList<>();

    private MyCompara idComparator;

    private TransferPoiComparator poiComparator;

    // 用于判断站点位置获取的情况
    private boolean bufferDone = false;
    /**
     * Both flags are reset to false when a query round starts. Each one becomes true once its half
     * finishes, with data or without.
     */
    private boolean stationDone = false;

    private MainHandler handler;


    /**
     * 处理消息Handler
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // What 0 shows a copy of poiList taken under the lock, so later changes from the timer
            // thread or callbacks don't alter the list the view holds. What -1 shows null for
            // "nothing found".
            switch (msg.what) {
                case 0:
                    List<TransferCollectionInfo> copy;
                    synchronized (SuperMapPresenter.this) {
                        copy = new ArrayList<>(poiList);
                    }
                    view.showPoiList(copy);
                    break;
                case -1:
                    view.showPoiList(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's thread. It seeds poiList with the hedge POIs that are already near,
     * resets both flags, then issues the nearby POI and station queries for currentPoint after
     * leaving the lock.
     */
    private class GetPoiInfoByMapTask extends TimerTask {
        @Override
        public void run() {
            if (queryManager != null) {
                synchronized (SuperMapPresenter.this) {
                    poiList.clear();
                    filterNearby();
                    bufferDone = false;
                    stationDone = false;
                }
                queryManager.queryNearbyPoiAndStations(currentPoint.getX(), currentPoint.getY());
            }

        }
    }

    /**
     * Adds hedge POIs whose selectDistance, as computed by sortByDistance, is below 55. For
     * example, 40 is added and 55 is not. Callers hold the presenter's lock.
     */
    private void filterNearby() {
        for (TransferCollectionInfo info : hedgeInfoList) {
            if (info.getSelectDistance() < 55) {
                poiList.add(info);
            }
        }
    }

    private synchronized void sendTopPois() {
        // With fewer than two hedge POIs, even exactly one, the view gets the empty result.
        // Otherwise the first two entries, which are the nearest after sortByDistance, are posted.
        if (hedgeInfoList.size() == 0 || hedgeInfoList.size() < 2) {
            Message msgTemp = new Message();
            msgTemp.what = -1;
            handler.sendMessage(msgTemp);
            return;
        }
        poiList.clear();
        if (hedgeInfoList.size() >= 2) {
            poiList.addAll(hedgeInfoList.subList(0, 2));
        } else {
            poiList.addAll(hedgeInfoList);
        }
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }


    /**
     * 综合查询到的结果
     *
     * @param data
     * @param code
     */
    private synchronized void mergeResults(List<TransferCollectionInfo> data, int code) {
        // Code 0 marks the buffer half and any other code marks the station half. For example, if
        // stations arrive first they are only appended. When buffer data arrives, both flags are
        // true, so everything is appended, sorted by id and posted.
        if (code == 0) {
            bufferDone = true;
        } else {
            stationDone = true;
        }
        if (isQueryComplete()) {
            poiList.addAll(data);
            Collections.sort(poiList, idComparator);
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } else {
            poiList.addAll(data);
        }
    }

    /**
     * A null result, null features or zero features still completes the buffer half through
     * finishQuery(0), so the round can end. Features with no names are skipped. Each kept feature
     * supplies a name list, a joined name, its smid as id and the center of its geometry as x and
     * y.
     */
    private void parseBufferResult(GetFeaturesResult result) {
        if (result == null || result.features == null) {
            finishQuery(0);
            return;
        }
        Feature[] features=result.features;
        if (features.length == 0) {
            finishQuery(0);
            return;
        }
        List<TransferCollectionInfo> data = new ArrayList<>();

        for ( Feature feature : features) {
            TransferCollectionInfo info = new TransferCollectionInfo();
            RealmList nameList = GetLocationListUtil.getFeatureNames(feature);
            if (nameList != null) {
                info.setNameList(nameList);
                info.setName(GetLocationListUtil.joinNames(nameList));
                info.setId(TransferUtil.getSmid(feature));
                info.setX(feature.geometry.getCenter().x);
                info.setY(feature.geometry.getCenter().y);
                data.add(info);
            }
        }
        mergeResults(data, 0);
    }


    /**
     * A non-zero code is treated as a failed query, and the buffer half is marked done with no
     * data added.
     */
    private void onBufferResult(GetFeaturesResult result, int code) {
        if (code == 0) {
            parseBufferResult(result);
        } else {
            finishQuery(0);
        }
    }

    /**
     * Parses stations the same way as parseBufferResult but completes the station half. It also
     * stores the station code and marks the entry as a station only when that code is non-null and
     * non-empty.
     */
    private void parseStationResult(GetFeaturesResult result) {
        if (result == null || result.features == null) {
            finishQuery(1);
            return;
        }
        Feature[] features=result.features;
        if (features.length == 0) {
            finishQuery(1);
            return;
        }

        List<TransferCollectionInfo> data = new ArrayList<>();
        for ( Feature feature : features) {
            TransferCollectionInfo info = new TransferCollectionInfo();
            RealmList nameList = GetLocationListUtil.getStationNames(feature);
            if (nameList != null) {
                String staCode = TransferUtil.getStationCode(feature);
                //设置站点编号
                info.setStaCode(staCode);
                //解析该poi是否是站点
                if(staCode==null||"".equals(staCode)){
                    info.setStationPoi(false);
                }else{
                    info.setStationPoi(true);
                }

                info.setNameList(nameList);
                info.setName(GetLocationListUtil.joinNames(nameList));
                info.setId(TransferUtil.getSmid(feature));

                info.setX(feature.geometry.getCenter().x);
                info.setY(feature.geometry.getCenter().y);
                data.add(info);
            }

        }
        mergeResults(data, 1);
    }

    /**
     * A non-zero code marks the station half done without adding data.
     */
    private void onStationResult(GetFeaturesResult result, int code) {
        if (code == 0) {
            parseStationResult(result);
        } else {
            finishQuery(1);
        }
    }

    /**
     * True only after both halves of the current round have reported, whether by mergeResults or
     * by finishQuery.
     */
    private boolean isQueryComplete() {
        return bufferDone && stationDone;
    }

    /**
     * Marks one half done without data. Once both are done it posts -1 if poiList is empty, or
     * else 0 with poiList in its current order. For example, 3 buffer POIs followed by a failed
     * station query shows those 3.
     */
    private synchronized void finishQuery(int code) {
        if (code == 0) {
            bufferDone = true;
        } else {
            stationDone = true;
        }
        if (isQueryComplete()) {
            //没有查询到站点时发送空结果
            if (poiList.size() == 0) {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

    }



    /**
     * 依据距离排序
     */
    private synchronized void sortByDistance() {
        // Nothing happens when there are no hedge POIs, and otherwise currentPoint must be set.
        // The point's y is used as latitude and x as longitude, each entry's distance is stored,
        // and the list is sorted with TransferPoiComparator.
        if (hedgeInfoList.size() == 0) {
            return;
        }
        Location cPoint = new Location("");
        cPoint.setLatitude(currentPoint.getY());
        cPoint.setLongitude(currentPoint.getX());

        for (TransferCollectionInfo info : hedgeInfoList) {
            info.setSelectDistance(DataMergeUtil.distanceMeters(cPoint, info));
        }
        Collections.sort(hedgeInfoList, poiComparator);

    }

    /**
     * Topic 0 passes the hedge status to the view. Topic 1 replaces the cache only when the
     * event's list is non-null, but always passes that list to the view, null included.
     */
    public void onEventMainThread(ShowHedgePoiEvent event) {
        switch (event.getTopic()) {
            case 0:
                view.setHedgeStatus(event.isHedgeStatus());
                break;
            case 1:
                if (event.getHedgeInfoList() != null) {
                    synchronized (this) {
                        hedgeInfoList.clear();
                        hedgeInfoList.addAll(event.getHedgeInfoList());
                    }
                }
                view.showHedgePois(event.getHedgeInfoList());
                break;
        }
    }

    public void onEventMainThread(RefreshMapUpdateEvent event) {
        view.refreshMap();
    }

    /**
     * Missing or empty coordinates are ignored. Text that isn't a number makes Double.valueOf
     * throw a NumberFormatException. The location entry stores longitude as x and latitude as y,
     * matching the other entries.
     */
    public void onEventMainThread(LocationEvent event) {
        String lat = event.getLatitude();    // 纬度
        String lng = event.getLongitude();    // 经度
        if (lat == null || lng == null || lat.equals("") || lng.equals("")) {
            return;
        }
        double latitude = Double.valueOf(lat);
        double longitude = Double.valueOf(lng);

        TransferCollectionInfo info = new TransferCollectionInfo();

        RealmList list = GetLocationListUtil.getMyLocationNames();
        info.setNameList(list);
        info.setName(GetLocationListUtil.joinNames(list));
        info.setX(longitude);
        info.setY(latitude);
        view.showLocation(info);

    }

    //地图事件
    public void onEventMainThread(PoiSettingByMapEvent event) {
        view.setPoiType(event.getType());
    }

    /**
     * Only type 0 reloads the web view here. Other types, such as the 2 that HistoryRecordFragment
     * reloads on, are ignored.
     */
    public void onEventMainThread(UpdateRecordEvent event) {
        if (event.getType()==0) {
            view.reloadWebView();
        }
    }

    public void onEventMainThread(ReloadWebViewEvent event) {
        if (MenuInfo.POINT_TO_POINT == event.getWebType()) {
            view.reloadWebView();
        }
    }


    public void onEventMainThread(AddMarkerEvent event) {
        view.addMarker(event.getInfo(), event.getAddType(), event.isByLocation());
    }

    public void onEventMainThread(ClearPoiMarkerEvent event) {
        view.clearPoiMarkers(true);
    }

    public void onEventMainThread(ClearSelectMarkerEvent event) {
        view.clearSelectMarker(event.getType());
    }

    public void onEventMainThread(ChangeMarkerEvent event) {
        switch (event.getTopic()) {
            case 1:
                view.updateMarkerType(event.getType());
                break;
            case 2:
                view.refreshMarkers();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(RealTimeTransferChangeEvent event) {
        view.setWalkOnly(event.isWalkOnly());
    }

    /**
     * Either clears the route overlay or draws the given line with its point overlays, and never
     * does both for one event.
     */
    public void onEventMainThread(TransferWalkResultEvent event) {
        if (event.isClearOverlay()) {
            view.clearOverlay();
        } else {
            view.drawRoute(event.getLineOverlay(), (List) event.getAngelPoints());
        }
    }

    /**
     * The hedge cache is loaded before the callbacks are wired, so the first location update can
     * already sort cached POIs. new Handler() binds to the calling thread's Looper, so this must
     * be built on a thread that has one. Query-result callbacks are ignored.
     */
    public SuperMapPresenter(SuperMapConstract.SuperMapBaseView view) {
        this.view = view;
        idComparator = new MyCompara();
        poiComparator = new TransferPoiComparator();
        queryManager = new TransferQueryManager();
        hedgeStore = new HedgeCenterSP(view.getHostActivity());
        HedgePoiInfoCache cache = hedgeStore.getPoiCache();
        if (cache != null && cache.getPoiList() != null) {
            hedgeInfoList.clear();
            hedgeInfoList.addAll(cache.getPoiList());
        }
        queryManager.setCallback(new TransferQueryManager.SearchPoiInfoByMapCallback() {
            @Override
            public void onStationFeaturesResult(GetFeaturesResult result, int code) {
                onStationResult(result, code);
            }

            @Override
            public void onPoiFeaturesResult(GetFeaturesResult result, int code) {
                onBufferResult(result, code);
            }

            @Override
            public void onQueryResult(QueryResult result, int code) {

            }
        });
        handler = new MainHandler();

    }

    /**
     * Sorting runs first, so sendTopPois and filterNearby see distances for this point. The
     * walk-only shortcut needs the map to be ready, and otherwise a query runs at once on the
     * timer thread.
     */
    @Override
    public void updateLocation(Point2D point2D, boolean walkOnly) {
        currentPoint = point2D;
        sortByDistance();
        if (walkOnly && view.isMapReady()) {
            sendTopPois();
        } else {
            timer.schedule(new GetPoiInfoByMapTask(), 0);
        }
    }

    /**
     * Only pending what-0 messages are removed, so a queued -1 can still reach the view. A
     * cancelled Timer throws IllegalStateException on schedule, so updateLocation must not be
     * called after this.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Registers for the onEventMainThread handlers, and this is paired with the unregister in
     * destroy.
     */
    @Override
    public void start() {
        EventBus.getDefault().register(this);
    }


    /**
     * 按照id排序
     */
    private static class MyCompara implements Comparator<TransferCollectionInfo> {

        /**
         * Orders by ascending id using subtraction. For example, ids 3 and 7 give -4, so 3 comes
         * first.
         */
        @Override
        public int compare(TransferCollectionInfo info1, TransferCollectionInfo info2) {
            return info1.getId() - info2.getId();
        }
    }
}
