/*
 * Application subclass that holds state shared across the app process, some in static fields and
 * some in fields of the single instance that getInstance returns. onCreate sets that instance
 * first, then starts the storage, download, MMKV, WeChat, Twitter, crash-report and RxJava
 * libraries, and reads preferences into locationInterval, maxPoiCount and huid. Activity lifecycle
 * callbacks count started activities to track foreground and background; going to the background
 * schedules a delayed stop-location event, and returning before the delay cancels it and posts a
 * start event. The Volley queue and the location map are created lazily on first request, and
 * attachBaseContext wraps the base context in the saved locale.
 */
package com.nordatec.dsat;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.dao.helper.UpdateAUTOPreferencesHelper;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.framework.LocationMapLatLog;
import com.nordatec.dsat.kits.WaitCallBusKits;
import com.nordatec.dsat.presenter.events.LocationStateEvent;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuideApplication extends Application {
    public static List menuConfigs;
    public static List homeMenuEntities;
    private static final Integer lockObject = 0;
    /**
     * Null until onCreate runs, so getInstance returns null before that point.
     */
    private static GuideApplication instance = null; //单例引用，这里我们声明一个静态私有变量(singleton)。

    private final String wxAppId = "YOUR_WECHAT_APP_ID";
    private final String apiKey = "";

    /**
     * Written by onCreate from the resolved language code and later by setLocale; shared by every
     * caller because it is static.
     */
    public static String locale = "";
    public static int maxPoiCount = 50;
    /**
     * Comma-separated category ids rebuilt by updatePoiCategories; selectedPoiIds keeps one slot
     * per category, with empty slots for unselected ones.
     */
    public static String poiIds = "";
    public static String selectedPoiIds = "";
    public static int poiType = 0;

    public static String platform = "android";

    private static String externalFilesPath = "";
    private RequestQueue requestQueue;

    public static boolean debugEnabled = false;
    //共享地图
    private LocationMapLatLog locationMap;
    /**
     * Number of activities started but not yet stopped; zero means no activity is visible.
     */
    private int activityCount;
    private boolean inBackground;
    private String huid;
    /**
     * Final, so getLastLatLng always returns the same object; it starts at 0, 0.
     */
    private final LatLng lastLatLng;
    private String versionName = "";
    private IWXAPI api;
    private final String channel = "";
    /**
     * The default of 10000 holds only until onCreate replaces it with the preference value, or
     * with -1 when periodic updates are off.
     */
    private int locationInterval = 10000;
    public boolean locationPaused = false;
    public String currentStaCode = "";
    public String cityName = "";
    public String cityCode = "";
    private List poiList = new ArrayList();
    /**
     * Used only to post the delayed location stop and to cancel it when an activity starts again.
     */
    private Handler handler = new Handler();

    public GuideApplication() {
        // inBackground starts true because no activity has started yet, and huid starts at "0",
        // the same value onCreate treats as no stored id.
        activityCount = 0; //最初的应用启动数量
        inBackground = true;
        huid = "0";
        //初始化经纬度
        lastLatLng = new LatLng(0, 0); //实例化对象。

    }

    /**
     * 获取外置存储目录
     *
     * @return 外置存储目录
     */
    public static String getExternalFilesPath() {
        return externalFilesPath;
    }

    public static GuideApplication getInstance() {
        return instance;
    }

    public void setPoiList(List poiList) {
        this.poiList = poiList;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setLocationInterval(int locationInterval) {
        this.locationInterval = locationInterval;
    }

    /**
     * 注册Activity生命周期回调，用于监控应用前后台状态
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private static void notifyLocationStopped() {
                EventBus.getDefault().post(new LocationStateEvent(false));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step from zero to one started activity counts as coming to the
                // foreground. Clearing the handler cancels a stop still pending from
                // onActivityStopped, so returning within the delay keeps location running without
                // a stop event.
                if (activityCount == 0) {
                    inBackground = false; //应用已启动
                    //当前有Activity在前台，取消定位停止任务
                    handler.removeCallbacksAndMessages(null);
                    // 通知开始定位
                    EventBus.getDefault().post(new LocationStateEvent(true));
                }
                // The count goes up after the zero check so that check sees the count from before
                // this activity.
                activityCount++;  //应用启动数量+1
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override public void onActivityStopped(Activity activity) {
                // The count goes down before the check, so only the last activity to stop sends
                // the app to the background.
                activityCount--;
                if(activityCount == 0) {
                    inBackground = true;
                    //应用退到后台时，设置定时任务，几分钟之后停止定位
                    WaitCallLimitConfigInfo info =
                        WaitCallBusKits.getInstance().getLimitConfig();
                    // The delay is getGpsStoptime minutes in milliseconds; for 5 minutes it is 5 *
                    // 60000 = 300000 ms. The long literal keeps the multiplication in long
                    // arithmetic.
                    handler.postDelayed(() -> notifyLocationStopped(),
                        info.getGpsStoptime() * 60000L);
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * RxJava全局错误处理
     */
    private static void logRxError(Throwable e) {
        LogUtils.e("RxJava发生未处理异常: " + e);
    }

    /**
     * 更新POI分类配置
     */
    private static void updatePoiCategories(List categories) {
        // A comma goes into both strings after every item except the last, so selectedPoiIds keeps
        // one slot per category. For codes A, B, C with only B selected, the result is "A,B,C" and
        // ",B,". An empty list gives two empty strings.
        StringBuilder pois = new StringBuilder();
        StringBuilder poisSelected = new StringBuilder();
        for(int i = 0; i < categories.size(); i++) {
            // Each list item is cast to PoiCategoryEntity, so an item of any other type throws
            // ClassCastException.
            PoiCategoryEntity category = (PoiCategoryEntity) categories.get(i);
            pois.append(category.getId());
            if(category.isSelected()) {
                poisSelected.append(category.getId());
            }
            if(i < categories.size() - 1) {
                pois.append(",");
                poisSelected.append(",");
            }
        }
        // The Rx chain uses subscribeOn(io) with no observeOn, so these static strings are written
        // from an io thread.
        GuideApplication.poiIds = pois.toString();
        GuideApplication.selectedPoiIds = poisSelected.toString();
    }

    /**
     * (查询重点POI数量失败)记录POI数量查询异常
     */
    private static void logPoiCountError(Throwable error) {
        LogUtils.eTag("重点Poi", "获取当前关闭的重点Poi数量时发生异常: " + error);
    }

    /**
     * 注册微信接口
     */
    private void registerWeChatReceiver() {
        // From API 33 the overload with RECEIVER_EXPORTED is used, which lets this receiver accept
        // the refresh broadcast sent by another app. Older versions use the overload without the
        // flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        // api is created in onCreate before this receiver is registered, so it is
                        // already set when a broadcast arrives.
                        api.registerApp(wxAppId); //注册到微信
                    }
                }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"),
                RECEIVER_EXPORTED);
        } else {
            registerReceiver(
                new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        api.registerApp(wxAppId); //注册到微信
                    }
                }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }

    /**
     * 加载POI分类配置
     */
    public void loadPoiCategories() {
        // On success, poiIds and selectedPoiIds are rebuilt from all stored categories. On failure,
        // the error is only logged and both strings are left unchanged.
        DatabaseManager.getInstance()
            .poiCategoryDao()
            .getAll()
            .subscribeOn(Schedulers.io())
            .subscribe(GuideApplication::updatePoiCategories,
                GuideApplication::logPoiCountError);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The system locale is saved from the unwrapped base context, before updateLocaleContext
        // replaces the context the application will use.
        LocaleManagerUtil.saveSystemLocale(base);
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(base));
    }

    /**
     * 取消指定标签的网络请求
     */
    public void cancelRequests(Object tag) {
        if(requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other user of
     * it.
     */
    public List getPoiList() {
        return poiList;
    }

    /**
     * 获取微信API实例
     */
    public IWXAPI getWxApi() {
        return api;
    }

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    /**
     * 获取请求队列实例
     */
    public RequestQueue getRequestQueue() {
        // The first check skips the lock once the queue exists; the second check, inside the lock,
        // stops two threads that both saw null from creating two queues.
        if(requestQueue == null) {
            synchronized(GuideApplication.class) {
                if(requestQueue == null) {
                    requestQueue =
                        Volley.newRequestQueue(getApplicationContext());
                }
            }
        }
        return requestQueue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is applied again after each configuration change, because the system
        // configuration can carry a different locale.
        LocaleManagerUtil.initLocale(getApplicationContext());
    }

    @Override
    public void onCreate() {
        // instance is assigned before everything else, because MMKV.initialize and the
        // crash-report UserStrategy below both read it.
        instance = this; //实例化当前(类)
        super.onCreate();

        // Init database
        Realm.init(this);
        FileDownloader.setup(this);

        // Disable debug
        DebugLog.enabled = false;

        // Init MMKV
        MMKV.initialize(GuideApplication.instance);

        //获取外置存储目录
        File pathFile = getApplicationContext().getExternalFilesDir(null);
        // getExternalFilesDir can return null, for example when shared storage is unavailable;
        // externalFilesPath then stays "".
        if(pathFile != null) {
            externalFilesPath = pathFile.getAbsolutePath();
        }
        UpdateAUTOPreferencesHelper updateAUTOPreferencesHelper =
            new UpdateAUTOPreferencesHelper(this);
        //获取定时更新开关状态
        if(updateAUTOPreferencesHelper.isUpdatePeriodSwitch()) {
            // The periodic update switch decides the interval: when it is on, the stored period is
            // used; when it is off, -1 is stored.
            locationInterval = updateAUTOPreferencesHelper.getUpdatePeriodTime();
        } else {
            locationInterval = -1;
        }
        SettingPreferencesHelper settingPreferencesHelper =
            new SettingPreferencesHelper(this);
        maxPoiCount = settingPreferencesHelper.getPoiRange();
        String udid = settingPreferencesHelper.getUdid();
        // A stored udid of "0" means no id, so huid keeps its "0" from the constructor.
        if(!"0".equals(udid)) {
            DebugLog.info("GuideApplication", "huid=" + udid);
            setHuid(udid);
        }

        LocaleManagerUtil.applyLocale(this);
        locale = LocaleManagerUtil.getResolvedLanguageCode(this);

        // If the package lookup fails, versionName stays "".
        try {
            PackageManager pm = this.getPackageManager();
            versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //微信注册
        api = WXAPIFactory.createWXAPI(this, wxAppId, true);
        // The receiver is registered only after api is created, because its onReceive calls
        // api.registerApp.
        registerWeChatReceiver();

        // Twitter
        TwitterAuthConfig authConfig = new TwitterAuthConfig("", "");
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this).logger(
            new DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(authConfig).debug(true).build();
        Twitter.initialize(twitterConfig);

        // Init Bug Collect
        //bugly初始化
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(GuideApplication.getInstance());
        // udid is passed as read from preferences, so it can be "0".
        strategy.setDeviceID(udid); //设备id
        strategy.setDeviceModel(Build.MODEL);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false,
            strategy); // 初始化Bugly
        // Without a global handler, RxJava passes undeliverable errors to the thread's
        // uncaught-exception handler, which crashes the app. Here they are logged instead.
        RxJavaPlugins.setErrorHandler(GuideApplication::logRxError);
        // Lifecycle callbacks are registered last, after WaitCallBusKits-dependent code and all
        // libraries have been set up in the steps above.
        registerLifecycleCallbacks();
    }

    public String getHuid() {
        return huid;
    }

    /**
     * 获取定位时长
     *
     * @return 定位间隔
     */
    public int getLocationInterval() {
        return locationInterval;
    }

    /**
     * 获取版本名
     *
     * @return 版本名
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 返回通用位置图类
     *
     * @return Map object
     */
    public LocationMapLatLog getLocationMap() {
        // Created lazily with the same two-check pattern as getRequestQueue, but locked on
        // lockObject instead of the class.
        if(locationMap == null) { //如果为null
            synchronized(lockObject) { //同步锁
                if(locationMap == null) {
                    locationMap = new LocationMapLatLog(this.getApplicationContext());
                }
            }
        }
        return locationMap;
    }

    /**
     * 应用是否在后台
     *
     * @return 应用是否在后台
     */
    public boolean isInBackground() {
        // Stays true from construction until the first activity starts.
        return inBackground;
    }

    /**
     * 设置多语言国家
     */
    public void setLocale(String locale) {
        // Writes the static field, so the new value is seen by all code that reads
        // GuideApplication.locale.
        GuideApplication.locale = locale;
    }
}
