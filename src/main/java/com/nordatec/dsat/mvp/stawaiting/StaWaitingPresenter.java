/*
 * Presenter for the station waiting screen. It combines beacon sightings, GPS fixes and the
 * station lists the view supplies to pick a nearest station and the stations within a GPS limit of
 * it. It then marks each route with a wait-call state of 0, 1 or 2, using the calls held by
 * WaitCallBusKits, and hands the list back to the view. Adding or cancelling a call goes through
 * RetrofitClient; on success the shared call store is updated and the states are recomputed. The
 * heavy passes run on the RxJava io scheduler, and view updates happen on the main thread.
 * attachView registers for EventBus events, and detachView disposes the pending streams and
 * unregisters.
 */
package com.nordatec.dsat.mvp.stawaiting;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StaInfo;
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
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Holds the latest beacon and station data between calls, so each refresh recomputes from whatever
 * setBeacons, updateWaitCallState and the location events stored last.
 */
public class StaWaitingPresenter extends BasePresenter<StaWaitingContract.StaWaitingBaseView> implements StaWaitingContract.StaWaitingBasePresenter {
    private final HandlerThread handlerThread = new HandlerThread("StaWaitingPresenter");
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Replaced as a whole by setBeacons rather than merged.
     */
    private List<TBeacon> mBeaconList = new ArrayList<>();
    /**
     * Collects every station ever passed to updateWaitCallState and is never cleared here;
     * duplicates collapse by StaInfo's equals and hashCode.
     */
    private final LinkedHashSet<StaInfo> mAllStations = new LinkedHashSet<>();
    /**
     * Stations within the GPS limit of mNearestStation, rebuilt only while mNearestStation is
     * null.
     */
    private List<StaInfo> mNearbyStation = new ArrayList<>();
    /**
     * Coordinates kept as strings and parsed with Double.parseDouble whenever a distance is
     * measured.
     */
    private Location mCurrentLocation;
    /**
     * Non-null means a beacon matched a station; while set, GPS fixes are not allowed to overwrite
     * mCurrentLocation.
     */
    private TBeacon mNearestBeacon;
    /**
     * The list the view displays; refreshStates changes its RouteInfo objects in place and then
     * passes the same list back.
     */
    private List<StaInfo> mShowStations = new ArrayList<>();
    /**
     * Cached until resetNearestStation clears it, so later updates do not move the nearest
     * station.
     */
    private StaInfo mNearestStation;

    /**
     * Only events of type 0 whose URL starts with "http" reach the view; an empty or null URL is
     * dropped by TextUtils.isEmpty.
     */
    public void onEventMainThread (DialogJsMsgEvent event) {
        if (event.getType() == 0) {
            String url = event.getUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                getView().showMessage(url);
            }
        }
    }

    /**
     * A beacon match takes priority over GPS, so the fix is used only when no beacon is currently
     * matched.
     */
    public void onEventMainThread (LocationEvent event) {
        if (mNearestBeacon == null) {
            mCurrentLocation = new Location(event.getLatitude(), event.getLongitude());
            refreshStates();
        }
    }

    @Override
    public void setBeacons(List<TBeacon> mBeaconList) {
        // The stations already on screen are re-evaluated straight away against the new beacon
        // list.
        this.mBeaconList = mBeaconList;
        updateWaitCallState(mShowStations);
    }

    @Override
    public void cancelWaitCall(final String stpCod, final String routeCod, final String  dir, final String stopCode, int seq){
        // seq travels as a string in the request.
        LogUtils.dTag("候车呼叫", "取消候车呼叫: " + routeCod + "--" + dir + "--" + stpCod + "--" + seq);
        getView().showLoading();
        // The response is observed on the main thread because the callbacks touch the view;
        // keeping the Disposable lets detachView cancel a request still in flight.
        Disposable disposable = RetrofitClient.getInstance().cancelWaitCall(routeCod, dir, stpCod, stopCode, String.valueOf(seq))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> onCancelResponse(routeCod, dir, stpCod,  stopCode, body),
                        e -> onCancelError(e));
        mDisposables.add(disposable);
    }

    @Override
    public void addWaitCall(String stpCod, String routeCod, String dir, String stopCode){
        getView().showLoading();
        // Same flow as cancelWaitCall, but the outcome goes to onCallResponse or onCallError.
        Disposable disposable = RetrofitClient.getInstance().requestWaitCall(routeCod, dir, stpCod, stopCode, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> onCallResponse(body),
                        e -> onCallError(e));
        mDisposables.add(disposable);
    }

    @Override
    public void attachView(StaWaitingContract.StaWaitingBaseView mRootView) {
        super.attachView(mRootView);
        // Registration is needed for the onEventMainThread handlers above to receive anything;
        // detachView undoes it.
        EventBus.getDefault().register(this);
        handlerThread.start();
        LatLng latLng = GuideApplication.getInstance().getLastLatLng();
        // A coordinate of exactly 0 on either axis is treated as no fix, and nothing is seeded.
        if (latLng != null && latLng.getLatitude() != 0 && latLng.getLongitude() != 0) {
            //更新一次当前定位
            if (!(mNearestBeacon == null)) return;
            // Seeds a location from the last known fix so the first refresh has a position before
            // any LocationEvent arrives.
            mCurrentLocation = new Location(String.valueOf(latLng.getLatitude()), String.valueOf(latLng.getLongitude()));
            refreshStates();
        }
    }

    @Override
    public void resetNearestStation() {
        // Clearing both fields makes the next updateWaitCallState search again for the nearest
        // station and its neighbours.
        mNearestStation = null;
        mNearbyStation.clear();
    }

    @Override
    public void updateWaitCallState(List<StaInfo> staInfo) {
        mShowStations = staInfo;
        // Stations are added before the empty check, so an empty list still proceeds when earlier
        // calls left stations behind.
        mAllStations.addAll(staInfo);
        if (mAllStations.isEmpty()) return;
        // The emitter never emits or completes. Any exception thrown inside, such as a
        // NumberFormatException from parsing coordinates, is routed by Observable.create to the
        // error logger below.
        Disposable disposable = Observable.<String>create(emitter -> {
                    //1.更新最近站台
                    updateNearestBeacon();
                    //2.更新距离最近站台在GPS限制范围内的站台
                    if (mNearestStation == null) {
                        // Measures from mCurrentLocation, which at this point has already been
                        // updated by updateNearestBeacon.
                        StaInfo staInfo1 = findNearestStation();
                        if (staInfo1 != null) {
                            LogUtils.dTag("候车呼叫", "站点页当前最近站台: " + staInfo1.getStaName());
                            List<StaInfo> nearbyStations = new ArrayList<>();
                            // Point.fromLngLat takes longitude first, so getLon is passed before
                            // getLat.
                            Point station = Point.fromLngLat(Double.parseDouble(staInfo1.getLon()), Double.parseDouble(staInfo1.getLat()));

                            for (StaInfo staInfo2 : mAllStations) {
                                if (staInfo2.getLon() == null || staInfo2.getLat() == null) continue;
                                Point node = Point.fromLngLat(Double.parseDouble(staInfo2.getLon()), Double.parseDouble(staInfo2.getLat()));
                                double distance = TurfMeasurement.distance(station, node, "metres");
                                // The nearest station is itself included, at distance 0. For
                                // example, with a limit of 50 m, a station 30 m away is kept and
                                // one 80 m away is not.
                                if (distance <= WaitCallBusKits.getInstance().getLimitConfig().getGpsLimit()) {
                                    nearbyStations.add(staInfo2);
                                }
                            }
                            // Assigned only when a station was found, so a failed search leaves
                            // mNearestStation null and the search is retried on the next update.
                            this.mNearbyStation = nearbyStations;
                            this.mNearestStation = staInfo1;
                        }
                    }
                    //3.更新路线候车状态
                    refreshStates();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> { },
                        e -> {
                            LogUtils.eTag("候车呼叫", "更新最近站台时发生异常= " + e);
                        });
        mDisposables.add(disposable);
    }

    /**
     * 取消候车呼叫
     */
    private void onCancelResponse(String routeCode, String dir, String bstpCod, String stopCode, ResponseBody body) {
        getView().hideProgress();
        // Only status "000" counts as a successful cancel. The matching local call is then looked
        // up by route, direction and both stop codes and removed before the states are recomputed.
        if (body != null && body.getHeader().getStatus().equals("000")) {
            WaitCallInfo waitCallInfo = WaitCallBusKits.getInstance().findWaitCall(routeCode, dir, bstpCod, stopCode);
            WaitCallBusKits.getInstance().removeWaitCallById(waitCallInfo.getId());
            refreshStates();
            getView().hideLoading();
        } else {
            getView().showEmpty();
        }
    }

    private void onCancelError(Throwable s) {
        getView().hideProgress();
        getView().showEmpty();
    }

    /**
     * 候车呼叫返回值
     */
    private void onCallResponse(ResponseBody mResponseBody) {
        getView().hideProgress();
        if (mResponseBody != null) {
            // Both "000" and "1300" are treated as success. The response data is cast to
            // WaitCallInfo and stored so that refreshStates can mark its route.
            if (mResponseBody.getHeader().getStatus().equals("000") || mResponseBody.getHeader().getStatus().equals("1300")) {
                //更新候车呼叫列表
                WaitCallBusKits.getInstance().addWaitCall((WaitCallInfo) mResponseBody.getData());
                refreshStates();
                getView().hideLoading();
            } else {
                // Any other status, or a null body, only closes the dialog; the local call list is
                // left unchanged.
                getView().dismissDialog();
            }
        } else {
            getView().dismissDialog();
        }
    }

    private void onCallError(Throwable s) {
        getView().hideProgress();
        getView().dismissDialog();
    }

    /**
     * 更新最近的蓝牙站台：在与站台匹配的蓝牙中选择信号最强的一个；
     * 没有匹配的蓝牙时回退到最近一次定位
     */
    private void updateNearestBeacon() {
        // Walks every station-beacon pair whose station label equals the beacon id as a string,
        // and keeps the one with the highest running average RSSI. For example, -60 beats -75, and
        // on a tie the first pair found wins.
        if (!mAllStations.isEmpty()) {
            TBeacon staBeacon = null;
            Location staLocation = null;
            mNearestBeacon = null;
            for (StaInfo staInfo : mAllStations) {
                for (TBeacon tBeacon : mBeaconList) {
                    if (staInfo.getStaLabel().equals(String.valueOf(tBeacon.getId()))) {
                        if (staBeacon != null) {
                            //筛选信号最强的站台
                            if (staBeacon.getRunningAverageRssi() < tBeacon.getRunningAverageRssi()) {
                                staBeacon = tBeacon;
                                // The position becomes the matched station's coordinates rather
                                // than a GPS fix.
                                staLocation = new Location(staInfo.getLat(), staInfo.getLon());
                            }
                        } else {
                            staBeacon = tBeacon;
                            staLocation = new Location(staInfo.getLat(), staInfo.getLon());
                        }
                    }
                }
            }
            if (staBeacon != null) {
                this.mNearestBeacon = staBeacon;
                this.mCurrentLocation = staLocation;
            } else {
                this.mNearestBeacon = null;
                fallbackToLastLocation();
            }
        } else {
            // With no stations known, the location falls back only when there are also no beacons;
            // otherwise the earlier values are kept.
            if (mBeaconList == null || mBeaconList.isEmpty()) {
                this.mNearestBeacon = null;
                fallbackToLastLocation();
            }
        }
    }

    /**
     * 更新路线候车状态
     */
    private void refreshStates() {
        // There is nothing to mark or show until a station list has been supplied.
        if (mShowStations == null || mShowStations.isEmpty()) return;
        Disposable disposable = Observable.<String>create(emitter -> {
                    //更新候车状态
                    for (StaInfo staInfo : mShowStations) {
                        // State 2 means a stored call matches this route's code, direction and bus
                        // stop. Other routes at a station with an exactly matching call get state
                        // 1.
                        if (hasExactWaitCallStation(staInfo.getStationCode())) {
                            for (RouteInfo routeInfo : staInfo.getRouteStaticinfo()) {
                                WaitCallInfo waitCallInfo = findWaitCallInfo(routeInfo.getRouteCode(), routeInfo.getDir(), routeInfo.getBusstopcode());
                                if (waitCallInfo != null) {
                                    routeInfo.setWaitCallState(2);
                                    // Coordinates are copied from the station when the call's
                                    // latitude is -1, or when its longitude is -1 and neither
                                    // station coordinate is the string "-1".
                                    if (waitCallInfo.getLatitude() == -1 || (waitCallInfo.getLongitude() == -1 &&
                                            !staInfo.getLat().equals("-1") && !staInfo.getLon().equals("-1"))) {
                                        waitCallInfo.setLatitude(Double.parseDouble(staInfo.getLat()));
                                        waitCallInfo.setLongitude(Double.parseDouble(staInfo.getLon()));
                                    }
                                } else {
                                    routeInfo.setWaitCallState(1);
                                }
                            }
                        } else {
                            // A station whose code shares the part before "/" with a call gets
                            // state 1 on all routes; for example, "A/1" matches a call at "A/2".
                            if (matchesWaitCallStation(staInfo.getStationCode())) {
                                for (RouteInfo routeInfo : staInfo.getRouteStaticinfo()) {
                                    routeInfo.setWaitCallState(1);
                                }
                            } else if (mNearbyStation != null && !mNearbyStation.isEmpty() && WaitCallBusKits.getInstance().hasNoWaitCalls() &&
                                    isInNearbyStations(staInfo.getStationCode())) {
                                for (RouteInfo routeInfo : staInfo.getRouteStaticinfo()) {
                                    routeInfo.setWaitCallState(1);
                                }
                            } else {
                                for (RouteInfo routeInfo : staInfo.getRouteStaticinfo()) {
                                    routeInfo.setWaitCallState(0);
                                }
                            }
                        }
                    }
                    // Completing is what triggers doOnComplete, which runs on the main thread
                    // after observeOn and hands the updated list to the view.
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    //通知界面刷新列表
                    getView().showWaitingList(mShowStations);
                })
                .subscribe(o -> { },
                        e -> {
                            LogUtils.e("站点页更新站台状态异常=" + e);
                        });
        mDisposables.add(disposable);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels pending requests and refresh passes so that none of them calls into a detached
        // view.
        mDisposables.dispose();
        handlerThread.quit();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取GPS限制范围内离当前位置最近的站台
     */
    private StaInfo findNearestStation() {
        // Throws if mCurrentLocation is still null or unparsable; inside updateWaitCallState that
        // error ends at its logger.
        Point node = Point.fromLngLat(Double.parseDouble(mCurrentLocation.getLon()), Double.parseDouble(mCurrentLocation.getLat()));
        StaInfo staInfo = null;
        // This placeholder is never compared against, because the first station within the limit
        // replaces it unconditionally.
        double distance = -9999;
        for (StaInfo station : mAllStations) {
            if (station.getLon() == null || station.getLat() == null) continue;
            Point point = Point.fromLngLat(Double.parseDouble(station.getLon()), Double.parseDouble(station.getLat()));
            //计算距离
            double staToNodeDistance = TurfMeasurement.distance(node, point, "metres");
            // Only stations within the configured GPS limit are candidates; the result is null
            // when none qualify. For example, with a limit of 100 m and stations at 40 m and 70 m,
            // the one at 40 m is returned.
            if (staToNodeDistance <= WaitCallBusKits.getInstance().getLimitConfig().getGpsLimit()) {
                //离最近站台过滤
                if (staInfo != null) {
                    if (staToNodeDistance < distance) {
                        distance = staToNodeDistance;
                        staInfo = station;
                    }
                } else {
                    //第一次选择站台
                    distance = staToNodeDistance;
                    staInfo = station;
                }
            }
        }
        return staInfo;
    }

    /**
     * 是否有候车呼叫的站点编码与该站点相同，或“/”之前的部分相同
     */
    private Boolean matchesWaitCallStation(String stationId) {
        for (WaitCallInfo waitCall : WaitCallBusKits.getInstance().getWaitCalls()) {
            if (waitCall.getStationCode().equals(stationId)) {
                return true;
            } else {
                // The length checks matter because a code consisting only of "/" characters splits
                // into an empty array.
                if (waitCall.getStationCode().split("/").length > 0 && stationId.split("/").length > 0 &&
                        waitCall.getStationCode().split("/")[0].equals(stationId.split("/")[0]))
                    return true;
            }
        }
        return false;
    }

    /**
     * 站点是否在最近站台附近范围内
     */
    private Boolean isInNearbyStations(String stationId) {
        // Matches by station code only.
        for (StaInfo station : mNearbyStation) {
            if (stationId.equals(station.getStationCode())) return true;
        }
        return false;
    }

    /**
     * Returns the first stored call matching all three keys, or null.
     */
    private WaitCallInfo findWaitCallInfo(String routeCode, String direction, String busStopCode) {
        for (WaitCallInfo waitCall : WaitCallBusKits.getInstance().getWaitCalls()) {
            if (waitCall.getRouteCode().equals(routeCode) &&
                    waitCall.getDirection().equals(direction) && waitCall.getBusStopCode().equals(busStopCode)) {
                return waitCall;
            }
        }
        return null;
    }

    /**
     * 是否有候车呼叫的站点编码与该站点完全相同
     */
    private Boolean hasExactWaitCallStation(String stationId) {
        for (WaitCallInfo waitCall : WaitCallBusKits.getInstance().getWaitCalls()) {
            if (stationId.equals(waitCall.getStationCode())) return true;
        }
        return false;
    }

    /**
     * When no last fix exists, mCurrentLocation keeps its previous value; unlike attachView, a
     * zero coordinate is accepted here.
     */
    private void fallbackToLastLocation() {
        LatLng latLng = GuideApplication.getInstance().getLastLatLng();
        if (latLng != null) {
            mCurrentLocation = new Location(String.valueOf(latLng.getLatitude()), String.valueOf(latLng.getLongitude()));
        }
    }
}
