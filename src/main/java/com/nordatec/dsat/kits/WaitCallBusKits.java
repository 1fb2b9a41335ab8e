/*
 * Keeps wait calls by id in one process-wide instance and, while any exist, runs a check on the
 * main looper about every five seconds. A call farther than the configured GPS limit from the last
 * known location is cached in cancelledWaits with the time it was first seen out of range. Back in
 * range, the cache entry is dropped; still out of range past the expiry window, listeners hear
 * onWaitCallExpired on each tick. Calls past their end time are removed with onWaitCallRemoved,
 * and a stale location fix reports every call as expired.
 */
package com.nordatec.dsat.kits;

import android.os.Handler;
import android.os.Looper;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.CancelWaitInfo;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.framework.LatLng;
import com.nordatec.dsat.util.DateTimeUtil;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 候车呼叫业务单例工具类
 * 管理候车呼叫的增删查，定时检测取消规则（定位超限/过期），
 * 并通过 OnCancelWaitListener 回调通知监听者。
 */
public class WaitCallBusKits {

    private static class WaitCallBusKitsHolder {
        /**
         * Created once, when getInstance first loads the holder class; JVM class initialization
         * makes this thread-safe.
         */
        private final static WaitCallBusKits INSTANCE = new WaitCallBusKits();

        static WaitCallBusKits get() {
            return INSTANCE;
        }
    }

    private WaitCallBusKits() {
        cancelListeners = new ArrayList<>();
    }

    //本地待取消的乘车信息
    private final ConcurrentHashMap<String, CancelWaitInfo> cancelledWaits = new ConcurrentHashMap<>();

    /**
     * Keyed by call id, so adding a call with an existing id replaces the older one.
     */
    private final ConcurrentHashMap<String, WaitCallInfo> waitCalls = new ConcurrentHashMap<>();

    private WaitCallLimitConfigInfo limitConfig = new WaitCallLimitConfigInfo();

    //候车呼叫移除或过期时通知的监听器
    private final List<OnCancelWaitListener> cancelListeners;

    /**
     * 重新启动定时检测任务
     */
    public void restartCheck() {
        scheduleCheck();
    }

    /**
     * Bound to the main looper, so every periodic check and every listener callback fired from it
     * runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void cancelOutOfRangeWaits() {
        // A last location of exactly 0,0 is treated as no fix yet, and nothing is cached.
        if(GuideApplication.getInstance().getLastLatLng().getLongitude()==0
                &&GuideApplication.getInstance().getLastLatLng().getLatitude()==0) {
            return;
        }
        Point origPoint = Point.fromLngLat(GuideApplication.getInstance().getLastLatLng().getLongitude(), GuideApplication.getInstance().getLastLatLng().getLatitude());
        for (WaitCallInfo waitCallInfo: waitCalls.values()) {
            // A call with -1 latitude or longitude has no position and is never cached as out of
            // range.
            if(waitCallInfo.getLatitude()==-1||waitCallInfo.getLongitude()==-1){
                continue;
            }
            Point destPoint = Point.fromLngLat(waitCallInfo.getLongitude(), waitCallInfo.getLatitude());
            double dis = TurfMeasurement.distance(origPoint, destPoint, "metres");

            //超出范围且尚未缓存时 加入取消缓存
            if (dis > limitConfig.getGpsLimit()) {
                // Only the first out-of-range tick is stored, so the time kept is when the call
                // left range. Example: with a 500 m limit, a call 620 m away is cached at that
                // tick's time.
                if (cancelledWaits.get(waitCallInfo.getId()) == null) {
                    CancelWaitInfo cancelledWaitInfo = new CancelWaitInfo();
                    cancelledWaitInfo.setId(waitCallInfo.getId());
                    cancelledWaitInfo.setStationCode(waitCallInfo.getStationCode());
                    cancelledWaitInfo.setBusStopCode(waitCallInfo.getBusStopCode());
                    cancelledWaitInfo.setRouteCode(waitCallInfo.getRouteCode());
                    cancelledWaitInfo.setDir(waitCallInfo.getDirection());
                    cancelledWaitInfo.setLat(waitCallInfo.getLatitude());
                    cancelledWaitInfo.setLog(waitCallInfo.getLongitude());
                    cancelledWaitInfo.setTime(System.currentTimeMillis());
                    //进入下一次的校验缓存
                    cancelledWaits.put(waitCallInfo.getId(), cancelledWaitInfo);
                }
            }
        }
    }

    /**
     * 检查已经被加入缓存的取消数据, 判断是否需要删除
     */
    private void checkCancelledWaits() {
        Point origPoint = Point.fromLngLat(GuideApplication.getInstance().getLastLatLng().getLongitude(), GuideApplication.getInstance().getLastLatLng().getLatitude());
        // Removing entries during this loop is allowed because ConcurrentHashMap views are weakly
        // consistent and never throw ConcurrentModificationException.
        for (CancelWaitInfo cancelledWaitInfo :cancelledWaits.values()) {
            Point destPoint = Point.fromLngLat(cancelledWaitInfo.getLog(), cancelledWaitInfo.getLat());
            double dis = TurfMeasurement.distance(origPoint, destPoint, "metres");
            if (dis > limitConfig.getGpsLimit()) {
                // Expired once now passes the stored time + getExpireTime() minutes. The entry
                // stays cached, so listeners are told again on every tick until it is removed.
                if (System.currentTimeMillis() > (cancelledWaitInfo.getTime()+limitConfig.getExpireTime()*60*1000l)) {
                    for (OnCancelWaitListener waitCallExpiredListener : cancelListeners) {
                        waitCallExpiredListener.onWaitCallExpired(waitCalls.get(cancelledWaitInfo.getId()));
                    }
                }
            } else {
                //回到范围内 移除取消缓存
                cancelledWaits.remove(cancelledWaitInfo.getId());
            }
        }
    }

    private void removeExpiredCalls() {
        try {
            // The try wraps the whole loop, so an exception from one call ends this tick's pass
            // and the rest are checked on the next tick.
            for (WaitCallInfo waitCallInfo: waitCalls.values()) {
                Date endDate = DateTimeUtil.parseDate(waitCallInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                // Only calls strictly past their parsed end time are removed; a null parse result
                // leaves the call in place.
                if (endDate != null && (System.currentTimeMillis() - endDate.getTime() > 0)) {
                    //候车呼叫移除更新 UI
                    removeWaitCall(waitCallInfo);
                }
            }
        }catch (Exception e) {
        }
    }

    private void notifyIfLocationStale() {
        if (waitCalls.isEmpty()){
            return;
        }
        LatLng latLng = GuideApplication.getInstance().getLastLatLng();
        // A location time of 0 means no fix has been recorded, so nothing is reported.
        if(latLng.getTime()==0){
            return;
        }
        // Unlike the cached check, this reports every call to every listener on each tick while
        // the fix stays older than the window.
        if (System.currentTimeMillis() - latLng.getTime() > limitConfig.getExpireTime() *60*1000l){
            //GPS 信息过期 通知监听者
            for (WaitCallInfo waitCallInfo: waitCalls.values()) {
                for (OnCancelWaitListener waitCallExpiredListener : cancelListeners) {
                    waitCallExpiredListener.onWaitCallExpired(waitCallInfo);
                }
            }
        }
    }

    public static WaitCallBusKits getInstance() {
        return WaitCallBusKitsHolder.get();
    }

    private void scheduleCheck() {
        handler.postDelayed(this::runPeriodicCheck,5000L);
    }

    private void runPeriodicCheck() {
        if (!waitCalls.isEmpty()){
            // Caching out-of-range calls first lets new entries be checked in the same pass; with
            // a positive expire time their fresh time cannot have expired yet.
            cancelOutOfRangeWaits();
        }
        if (!cancelledWaits.isEmpty()){
            checkCancelledWaits();
        }
        if (!waitCalls.isEmpty()){
            removeExpiredCalls();
        }
        notifyIfLocationStale();
        if (!waitCalls.isEmpty()){
            scheduleCheck();
        }else {
            // With no calls left the chain stops; a null token removes every pending callback and
            // message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void addWaitCall(WaitCallInfo waitCallInfo) {
        waitCalls.put(waitCallInfo.getId(), waitCallInfo);

        scheduleCheck();
    }

    public boolean hasNoWaitCalls(){
        return waitCalls.isEmpty();
    }

    public void setLimitConfig(WaitCallLimitConfigInfo limitConfig) {
        this.limitConfig = limitConfig;
    }

    public void addWaitCalls(List<WaitCallInfo> waitCallInfos) {
        for (WaitCallInfo waitCallInfo: waitCallInfos) {
            waitCalls.put(waitCallInfo.getId(), waitCallInfo);
        }

        // An empty input with no stored calls schedules nothing.
        if (!waitCalls.isEmpty()){
            scheduleCheck();
        }
    }

    public void addCancelListener(OnCancelWaitListener listener) {
        cancelListeners.add(listener);
    }

    public void removeCancelListener(OnCancelWaitListener listener) {
        cancelListeners.remove(listener);
    }

    public WaitCallInfo findWaitCall(String routeCode,String dir,String stopCode,String busStopCode){
        // Returns the first call whose route, direction, station and bus stop codes all match, or
        // null.
        for (WaitCallInfo info:waitCalls.values()){
            if (info.getRouteCode().equals(routeCode)
                    && info.getDirection().equals(dir)
                    && info.getStationCode().equals(stopCode)
                    && info.getBusStopCode().equals(busStopCode)){
                return info;
            }
        }

        return null;
    }

    public void removeWaitCall(WaitCallInfo waitCall){
        // Clears the cache entry too, so a later tick cannot report the removed call as expired.
        cancelledWaits.remove(waitCall.getId());
        waitCalls.remove(waitCall.getId());
        for (OnCancelWaitListener waitCallExpiredListener : cancelListeners) {
            waitCallExpiredListener.onWaitCallRemoved(waitCall);
        }
    }

    public void removeWaitCallById(String waitCallId){
        // Unlike removeWaitCall, listeners are not told.
        waitCalls.remove(waitCallId);
        cancelledWaits.remove(waitCallId);
    }

    public List<WaitCallInfo> getWaitCalls(){
        // A new list, so changes to it do not touch the stored calls.
        return new ArrayList<>(waitCalls.values());
    }

    public WaitCallLimitConfigInfo getLimitConfig() {
        return limitConfig;
    }

    /**
     * 候车呼叫状态变更回调接口
     */
    public interface OnCancelWaitListener {
        //候车呼叫已被移除
        void onWaitCallRemoved(WaitCallInfo removedCall);
        //候车呼叫已过期
        void onWaitCallExpired(WaitCallInfo expiredCall);
    }
}
