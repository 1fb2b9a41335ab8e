/*
 * Presents map data to a map UI. On construction it registers on the default EventBus and creates
 * a MapModel bound to itself. It fetches key points of interest over Retrofit: all of them go to
 * the view as markers, and nearby ones flagged as great events go as paths. Location updates
 * trigger a station request only after the position moves at least 70 m from the stored reference
 * point; station results come back through showStops. Every Rx subscription goes into one
 * CompositeDisposable, which destroy disposes after unregistering from EventBus.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.activity.impl.IMapUI;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.GpsUtil;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.model.MapModel;
import com.nordatec.dsat.model.impl.IMapModel;
import com.nordatec.dsat.presenter.events.MapVToPEvents;
import com.nordatec.dsat.presenter.impl.IMapPresenter;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * MapPresenter
 * 地图Fragment的Presenter
 */
public class MapPresenter implements IMapPresenter {

    private Context context;

    /**
     * Once destroy disposes this container, any subscription added later is disposed immediately,
     * so late retries stop.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // 视图
    private IMapUI view;
    // 模型
    private IMapModel mapModel;

    // LogUtil Tag。
    private String tag = "MapPresenter";

    // 地址
    private Double lat = 0.0, lng = 0.0;
    private Double defaultLat = 0.0, defaultLng = 0.0;
    private boolean isFirstLoad = true;

    /**
     * 所有的POI信息。
     */
    private List poiList = new ArrayList();
 
    // 构造函数
    public MapPresenter(Context context, IMapUI view) {
        this.context = context;
        this.view = view;

        // Registration happens here, so destroy must be called to unregister.
        initPresenter();
    }

    /**
     * 初始化Presenter，注册EventBus
     */
    private void initPresenter() {
        registerEventBus();
        // The reference point starts at 0,0, so the first real location is normally far more than
        // 70 m away and triggers a station request.
        lng = lat = 0.0;
        mapModel = new MapModel(context, this);
    }

    /**
     * Success responsible for all POIs.
     *
     * @param responseBody ResponseBody<List>, mapstops。
     */
    private void handleAllPoiResponse(ResponseBody responseBody) {
        // Only status "000" replaces poiList and updates the view; otherwise the previous list
        // stays and only its size is logged.
        if (responseBody != null && responseBody.getHeader() != null && responseBody.getHeader().getStatus().equals("000")) {
            // Null data becomes an empty list, so the view is still told to clear its markers.
            poiList = responseBody.getData() != null ? (List) responseBody.getData() : new ArrayList();
            // 告诉view更新
            view.showMarkers(poiList);
        }
        LogUtils.dTag("重点Poi", "获取全部重点Poi成功=" + poiList.size());
    }

    /**
     * 定期重试加载所有重点Poi
     */
    private void onRetryTick(Long aLong) {
        loadAllKeyPois();
    }

    /**
     * 获取全部的重点Poi失败
     *
     * @param throwable Throwable
     */
    private void onAllPoiError(Throwable throwable) {
        LogUtils.eTag("重点Poi", "获取全部重点Poi时发生异常: " + throwable);
        // Each failure schedules one more full load after 5000 ms, so attempts repeat until one
        // succeeds or destroy disposes the timer.
        Disposable countdown = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribe(s -> onRetryTick(s));
        disposables.add(countdown);
    }

    /**
     * 得到周边的重景POI。
     *
     * @param responseBody ResponseBody。
     */
    private void handleNearbyPoiResponse(ResponseBody responseBody) {
        if (responseBody == null) {
            return;
        }
        // Requires status "000" and a non-empty data list before filtering.
        if (responseBody.getHeader() != null && responseBody.getHeader().getStatus().equals("000")
                && responseBody.getData() != null && !((List) responseBody.getData()).isEmpty()) {
            List paths = new ArrayList();
            // 如果重大事件状态是1，就添加到目的地点里面。

            List<KeyPoiInfo> list = (List<KeyPoiInfo>) responseBody.getData();
            for (KeyPoiInfo k : list) {
                // Only entries whose great-event value is exactly 1 become paths.
                if (k.getGreatEvent() == 1) {
                    paths.add(k);
                }
            }
            // 更新view上面的目的地。
            if (!paths.isEmpty()) {
                // The view is not called when no entry qualifies, so existing paths remain shown.
                view.showPaths(paths);
            }

        }
    }

    /**
     * 返回周边的重景的POI的时候出现异常。
     *
     * @param throwable Throwable.
     */
    private static void logNearbyPoiError(Throwable throwable) {
        LogUtils.eTag("重点Poi", "获取周边重点Poi时发生异常: " + throwable);
    }

    //注册EventBus;
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }

    /**
     * 设置参考点
     *
     * @param Lat double, latitude。
     * @param Lng double, longitude。
     */
    @Override
    public synchronized void setReferencePoint(final Double Lat, final Double Lng) {
        this.lat = Lat;
        this.lng = Lng;
    }

    /**
     * 从网络获得附近的重点标识物
     *
     * @param latLng LatLnh， latitude and longitude。
     */
    @Override
    public void loadNearbyKeyPois(final LatLng latLng) {
        // The request runs on an io thread, and the result is handled on the main thread.
        Disposable disposable = RetrofitClient.getInstance().getNearKeyPoi(latLng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> handleNearbyPoiResponse(responseBody),
                        throwable -> logNearbyPoiError(throwable));
        disposables.add(disposable);
    }

    /**
     * 展示位置
     * 只有在位置移动超过70米的时候，才移动地图中心点。
     *
     * @param lat double, Lat。
     * @param lng double, Lng。
     */
    @Override
    public void showLocation(Double lat, Double lng) {
        DebugLog.verbose(tag, "refresh" + " lat: " + lat + " lon: " + lng);
        // Distance is measured from the last reference point, not the last reported position.
        // Moving 50 m does nothing, but a later fix 80 m from the reference moves the reference
        // there and requests stations.
        double radius = GpsUtil.haversineDistance(this.lat, this.lng, lat, lng);
        if (radius >= 70.0) {
            DebugLog.verbose(tag, "moveCenterLocationByTouch");
            // 只有当位置改变超过70m的时候，重新定位中心点，并且请求put lat lng 到mapModel里面去处理。
            this.lat = lat;
            this.lng = lng;
            mapModel.requestStations(lat, lng);
        }
    }

    /**
     * 从网络获得所有的重点标识物
     */
    @Override
    public void loadAllKeyPois() {
        Disposable poiRequest = RetrofitClient.getInstance().getAllKeyPoiByCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> handleAllPoiResponse(responseBody),
                        throwable -> onAllPoiError(throwable));
        disposables.add(poiRequest);
    }

    /**
     * 返回所有的重点Poi。
     *
     * @return List, List of markers。
     */
    @Override
    public List getMarkers() {
        // Returns the live list reference, which is replaced, not mutated, on the next successful
        // load.
        return poiList;
    }

    /**
     * 请求附近的站点。
     *
     * @param Lat double, latitude。
     * @param Lng double, longitude。
     * @param staCode String, station code。
     */
    @Override
    public void requestStations(Double Lat, Double Lng, String staCode) {
        // Also moves the reference point, so the next showLocation measures from this point.
        lat = Lat;
        lng = Lng;
        // Unlike showLocation, this always requests stations regardless of distance.
        mapModel.requestStations(Lat, Lng, staCode);
    }

    /**
     * 来自View的事件
     */
    public void onEvent(MapVToPEvents event) {
        // EventBus calls this method for each posted MapVToPEvents, because the instance is
        // registered.
        Objects.requireNonNull(event.getCode());
    }

    /**
     * 更新View的参数，调View的方法即showMapStops
     *
     * @param stopInfo List。
     */
    @Override
    public void showStops(List stopInfo) {
        // Called back by MapModel with the stations it loaded.
        view.showMapStops(stopInfo);
    }
}
