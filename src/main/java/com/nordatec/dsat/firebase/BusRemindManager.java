/*
 * Registers and cancels bus reminders with the server through RetrofitClient, handling each
 * response on the Android main thread. A successful subscribe response carries a HUDID, and its
 * huid decides which Firebase topic the device listens on. If that huid differs from the one
 * GuideApplication holds, the old topic "<type>_<oldHuid>" is dropped, the new huid is saved in
 * preferences and on GuideApplication, and "<type>_<huid>" is subscribed, where type is
 * "BusArrive" or "WaitBus". Arrive and wait-by-route calls each keep one static Disposable, so a
 * new call cancels the pending one; plain wait and wait-unsubscribe calls pile up in a shared
 * CompositeDisposable, and clearSubscriptions cancels all of them.
 */
package com.nordatec.dsat.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.HUDID;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.util.FirebasePushUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class BusRemindManager {

    /**
     * Log tag for every message this class writes; getTag exposes it to the rest of the package.
     */
    private static String TAG = "BusRemind";
    /**
     * Each field holds the latest request of its kind and is disposed before it is replaced, so
     * only one of each kind is pending. arriveDisposable is shared by subscribeArriveBus and
     * unSubscribeArriveBus, so either call cancels a pending call of the other.
     */
    private static Disposable waitRouteDisposable , arriveDisposable;
    /**
     * Collects requests that are not tracked one by one. clear() disposes them but leaves the
     * container usable for later adds, unlike dispose().
     */
    private static CompositeDisposable disposables = new CompositeDisposable();

    static String getTag()
    {
        return TAG;
    }
    /**
     * Package-level entry point that maps a subscribe result to a Firebase topic; both subscribe
     * callbacks route through here.
     */
    static void onSubscribeResult(String topic, HUDID hudid, Context context)
    {
        parseSubscribeInfo(topic , hudid , context);
    }

    public static void clearSubscriptions()
    {
        // A field is set to null only when it was still active; a disposed but non-null field is
        // left as it is, which is harmless because later calls check isDisposed first.
        if(null != waitRouteDisposable && !waitRouteDisposable.isDisposed())
        {
            waitRouteDisposable.dispose();
            waitRouteDisposable = null;
        }

        if(null != arriveDisposable && !arriveDisposable.isDisposed())
        {
            arriveDisposable.dispose();
            arriveDisposable = null;
        }

        disposables.clear();
    }

    private static void parseSubscribeInfo(String topic, HUDID info, Context context)
    {
        // A missing HUDID or an empty huid leaves the stored huid and every topic subscription
        // unchanged.
        if(null == info || TextUtils.isEmpty(info.getHuid()))
            return ;
        String currentHuid = info.getHuid();
        DebugLog.info(TAG , "parseSubscribeInfo   huid="+currentHuid);
        // Example: topic "WaitBus", app huid "A", server huid "B" gives unsubscribe "WaitBus_A",
        // store "B", then subscribe "WaitBus_B". If the huids match, only the subscribe below
        // runs.
        if(!GuideApplication.getInstance().getHuid().equals(currentHuid))
        {
            FirebasePushUtil.unsubscribeTopic(topic+"_"+GuideApplication.getInstance().getHuid());
            SettingPreferencesHelper preferencesHelper = new SettingPreferencesHelper(context);
            preferencesHelper.setUdid(currentHuid);
            GuideApplication.getInstance().setHuid(currentHuid);
        }
        // Read back after the update, so this always uses the server's huid; the topic is
        // subscribed again even when the huid did not change.
        String newTopic = topic+"_"+GuideApplication.getInstance().getHuid();

        FirebasePushUtil.subscribeTopic(newTopic);
    }

    /**
     * 订阅到站提醒
     */

    public static void subscribeArriveBus(String stationCode , final String routeCode , final String orderNumber , final String busType , String pushType ,
                                          String area , String lang , String travelId , String os , final Context context)
    {
        // Cancels an earlier arrive request so its late result cannot change the topic. The field
        // is not cleared here because it is reassigned below.
        if(null != arriveDisposable && !arriveDisposable.isDisposed())
        {
            arriveDisposable.dispose();
        }
        DebugLog.info(TAG , "subscribeArriveBus:\n" +
                "stationCode="+stationCode+"\n" +
                "routeCode="+routeCode+"\n" +
                "dir="+busType+"\n"+
                "orderNumber="+orderNumber+"\n" +
                "numberPlate="+pushType);
        // The server call takes its arguments in a different order from this method's parameters:
        // routeCode, busType, stationCode, orderNumber, then the rest.
        arriveDisposable = RetrofitClient.getInstance().subscribeArriveBus(routeCode , busType , stationCode , orderNumber , pushType , area , lang , travelId , os)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<HUDID>>() {
                    @Override
                    public void accept(ResponseBody<HUDID> HUDIDResponseBody) throws Throwable {
                        if(null != HUDIDResponseBody)
                        {
                            DebugLog.info(TAG , "subscribeArriveBus result="+HUDIDResponseBody.getHeader().getStatus());
                            // "BusArrive" is also the type PushFirebaseMessagingService matches on
                            // when it receives an arrival reminder.
                            onSubscribeResult("BusArrive" , HUDIDResponseBody.getData() , context);
                        }
                    }
                } , new Consumer<Throwable>() {
                    // Failures are only logged; no retry is made and the topic subscription stays
                    // as it was.
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        throwable.printStackTrace();
                        DebugLog.info(TAG , "subscribeArriveBus error="+throwable.getMessage());
                    }
                });
    }

    public static void subscribeWaitBus(String stationCode , String routeCode , String orderNumber , String busType ,
                                        String area , String lang  , String travelId , String os ,
                                        final Context context)
    {
        DebugLog.info(TAG , "subscribeWaitBus:\n" +
                "stationCode="+stationCode+"\n" +
                "routeCode="+routeCode+"\n" +
                "dir="+busType+"\n"+
                "orderNumber="+orderNumber);
        // Not tracked in its own field, so several wait requests can run at once; each one ends up
        // in the shared composite.
        Disposable disposable = RetrofitClient.getInstance().subscribeWaitBus(routeCode , busType, stationCode, orderNumber, area  ,lang , travelId , os).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<HUDID>>() {
            @Override
            public void accept(ResponseBody<HUDID> HUDIDResponseBody) throws Throwable {
                if(null != HUDIDResponseBody)
                {
                    DebugLog.info(TAG ,"subscribeWaitBus result="+HUDIDResponseBody.getHeader().getStatus());
                    onSubscribeResult("WaitBus" , HUDIDResponseBody.getData() , context);
                }
            }
        } , new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                DebugLog.info(TAG, "subscribeWaitBus error="+throwable.getMessage());
            }
        });
        // The composite keeps finished disposables until clearSubscriptions clears it.
        disposables.add(disposable);
    }

    public static void subscribeWaitBusByRoute(String stationCode , String routeCode , String orderNumber , String busType ,
                                               String area , String lang , String travelId , String os ,
                                               final Context context)
    {
        // Makes the same server call as subscribeWaitBus, but only the latest request is kept, and
        // a new one cancels the pending one.
        if(null != waitRouteDisposable && !waitRouteDisposable.isDisposed())
        {
            waitRouteDisposable.dispose();
        }

        DebugLog.info(TAG ,"subscribeWaitBusByRoute:\n" +
                "stationCode="+stationCode+"\n" +
                "routeCode="+routeCode+"\n" +
                "dir="+busType+"\n"+
                "orderNumber="+orderNumber);
        waitRouteDisposable = RetrofitClient.getInstance().subscribeWaitBus(routeCode , busType, stationCode, orderNumber, area  ,lang , travelId , os).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<HUDID>>() {
            @Override
            public void accept(ResponseBody<HUDID> HUDIDResponseBody) throws Throwable {
                if(null != HUDIDResponseBody)
                {
                    DebugLog.info(TAG , "subscribeWaitBusByRoute result="+HUDIDResponseBody.getHeader().getStatus());
                    // Uses the same "WaitBus" topic prefix as subscribeWaitBus, so both kinds of
                    // request end up on the same device topic.
                    onSubscribeResult("WaitBus", HUDIDResponseBody.getData(), context);
                }
            }
        } , new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                DebugLog.info(TAG , "subscribeWaitBusByRoute error="+throwable.getMessage());
            }
        });
    }

    /**
     * 取消订阅到站提醒
     */
    public static void unSubscribeArriveBus(String stationCode , String routeCode , String orderNumber , String busType ,String pushType)
    {
        DebugLog.info(TAG , "unSubscribeArriveBus:\n" +
                "stationCode="+stationCode+"\n" +
                "routeCode="+routeCode+"\n" +
                "dir="+busType+"\n"+
                "orderNumber="+orderNumber);
        // Cancels any pending arrive subscribe before the unsubscribe is sent, so a late subscribe
        // result cannot re-subscribe the topic afterwards.
        if(null != arriveDisposable && !arriveDisposable.isDisposed())
        {
            arriveDisposable.dispose();
        }
        // Passes the fixed "2" where unSubscribeWaitBus passes its pushType, and this method's
        // pushType where that method passes lang. Only the server is told; the Firebase topic
        // subscription is left in place.
        arriveDisposable = RetrofitClient.getInstance().unsubscribeBusRemind(routeCode , busType , stationCode , orderNumber ,"2" ,pushType)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<String>>() {
                    @Override
                    public void accept(ResponseBody<String> stringResponseBody) throws Throwable {
                        DebugLog.info(TAG , "unSubscribeArriveBus="+stringResponseBody.getHeader().getStatus());
                    }
                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        throwable.printStackTrace();
                    }
                });
    }

    public static void unSubscribeWaitBus(String stationCode , String routeCode , String orderNumber , String busType ,
                                          String pushType , String lang)
    {
        DebugLog.info(TAG , "unSubscribeWaitBus:\n" +
                "stationCode="+stationCode+"\n" +
                "routeCode="+routeCode+"\n" +
                "dir="+busType+"\n"+
                "orderNumber="+orderNumber+"\n"+
                "pushType="+pushType);
        // Tracked only in the shared composite, so several unsubscribe calls can run at once; the
        // Firebase topic is not changed here.
        Disposable disposable = RetrofitClient.getInstance().unsubscribeBusRemind(routeCode , busType , stationCode , orderNumber , pushType, lang)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody<String>>() {
                    @Override
                    public void accept(ResponseBody<String> stringResponseBody) throws Throwable {
                        DebugLog.info(TAG , "unSubscribeBusRemind="+stringResponseBody.getHeader().getStatus());
                    }
                } , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        throwable.printStackTrace();
                        DebugLog.info(TAG , "unSubscribeBusRemind error="+throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }
}
