/*
 * Runs a route-and-station screen in three query flows that share one mutable state, chiefly
 * `queryMode`, the selected `station` and the `routes` list handed to the view. In mode 0, the
 * last GPS fix from `LocationEvent` drives a nearby-station lookup. In mode 2, typed keywords and
 * map-centre points feed two Rx pipelines that are filtered, throttled and cancelled so that stale
 * or repeated requests are dropped. Collected routes are read from Realm and, once a station is
 * chosen through `addStation`, polled for live bus data every 10 seconds. `attachView` must run
 * first: it builds the comparators, starts the pipelines, banner refresh and POI category sync,
 * and registers for events. `detachView` cancels all of it.
 */
package com.nordatec.dsat.mvp.allroute;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.PoiCategoryInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.ResponseHeader;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteCollectDynamicInfo;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.entity.StaCodeInfo;
import com.nordatec.dsat.entity.StaSearchData;
import com.nordatec.dsat.entity.events.RefreshRouteCollectionEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.realm.CollectRealmManager;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;
import com.nordatec.dsat.sort.CharComparator;
import com.nordatec.dsat.sort.RouteComparator;
import com.nordatec.dsat.util.MultiLanguageUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.view.StaOverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every result handler runs on the main thread except POI category saving and banner click
 * reporting, so the fields below are read and written mainly from there; `queryMode` is re-checked
 * in handlers because the mode can change while a request is in flight.
 */
public class AllRoutePresenter extends BasePresenter<AllRouteContract.AllRouteBaseView> implements AllRouteContract.AllRouteBasePresenter {
    private String logTag = "AllRoutePresenter";
    // 地图位置更新
    private PublishSubject<Point2D> locationSubject = PublishSubject.create();
    /**
     * Holds the keyword, map-overlay, banner, report, category and metro subscriptions so
     * `detachView` can dispose them together; the GPS and route-dynamic requests are kept in their
     * own fields so they can be cancelled and restarted on their own.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CharComparator charComparator;
    // 0：定位查询，2：关键字/地图查询
    private int queryMode = 0;
    /**
     * Starts with empty strings, which `startGpsQuery` treats as no fix yet; only `LocationEvent`
     * updates it, and updating it does not start a query.
     */
    private final Location gpsLocation = new Location("", "");
    /**
     * Carries both the banner refresh and the route-dynamic poll; `detachView` clears every
     * pending runnable at once with `removeCallbacksAndMessages(null)`.
     */
    private final Handler handler = new Handler();
    /**
     * 5 * 60 * 1000 = 300000 ms between banner reloads.
     */
    private static final long BANNER_REFRESH_MS = 5 * 60 * 1000L;
    /**
     * 10 * 1000 = 10000 ms; the poll is re-posted only after a response or error, so the interval
     * counts from the end of the previous request, not from its start.
     */
    private static final long ROUTE_DYNAMIC_POLL_MS = 10 * 1000L;
    /**
     * Re-posts itself after each load, so banners keep reloading until the handler is cleared in
     * `detachView`.
     */
    private final Runnable bannerRefreshTask = new Runnable() {
        @Override
        public void run() {
            loadBanners();
            handler.postDelayed(bannerRefreshTask, BANNER_REFRESH_MS);
        }
    };
    /**
     * Kept as one field so that `removeCallbacks` gets the exact instance that was posted; a new
     * `this::requestRouteDynamicInfo` at each call site would be a different object and would
     * never be removed.
     */
    private final Runnable routeDynamicTask = this::requestRouteDynamicInfo;
    /**
     * The last `where` value accepted by `addStation`, also used by `isValidKeyword` to skip
     * searching for that same text; `clearSelection` resets it to empty.
     */
    private String keyword = "";
    /**
     * The station whose code is sent with route-dynamic requests; while it is null, polling does
     * nothing and `markFirstNotBus` marks nothing.
     */
    private StaSearchData station;
    private RouteComparator routeComparator;
    /**
     * Raw list of `RouteCollectDynamicData`, cast at each use; the same instance is passed to the
     * view, so its contents are replaced in place with clear/addAll rather than by reassigning the
     * field.
     */
    private List routes = new ArrayList();
    private Disposable routeDynamicDisposable;
    /**
     * Set to `currentLocation` whenever an overlay result arrives, and used by `centerOn` for its
     * 40 m check; while it is null, every centre point in mode 2 is pushed.
     */
    private Point2D requestLocation;
    private Point2D currentLocation;

    /**
     * False while a GPS query is pending or before any query has run, so `showStationChoices` and
     * `showLocationResult` ignore `gpsStations` until it is true.
     */
    private boolean gpsQueryDone = false;

    private Disposable gpsDisposable;
    /**
     * Results of the latest GPS query only; cleared at the start of each query, and the first
     * entry is what `showLocationResult` presents.
     */
    private final List gpsStations = new ArrayList<>();

    /**
     * EventBus calls methods with this name on the main thread once `attachView` has registered
     * the presenter.
     */
    public void onEventMainThread(LocationEvent event) {
        // 位置更新
        gpsLocation.setLat(event.getLatitude());
        gpsLocation.setLon(event.getLongitude());
    }

    /**
     * Rebuilds the route list from storage while keeping the live data already fetched for routes
     * that are still collected.
     */
    public void onEventMainThread(RefreshRouteCollectionEvent event) {
        //收藏路线更新事件
        refreshCollectedRoutes();
    }

    /**
     * Re-sorts with `routeComparator` before each display, because polling and refreshes can
     * change the fields the sort depends on.
     */
    @Override
    public void loadStations() {
        Collections.sort(routes, routeComparator);
        getView().showStations(routes);
    }

    @Override
    public void selectIndex(int index) {
        // Must be assigned before `startGpsQuery`, which returns at once unless `queryMode` is 0;
        // any other index only switches the mode, and in-flight results for the old mode are then
        // dropped by their handlers.
        queryMode = index;
        if (index == 0) {
            startGpsQuery();
        }
        Collections.sort(routes, routeComparator);
        getView().showStations(routes);
    }

    @Override
    public void showStationChoices() {
        // In mode 0, nothing is shown until a GPS query has finished with at least one station;
        // every other mode lists the stations collected in Realm instead.
        if (queryMode == 0) {
            if (gpsQueryDone && gpsStations.size() > 0) {
                getView().showCollected(gpsStations);
            }
        } else {
            List<StationInfo> collectStations = StationRealmManager.getInstance().getCollectStations();
            if (collectStations == null || collectStations.size() == 0) {
                getView().showLocationHint(R.string.not_had_sta_collect_data);
            } else {
                List<StaSearchData> collected = new ArrayList<>();
                for (StationInfo info : collectStations) {
                    StaSearchData data = new StaSearchData();
                    data.setStacode(info.getStaCode());
                    data.setStationCode(info.readStationCode());
                    // `selectLanguageSegment` picks the part of the stored traditional-Chinese
                    // name field that matches the view's current language index.
                    data.setStationName(MultiLanguageUtil.selectLanguageSegment(info.readNameTc(), getView().getLanguageIndex()));
                    collected.add(data);
                }
                getView().showCollected(collected);
            }
        }
    }

    @Override
    public void bindStream(Observable<CharSequence> keywordStream) {
        // The filter runs on the emitting thread before the switch to io; `switchMap` then
        // discards the pending search whenever a newer valid keyword arrives, so only the latest
        // keyword's results reach `onKeywordResults`.
        Disposable disposable = keywordStream
                // 1. 过滤空字符串、非关键字模式及重复关键字
                .filter(this::isValidKeyword)
                // 2. 后台线程处理输入值
                .observeOn(Schedulers.io())
                // 3. 对每个关键字触发网络请求
                .switchMap(AllRoutePresenter::searchKeyword)
                // 4. 切换到主线程处理结果
                .observeOn(AndroidSchedulers.mainThread())
                // 5. 处理数据
                .subscribe(this::onKeywordResults, this::onKeywordError);
        disposables.add(disposable);
    }

    @Override
    public void centerOn(Point2D point2D) {
        // Ignored outside mode 2. Worked example: once `requestLocation` is set, a new centre 25 m
        // away is dropped, while one 60 m away is pushed and becomes `currentLocation`.
        if (point2D != null && queryMode == 2) {
            if (requestLocation == null) {
                currentLocation = point2D;
                locationSubject.onNext(point2D);
            } else {
                // 两次查询的位置距离很近的话，不再重新查询和绘制（防止重复查询）
                if (PointUtil.distanceMeters(requestLocation, point2D) >= 40) {
                    currentLocation = point2D;
                    locationSubject.onNext(point2D);
                }
            }
        }
    }

    @Override
    public void uncollectRoute(RouteCollectDynamicData data) {
        // Polling is stopped first so that an in-flight response cannot be applied to a list that
        // is about to be rebuilt; `refreshCollectedRoutes` starts it again.
        cancelRouteDynamicQuery();
        CollectRealmManager.getInstance().deleteCollectedData(data);
        refreshCollectedRoutes();
    }

    @Override
    public void refreshRoutes() {
        // Has effect only in mode 0, because `startGpsQuery` returns otherwise.
        startGpsQuery();
    }

    @Override
    public void addStation(StaSearchData data, String where) {
        // Choosing the same non-empty `where` twice is ignored, so repeated taps do not restart
        // polling.
        if (!TextUtils.isEmpty(keyword) && keyword.equals(where)) {
            return;
        }
        station = data;
        keyword = where;
        cancelRouteDynamicQuery();
        // Reset clears every route's live data, so the `markFirstNotBus` call below marks the
        // first route in sorted order until real results arrive; the view is only redrawn when
        // `applyRouteDynamicData` runs.
        resetRouteDynamicState();
        Collections.sort(routes, routeComparator);
        markFirstNotBus();
        requestRouteDynamicInfo();
    }

    @Override
    public void clearSelection() {
        station = null;
        keyword = "";
        requestLocation = null;
        cancelRouteDynamicQuery();
        cancelGpsQuery();
        resetRouteDynamicState();
    }

    @Override
    public void enrichMetro(StaSearchData data, MetroEnrichCallback callback) {
        // The callback is invoked once on every path: with null for null input, with the unchanged
        // data when it is already a metro station or lacks coordinates, and otherwise after the
        // lookup, whether it succeeds or fails.
        if (data == null) {
            invokeMetroCallback(callback, null);
            return;
        }
        if (data.isMetroStation() || TextUtils.isEmpty(data.getLatitude()) || TextUtils.isEmpty(data.getLongitude())) {
            invokeMetroCallback(callback, data);
            return;
        }
        // The station's own coordinates and the argument "50" go to the metro code lookup; the
        // callback runs on the main thread here, but on the caller's thread for the early returns
        // above.
        Disposable disposable = RetrofitClient.getInstance().getStaCodeInfoByGps(data.getLatitude(), data.getLongitude(), "50")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onMetroEnrichResponse(data, callback, response),
                        throwable -> onMetroEnrichError(callback, data, throwable)
                );
        disposables.add(disposable);
    }

    @Override
    public void reportBannerClick(String bannerId) {
        //上报点击banner统计结果
        Disposable disposable = RetrofitClient.getInstance().reportBannerEvent(bannerId)
                .subscribe(
                        AllRoutePresenter::onReportResponse,
                        AllRoutePresenter::logReportError
                );
        disposables.add(disposable);
    }

    @Override
    public void attachView(AllRouteContract.AllRouteBaseView view) {
        super.attachView(view);
        // 初始化排序器和位置更新订阅
        charComparator = new CharComparator();
        routeComparator = new RouteComparator();
        subscribeLocationUpdates();
        loadCollectedRoutes();
        //轮播图
        loadBanners();
        //定时更新轮播图
        handler.postDelayed(bannerRefreshTask, BANNER_REFRESH_MS);
        // 获取POI分类
        loadPoiCategories();
        EventBus.getDefault().register(this);
    }


    @Override
    public void detachView() {
        super.detachView();
        cancelRouteDynamicQuery();
        // Removes the pending banner refresh and route poll together; `cancelRouteDynamicQuery`
        // above also disposes any in-flight poll request.
        handler.removeCallbacksAndMessages(null);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        cancelGpsQuery();
        EventBus.getDefault().unregister(this);
    }

    private void subscribeLocationUpdates() {
        // `throttleFirst` passes the first point in each 3-second window: points at 0 s, 1 s, 2.5
        // s and 3.2 s give requests for 0 s and 3.2 s only. `flatMap` lets overlapping requests
        // all deliver, in arrival order.
        Disposable disposable = locationSubject
                .filter(this::isSearchMode)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .flatMap(this::buildOverlayRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        overlays -> {
                            // Records the latest pushed point, not necessarily the one this result
                            // was requested for, and does so even when the list is empty, so the
                            // 40 m check in `centerOn` measures from here.
                            requestLocation = currentLocation;
                            if (overlays != null && overlays.size() > 0) {
                                getView().showRoutes(overlays);
                            }
                        },
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    private boolean isSearchMode(Point2D point2D) {
        // The log and `buildOverlayRequest` treat Y as latitude and X as longitude.
        DebugLog.info(logTag, "updateLocation2=" + point2D.getY() + "  log=" + point2D.getX());
        return queryMode == 2;
    }

    private ObservableSource<List<StaOverlayItem>> buildOverlayRequest(Point2D point2D) {
        DebugLog.info(logTag, "updateLocation3  requestData....");
        String lat = String.valueOf(point2D.getY());
        String lon = String.valueOf(point2D.getX());
        // `zip` pairs the single reply of each request, so both must succeed; if either fails,
        // `onErrorResumeNext` yields nothing, the subscriber is not called, `requestLocation`
        // stays unchanged and the outer stream stays alive.
        Observable<List<StaOverlayItem>> request = Observable.zip(
                RetrofitClient.getInstance().getStationInfoByGps(lat, lon, "150", true),
                RetrofitClient.getInstance().getStaCodeInfoByGps(lat, lon, "150"),
                this::buildStationOverlays
        );
        return request.onErrorResumeNext(throwable -> {
            throwable.printStackTrace();
            return Observable.empty();
        });
    }

    private List buildStationOverlays(ResponseBody<List<StaSearchData>> nearbyResponse,
                                      ResponseBody<List<StaCodeInfo>> metroResponse) {
        DebugLog.info(logTag, "updateLocation4  requestComplete....");
        // A failed nearby lookup returns an empty list, which the subscriber treats as nothing to
        // draw; the metro reply is used without checking its status.
        if (nearbyResponse == null || !"000".equals(nearbyResponse.getHeader().getStatus())) {
            return new ArrayList<>();
        }
        List<StaSearchData> sourceData = nearbyResponse.getData();
        // The mode may have changed while the request was running, so results for mode 2 are
        // dropped once it is left. An empty list here means nothing is drawn.
        if (sourceData == null || queryMode != 2) {
            return new ArrayList<>();
        }
        markMetroStations(sourceData, metroResponse != null ? metroResponse.getData() : null);
        List<StaOverlayItem> list = new ArrayList<>();
        for (StaSearchData data : sourceData) {
            // Stations with missing or non-numeric coordinates are skipped: a latitude of "" is
            // passed over by this check, and "abc" is caught as `NumberFormatException` below.
            if (TextUtils.isEmpty(data.getLongitude()) || TextUtils.isEmpty(data.getLatitude())) {
                continue;
            }
            try {
                double lon = Double.valueOf(data.getLongitude());
                double lat = Double.valueOf(data.getLatitude());
                // `createPoint` takes longitude first, then latitude.
                StaOverlayItem item = new StaOverlayItem(
                        PointUtil.createPoint(lon, lat),
                        data.getStationCode(),
                        data.getStationName()
                );
                item.setSearchData(data);
                list.add(item);
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Only ever sets the metro flag to "1" and never clears it. A station matches a metro entry
     * whose metro field is "1" when either its sta code or its station code is non-empty and equal
     * to the entry's. The lists are changed in place.
     */
    private void markMetroStations(List<StaSearchData> nearbyStations, List<StaCodeInfo> metroStations) {
        if (nearbyStations == null || metroStations == null) {
            return;
        }
        for (StaSearchData searchData : nearbyStations) {
            if (searchData.isMetroStation()) {
                continue;
            }
            for (StaCodeInfo metro : metroStations) {
                if (metro == null || !"1".equals(metro.getMetro())) {
                    continue;
                }
                boolean sameStaCode = !TextUtils.isEmpty(searchData.getStacode()) && searchData.getStacode().equals(metro.getStaCode());
                boolean sameStationCode = !TextUtils.isEmpty(searchData.getStationCode()) && searchData.getStationCode().equals(metro.getStationCode());
                if (sameStaCode || sameStationCode) {
                    searchData.setMetro("1");
                    break;
                }
            }
        }
    }

    private void cancelRouteDynamicQuery() {
        // Both steps are needed: the delayed runnable would start a new request, and an in-flight
        // request would reschedule one on completion.
        handler.removeCallbacks(routeDynamicTask);
        if (routeDynamicDisposable != null && !routeDynamicDisposable.isDisposed()) {
            routeDynamicDisposable.dispose();
        }
    }

    private void cancelGpsQuery() {
        if (gpsDisposable != null && !gpsDisposable.isDisposed()) {
            gpsDisposable.dispose();
        }
    }

    private void loadCollectedRoutes() {
        // Shown without `routeComparator`, so the first display follows `charComparator` order
        // until a later call re-sorts the list.
        List<RouteCollectDynamicData> data = collectRouteList();
        routes.clear();
        if (data.size() != 0) {
            routes.addAll(data);
        }
        getView().showStations(routes);
    }

    /**
     * Builds new objects whose live-data fields hold defaults; a null result from Realm gives an
     * empty list, and the Realm list itself is sorted in place before conversion.
     */
    private List collectRouteList() {
        List<RouteCollectDynamicData> list = new ArrayList<>();
        List<SearchRouteBaseInfo> data = CollectRealmManager.getInstance().getAllRoutes();
        int selected = getView().getLanguageIndex();
        if (data != null) {
            Collections.sort(data, charComparator);
            for (SearchRouteBaseInfo routeBaseInfo : data) {
                RouteCollectDynamicData realmData = new RouteCollectDynamicData();
                realmData.setDirection(routeBaseInfo.getDirection());
                realmData.setCompany(routeBaseInfo.getCompany());
                realmData.setFirstStationName(MultiLanguageUtil.selectLanguageSegment(routeBaseInfo.getFirstStationName(), selected));
                realmData.setLastStationName(MultiLanguageUtil.selectLanguageSegment(routeBaseInfo.getLastStationName(), selected));
                realmData.setRouteName(routeBaseInfo.getRouteName());
                realmData.setRouteCode(routeBaseInfo.getRouteCode());
                list.add(realmData);
            }
        }
        return list;
    }

    private void startGpsQuery() {
        // Each run discards the previous request and results first; with no GPS fix yet,
        // `showLocationResult` sees `gpsQueryDone` false and shows the no-station hint.
        if (queryMode != 0) {
            return;
        }
        cancelGpsQuery();
        DebugLog.info(logTag, "queryByGps....");
        gpsQueryDone = false;
        gpsStations.clear();
        String lat = gpsLocation.getLat();
        String lon = gpsLocation.getLon();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            showLocationResult();
            return;
        }
        // `retry(1L)` resubscribes once after a failure, so at most two attempts are made before
        // `onGpsQueryError`.
        gpsDisposable = RetrofitClient.getInstance().getStationInfoByGps(lat, lon, "100", true)
                .retry(1L)
                // 主线程获取
                .observeOn(AndroidSchedulers.mainThread())
                // 处理数据
                .subscribe(
                        this::onGpsQueryResult,
                        this::onGpsQueryError
                );
    }

    private void onGpsQueryResult(ResponseBody<List<StaSearchData>> response) {
        DebugLog.info(logTag, "queryByGps complete");
        gpsQueryDone = true;
        if (response != null && "000".equals(response.getHeader().getStatus())) {
            List<StaSearchData> stations = response.getData();
            // Results arriving after the mode has left 0 are discarded, but `showLocationResult`
            // still runs and then shows the hint.
            if (stations != null && queryMode == 0) {
                DebugLog.info(logTag, "queryByGps data.size=" + stations.size());
                if (!stations.isEmpty()) {
                    gpsStations.addAll(stations);
                }
            }
        }
        showLocationResult();
    }

    private void onGpsQueryError(Throwable throwable) {
        gpsQueryDone = true;
        throwable.printStackTrace();
        DebugLog.info(logTag, "queryByGps error=" + throwable.getMessage());
        showLocationResult();
    }

    private void scheduleRouteDynamicQuery() {
        // Removing first keeps at most one poll pending, even if both a response and a refresh
        // schedule one.
        handler.removeCallbacks(routeDynamicTask);
        handler.postDelayed(routeDynamicTask, ROUTE_DYNAMIC_POLL_MS);
    }

    private boolean isValidKeyword(CharSequence sequence) {
        // Worked example: after `addStation(data, "Taipa")`, typing "Taipa" sends no search, while
        // "Taip" does.
        return !TextUtils.isEmpty(sequence)
                && queryMode == 2
                // 相同关键字不重复请求
                && !sequence.toString().equals(keyword);
    }

    private static ObservableSource<ResponseBody<List<StaSearchData>>> searchKeyword(CharSequence sequence) {
        return RetrofitClient.getInstance().getStationInfoByKeyword(sequence.toString())
                .onErrorReturnItem(new ResponseBody<>(null, new ResponseHeader("-1")));
    }

    private void onKeywordResults(ResponseBody<List<StaSearchData>> response) {
        if (response != null && "000".equals(response.getHeader().getStatus())) {
            // Checked again because the mode can change while the search is in flight.
            if (queryMode == 2) {
                getView().showNearby(response.getData());
            }
        }
    }

    private void onKeywordError(Throwable throwable) {
        throwable.printStackTrace();
        DebugLog.info(logTag, "queryByKeywords error=" + throwable.getMessage());
    }

    private void loadBanners() {
        Disposable disposable = RetrofitClient.getInstance().getAllBanner()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBannerLoaded, AllRoutePresenter::logBannerError);
        disposables.add(disposable);
    }

    /**
     * A bad status leaves the view unchanged; only a good reply decides between showing and
     * hiding the banner.
     */
    private void onBannerLoaded(ResponseBody response) {
        if (response == null || response.getHeader() == null || !response.getHeader().getStatus().equals("000")) {
            return;
        }
        // Any non-empty data list shows the banner; null or empty data hides it.
        if (response.getData() != null && !((List) response.getData()).isEmpty()) {
            getView().showBanner();
        } else {
            //无横幅显示零状态
            getView().hideBanner();
        }
    }

    private static void logBannerError(Throwable throwable) {
        LogUtils.eTag("轮播图", "获取所有轮播图时发生异常: " + throwable.getMessage());
    }

    private static void onReportResponse(ResponseBody body) {
    }

    private static void logReportError(Throwable throwable) {
        LogUtils.dTag("轮播图", "上报统计点击轮播图事件异常: " + throwable);
    }

    private void loadPoiCategories() {
        // No scheduler is applied, so the response handlers, including the database writes, run on
        // whatever thread delivers the reply; the argument 4 is passed through as given.
        Disposable disposable = RetrofitClient.getInstance().getAllKeyPoiCategory(4)
                .subscribe(this::onCategoriesLoaded, AllRoutePresenter::onCategoriesError);
        disposables.add(disposable);
    }

    private void onCategoriesLoaded(ResponseBody<List<PoiCategoryInfo>> response) {
        // Any bad reply falls back to `GuideApplication.loadPoiCategories`, the same reload that
        // `saveCategories` calls after writing, so the app reloads categories on every path.
        if (response == null || response.getHeader() == null || !response.getHeader().getStatus().equals("000") || response.getData() == null) {
            GuideApplication.getInstance().loadPoiCategories();
            return;
        }
        saveCategoriesInTransaction(response.getData());
    }

    private static void onCategoriesError(Throwable throwable) {
        GuideApplication.getInstance().loadPoiCategories();
    }

    private void saveCategories(List<PoiCategoryInfo> source) {
        // Deletes every stored category and inserts the new list; categories absent from the reply
        // disappear. `blockingGet` waits on the current thread, and `saveCategoriesInTransaction`
        // wraps the whole sequence so the delete and the insert commit together.
        List<PoiCategoryEntity> list = DatabaseManager.getInstance().poiCategoryDao().getAll().blockingGet();
        DatabaseManager.getInstance().poiCategoryDao().delete(list);
        List<PoiCategoryEntity> insert = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            insert.add(buildPoiCategoryEntity(source, i, list));
        }
        DatabaseManager.getInstance().poiCategoryDao().insert(insert);
        GuideApplication.getInstance().loadPoiCategories();
    }

    /**
     * New ids default to selected; a stored row with the same id keeps its choice, and with no
     * break, the last match wins. Example: stored id 3 unselected, reply ids 3 and 7, gives 3
     * unselected and 7 selected.
     */
    private PoiCategoryEntity buildPoiCategoryEntity(List<PoiCategoryInfo> source, int index, List<PoiCategoryEntity> existing) {
        PoiCategoryInfo nsinfo = source.get(index);
        PoiCategoryEntity entity = new PoiCategoryEntity();
        entity.setId(nsinfo.getId());
        entity.setName(nsinfo.getName());
        entity.setDefaultIcon(nsinfo.getDefaultIcon());
        entity.setShowIcon(nsinfo.getShowIcon());
        entity.setSelected(true);
        for (int j = 0; j < existing.size(); j++) {
            PoiCategoryEntity oldEntity = existing.get(j);
            if (nsinfo.getId().equals(oldEntity.getId())) {
                entity.setSelected(oldEntity.isSelected());
            }
        }
        return entity;
    }

    private void onMetroEnrichResponse(StaSearchData data,
                                       MetroEnrichCallback callback,
                                       ResponseBody<List<StaCodeInfo>> response) {
        if (response != null && "000".equals(response.getHeader().getStatus())) {
            // Wrapping the single station reuses the list matcher; the station is changed in place
            // and passed to the callback even when the status is bad.
            markMetroStations(Collections.singletonList(data), response.getData());
        }
        invokeMetroCallback(callback, data);
    }

    private void onMetroEnrichError(MetroEnrichCallback callback, StaSearchData data, Throwable throwable) {
        throwable.printStackTrace();
        invokeMetroCallback(callback, data);
    }

    private void invokeMetroCallback(MetroEnrichCallback callback, StaSearchData data) {
        if (callback != null) {
            callback.acceptEnriched(data);
        }
    }

    private void applyRouteDynamicData(List<RouteCollectDynamicData> results) {
        // Every route is reset first, so a route missing from the results ends with route type 1
        // and no bus list; with empty results, all routes are redrawn with their live data
        // cleared.
        resetRouteDynamicState();
        if (results == null || results.size() == 0) {
            // 保持已有的收藏数据并重新绘制列表
            Collections.sort(routes, routeComparator);
            markFirstNotBus();
            getView().showStations(routes);
            return;
        }
        for (RouteCollectDynamicData realm : results) {
            for (RouteCollectDynamicData data : ((List<RouteCollectDynamicData>) routes)) {
                // Routes are matched on both route code and direction; `routeType` becomes 0 only
                // when a bus list came back. Example: a result for route 5, direction 1 with buses
                // fills that route and leaves route 3, direction 0 in its reset state.
                if (realm.getRouteCode().equals(data.getRouteCode())
                        && realm.getDirection().equals(data.getDirection())) {
                    List<RouteCollectDynamicInfo> infoList = realm.getRunningBusInfoList();
                    if (infoList != null) {
                        data.setRouteType(0);
                    }
                    data.setNonOperate(realm.isNonOperate());
                    data.setRunningBusInfoList(infoList);
                    break;
                }
            }
        }
        Collections.sort(routes, routeComparator);
        markFirstNotBus();
        getView().showStations(routes);
    }

    private void resetRouteDynamicState() {
        for (RouteCollectDynamicData data : ((List<RouteCollectDynamicData>) routes)) {
            data.setRouteType(1);
            data.setRunningBusInfoList(null);
            data.setNonOperate(false);
            data.setFirstNotBus(false);
        }
    }

    private void requestRouteDynamicInfo() {
        DebugLog.info(logTag, "queryRouteDynamicInfo start");
        cancelRouteDynamicQuery();
        // With no station or no routes, this returns without rescheduling, so polling stays
        // stopped until `addStation` or `refreshCollectedRoutes` runs again.
        if (station == null || routes.size() == 0) {
            return;
        }
        // The list itself and the selected station's code are sent.
        routeDynamicDisposable = RetrofitClient.getInstance().getCollectRouteDynamicInfo((List<RouteCollectDynamicData>) routes, station.getStationCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody<List<RouteCollectDynamicData>>>() {
                    @Override
                    public void accept(ResponseBody<List<RouteCollectDynamicData>> response) {
                        if (response != null && "000".equals(response.getHeader().getStatus())) {
                            List<RouteCollectDynamicData> routeResults = response.getData();
                            DebugLog.info(logTag, "queryRouteDynamicInfo complete");
                            applyRouteDynamicData(routeResults);
                        }
                        // Reschedules after every reply, including a bad status, and the error
                        // path does the same, so polling continues every 10 s until it is
                        // cancelled.
                        scheduleRouteDynamicQuery();
                    }
                }, this::onRouteDynamicError);
    }

    private void onRouteDynamicError(Throwable throwable) {
        throwable.printStackTrace();
        DebugLog.info(logTag, "queryRouteDynamicInfo error=" + throwable.getMessage());
        scheduleRouteDynamicQuery();
    }

    private void saveCategoriesInTransaction(List<PoiCategoryInfo> source) {
        DatabaseManager.getInstance().runInTransaction(() -> saveCategories(source));
    }

    private void markFirstNotBus() {
        // 标记第一条没有实时班次的路线（需已选择车站）
        if (station == null) {
            return;
        }
        // Sets at most one flag and clears none, so callers first reset the flags or build fresh
        // objects.
        for (RouteCollectDynamicData data : ((List<RouteCollectDynamicData>) routes)) {
            if (data.getRunningBusInfoList() == null) {
                data.setFirstNotBus(true);
                break;
            }
        }
    }

    private void showLocationResult() {
        if (gpsQueryDone && gpsStations.size() > 0) {
            // Shows the first station and tells the view whether there are more; for three
            // results, that is the first station with true.
            getView().showStation((StaSearchData) gpsStations.get(0), gpsStations.size() > 1);
        } else {
            getView().showLocationHint(R.string.had_not_location_station);
        }

    }

    private void refreshCollectedRoutes() {
        cancelRouteDynamicQuery();
        // Fresh objects are built from Realm, and live data is carried over from the old list by
        // direction and route code; newly collected routes have none until the next poll, and
        // removed routes are dropped.
        List<RouteCollectDynamicData> list = collectRouteList();
        for (RouteCollectDynamicData realm : ((List<RouteCollectDynamicData>) list)) {
            //对比动态信息判断是否“非运行”，“实时班次”
            for (RouteCollectDynamicData dynamicData : ((List<RouteCollectDynamicData>) routes)) {
                if (realm.getDirection().equals(dynamicData.getDirection()) &&
                        realm.getRouteCode().equals(dynamicData.getRouteCode())) {
                    realm.setFirstNotBus(false);
                    realm.setNonOperate(dynamicData.isNonOperate());
                    realm.setRunningBusInfoList(dynamicData.getRunningBusInfoList());
                    realm.setRouteType(dynamicData.getRouteType());
                    break;
                }
            }
        }
        routes.clear();
        routes.addAll(list);
        Collections.sort(routes, routeComparator);
        markFirstNotBus();
        getView().showStations(routes);
        // Fetches live data at once instead of waiting for the 10 s poll; without a selected
        // station, this does nothing.
        requestRouteDynamicInfo();
    }

}
