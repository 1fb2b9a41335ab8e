/*
 * Tracks the device position through the platform LocationManager and fans each fix out to several
 * consumers. The constructor registers a listener on the GPS provider when it is enabled,
 * otherwise on the passive provider. Every fix is stored as numbers and as text and posted to the
 * default EventBus. Callers read the stored text later through baiduLocationCall (requestLocation)
 * or baiduCallball (CallballRunnable). The requesting flag records whether the passive listener is
 * registered so the fallback is not added twice. The Google API client callbacks are empty.
 */
package com.nordatec.dsat.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.callback.BaiduLocationCall;
import com.nordatec.dsat.callback.BaiduLocationCallball;
import com.nordatec.dsat.callback.NotifyLocationCallball;
import com.nordatec.dsat.presenter.events.TakeBusAnalyzerServerLatEvents;

import de.greenrobot.event.EventBus;

/**
 * 以下三种方式都可以：
 * GPS_PROVIDER：卫星提供的定位，最精确。
 * NETWORK_PROVIDER 移动通信定位，次精确。
 * PASSIVE_PROVIDER 被动定位，别的应用请求了定位我再用。
 */

/**
 * 目前使用手机自带定位
 */
public class LocationMapLatLog implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    private Context context;
    private Double latitude;
    private Double longitude;


    CallballHandler callballHandler;
    LocationCallHandler locationCallHandler;

    private Runnable callballRunnable = null;
    private Runnable locationRunnable = null;

    private LocationManager locationManager;
    /**
     * Handler() binds to the Looper of the creating thread, so this object must be constructed on
     * a thread that has one.
     */
    private Handler mainHandler = new Handler();

    private Handler runnableHandler = new Handler();

    /**
     * True only after the passive listener has been registered; cleared when a GPS fix removes it
     * or when release runs.
     */
    private boolean requesting = false;

    /**
     * Period in milliseconds that CallballRunnable waits before posting again.
     */
    public int handlerDelay;
    public int delayMillis;

    public String latitudeText;
    public String longitudeText;

    public BaiduLocationCall baiduLocationCall;
    public BaiduLocationCallball baiduCallball;

    public LocationMapLatLog(Context context) {
        /**
         * 使用手机自带的定位方式
         */
        this.context = context;
        initLocationProvider();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(Status status) {

    }

    /**
     * 使用手机自带的卫星定位
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The first GPS fix while the passive fallback is active unregisters that fallback, so
            // from then on only GPS feeds the stored position.
            if (location != null && requesting) {
                locationManager.removeUpdates(passiveListener);
                requesting = false;
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                latitudeText = String.valueOf(latitude);
                longitudeText = String.valueOf(longitude);
                EventBus.getDefault().post(new TakeBusAnalyzerServerLatEvents(latitude, longitude));
            } else if (!requesting) {
                requestPassiveUpdates();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // An OUT_OF_SERVICE status falls back to passive updates in the same way, again only
            // once.
            if (status == LocationProvider.OUT_OF_SERVICE && !requesting) {
                requestPassiveUpdates();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * GPS 可用时使用卫星定位，否则使用被动定位
     */
    private void selectLocationProvider() {
        // Every other method uses locationManager, so this must run before them; the constructor
        // calls it.
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean isAgpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isAgpsEnabled) {
            requestGpsUpdates();
        } else {
            requestPassiveUpdates();
        }
    }

    /**
     * This proceeds when fine permission is granted, or from Android 12 on when coarse permission
     * is, and returns silently otherwise.
     */
    private void requestGpsUpdates() {
        // 检查权限
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)){
            // 没有权限
            return;
        }
        // Asks for a fix about every 1000 ms with a minimum distance of 0, so updates arrive even
        // when the device is not moving.
        locationManager
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
                        (float) 0.0, gpsListener);
    }

    private void initLocationProvider() {
        selectLocationProvider();
    }

    /**
     * Either fine or coarse permission is enough here, unlike the GPS path before Android 12.
     * Without permission it returns before requesting is set, so a later null fix or
     * out-of-service status tries again.
     */
    private void requestPassiveUpdates() {
        // 检查权限
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED){
            // 没有权限
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                1000, (float) 0.0, passiveListener);
        requesting = true;
    }

    /**
     * 计算两个坐标点的距离
     * @param point1
     * @param point2
     * @return
     */
    public double calculateDistance(LatLng point1, LatLng point2) {
        // 地球平均半径（单位：千米）
        final double EARTH_RADIUS = 6371.0;

        // 角度转弧度
        double lat1 = point1.getLatitude() * 0.017453292519943295;
        // Example: (0, 0) and (0, 1) give acos(cos 1°) = 0.0174533 rad, times 6371 km times 1000,
        // about 111195 m.
        double lat2 = point2.getLatitude() * 0.017453292519943295;
        double lon1 = point1.getLongitude() * 0.017453292519943295;
        double lon2 = point2.getLongitude() * 0.017453292519943295;

        // 球面余弦定理计算两点之间的球面距离，转换为米
        return Math.acos(Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * EARTH_RADIUS * 1000.0;
    }

    /**
     * Stores each fix the same way as the GPS listener, but never unregisters itself or switches
     * back to GPS, and it ignores status changes.
     */
    private LocationListener passiveListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                latitudeText = String.valueOf(latitude);
                longitudeText = String.valueOf(longitude);
                EventBus.getDefault().post(new TakeBusAnalyzerServerLatEvents(latitude, longitude));
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    };

    /**
     * 根据设置的频次 请求位置信息
     * @param delayMillis
     */
    public void requestLocation(int delayMillis) {
        // Kept in a field because the runnable reads it when it runs, not when it is created.
        this.delayMillis = delayMillis;
        // A positive delay posts the runnable once, and the callback fires once after delayMillis
        // with the text current at that moment. For example, requestLocation(5000) reports about 5
        // s later. Zero or negative reports at once, and nothing at all if no fix has arrived yet.
        if (delayMillis > 0) {
            this.locationRunnable = new Runnable() {
                @Override
                public void run() {
                    // A new handler is made on each run, on the thread of runnableHandler's
                    // Looper, and it delivers the delayed message there.
                    locationCallHandler = new LocationCallHandler();
                    Message msg = new Message();
                    msg.what = 307;
                    locationCallHandler.sendMessageDelayed(msg, LocationMapLatLog.this.delayMillis);
                }
            };
            this.runnableHandler.post(locationRunnable);
        } else {
            if(baiduLocationCall != null && latitudeText!=null && longitudeText!=null){
                baiduLocationCall.onLocationResult(latitudeText,longitudeText);
            }
        }
    }

    /**
     * 自己监听 数据
     */
    class LocationCallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 307:
                    // Gated on both texts being set, so nothing is reported until the first fix
                    // arrives.
                    if(baiduLocationCall != null && latitudeText!=null && longitudeText!=null){
                        baiduLocationCall.onLocationResult(latitudeText,longitudeText);
                    }
                    break;
            }
        }
    }

    /**
     * 按 handlerDelay 周期重复投递，并通知 baiduCallball
     */
    class CallballRunnable implements Runnable {
        @Override
        public void run() {
            // Schedules the next run on mainHandler before notifying, so the cycle repeats every
            // handlerDelay ms until callballRunnable is removed from mainHandler.
            mainHandler.postDelayed(callballRunnable, handlerDelay);
            // A fresh handler on each tick sends message 294 at once to the current thread's
            // Looper.
            callballHandler = new CallballHandler();
            Message msg = new Message();
            msg.what = 294;
            callballHandler.sendMessage(msg);
        }
    }

    /**
     * 自己监听 数据
     */
    class CallballHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 294:
                    // Same rule as the one-shot path: baiduCallball gets the latest text only when
                    // a fix exists.
                    if(baiduCallball != null && latitudeText!=null && longitudeText!=null){
                        baiduCallball.onLocationResult(latitudeText,longitudeText);
                    }
                    break;
            }
        }
    }

    public NotifyLocationCallball notifyCallball;

    /**
     * 定位文明引导
     * @param latitude
     * @param longitude
     */
    public void notifyIfNearby(double latitude, double longitude, float threshold,int position) {
        //定位变化信息
        if(GuideApplication.getInstance().getLastLatLng().getLatitude() == 0){
            return;
        }
        if(GuideApplication.getInstance().getLastLatLng().getLongitude() == 0){
            return;
        }

        LatLng lastLatLng =  new LatLng
                (GuideApplication.getInstance().getLastLatLng().getLatitude(),
                GuideApplication.getInstance().getLastLatLng().getLongitude());
        // The distance is in meters, so threshold is too. Example: threshold 50 and distance 30
        // calls onLocationNotify(position); a distance of 60 does nothing.
        double distance = calculateDistance(lastLatLng, new LatLng(latitude, longitude));
        // 距离内通知
        if (distance < threshold) {
            notifyCallball.onLocationNotify(position);
        }
    }

    public void setNotifyCallball(NotifyLocationCallball notifyCallball){
        this.notifyCallball = notifyCallball;
    }

    public void cancelLocationRequest(){
        // Removes only a runnable that has not run yet; a message already queued on
        // LocationCallHandler is still delivered.
        this.runnableHandler.removeCallbacks(this.locationRunnable);
    }

    public void release(){
        // Unregisters both listeners and resets the flag to match, so no further fixes reach the
        // fields or EventBus.
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(passiveListener);
        requesting = false;
    }
}
