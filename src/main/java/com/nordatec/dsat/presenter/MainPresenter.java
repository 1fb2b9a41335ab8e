/*
 * Coordinates startup work for the main screen. onCreate reads the package name and version code,
 * then runStartupTasks does the rest: it disposes earlier Rx subscriptions, clears cached map
 * files on first launch, posts device info while the config flag is still set, asks the server for
 * the app version, and compares stored map metadata with the server. The Volley requests are
 * tagged with TAG so onFinish can cancel them along with the Rx disposables. Map metadata flows
 * from requestMapInfo to updateMapInfo, which either saves newer metadata and starts a download or
 * verifies the existing file; the download listener records completion per locale.
 */
package com.nordatec.dsat.presenter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.dao.helper.MbtilesMapInfoHelper;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.ResponseHeader;
import com.nordatec.dsat.entity.VersionInfo;
import com.nordatec.dsat.entity.events.RefreshMapUpdateEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.impl.IMainPresenter;
import com.nordatec.dsat.sp.AppConfigSPHelper;
import com.nordatec.dsat.util.FileDownLoadUtil;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 软件启动的主要处理Presenter
 */
public class MainPresenter implements IMainPresenter {

    /**
     * Serves as both the log tag and the Volley request tag; onFinish cancels every queued request
     * carrying this tag.
     */
    private static final String TAG = "MainPresenter";

    // 上下文
    private Context context;
    // 包名
    private String packageName;
    // 数据库帮助类
    private MbtilesMapInfoHelper mapInfoHelper;
    // 地图信息
    private MbtilesMapInfo mapInfo;

    /**
     * Set by loadAppInfo before runStartupTasks; stays 0 if the package lookup fails, and is then
     * sent to the server as "0".
     */
    private int versionCode;

    /**
     * Holds the background cache-clearing subscription; mapInfoDisposable below holds the map
     * metadata request. disposeRequests releases both.
     */
    private Disposable cleanupDisposable;
    private Disposable mapInfoDisposable;

    /**
     * Language index read once in the constructor. It keys both the stored map metadata and the
     * downloaded flag in mapInfoHelper, so this instance keeps using the index it started with.
     */
    private int localeId;
    // 应用配置帮助类
    private AppConfigSPHelper configHelper;

    // 构造函数
    public MainPresenter(Context context) {
        this.context = context;
        mapInfoHelper = new MbtilesMapInfoHelper(context);
        configHelper = new AppConfigSPHelper(context);
        // Captured here, so every later map lookup, save and download flag uses this index.
        localeId = LocaleManagerUtil.getLanguageIndex(context);
    }

    // 开始启动事件
    private void runStartupTasks() {

        // Disposing first means a repeated startup never leaves an earlier cleanup or map request
        // still delivering results.
        disposeRequests();

        SettingPreferencesHelper settingHelper = new SettingPreferencesHelper(context);
        // 如果是第一次加载地图
        if (settingHelper.isFirstLoad()) {
            // 不再是第一次加载地图
            settingHelper.setFirstLoad(false);
            // 删除旧的地图文件
            schedulePrepareFiles();
        }

        // 如果设备信息还没有上传
        if (configHelper.isBaseInfo()) {
            // 上传设备信息
            uploadDeviceInfo();
        }

        // 获得应用版本并升级
        requestAppVersion();

        // 加载地图信息
        loadLocalMapInfo();
    }

    // 上传手机的基本信息
    private void uploadDeviceInfo() {
        String url = "https://api.busguide.example:37013/ddbus/app/mobilephone/count";
        // Success goes to parseUploadResponse, which clears the upload flag only on status "000";
        // any other outcome leaves the flag set, so the upload runs again on the next startup.
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                DebugLog.verbose(TAG, "uploadDeviceInfo onSuccess" + result);
                parseUploadResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the isBaseInfo flag stays true, so the next launch
                // retries.
                DebugLog.verbose(TAG, "uploadDeviceInfo onERROR=" + volleyError);
            }
        }) {
            @Override
            protected Map getParams() {
                // Form fields: device brand, model and display string from Build, plus the
                // application's HUID and the global bypass token.
                Map params = new HashMap();
                params.put("device", "android");
                params.put("brand", Build.BRAND);
                params.put("model", Build.MODEL);
                params.put("modelRemark", Build.DISPLAY);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        request.setTag(TAG);
        // 5000 ms initial timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 检查本地地图文件是否完整，不完整则重新下载
     */
    private void verifyMapFile() {
        // mapInfo is null when neither local nor server metadata exists, so there is no file to
        // check.
        if (mapInfo == null) {
            return;
        }
        try {
            // If the map directory cannot be prepared, the method returns without starting a
            // download.
            boolean isReady = FileDownLoadUtil.ensureSupermapDir();
            if (isReady) {
                DebugLog.info(TAG, "MD5 = " + FileDownLoadUtil.getMapFileSize(mapInfo.getFileName())
                        + "\nDataSize=" + mapInfo.getDataSize() + "\nfileName=" + mapInfo.getFileName());
                // A complete file ends the check; an incomplete or missing file starts a fresh
                // download.
                if (FileDownLoadUtil.isMapFileComplete(mapInfo)) {
                    return; // 地图文件已经下载完毕，直接退出
                } else {
                    startMapDownload();
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException from any of the file checks is only printed, and no download
            // starts.
            e.printStackTrace();
        }
    }

    /**
     * 弹出升级对话框
     *
     * @param versionInfo 版本信息
     */
    private void showUpdateDialog(VersionInfo versionInfo) {
        // Any value other than "Y" shows the dialog.
        if (versionInfo.getIsLatest().equals("Y")) {
            return;
        }
        // Appending "" turns a null log into the text "null" instead of passing null to
        // setMessage.
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(context.getResources().getString(com.nordatec.dsat.R.string.find_new_version))
                .setMessage(versionInfo.getLog() + "")
                .setPositiveButton(context.getResources().getString(com.nordatec.dsat.R.string.update),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The positive button leads to the store listing; the negative one
                                // only closes the dialog.
                                openMarket();
                            }
                        }).setNegativeButton(
                        context.getResources().getString(com.nordatec.dsat.R.string.update_next_time),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .show();
    }

    /**
     * 释放RxJava订阅
     */
    private void disposeRequests() {
        // Each disposable is disposed only when it exists and is not already disposed, so calling
        // this repeatedly is harmless.
        Disposable disposable = cleanupDisposable;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                cleanupDisposable.dispose();
            }
        }
        disposable = mapInfoDisposable;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                mapInfoDisposable.dispose();
            }
        }
    }

    // 版本解析
    private void parseVersionResponse(String result) {
        // The first and last characters are always cut, on the expectation that the object is
        // wrapped in one character on each side. For example, [{"header":…}] becomes {"header":…}.
        // The length check guarantees at least one character is left inside.
        if (null != result && result.length() >= 3) {
            try {
                ResponseEntity responseEntity = JSON.parseObject(result.substring(1, result.length() - 1),
                        ResponseEntity.class);
                if (null != responseEntity) {
                    // Data shorter than three characters is treated as empty, and no dialog is
                    // shown.
                    if (null != responseEntity.getData() && responseEntity.getData().length() >= 3) {
                        // Only header status "000" means the data is a usable VersionInfo.
                        if (responseEntity.getHeader().getStatus().equals("000")) {
                            VersionInfo versionInfo = JSON.parseObject(responseEntity.getData(), VersionInfo.class);
                            showUpdateDialog(versionInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged together with the raw response; no dialog appears.
                e.printStackTrace();
                DebugLog.debug(TAG, "decodeToEntity JSONException=" + e.getMessage() + "\nresult=" + result);
            }
        }
    }

    /**
     * 使用RxJava实现地图请求逻辑
     */

    private void requestMapInfo(final int version) {
        // Because onErrorReturn turns any request error into a body with null data and status
        // "-1", the subscriber still runs. updateMapInfo then takes its null branch and verifies
        // the local file.
        mapInfoDisposable = RetrofitClient.getInstance().getMbtilesMapData(String.valueOf(version))
                .onErrorReturn(new Function<Throwable, ResponseBody<MbtilesMapInfo>>() {
                    @Override
                    public ResponseBody<MbtilesMapInfo> apply(Throwable throwable) throws Throwable {
                        return new ResponseBody<>(null, new ResponseHeader("-1"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody<MbtilesMapInfo>>() {
                    @Override
                    public void accept(ResponseBody<MbtilesMapInfo> mbtilesMapInfoResponseBody) throws Throwable {
                        // version is the local version this request was made with, used as the
                        // baseline for the "newer" test.
                        updateMapInfo(mbtilesMapInfoResponseBody.getData(), version);
                        DebugLog.info(TAG,"header="+mbtilesMapInfoResponseBody.getHeader().getStatus());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Receives exceptions thrown inside the success consumer.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 从本地数据加载地图数据用于版本判断
     */
    private void loadLocalMapInfo() {
        // Metadata is stored per language index. With no local record, version 0 is sent, so any
        // server version of 1 or more counts as newer.
        mapInfo = mapInfoHelper.getMapInfo(localeId);
        if (mapInfo == null) {
            requestMapInfo(0);
        } else {
            requestMapInfo(mapInfo.getVersion());
        }
    }

    //请求更新
    private void requestAppVersion() {
        String url = "https://api.busguide.example:37013/ddbus/maintenance/appversion";
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                DebugLog.verbose(TAG, "TAG onSuccess" + result);
                parseVersionResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DebugLog.verbose(TAG, "TAG onERROResponse" + volleyError);
            }
        }) {
            @Override
            protected Map getParams() {
                // packageName and versionCode are filled by loadAppInfo before this request is
                // built.
                Map params = new HashMap();
                params.put("action", "appVersion");
                params.put("device", "android");
                params.put("app", packageName);
                params.put("version", String.valueOf(versionCode));
                params.put("BypassToken", Globaldata.bypassToken);
                DebugLog.verbose(TAG, "version: " + versionCode);
                return params;
            }
        };
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    // 加载应用程序信息
    private void loadAppInfo() {
        try {
            packageName = context.getPackageName();
            // Reads the integer versionCode of the installed package.
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Startup tasks run even when the package lookup failed, in which case the version is sent
        // as "0".
        runStartupTasks();
    }

    /**
     * 开启商店
     */
    private void openMarket() {
        String appPackageName = context.getPackageName();
        try {
            // Tries the market: scheme first. If no app can handle it, ActivityNotFoundException
            // triggers the https store page instead.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
        DebugLog.verbose(TAG, "appPackageName " + appPackageName);
    }

    /**
     * 删除旧文件
     *
     * @param emitter ObservableEmitter
     */
    private static void prepareMapFiles(ObservableEmitter<String> emitter) {
        // Runs on the io scheduler through schedulePrepareFiles and emits a single "complete" once
        // the cache is cleared.
        FileDownLoadUtil.clearSupermapCache();
        emitter.onNext("complete");
        emitter.onComplete();
    }

    /**
     * 旧文件删除完成
     *
     * @param result string
     */
    private static void onFilesPrepared(String result) {
        DebugLog.info(TAG, "removeOldFile");
    }

    /**
     * 解析上传设备信息的返回结果
     *
     * @param result 服务器返回的结果
     */
    private void parseUploadResponse(String result) {
        if (null != result && result.length() >= 3) {
            try {
                // The brackets are cut only when the response starts with "[", unlike
                // parseVersionResponse, which always cuts both ends.
                if (result.startsWith("[")) {
                    result = result.substring(1, result.length() - 1);
                }
                ResponseEntity responseEntity = JSON.parseObject(result,
                        ResponseEntity.class);
                if (null != responseEntity && null != responseEntity.getHeader()) {
                    if ("000".equals(responseEntity.getHeader().getStatus())) {
                        // Clearing the flag stops future device-info uploads at startup.
                        configHelper.setBaseInfo(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.debug(TAG, "decodeToEntity JSONException=" + e.getMessage() + "\nresult=" + result);
            }
        }
    }

    /**
     * 更新地图信息
     *
     * @param serverMapInfo API服务器返回的mapinfo
     * @param localVersion  本地的mapinfo版本
     */
    private void updateMapInfo(MbtilesMapInfo serverMapInfo, int localVersion) {
        // A null body also arrives from failed requests, because onErrorReturn maps them to null
        // data.
        if (serverMapInfo == null) {
            // 地图信息为空就不用更新，直接调用verifyMapFile检查是否有下载完成
            verifyMapFile();
            return;
        }
        // The file name is taken from the last path segment of the map URL, for example
        // ".../maps/city.mbtiles" gives "city.mbtiles". This keeps saving and verifying on the
        // same name.
        String fileName = FileDownLoadUtil.getLastPathSegment(serverMapInfo.getMapUrl());
        serverMapInfo.setFileName(fileName);
        // The test is strictly greater. With local version 3, server version 4 saves, notifies and
        // downloads, while server version 3 only verifies the existing file.
        if (serverMapInfo.getVersion() > localVersion) {
            mapInfoHelper.saveMapInfo(serverMapInfo, localeId);
            // Posted after saving, so subscribers that read the stored metadata see the new
            // record.
            EventBus.getDefault().post(new RefreshMapUpdateEvent());
            // Assigned before startMapDownload, which reads the URL and file name from this field.
            mapInfo = serverMapInfo;
            startMapDownload();
        } else {
            verifyMapFile();
        }
    }

    /**
     * 通过RxJava调度准备文件的逻辑
     */
    private void schedulePrepareFiles() {
        // prepareMapFiles runs on an io thread. With no observeOn, onFilesPrepared runs on that
        // same thread.
        cleanupDisposable = Observable.<String>create(emitter -> prepareMapFiles(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onFilesPrepared(result),
                        Throwable::printStackTrace);
    }


    private void startMapDownload() {
        // The flag is cleared before the Wi-Fi checks, so a skipped download still leaves the map
        // marked as not downloaded.
        mapInfoHelper.setDownloaded(false, localeId);
        SettingPreferencesHelper preferences = new SettingPreferencesHelper(context);
        // The download proceeds only when this setting is enabled and Wi-Fi is connected;
        // otherwise the method returns and the file stays incomplete until a later check.
        boolean downLoadMapByWifi = preferences.isMbtilesDownload();
        if (!downLoadMapByWifi) {
            return;
        }
        if (!FileDownLoadUtil.isWifiConnected(context)) {
            return;
        }
        // Progress is reported to MyDownloadListener, which sets the downloaded flag on completion
        // and clears it on error.
        FileDownLoadUtil.startDownload(mapInfo.getMapUrl(), mapInfo.getFileName(),
                new MyDownloadListener());
    }

    /**
     * 上传操作统计
     *
     * @param operationCode 操作的标识码
     */
    @Override
    public void uploadOperationStatistic(String operationCode) {
        // "lang" is read from GuideApplication.locale when the parameters are built.
        final String url;
        url = "https://api.busguide.example:37013/ddbus/operation/statistics";
        DebugLog.verbose(TAG, "main_upload_type" + operationCode);
        // Responses and errors are only logged; nothing retries after the single retry set by the
        // policy below.
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                DebugLog.verbose(TAG, "main_upload_onSuccess" + result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DebugLog.verbose(TAG, "main_upload_onERROResponse" + volleyError);
            }
        }) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("action", "upload");
                params.put("device", "android");
                // operationCode is captured from the method argument and read when Volley builds
                // the body.
                params.put("operationCode", operationCode);
                params.put("lang", GuideApplication.locale);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onCreate() {
        // loadAppInfo fills the package data and then runs the whole startup chain.
        loadAppInfo();
    }

    @Override
    public void onFinish() {
        // Disposes the Rx work and nulls the context, then drops queued Volley requests tagged
        // with TAG so their callbacks no longer arrive.
        disposeRequests();
        context = null;
        GuideApplication.getInstance().cancelRequests(TAG);
    }

    /**
     * Inner, non-static listener: it writes through the outer mapInfoHelper and localeId.
     */
    private class MyDownloadListener extends FileDownloadListener {
        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (mapInfoHelper != null) {
                // Marks the map for this language index as fully downloaded.
                mapInfoHelper.setDownloaded(true, localeId);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            String result = "pedding..." + totalBytes + "sofar==" + soFarBytes;
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (mapInfoHelper != null) {
                // A failed download leaves the flag false, so the next startup check sees an
                // incomplete file again.
                mapInfoHelper.setDownloaded(false, localeId);
            }
        }
    }
}
