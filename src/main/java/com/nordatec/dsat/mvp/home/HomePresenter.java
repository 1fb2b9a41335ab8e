/*
 * Drives the home screen. attachView creates a background HandlerThread and a main-looper Handler,
 * fires one-off loads of weather, boarding codes, wait-call limits, the home menu and wait calls,
 * and starts three self-reposting loops: weather every 5 minutes on the main thread, and a
 * wait-call keep-alive every minute and a station-upload check every 10 seconds on the background
 * thread. Location events decide when nearby stations are re-queried and which station becomes
 * pendingStation for the upload loop. Every Rx subscription goes into one CompositeDisposable,
 * which detachView disposes after quitting the thread and unregistering from EventBus.
 */
package com.nordatec.dsat.mvp.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.boarding.BoardingCodeSp;
import com.nordatec.dsat.data.source.DataSourceRepository;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.HomeMenuEntity;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.HomeMenuInfo;
import com.nordatec.dsat.entity.HomeMenuList;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.StaSearchData;
import com.nordatec.dsat.entity.UploadStationInfo;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.WaitCallKeepInfo;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.entity.WeatherInfo;
import com.nordatec.dsat.entity.events.CollectionChangeEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.kits.WaitCallBusKits;
import com.nordatec.dsat.mvp.home.HomeContract.HomeBasePresenter;
import com.nordatec.dsat.mvp.home.HomeContract.HomeBaseView;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.util.FirebasePushUtil;
import com.nordatec.dsat.util.Injection;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeBaseView> implements HomeBasePresenter {
    /**
     * Once detachView disposes this composite, RxJava disposes any disposable added to it
     * afterwards as soon as it is added.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    // 定时上报站台的后台线程
    private final HandlerThread handlerThread = new HandlerThread(TAG);
    /**
     * Static, so it already holds its value when the instance field handlerThread above is built
     * with it.
     */
    private static String TAG = "HomePresenter";
    private DataSourceRepository repository;
    private Handler workerHandler;
    private Handler mainHandler = null;
    /**
     * Latitude and longitude are kept as decimal strings, which the distance code parses with
     * Double.parseDouble.
     */
    private Location currentLocation;
    /**
     * Position of the last nearby-station query. Movement is measured from here, not from the
     * previous fix, so several short steps that add up to more than 150 m still trigger a new
     * query.
     */
    private Location lastLocation;

    /**
     * Station waiting to be reported; its state (0 or 1) and its time drive the cadence in
     * uploadStationIfNeeded. Location events write it, and the 10-second upload loop reads it.
     */
    private UploadStationInfo pendingStation;
    /**
     * List from the last successful GPS station query, re-ranked by findNearestStation when the
     * user has moved 150 m or less.
     */
    private List nearbyStations;

    /**
     * 启动拉取天气的定时任务
     */
    private final Runnable weatherTask = new Runnable() {
        // Re-posts itself after each fetch, so the weather refreshes every 300000 ms (5 × 60 ×
        // 1000) until detachView removes all main-handler callbacks.
        @Override
        public void run() {
            // 抓取天气信息 并 更新
            fetchWeatherInfo();
            // 触发拉取天气的数据
            mainHandler.postDelayed(weatherTask, 5 * 60 * 1000);
        }
    };

    /**
     * EventBus registration comes last, after the repository, the handlers and the seeded location
     * exist, so an event delivered right away finds them ready.
     */
    @Override
    public void attachView(HomeBaseView view) {
        super.attachView(view);

        // 初始化数据供应商
        repository = Injection.provideRepository(getView().getContext());

        // 初始化后台线程Handler
        handlerThread.start();
        // getLooper only gives a looper after start(); every later post on workerHandler and on
        // the upload handlers depends on this looper.
        workerHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        // 订阅公共的消息
        String huid = GuideApplication.getInstance().getHuid();
        // With a null or empty huid, no push topic is joined.
        if (!TextUtils.isEmpty(huid)) {
            FirebasePushUtil.subscribeTopic("WaitBus_" + huid);
            FirebasePushUtil.subscribeTopic("BusArrive_" + huid);
        }

        // 获取上一次获取到的位置信息
        LatLng location = GuideApplication.getInstance().getLastLatLng();
        // A zero latitude or longitude counts as no fix. Seeding currentLocation lets the station
        // query that runs when the wait-call limits arrive work before the first LocationEvent.
        // lastLocation stays null, so that first event still queries.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            currentLocation = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }

        // 天气信息
        fetchWeatherInfo();
        // 启动定时拉取天气的任务
        mainHandler.postDelayed(weatherTask, 5 * 60 * 1000);
        // 抓取搭车码
        loadBoardingCodes();
        // 抓取候车限制
        fetchWaitCallLimit();
        // 加载首页菜单
        loadHomeMenu();
        // 抓取候车呼叫信息
        fetchWaitCallList();
        // 每分钟刷新候车呼叫的剩余时间
        scheduleKeepAlive();
        // 设置定时上报站台信息(每10秒检查一次)
        scheduleUploadStation();

        // 注册数据回传EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Quitting the thread first drops pending keep-alive and upload tasks. Then event delivery
     * stops, the requests are disposed, and last the main-thread callbacks, weatherTask included,
     * are removed.
     */
    @Override
    public void detachView() {
        super.detachView();

        // 结束子线程
        handlerThread.quit();

        EventBus.getDefault().unregister(this);

        // 取消所有异步请求
        disposeRequests();

        if (mainHandler != null) {
            // 清除定时任务
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    // 处理收藏表更新消息
    public void onEventMainThread(CollectionChangeEvent event) {
        ((HomeBaseView) getView()).switchTab(0);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. The first fix always queries
     * nearby stations. A later fix queries only when it lies more than 150 m from lastLocation;
     * otherwise the cached list is re-ranked. Example: a fix 100 m from the anchor calls
     * updateNearestStation, while one 200 m away moves the anchor and queries again.
     */
    public void onEventMainThread(LocationEvent event) {
        currentLocation = new Location(event.getLatitude(), event.getLongitude());
        if (lastLocation == null) {
            lastLocation = currentLocation;
            requestNearbyStations();
        } else {
            //此处代码是为了定位后请求最新的站台数据
            //新的坐标点离上一个坐标点大于150米
            Point newPoint = Point.fromLngLat(Double.parseDouble(currentLocation.getLon()), Double.parseDouble(currentLocation.getLat()));
            Point lastPoint = Point.fromLngLat(Double.parseDouble(lastLocation.getLon()), Double.parseDouble(lastLocation.getLat()));
            // fromLngLat takes longitude first, and the distance comes back in metres.
            double distance = TurfMeasurement.distance(newPoint, lastPoint, "metres");
            if (distance > 150) {
                lastLocation = currentLocation;
                //请求站台
                requestNearbyStations();
            } else {
                updateNearestStation();
            }
        }
    }

    /**
     * On a '000' status the call is removed from WaitCallBusKits. Any other status leaves it
     * listed, and a failure is only logged.
     */
    @Override
    public void cancelWaitCall(WaitCallInfo indexBean) {
        // 取消候车呼叫
        Disposable disposable = RetrofitClient.getInstance().cancelWaitCall(indexBean.getRouteCode(), indexBean.getDirection(),
                indexBean.getStationCode(), indexBean.getBusStopCode(), "2").subscribe(response -> {
                    onWaitCallSuccess(indexBean, response);
                }, (Throwable th) -> {
                    onCancelWaitCallError(th);
                });
        disposables.add(disposable);
    }

    @Override
    public void updatePushLanguage() {
        // Only the returned status is logged, and errors are dropped by ignoreError.
        addDisposable(repository.updatePushLanguage().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<String>>() {
            @Override
            public void accept(ResponseBody body) throws Throwable {
                DebugLog.info(TAG, "updatePushLanguage result=" + body.getHeader().getStatus());
            }
        }, throwable -> ignoreError(throwable)));
    }

    @Override
    public void saveBoardingCodeJump(int retailId) {
        addDisposable(repository.saveBoardingCodeJump(String.valueOf(retailId))
                .observeOn(AndroidSchedulers.mainThread()).subscribe((body) -> {
                    onSaveBoardingJumpSuccess(body);
                }, (throwable -> onSaveBoardingJumpError(throwable))));
    }

    /**
     * 加载搭车码信息
     */
    private void loadBoardingCodes() {
        // 加载当前服务器上的所有搭车码，顶掉缓存的信息
        addDisposable(repository.getBoardingCodeInfo().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody<List<BoardingCodeInfo>>>() {
                    @Override
                    public void accept(ResponseBody<List<BoardingCodeInfo>> body) throws Throwable {
                        // The server list overrides the saved selection. The entry whose id equals
                        // the stored pay type is kept, and if several share that id the last one
                        // wins, because the loop does not stop at a match.
                        if (body != null && body.getData() != null) {
                            BoardingCodeInfo last = null;
                            BoardingCodeSp boardingCodeSp = new BoardingCodeSp(GuideApplication.getInstance());
                            int retailId = boardingCodeSp.getPayType();
                            for (int i = 0; i < body.getData().size(); i++) {
                                if (body.getData().get(i).getId() == retailId) {
                                    last = body.getData().get(i);
                                }
                            }

                            if (last == null) {
                                //所选乘车码没有匹配上，关闭乘车码入口，更新乘车码
                                boardingCodeSp.setSwitchOn(false);
                                BoardingCodeInfo info = new BoardingCodeInfo();
                                info.setId(-1);
                                boardingCodeSp.saveBoardingCodeInfo(info);
                            } else {
                                //所选乘车码匹配上，使用线上最新信息
                                boardingCodeSp.saveBoardingCodeInfo(last);
                            }

                            // The full list is published whether or not the saved code matched. A
                            // null body or null data leaves both the preference and this list
                            // unchanged.
                            GuideApplication.getInstance().setPoiList(body.getData());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Throwable {
                        error.printStackTrace();
                        DebugLog.info(TAG, "getBoardingCodeInfo error=" + error);
                    }
                }));
    }

    /**
     * 加载首页菜单信息
     */
    private void loadHomeMenu() {
        // 查询本地菜单信息
        addDisposable(DatabaseManager.getInstance().homeMenuDao().getAllSingle()
                .subscribeOn(Schedulers.io())
                // 在后边添加 【更多】项
                .flatMapObservable((t) -> appendMoreMenu(t))
                .observeOn(Schedulers.io())
                // 查询成功之后 需要保存到本地
                .subscribe((body) -> onHomeMenuLoaded(body), (throwable) -> onHomeMenuError(throwable)));
    }

    /**
     * 数据库查询完成之后 聚合 【更多】项
     */
    private ObservableSource<ResponseBody<HomeMenuList>> appendMoreMenu(List homeMenuBeans) {
        // Local rows are published to homeMenuEntities with a trailing "more" item before the server
        // config is fetched. Index 99999 matches the one saveHomeMenu appends.
        HomeMenuEntity menuInfo = new HomeMenuEntity();
        menuInfo.setMenuId("more");
        menuInfo.setIndex(99999);
        homeMenuBeans.add(menuInfo);
        GuideApplication.homeMenuEntities = homeMenuBeans;
        // Returning the server request from flatMapObservable means the menu config is fetched
        // only after the local menu, with 'more' added, has been published. Because
        // observeOn(Schedulers.io()) comes before subscribe, onHomeMenuLoaded runs on an io thread
        // and can use the database directly.
        return repository.getHomeMenuConfig();
    }

    /**
     * 菜单配置 获取到之后 使用rx线程保存数据库
     */
    private static void onHomeMenuLoaded(ResponseBody body) {
        // 只处理成功的
        if (body == null || !body.getHeader().getStatus().equals("000") || ((HomeMenuList) body.getData()).getMenuList().isEmpty()) {
            // A failed status or an empty menu list leaves both the stored menu and homeMenuEntities
            // untouched.
            return;
        }
        // 重新保存到数据库
        DatabaseManager.getInstance().runInTransaction(()->{
            // If saving throws, RxJava's lambda observer passes the exception to onHomeMenuError,
            // which logs it.
            saveHomeMenu(body);
        });
    }

    /**
     * Old rows are replaced wholesale. 'more' is appended only after the insert, so it lives in
     * homeMenuEntities but never in the table, and appendMoreMenu adds it again when the stored
     * rows are next read.
     */
    private static void saveHomeMenu(ResponseBody body){
        // 首先获取老的信息
        List oldRows = DatabaseManager.getInstance().homeMenuDao().getAll();
        if (oldRows != null && !oldRows.isEmpty()) {
            // 存在 则删除
            DatabaseManager.getInstance().homeMenuDao().delete(oldRows);
        }
        // 插入新的放
        List entitys = HomePresenter.toMenuEntities(((HomeMenuList) body.getData()).getMenuList());
        DatabaseManager.getInstance().homeMenuDao().insert(entitys);
        // 追加or更新内存
        HomeMenuEntity menuInfo = new HomeMenuEntity();
        menuInfo.setMenuId("more");
        menuInfo.setIndex(99999);
        entitys.add(menuInfo);
        GuideApplication.homeMenuEntities = entitys;
    }

    /**
     * 菜单配置 获取或保存错误
     */
    private static void onHomeMenuError(Throwable throwable) {
        LogUtils.e("获取首页菜单配置异常: " + throwable.getMessage());
    }

    /**
     * Copies each server item field by field, keeping server order. saveHomeMenu appends 'more' to
     * the returned LinkedList, so the list must stay mutable.
     */
    private static List toMenuEntities(List menuList) {
        List entities = new LinkedList<>();
        for (HomeMenuInfo info : (List<HomeMenuInfo>) menuList) {
            HomeMenuEntity entity = new HomeMenuEntity();
            entity.setIcon(info.getIcon());
            entity.setMenuId(info.getMenuId());
            entity.setIndex(info.getIndex());
            entity.setIsClose(info.getIsClose());
            entity.setNameCn(info.getNameCn());
            entity.setNameEn(info.getNameEn());
            entity.setNamePt(info.getNamePt());
            entity.setNameTw(info.getNameTw());
            entity.setUrlCn(info.getUrlCn());
            entity.setUrlEn(info.getUrlEn());
            entity.setUrlTw(info.getUrlTw());
            entity.setUrlPt(info.getUrlPt());

            entities.add(entity);
        }
        return entities;
    }

    /**
     * 获取附近的站台信息
     */
    private void requestNearbyStations() {
        // Without a known position nothing is requested, and nearbyStations keeps its old content.
        if (currentLocation != null) {
            Disposable disposable = RetrofitClient.getInstance().getStationInfoByGps(currentLocation.getLat(),
                    currentLocation.getLon(), "300", true).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((body) -> {
                        onNearbyStationsLoaded(body);
                    }, (throwable) -> onNearbyStationsError(throwable));
            disposables.add(disposable);
        }
    }

    private static void onNearbyStationsError(Throwable throwable) {
        LogUtils.eTag("上报客流", "上报客流时获取周边站台数据异常: " + throwable.getMessage());
    }

    /**
     * Only a '000' response with data is used. Each new list replaces pendingStation with a new
     * UploadStationInfo stamped with the current time, even when the station code is unchanged, so
     * its upload timing starts over.
     */
    private void onNearbyStationsLoaded(ResponseBody body) {
        if (body != null && body.getHeader() != null && body.getHeader().getStatus().equals("000") && body.getData() != null) {
            nearbyStations = (List<StaSearchData>) body.getData();
            StaSearchData nearestStation = findNearestStation();
            if (nearestStation != null) {
                UploadStationInfo info = new UploadStationInfo();
                info.setStationCode(nearestStation.getStationCode());
                info.setLat(currentLocation.getLat());
                info.setLng(currentLocation.getLon());
                info.setTime(System.currentTimeMillis());
                pendingStation = info;
            } else {
                // With no station in range, the not-found message is shown only while the app is
                // in the background. In the foreground, and on any failed response, pendingStation
                // stays as it was.
                if (GuideApplication.getInstance().isInBackground()) {
                    getView().showStationNotFound();
                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    /**
     * 抓取候车呼叫信息
     */
    private void fetchWaitCallList() {
        Disposable disposable = RetrofitClient.getInstance().getWaitCallData().observeOn(AndroidSchedulers.mainThread()).subscribe((body) -> {
            onWaitCallLoaded(body);
        }, (throwable) -> onWaitCallLoadError(throwable));
        addDisposable(disposable);
    }

    private static void onWaitCallLoadError(Throwable throwable) {
        LogUtils.eTag("候车呼叫", "获取候车呼叫数据异常: " + throwable.getMessage());
    }

    /**
     * Only a '000' status adds calls; refreshWaitCallKeep later reads them back through
     * getWaitCalls.
     */
    private static void onWaitCallLoaded(ResponseBody body) {
        if (body != null && body.getHeader().getStatus().equals("000")) {
            WaitCallBusKits.getInstance().addWaitCalls((List<WaitCallInfo>) body.getData());
        }
    }

    /**
     * 抓取候车呼叫限制信息
     */
    private void fetchWaitCallLimit() {
        Disposable disposable = repository.getWaitCallLimitConfig().observeOn(AndroidSchedulers.mainThread()).subscribe((body) -> {
            onWaitCallLimitLoaded(body);
        }, (throwable) -> onWaitCallLimitError(throwable));
        addDisposable(disposable);
    }

    private void onWaitCallLimitLoaded(ResponseBody body) {
        if (body != null && body.getHeader().getStatus().equals("000")) {
            WaitCallLimitConfigInfo limitConfigInfo = (WaitCallLimitConfigInfo) body.getData();
            WaitCallBusKits.getInstance().setLimitConfig(limitConfigInfo);
            // The limit config is stored before the station query, because findNearestStation
            // reads its GPS limit when it ranks the result. A failed limit request never starts
            // this query.
            requestNearbyStations();
        }
    }

    private static void onWaitCallLimitError(Throwable throwable) {
        LogUtils.eTag("候车呼叫", "获取候车呼叫限制配置异常: " + throwable.getMessage());
    }

    /**
     * 抓取天气信息任务
     */
    private void fetchWeatherInfo() {
        addDisposable(repository.getWeatherInfo().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody<WeatherInfo>>() {
                    @Override
                    public void accept(ResponseBody<WeatherInfo> body) throws Throwable {
                        if (body != null && body.getData() != null) {
                            getView().showWeather(body.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Throwable {
                        error.printStackTrace();
                        DebugLog.info(TAG, "getWeatherInfo error=" + error);
                    }
                }));
    }

    /**
     * Only a '000' status removes the call, so a rejected cancel leaves it in WaitCallBusKits.
     */
    private static void onWaitCallSuccess(WaitCallInfo indexBean, ResponseBody response) {
        if (response != null && response.getHeader().getStatus().equals("000")) {
            WaitCallBusKits.getInstance().removeWaitCall(indexBean);
        }
    }

    private static void onCancelWaitCallError(Throwable throwable) {
        LogUtils.eTag("候车呼叫", "自动取消候车呼叫发生异常");
    }

    /**
     * State 0 uploads once more than 30000 ms (30 s) have passed since its time; state 1, set by
     * onUploadSuccess, waits more than 300000 ms (5 min). The time is reset before the request, so
     * a failed upload in state 0 is retried about 30 s later. Example: a station created at t=0 is
     * checked at about 10, 20, 30 and 40 s; the first check past 30 s uploads it, and later
     * uploads come about 5 minutes apart. Both paths schedule the next check, which keeps the loop
     * alive.
     */
    private void uploadStationIfNeeded() {
        if ((pendingStation != null && pendingStation.getState() == 0 && System.currentTimeMillis() - pendingStation.getTime() > 30000)
                || (pendingStation != null && pendingStation.getState() == 1 && System.currentTimeMillis() - pendingStation.getTime() > 300000)) {
            LogUtils.i("上报站台数据=" + pendingStation.getStationCode());
            pendingStation.setTime(System.currentTimeMillis());
            uploadStation(pendingStation);
            scheduleUploadStation();
            return;
        }
        scheduleUploadStation();
    }

    /**
     * info is the object that was pendingStation when the upload started. If a location event has
     * not replaced it, this moves that station to the 5-minute cadence.
     */
    private static void onUploadSuccess(UploadStationInfo info, ResponseBody body) {
        info.setState(1);
        LogUtils.dTag("上报客流", "当前上报的站台: " + info);
    }

    private static void onUploadError(Throwable throwable) {
        LogUtils.eTag("上报客流", "上报客流异常： " + throwable.getMessage());
    }

    /**
     * 刷新候车时间的方法
     */
    private void refreshWaitCallKeep() {
        // Runs on the background thread once a minute. With no wait calls, it only schedules the
        // next run. Ids are copied in list order, and the response is matched back against this
        // same list.
        List waits = WaitCallBusKits.getInstance().getWaitCalls();
        if (waits != null && !waits.isEmpty()) {
            // 快速创建list内所有候车呼叫id的数组str[size]
            String[] ids = new String[waits.size()];
            int i = 0;
            for (WaitCallInfo waitCall : (List<WaitCallInfo>) waits) {
                ids[i] = waitCall.getId();
                i++;
            }

            // 异步获取候车呼叫剩余时间
            Disposable disposable = RetrofitClient.getInstance().reportWaitCallKeep(ids).observeOn(AndroidSchedulers.mainThread()).subscribe((body) -> {
                applyWaitCallEndTimes(waits, body);
            }, (throwable) -> onHeartbeatError(throwable));
            addDisposable(disposable);
        }
        // 一分钟后再次刷新
        scheduleKeepAlive();
    }

    private static void onHeartbeatError(Throwable throwable) {
        LogUtils.eTag("候车呼叫", "上报候车呼叫心跳异常: " + throwable.getMessage());
    }

    /**
     * 保存API返回的候车呼叫时间
     */
    private static void applyWaitCallEndTimes(List<WaitCallInfo> waits, ResponseBody body) {
        // Each returned entry is matched by id. Every call with that id gets the end time,
        // returned ids with no matching call are ignored, and calls with no entry keep their old
        // end time.
        for (WaitCallKeepInfo keep : (List<WaitCallKeepInfo>) body.getData()) {
            for (WaitCallInfo call : waits) {
                if (keep.getId().equals(call.getId())) {
                    call.setEndTime(keep.getEndTime());
                }
            }
        }
    }

    private static void onSaveBoardingJumpSuccess(ResponseBody body) {
        LogUtils.i("保存乘车码跳转记录成功");
    }

    private static void onSaveBoardingJumpError(Throwable error) {
        LogUtils.e("保存乘车码跳转记录异常");
    }

    private static void ignoreError(Throwable throwable) {
    }

    private void disposeRequests() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 上报当前所在站台
     */
    private void uploadStation(UploadStationInfo info) {
        Disposable disposable = RetrofitClient.getInstance()
                .reportStationInfo(GuideApplication.getInstance().getHuid(), info.getStationCode(), info.getLat(), info.getLng())
                .subscribe((body) -> onUploadSuccess(info, body), (throwable) -> onUploadError(throwable));
        disposables.add(disposable);
    }

    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Re-ranks the cached list after a short move. A station is adopted, with a fresh time, when
     * nothing is pending or when its code differs from the pending one. The same code keeps the
     * existing pending station and its cadence. With no station in range, the not-found message
     * appears only in the background, and pendingStation is kept.
     */
    private void updateNearestStation() {
        StaSearchData nearestStation = findNearestStation();
        if (nearestStation != null && pendingStation == null) {
            UploadStationInfo info = new UploadStationInfo();
            info.setStationCode(nearestStation.getStationCode());
            info.setLat(currentLocation.getLat());
            info.setLng(currentLocation.getLon());
            info.setTime(System.currentTimeMillis());
            pendingStation = info;
            return;
        } else if (nearestStation != null && !nearestStation.getStationCode().equals(pendingStation.getStationCode())) {
            UploadStationInfo info = new UploadStationInfo();
            info.setStationCode(nearestStation.getStationCode());
            info.setLat(currentLocation.getLat());
            info.setLng(currentLocation.getLon());
            info.setTime(System.currentTimeMillis());
            pendingStation = info;
        } else if (nearestStation == null && GuideApplication.getInstance().isInBackground()) {
            getView().showStationNotFound();
            return;
        } else {
            return;
        }
    }

    /**
     * 设置定时上报站台
     */
    private void scheduleUploadStation() {
        // Posts one check 10000 ms (10 s) ahead on the background looper. uploadStationIfNeeded
        // calls this again on every run, so the checks repeat until the thread quits.
        Handler uploadHandler = new Handler(handlerThread.getLooper());
        uploadHandler.postDelayed(() -> {
            uploadStationIfNeeded();
        }, 10000L);
    }

    private void scheduleKeepAlive() {
        // Posts one refresh 60000 ms (1 min) ahead. refreshWaitCallKeep re-posts it on every run,
        // which forms the one-minute loop.
        workerHandler.postDelayed(() -> {
            refreshWaitCallKeep();
        }, 60000L);
    }

    /**
     * Returns the closest cached station that is within the configured GPS limit and under 300 m,
     * or null. minDistance starts at 300.0, so 300 m caps the search even when the limit is
     * larger, and a tie keeps the earlier station. Example: stations at 120 m and 80 m with a
     * limit of 100 m give the 80 m one; with a limit of 50 m the result is null.
     */
    private StaSearchData findNearestStation() {
        if (nearbyStations != null && !nearbyStations.isEmpty()) {
            StaSearchData nearestStation = null;
            double minDistance = 300.0;
            for (StaSearchData info : (List<StaSearchData>) nearbyStations) {
                Point a = Point.fromLngLat(Double.parseDouble(currentLocation.getLon()), Double.parseDouble(currentLocation.getLat()));
                Point b = Point.fromLngLat(Double.parseDouble(info.getLongitude()), Double.parseDouble(info.getLatitude()));
                double distance = TurfMeasurement.distance(a, b, "metres");
                if (distance <= WaitCallBusKits.getInstance().getLimitConfig().getGpsLimit() && distance < minDistance) {
                    nearestStation = info;
                    minDistance = distance;
                }
            }
            return nearestStation;
        }
        return null;
    }
}
