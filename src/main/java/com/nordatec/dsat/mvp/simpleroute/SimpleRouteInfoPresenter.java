/*
 * Keeps the stations of one route diagram marked with a wait-call state and sends the wait-call
 * requests made from that screen. Beacon lists, location events and the last known position all
 * feed updateNearestStop, which picks a nearest station on an io thread: first by the strongest
 * matching beacon, then by the fixed station code or GPS distance. refreshWaitCallStates then
 * recomputes every station's state against WaitCallBusKits and calls refreshStops on the main
 * thread. setRouteInfo must come first, since both update paths return early while the station
 * list is null or empty. detachView disposes all subscriptions and unregisters from EventBus.
 */
package com.nordatec.dsat.mvp.simpleroute;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.RouteOperatingInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;
import com.nordatec.dsat.entity.TBeacon;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.events.DialogJsMsgEvent;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.kits.WaitCallBusKits;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on EventBus between attachView and detachView, so the onEventMainThread methods
 * receive dialog and location events only while a view is attached.
 */
public class SimpleRouteInfoPresenter extends BasePresenter<SimpleRouteInfoContract.SimpleRouteBaseView>
        implements SimpleRouteInfoContract.SimpleRouteBasePresenter {

    /**
     * Collects every subscription made here so that detachView can dispose them together; once it
     * is disposed, RxJava also disposes anything added to it later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final HandlerThread handlerThread = new HandlerThread("SimpleRouteInfoPresenter");
    private StaticRouteInfo staticRouteInfo;
    /**
     * Position used for the distance search; latitude and longitude are held as strings and parsed
     * with Double.parseDouble when measured.
     */
    private Location location;
    /**
     * Once set, this is kept across updates: computeNearbyStations searches by distance only while
     * it is null, so only a beacon match or resetNearestStop replaces it.
     */
    private RouteDetailInfo nearestStation;
    /**
     * Raw list of TBeacon objects; each one is cast back when it is matched against station
     * labels.
     */
    private List beacons = new ArrayList<TBeacon>();//beacon
    /**
     * Non-null only while a beacon matched a station, and then GPS location events are ignored so
     * they don't override the beacon result.
     */
    private TBeacon beacon;
    /**
     * When set, beacons are bypassed and the station with this code is chosen whatever its
     * distance; detachView clears it.
     */
    private String staCode;

    /**
     * Only events of type 2 whose url starts with "http" are shown as a message; any other event
     * is dropped.
     */
    public void onEventMainThread(DialogJsMsgEvent msgEvent) {
        if (msgEvent.getType() != 2) {
            return;
        }
        String url = msgEvent.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            getView().showMessage(url);
        }
    }


    /**
     * GPS positions count only when no beacon is matched; each accepted one triggers a full
     * nearest-stop and state refresh.
     */
    public void onEventMainThread(LocationEvent myLocationChangeEvent) {
        if (beacon == null) {
            this.location = new Location(myLocationChangeEvent.getLatitude(), myLocationChangeEvent.getLongitude());
            updateNearestStop();
        }
    }

    /**
     * 通过比较beacon数据，得出站点
     */
    private void updateNearestByBeacon() {
        // A fixed station code takes priority over beacons, so in that case the beacon result is
        // cleared and the last known position is used instead.
        if (beacons.isEmpty() || !TextUtils.isEmpty(staCode)) {
            this.beacon = null;
            useLastKnownLocation();
            return;
        }
        beacon = null;
        Location nearestLocation = null;
        RouteDetailInfo stationInfoTemp = null;
        TBeacon beaconTemp = null;
        // Each station is compared with each beacon by its label against the beacon id as a
        // string. For example, beacons 12 at RSSI -80 and 15 at RSSI -60 matching labels "12" and
        // "15" give station "15".
        for (RouteDetailInfo stationInfo : staticRouteInfo.getRouteInfo()) {
            for (Object beaconObj : beacons) {
                TBeacon tBeacon = (TBeacon) beaconObj;
                if (stationInfo.getStaLabel().equals(String.valueOf(tBeacon.getId()))) {
                    //信号更强的beacon优先
                    if (beaconTemp != null) {
                        // A strictly higher running average RSSI replaces the current pick, so on
                        // a tie the earlier station in route order is kept.
                        if (beaconTemp.getRunningAverageRssi() < tBeacon.getRunningAverageRssi()) {
                            stationInfoTemp = stationInfo;
                            beaconTemp = tBeacon;
                            nearestLocation = new Location(stationInfo.getLat(), stationInfo.getLog());
                        }
                    } else {
                        stationInfoTemp = stationInfo;
                        beaconTemp = tBeacon;
                        nearestLocation = new Location(stationInfo.getLat(), stationInfo.getLog());
                    }
                }
            }
        }
        // On a match the station's own coordinates become the location; otherwise the previous
        // nearestStation is left as it was and only the location falls back.
        if (beaconTemp != null) {
            nearestStation = stationInfoTemp;
            beacon = beaconTemp;
            this.location = nearestLocation;
        } else {
            beacon = null;
            useLastKnownLocation();
        }

    }

    /**
     * 查找最近站点
     */
    private RouteDetailInfo findNearestStation() {
        // Turf points take longitude first, so each position is built as (lon, lat) from the
        // parsed strings.
        Point currentPoint = Point.fromLngLat(Double.parseDouble(location.getLon()), Double.parseDouble(location.getLat()));
        //上一个选中站点的距离
        double tempDistance = -9999;
        // tempDistance only changes when a station is accepted, because rejected stations continue
        // past the assignment at the end of the loop.
        for (int i = 0; i < staticRouteInfo.getRouteInfo().size(); i++) {
            RouteDetailInfo stationInfo = staticRouteInfo.getRouteInfo().get(i);
            double d = TurfMeasurement.distance(currentPoint, Point.fromLngLat(Double.parseDouble(stationInfo.getLog()), Double.parseDouble(stationInfo.getLat())), "metres");
            // With a station code set, the matching station is taken regardless of distance, and
            // all others are skipped.
            if (!TextUtils.isEmpty(staCode)) {
                if (staCode.equals(stationInfo.getStaCode())) {
                    LogUtils.dTag("候车呼叫",
                            "线路简图页当前最近站台" + stationInfo.getStaName() +
                                    "距离当前定位点= " + d);
                    nearestStation = stationInfo;
                } else {
                    continue;
                }
            } else {
                // A station must lie within the configured GPS limit and be closer than the last
                // accepted one. With a 100 m limit and distances 150, 80 and 40, the first is
                // skipped, 80 is taken, then 40 replaces it. The null check accepts the first
                // station in range, since tempDistance starts negative.
                if (d <= WaitCallBusKits.getInstance().getLimitConfig().getGpsLimit() && (nearestStation == null || d < tempDistance)) {
                    LogUtils.dTag("候车呼叫",
                            "线路简图页" + stationInfo.getStaName() +
                                    "距离当前定位点= " + d);
                    nearestStation = stationInfo;
                } else {
                    continue;
                }
            }
            tempDistance = d;
        }
        return nearestStation;
    }

    /**
     * 使用最后一次定位信息
     */
    private void useLastKnownLocation() {
        // The location is overwritten only when a last position exists; otherwise the previous
        // location stays.
        LatLng lastLatLng = GuideApplication.getInstance().getLastLatLng();
        if (lastLatLng != null) {
            this.location = new Location(String.valueOf(lastLatLng.getLatitude()), String.valueOf(lastLatLng.getLongitude()));
        }
    }

    @Override
    public void detachView() {
        // Clears the station code and ends every pending request and update, so no callback
        // reaches the view after it is detached.
        super.detachView();
        staCode = null;
        handlerThread.quit();
        disposables.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setRouteInfo(StaticRouteInfo routeInfo) {
        this.staticRouteInfo = routeInfo;
    }

    @Override
    public void setStationCode(String staCode) {
        this.staCode = staCode;
    }

    @Override
    public void onBeaconsChanged(List beacons) {
        this.beacons = beacons;
        updateNearestStop();
    }

    @Override
    public void cancelWaitCall(String routeCode, String direction, String stationCode, String busStopCode, int cancelType) {
        // The loading indicator is hidden in both the success and the error callback, which run on
        // the main thread.
        getView().showLoading();
        // The numeric cancel type is sent as a string.
        Disposable disposable = RetrofitClient.getInstance().cancelWaitCall(routeCode, direction, stationCode, busStopCode, String.valueOf(cancelType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> onWaitCallCancelled(routeCode, direction, stationCode, busStopCode, responseBody),
                        throwable -> onWaitCallCancelError(throwable));
        disposables.add(disposable);
    }

    @Override
    public void requestWaitCall(String routeCode, String direction, String stationCode, String busStopCode) {
        getView().showLoading();
        // A new wait call is sent with "1" as its final argument, whereas cancelAllWaitCalls sends
        // "3" and cancelWaitCall passes the caller's type.
        Disposable disposable = RetrofitClient.getInstance().requestWaitCall(routeCode, direction, stationCode, busStopCode, String.valueOf(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> onWaitCallResponse(responseBody),
                        throwable -> onWaitCallError(throwable));
        disposables.add(disposable);
    }

    @Override
    public void attachView(SimpleRouteInfoContract.SimpleRouteBaseView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
        handlerThread.start();
        LatLng lastLatLng = GuideApplication.getInstance().getLastLatLng();
        // Unlike useLastKnownLocation, this also rejects a zero latitude or longitude before
        // seeding the location and running the first nearest-stop update.
        if (lastLatLng != null && lastLatLng.getLatitude() != 0 && lastLatLng.getLongitude() != 0 && beacon == null) {
            this.location = new Location(String.valueOf(lastLatLng.getLatitude()), String.valueOf(lastLatLng.getLongitude()));
            updateNearestStop();
        }
    }

    /**
     * 对WaitCallBusKits中已有的候车呼叫逐一发送取消请求
     */
    @Override
    public void cancelAllWaitCalls() {
        // Each stored wait call gets its own cancel request; no observeOn is applied and the
        // callbacks never touch the view, and failures are only logged.
        if (WaitCallBusKits.getInstance().hasNoWaitCalls()) {
            return;
        }
        for (WaitCallInfo waitCall : WaitCallBusKits.getInstance().getWaitCalls()) {
            Disposable disposable = RetrofitClient.getInstance().cancelWaitCall(waitCall.getRouteCode()
                    , waitCall.getDirection(), waitCall.getStationCode(), waitCall.getBusStopCode(), String.valueOf(3))
                    .subscribe(responseBody -> onCancelResponse(waitCall, responseBody),
                            throwable -> onCancelError(throwable));
            disposables.add(disposable);
        }
    }

    /**
     * 本地更新各站台的候车状态
     */
    @Override
    public void refreshWaitCallStates() {
        // Returns when there are no stations. Otherwise the state pass runs on an io thread, and
        // its completion triggers refreshStops on the main thread.
        if (staticRouteInfo == null || staticRouteInfo.getRouteInfo() == null || staticRouteInfo.getRouteInfo().isEmpty()) {
            return;
        }
        Observable<RouteDetailInfo> observable = Observable.create(this::updateWaitCallStates);
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onStationsUpdated)
                .subscribe(SimpleRouteInfoPresenter::ignoreResult,
                        SimpleRouteInfoPresenter::logUpdateError);
        disposables.add(disposable);
    }

    @Override
    public void loadOperatingState(String routeCode, String direction) {
        // On status "000" the route's state is set from the non-operating flag, and the stops are
        // redrawn; failures are only logged.
        Disposable disposable = RetrofitClient.getInstance().getRouteOperatingState(routeCode, direction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> onRouteStateLoaded(responseBody), throwable -> onRouteStateError(throwable));
        disposables.add(disposable);
    }

    @Override
    public void updateNearestStop() {
        // Same guard as refreshWaitCallStates, because computeNearbyStations iterates the station list.
        if (staticRouteInfo == null || staticRouteInfo.getRouteInfo() == null || staticRouteInfo.getRouteInfo().isEmpty()) {
            return;
        }
        LogUtils.dTag("候车呼叫", staticRouteInfo.getRouteName() + "路车开始更新最近站台");
        // Runs on an io thread with no observer; the view refresh comes from the
        // refreshWaitCallStates call made at the end of computeNearbyStations.
        Observable<RouteDetailInfo> observable = Observable.create(this::computeNearbyStations);
        Disposable disposable = observable.subscribeOn(Schedulers.io()).subscribe();
        disposables.add(disposable);
    }

    @Override
    public void resetNearestStop() {
        nearestStation = null;
    }

    /**
     * 删除路车的回调
     */
    private static void onCancelResponse(final WaitCallInfo waitCall, final ResponseBody responseBody) {
        // The local wait call is removed only when the header status is "000"; any other status
        // leaves it stored.
        if (responseBody != null && responseBody.getHeader().getStatus().equals("000")) {
            WaitCallBusKits.getInstance().removeWaitCall(waitCall);
        }
    }

    /**
     * 删除路车时发生的异常
     */
    private static void onCancelError(Throwable throwable) {
        LogUtils.eTag("候车呼叫",
                "上车时取消候车呼叫发生异常= " + throwable.getMessage());
    }

    /**
     * 取消候车呼叫请求的回调
     */
    private void onWaitCallCancelled(String routeCode, String direction, String stationCode, String busStopCode, final ResponseBody entity) {
        getView().hideLoading();
        // On success the matching stored wait call is looked up by route, direction, station and
        // stop, removed by its id, and every station's state is recomputed.
        if (entity != null && entity.getHeader().getStatus().equals("000")) {
            WaitCallInfo waitCallInfo = WaitCallBusKits.getInstance().findWaitCall(routeCode, direction, stationCode, busStopCode);
            WaitCallBusKits.getInstance().removeWaitCallById(waitCallInfo.getId());
            refreshWaitCallStates();
            getView().showEmpty();
        } else {
            getView().showError();
        }
    }

    /**
     * 取消候车呼叫请求出错
     */
    private void onWaitCallCancelError(final Throwable throwable) {
        getView().hideLoading();
        getView().showError();
    }

    /**
     * 线路营运状态的回调
     */
    private void onRouteStateLoaded(final ResponseBody body) {
        // The body data is cast to RouteOperatingInfo, so this callback relies on the
        // operating-state request returning that type.
        if (body != null && body.getHeader().getStatus().equals("000")) {
            // 处理返回结果
            staticRouteInfo.setRouteState(((RouteOperatingInfo) body.getData()).isNonOperate());
            getView().refreshStops();
        }
    }

    /**
     * 请求路车运营状态异常
     */
    private static void onRouteStateError(final Throwable throwable) {
        LogUtils.eTag("候车呼叫",
                "请求线路营运状态异常: " + throwable.getMessage());
    }

    /**
     * 创建候车呼叫的回调
     */
    private void onWaitCallResponse(final ResponseBody body) {
        getView().hideLoading();
        if (body != null) {
            // Both "000" and "1300" are taken as success: the returned WaitCallInfo is stored and
            // the station states are recomputed before progress is shown.
            if (body.getHeader().getStatus().equals("000") || body.getHeader().getStatus().equals("1300")) {
                WaitCallInfo waitCallInfo = (WaitCallInfo) body.getData();
                WaitCallBusKits.getInstance().addWaitCall(waitCallInfo);
                refreshWaitCallStates();
                getView().showProgress();
            } else {
                getView().showWaitCallFailed();
            }
        } else {
            getView().showWaitCallFailed();
        }
    }

    /**
     * 创建候车呼叫出错
     */
    private void onWaitCallError(final Throwable throwable) {
        getView().hideLoading();
        getView().showWaitCallFailed();
    }

    /**
     * Beacons are checked first, and the distance search runs only if that left no station and a
     * location is known. The state pass then runs as its own io task.
     */
    private void computeNearbyStations(ObservableEmitter emitter) {
        updateNearestByBeacon();
        if (nearestStation == null && location != null) {
            nearestStation = findNearestStation();
        }
        refreshWaitCallStates();
    }

    private void onStationsUpdated() {
        getView().refreshStops();
    }

    /**
     * The state pass emits no items, so only its completion and error handlers do any work.
     */
    private static void ignoreResult(Object o) {

    }

    private static void logUpdateError(Throwable throwable) {
        LogUtils.e("线路简图页更新站台状态异常=" + throwable);
    }

    /**
     * 更新各站台的候车状态
     */
    private void updateWaitCallStates(ObservableEmitter emitter) {
        // Gives each station a state: 2 for a wait call on this route, direction and stop, 1 for
        // the nearest or an already called station, and 0 otherwise.
        for (int i = 0; i < staticRouteInfo.getRouteInfo().size(); i++) {
            RouteDetailInfo bean = staticRouteInfo.getRouteInfo().get(i);
            boolean in = false;
            boolean repeat = false;
            boolean isSubstation = false;
            boolean hasStation = false;
            // With no stored wait calls, only the nearest station gets state 1; nearestStation is
            // not consulted when wait calls exist.
            if (WaitCallBusKits.getInstance().hasNoWaitCalls()) {
                if (nearestStation != null) {
                    if (bean.getStationCode().equals(nearestStation.getStationCode())) {
                        hasStation = true;
                        LogUtils.dTag("候车呼叫",
                                "当前定位的最近站台是" + bean.getStaName());
                        bean.setWaitCallState(1);
                    }
                }
            } else {
                // States are set per wait call, so a later call can overwrite an earlier one's
                // state; only a state 2 match stops the loop, at the next iteration.
                for (WaitCallInfo waitCall : WaitCallBusKits.getInstance().getWaitCalls()) {
                    if (in) {
                        break;
                    }
                    //判断当前选择的简图路车是否已候车
                    if (staticRouteInfo.getRouteCode().equals(waitCall.getRouteCode())
                            && staticRouteInfo.getDir().equals(waitCall.getDirection())
                            && bean.getBusstopcode().equals(waitCall.getBusStopCode())) {
                        // A stored position of -1,-1 is filled from this station's coordinates
                        // when both are present.
                        if (waitCall.getLatitude() == -1 && waitCall.getLongitude() == -1) {
                            if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLog())) {
                                waitCall.setLatitude(Double.parseDouble(bean.getLat()));
                                waitCall.setLongitude(Double.parseDouble(bean.getLog()));
                            }
                        }
                        bean.setWaitCallState(2);
                        in = true;
                    } else {
                        //判断该站台是否已有候车呼叫
                        if (bean.getStationCode().equals(waitCall.getStationCode())) {
                            // The same station code on another route or stop is marked 1 rather
                            // than 2.
                            bean.setWaitCallState(1);
                            repeat = true;
                            //判断当前选择的简图路车是否有子站点已候车，如1/1,1/2站属于1站
                        } else if (!bean.getStationCode().equals(waitCall.getStationCode())
                                && waitCall.getStationCode().split("/").length > 0
                                && bean.getStationCode().split("/").length > 0) {
                            // Codes are compared by the part before "/", so a wait call at "1/1"
                            // marks station "1/2" with state 1.
                            String res = waitCall.getStationCode().split("/")[0];
                            String s2 = bean.getStationCode().split("/")[0];
                            if (res.equals(s2)) {
                                LogUtils.dTag("候车呼叫",
                                        bean.getStaName() + "是已候车站台的子站台");
                                isSubstation = true;
                                bean.setWaitCallState(1);
                            }
                        } else {
                            if (!TextUtils.isEmpty(staCode)) {
                                LogUtils.dTag("候车呼叫",
                                        "当前站台是" + bean.getStaName());
                                hasStation = true;
                                bean.setWaitCallState(1);
                            }
                        }
                    }
                }
            }
            // Any station that no wait call or nearest-station rule claimed is reset to 0,
            // clearing a state left from an earlier pass.
            if (!in && !repeat && !isSubstation && !hasStation) {
                LogUtils.dTag("候车呼叫",
                        bean.getStaName() + "不在定位点附近");
                bean.setWaitCallState(0);
            }
        }
        // Completion runs onStationsUpdated on the main thread, which redraws the stops.
        emitter.onComplete();
    }


}
