/*
 * Keeps the live waiting-board state for a set of bus stations: it merges loaded station lists
 * into one shared StaInfoState, polls two HTTP endpoints for arrival data and crowd levels, and
 * writes the results into that state before asking the presenter to redraw. Station lists arrive
 * through EventBus and are merged on MainHandler. The first load starts a self-rescheduling
 * refresh task whose period is the application's location interval. Volley responses are matched
 * into the list by station and route codes and then trigger refresh or arrival-reminder messages.
 * Favourites and history go through the Realm station manager, and stopWaiting releases it,
 * unregisters from EventBus, cancels requests and stops the periodic task.
 */
package com.nordatec.dsat.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.DynamicStaInfo;
import com.nordatec.dsat.entity.FocusRouteInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.StaInfoState;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.entity.StationPassengerInfo;
import com.nordatec.dsat.entity.events.CLearStaInfoEvent;
import com.nordatec.dsat.entity.events.UpdatePeriodChangeEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IStaWaitingModelTest;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.events.LoadStaInfoEvent;
import com.nordatec.dsat.presenter.impl.IStaWaitPresenterTest;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StaWaitingModelTest implements IStaWaitingModelTest {
    /**
     * Singleton from StationRealmManager.getInstance(); it is released in stopWaiting, so collect
     * and history calls depend on it still being live.
     */
    private final StationRealmManager stationRealmManager;

    /**
     * Plain Handler created in init on the constructing thread's Looper; it only runs and
     * reschedules refreshTask, so removeCallbacks on it stops polling.
     */
    private Handler handler;
    /**
     * Routes work from the model onto the Looper it was created on, by message code: 0 redraws, 1
     * shows an arrival reminder, 2 starts the refresh task, 3 merges a loaded station list, and 4
     * empties the list.
     */
    private static class MainHandler extends Handler {
        /**
         * Weak so queued messages do not keep the model alive; once it is collected, pending
         * messages are dropped by the null check below.
         */
        private WeakReference testRef;

        public MainHandler(StaWaitingModelTest test) {
            testRef = new WeakReference(test);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StaWaitingModelTest test = (StaWaitingModelTest) testRef.get();
            if (test == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    test.presenter.refreshList();
                    break;
                case 1:
                    String routeName = (String) msg.obj;
                    int pos = msg.arg1;
                    int routePos = msg.arg2;
                    test.presenter.notifyBusArrival(routeName, pos, routePos);
                    break;
                case 2:
                    // Posts to the other handler so that refreshTask is owned by it and can be
                    // cancelled there with removeCallbacks.
                    test.handler.post(test.refreshTask);
                    break;
                case 3:
                    //合并收藏站点和点击搜索的站点
                    DebugLog.verbose("StaWaitingModel", "ADD_TO_CURRENT_STA_CACAHE");
                    // The merge runs here rather than in handleLoadStaInfo, so the list is only
                    // restructured on this Looper.
                    test.mergeStaList((List<StaInfo>) msg.obj);
                    test.presenter.onStationListChanged();
                    break;
                case 4:
                    //清除旧的sta的信息
                    test.staInfoState.getStaInfoList().clear();
                    test.presenter.onStationListChanged();
                    break;
            }
        }
    }

    /**
     * Created in init together with handler on the same thread, so both share one Looper and their
     * messages and posts run in queue order.
     */
    private MainHandler mainHandler;


    private final Context context;
    private final IStaWaitPresenterTest presenter;
    /**
     * True until the first station load arrives; handleLoadStaInfo flips it to false so the
     * periodic task is started only once.
     */
    private boolean dynamicTaskStarted = true;


    /**
     * Single state object shared with the presenter; every update below mutates its list in place.
     */
    private final StaInfoState staInfoState = new StaInfoState();

    /**
     * Applies a new polling period at once: the pending run is dropped and a new one is queued
     * with the new delay, so two loops never run side by side. With an interval of zero or less
     * this method does nothing.
     */
    public void onEvent(UpdatePeriodChangeEvent event) {
        if (GuideApplication.getInstance().getLocationInterval() > 0) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, GuideApplication.getInstance().getLocationInterval());
        }
    }

    public void onEvent(CLearStaInfoEvent event) {
        // Clearing is deferred to MainHandler case 4 so it runs on the same Looper as the merge
        // and the redraws.
        mainHandler.sendEmptyMessage(4);
    }

    /**
     * Each run fires both requests and then schedules itself again after the current location
     * interval; if the interval is zero or less, that run is the last one.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestDynamicStaInfo();
            requestPassengerInfo();
            if (GuideApplication.getInstance().getLocationInterval() > 0) {
                handler.postDelayed(this, GuideApplication.getInstance().getLocationInterval());
            }
        }
    };


    public StaWaitingModelTest(Context context, IStaWaitPresenterTest presenter) {
        this.context = context;
        this.presenter = presenter;
        this.stationRealmManager = StationRealmManager.getInstance();
        init();
    }

    /**
     * Sends a GET for crowd levels of every station currently in the list. Nothing is sent when
     * the list is empty, because buildStaCodesString then returns "".
     */
    private void requestPassengerInfo() {
        String staCodes = buildStaCodesString();
        if (staCodes == null || staCodes.equals("")) {
            DebugLog.verbose("StaWaitingModel", "passenger param is null");
            return;
        }

        // Query parameters are appended by hand in a fixed order; staCodes is a comma-joined list
        // such as "A,B,C".
        final StringBuilder url = new StringBuilder("https://api.transit.example:37013/ddbus/common/station/capacity");
        url.append("?device=android");
        url.append("&HUID=");
        url.append(GuideApplication.getInstance().getHuid());
        url.append("&stationId=");
        url.append(staCodes);
        url.append("&action=search");
        url.append("&lang=");
        url.append(GuideApplication.locale);
        // logged before the token is appended so the token stays out of the log
        DebugLog.verbose("passengerTag", "passenger_request_params===" + url);
        url.append("&");
        url.append("BypassToken");
        url.append("=");
        url.append(Globaldata.bypassToken);

        Request stringRequest = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugLog.verbose("StaWaitingModel", "passenger_info===" + response);
                        parsePassengerResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DebugLog.verbose("StaWaitingModel", "passenger_info  error=" + error.getMessage());
                    }
                });

        // The tag lets cancelPassengerRequest drop this request without touching the arrival
        // request.
        stringRequest.setTag("passengerTag");
        // The first attempt times out after 5000 ms. One retry is allowed, and Volley's backoff
        // with multiplier 1.0 doubles the timeout to 10000 ms for it.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(5000, 1, 1.0F);
        stringRequest.setRetryPolicy(defaultRetryPolicy);

        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    private void init() {
        mainHandler = new MainHandler(StaWaitingModelTest.this);
        handler = new Handler();
        registerEventBus();
        presenter.showStaState(staInfoState);
    }


    /**
     * Resets every station's flow level to -1 and then copies the crowd level of the first
     * response entry whose station code matches, so stations missing from the reply show -1. For
     * example, if the list is [A, B] and the reply has only B at level 2, the result is A=-1 and
     * B=2. Matching uses getStationCode, not getStaCode.
     */
    private synchronized void updateFlowLevels(List<StationPassengerInfo> passengerInfoList) {

        for (int i = 0; i < staInfoState.getStaInfoList().size(); i++) {
            staInfoState.getStaInfoList().get(i).setFlowLevel(-1);
            for (int j = 0; j < passengerInfoList.size(); j++) {
                if (staInfoState.getStaInfoList().get(i).getStationCode()
                        .equals(passengerInfoList.get(j).getStationCode())) {
                    staInfoState.getStaInfoList().get(i).setFlowLevel(passengerInfoList.get(j).getCrowdLevel());
                    break;
                }
            }

        }
    }

    /**
     * Parses the capacity reply: a header whose status must be "000", and a data field that is
     * itself a JSON array string. Too-short, failed or empty replies leave the state as it was.
     * Any exception, including one from a missing header, is logged and swallowed.
     */
    private synchronized void parsePassengerResponse(String response) {
        if (response == null || response.length() < 3) {
            return;
        }
        try {
            ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
            if (responseEntity == null || responseEntity.getData() == null) {
                return;
            }
            final String STATUS_SUCC = "000";
            if (!responseEntity.getHeader().getStatus().equals(STATUS_SUCC)) {
                return;
            }

            DebugLog.verbose("StaWaitingModel", "passengerStrData: " + responseEntity.getData());
            List<StationPassengerInfo> passengerInfoList = JSON.parseArray(responseEntity.getData(),
                    StationPassengerInfo.class);
            if (passengerInfoList == null || passengerInfoList.size() == 0) {
                DebugLog.verbose("StaWaitingModel", "PassengerInfo is null");
                return;
            }
            updateFlowLevels(passengerInfoList);
            // The redraw goes through MainHandler so the presenter is called on its Looper.
            mainHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.verbose("StaWaitingModel", "获取站台客流异常: " + e.getMessage());
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Packs the route name and both list indices into one message for MainHandler case 1, which
     * hands them to presenter.notifyBusArrival.
     */
    private void sendReminder(String routeName, int staPos, int routePos) {
        Message message = new Message();
        message.obj = routeName;
        message.arg1 = staPos;
        message.arg2 = routePos;
        message.what = 1;
        mainHandler.sendMessage(message);
    }

    /**
     * Marks each incoming station that appears in the Realm favourites by staCode, then queues the
     * merge (case 3). The very first call also queues case 2 to start polling. Because case 3 is
     * queued before case 2 on the same Looper, the list is merged before the first refresh builds
     * its station codes. An empty or null list is ignored, so it neither merges nor starts
     * polling.
     */
    private void handleLoadStaInfo(List<StaInfo> staList) {
        if (staList == null || staList.size() == 0) {
            return;
        }
        //查询数据库
        Iterator queryIterator = stationRealmManager.getCollectStations().iterator();
        while (queryIterator.hasNext()) {
            StationInfo stationInfo = (StationInfo) queryIterator.next();
            for (int i = 0; i < staList.size(); i++) {
                if (stationInfo.getStaCode().equals(staList.get(i).getStaCode())) {
                    staList.get(i).setCollect(true);
                    break;
                }
            }
        }

        Message message = new Message();
        message.what = 3;
        message.obj = staList;
        mainHandler.sendMessage(message);

        if (dynamicTaskStarted) {
            dynamicTaskStarted = false;
            DebugLog.verbose("StaWaitingModel", "start dymanic update task");
            mainHandler.sendEmptyMessage(2);
        }

    }


    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends a form-encoded POST for live arrival data. Only the current station and stations
     * holding a focused route are asked for, via buildStaCodeParam. If neither exists, no request
     * is sent.
     */
    private void requestDynamicStaInfo() {

        final String staCodes = buildStaCodeParam();
        if (staCodes == null || staCodes.equals("")) {
            DebugLog.verbose("StaWaitingModel", "param is null");
            return;
        }

        // Volley calls getParams when it builds the body, so staCodes is captured final here while
        // the id and token are read at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/dynamic/station/v2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugLog.verbose("StaWaitingModel", "GET_DYMANIC_STA_INFO_URL onResponseSucc:" + response);
                        parseDynamicStaResponse(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DebugLog.verbose("StaWaitingModel", "GET_DYMANIC_STA_INFO_URL onERROResponse " + error.getMessage());
                    }
                }
        ) {

            @Override
            protected Map getParams() {
                DebugLog.verbose("StaWaitingModel", "param: stacode" + staCodes);
                Map params = new HashMap();
                params.put("action", "staCode");
                params.put("staCode", staCodes);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        // The tag is used by cancelDynamicRequest, which selectStation calls to drop a request
        // built for the previous current station.
        stringRequest.setTag("StaDymanicRequestTag");
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(5000, 1, 1.0F);
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Updates the in-memory collect flag after the Realm change. An out-of-range position skips
     * the update but still triggers a redraw.
     */
    private void setStaCollect(int staPos, boolean isCollect) {
        if (staInfoState.getStaInfoList() == null) {
            return;
        }
        try {
            if (staPos < staInfoState.getStaInfoList().size()) {
                staInfoState.getStaInfoList().get(staPos).setCollect(isCollect);
            }
            mainHandler.sendEmptyMessage(0);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies every station entry of the arrival reply in turn; a null list is ignored.
     */
    private synchronized void updateDynamicStaInfoList(List<DynamicStaInfo> dsiList) {
        if (dsiList == null) {
            return;
        }
        for (int i = 0; i < dsiList.size(); i++) {
            updateRouteDynamicInfo(dsiList.get(i));
        }

    }

    /**
     * Finds the first list station with the same staCode. For each dynamic route entry, it updates
     * every static route whose route code, direction and bus-stop code all match, copying stop
     * counts, bus label, non-operation flag and bus-stop code.
     */
    private synchronized void updateRouteDynamicInfo(DynamicStaInfo dynamicStaInfo) {
        for (int i = 0; i < staInfoState.getStaInfoList().size(); i++) {
            if (staInfoState.getStaInfoList().get(i).getStaCode().equals(dynamicStaInfo.getStaCode())) {
                for (int j = 0; j < dynamicStaInfo.getRouteDynamicinfo().size(); j++) {
                    for (int k = 0; k < staInfoState.getStaInfoList().get(i).getRouteStaticinfo().size(); k++) {
                        RouteInfo staticRouteInfo = staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k);
                        if (staticRouteInfo.getRouteCode().equals(dynamicStaInfo.getRouteDynamicinfo()
                                .get(j).getRouteCode()) &&
                                staticRouteInfo.getDir().equals(dynamicStaInfo.getRouteDynamicinfo()
                                        .get(j).getDir())
                                && staticRouteInfo.getBusstopcode().equals(dynamicStaInfo.getRouteDynamicinfo()
                                .get(j).getBusstopCode())) {
                            staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k)
                                    .setStopCounts(dynamicStaInfo.getRouteDynamicinfo().get(j).getStopCounts());
                            staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k)
                                    .setBusLabel(dynamicStaInfo.getRouteDynamicinfo().get(j).getBusLabel());
                            staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k)
                                    .setNonOperate(dynamicStaInfo.getRouteDynamicinfo().get(j).isNonOperation());
                            staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k)
                                    .setBusstopcode(dynamicStaInfo.getRouteDynamicinfo().get(j).getBusstopCode());

                            // The remind count keeps a focused route from alerting on every poll.
                            // Example: polls giving "2", "x", "x", "1", "x" take the count 0, 1
                            // (alert), 1 (no alert), 0, 1 (alert). Any value other than "x" resets
                            // it to 0.
                            if (staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).getStopCounts().equals("x")
                                    && staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).isFocused()
                                    && staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).getRemindTimes() == 0) {
                                DebugLog.verbose("StaWaitingModel", "reminder user");
                                staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).setRemindTimes(
                                        staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).getRemindTimes() + 1);
                                sendReminder(staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).getRouteName(), i, k);
                            } else if (!staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).getStopCounts().equals("x")) {
                                staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).setRemindTimes(0);
                            }
                        }
                    }
                }
                // Stops after the first station with this staCode, so any later duplicates are not
                // updated.
                break;
            }
        }
    }

    /**
     * Rebuilds the list in a LinkedHashMap keyed by staCode. Incoming stations come first, in
     * their order, but an already-held StaInfo with the same code is kept in place of the new one
     * so its live data and focus flags survive. Held stations with a focused route are then kept
     * too. Everything else is dropped. Example: held [A(focused), B], incoming [C, B] gives [C,
     * B(held), A].
     */
    private void mergeStaList(List<StaInfo> staList) {
        if (staList == null) {
            return;
        }

        // Keying by staCode also collapses duplicate incoming codes into one entry at the first
        // code's position.
        LinkedHashMap<String, StaInfo> mergeList = new LinkedHashMap<>();
        for (int i = 0; i < staList.size(); i++) {
            boolean isContains = false;
            for (int j = 0; j < staInfoState.getStaInfoList().size(); j++) {
                if (staInfoState.getStaInfoList().get(j).getStaCode().equals(staList.get(i).getStaCode())) {
                    isContains = true;
                    mergeList.put(staInfoState.getStaInfoList().get(j).getStaCode(), staInfoState.getStaInfoList().get(j));
                    break;
                }
            }
            if (!isContains) {
                mergeList.put(staList.get(i).getStaCode(), staList.get(i));
            }
            DebugLog.verbose("StaWaitingModel", " staCache " + staList.get(i).getStationCode() + " " + staList.get(i).getStaName());
        }

        //保存已关注的路线所在的站台
        for (int i = 0; i < staInfoState.getStaInfoList().size(); i++) {
            for (int j = 0; j < staInfoState.getStaInfoList().get(i).getRouteStaticinfo().size(); j++) {
                if (staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(j).isFocused()) {
                    // If this code is already in the map, put leaves its position unchanged;
                    // otherwise the station is added at the end.
                    mergeList.put(staInfoState.getStaInfoList().get(i).getStaCode(),
                            staInfoState.getStaInfoList().get(i));
                    break;
                }
            }
        }
        // Cleared and refilled in place, because the presenter holds this same list object.
        staInfoState.getStaInfoList().clear();
        Iterator iterator = mergeList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            staInfoState.getStaInfoList().add(mergeList.get(key));
        }
    }

    /**
     * Cancels both tagged request kinds through the application's request queue.
     */
    private void cancelAllRequests() {
        DebugLog.verbose("StaWaitingModel", "cancelAllRequest");
        cancelDynamicRequest();
        cancelPassengerRequest();
    }

    private void cancelDynamicRequest() {
        GuideApplication.getInstance().cancelRequests("StaDymanicRequestTag");
    }

    private void cancelPassengerRequest() {
        GuideApplication.getInstance().cancelRequests("passengerTag");
    }

    /**
     * Clears the focus only when both indices are in range and the route at that spot still has
     * the given name, so a stale position left after the list changed does nothing.
     */
    private synchronized void clearRouteFocus(int staPos, int routePos, String routeNum) {
        if (staInfoState.getStaInfoList().size() > staPos
                && staInfoState.getStaInfoList().get(staPos).getRouteStaticinfo().size() > routePos) {
            RouteInfo clearRoute = staInfoState.getStaInfoList().get(staPos).getRouteStaticinfo().get(routePos);
            if (routeNum.equals(clearRoute.getRouteName())) {
                if (clearRoute.isFocused()) {
                    clearRoute.setIsFocused(false);
                }
            }
        }
    }

    /**
     * Finds the route by station code and then by route code, direction and bus-stop code, and
     * sets its focus flag. Requests with a blank field are ignored. Removing focus also resets the
     * remind count, so focusing the route again can raise a new alert.
     */
    private synchronized void setRouteFocus(FocusRouteInfo focusRouteInfo, boolean isFocus) {
        if (staInfoState.getStaInfoList() == null) {
            return;
        }
        if (TextUtils.isEmpty(focusRouteInfo.getStacode()) || focusRouteInfo.getRouteInfo() == null
                || TextUtils.isEmpty(focusRouteInfo.getRouteInfo().getRouteCode())
                || TextUtils.isEmpty(focusRouteInfo.getRouteInfo().getBusstopcode())
                || TextUtils.isEmpty(focusRouteInfo.getRouteInfo().getDir())) {
            return;
        }
        for (StaInfo staInfo : staInfoState.getStaInfoList()) {
            DebugLog.info("StaWaitingModel", " route staCode=" + staInfo.getStaCode());
            if (focusRouteInfo.getStacode().equals(staInfo.getStaCode())) {
                // A matching station without static routes ends the search.
                if (staInfo.getRouteStaticinfo() == null) {
                    return;
                }
                for (RouteInfo routeInfo : staInfo.getRouteStaticinfo()) {
                    if (focusRouteInfo.getRouteInfo().getRouteCode().equals(routeInfo.getRouteCode())
                            && focusRouteInfo.getRouteInfo().getDir().equals(routeInfo.getDir())
                            && focusRouteInfo.getRouteInfo().getBusstopcode().equals(routeInfo.getBusstopcode())) {
                        routeInfo.setIsFocused(isFocus);
                        if (!isFocus) {
                            routeInfo.setRemindTimes(0);
                        }
                        // Only the first matching route is changed.
                        return;
                    }
                }
            }
        }
    }


    /**
     * The arrival endpoint may wrap its object in a JSON array. If so, only the outer brackets are
     * removed, for example "[{...}]" becomes "{...}", and the rest is parsed as one
     * ResponseEntity. As with the capacity reply, the status must be "000" and the data is a JSON
     * array string.
     */
    private void parseDynamicStaResponse(String response) {
        if (response == null || response.length() < 3) {
            return;
        }
        try {
            String strCache;
            if (response.startsWith("[") && response.endsWith("]")) {
                strCache = response.substring(1, response.length() - 1);
            } else {
                strCache = response;
            }
            ResponseEntity responseEntity = JSON.parseObject(strCache, ResponseEntity.class);

            final String STATUS_SUCC = "000";
            if (responseEntity == null || responseEntity.getHeader() == null
                    || !responseEntity.getHeader().getStatus().equals(STATUS_SUCC)) {
                DebugLog.verbose("StaWaitingModel", " DynamicStaInfo responseEntity is null");
                return;
            }
            List<DynamicStaInfo> dsiList = JSON.parseArray(responseEntity.getData(), DynamicStaInfo.class);
            if (dsiList == null || dsiList.size() == 0) {
                return;
            }
            // The update is synchronized, and the redraw is then posted to MainHandler.
            updateDynamicStaInfoList(dsiList);
            mainHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the codes to poll in a HashMap so each appears once. The current station is
     * included unless its code is "-1", along with every station that has a focused route.
     * Example: current A, focused routes at A and B gives "A,B", but HashMap order is not defined,
     * so the order may differ.
     */
    private String buildStaCodeParam() {

        Map<String, String> staMap = new HashMap<>();
        if (!staInfoState.getCurStaCode().equals("-1")) {
            staMap.put(staInfoState.getCurStaCode(), "");
        }
        for (int i = 0; i < staInfoState.getStaInfoList().size(); i++) {
            for (int k = 0; k < staInfoState.getStaInfoList().get(i).getRouteStaticinfo().size(); k++) {
                if (staInfoState.getStaInfoList().get(i).getRouteStaticinfo().get(k).isFocused()) {
                    staMap.put(staInfoState.getStaInfoList().get(i).getStaCode(), "");
                    break;
                }
            }
        }
        List<String> staList = new ArrayList<>();
        Iterator iterator = staMap.keySet().iterator();
        while (iterator.hasNext()) {
            staList.add(iterator.next().toString());
        }

        // Joins with commas and no trailing comma; no stations yields "".
        String staString = "";
        for (int i = 0; i < staList.size(); i++) {
            if (i == staList.size() - 1) {
                staString += staList.get(i);
            } else {
                staString += staList.get(i) + ",";
            }
        }
        return staString;
    }

    /**
     * Comma-joins the staCode of every list station in list order, for example [A, B] gives "A,B"
     * and an empty list gives "". The staCodes local only holds the first code.
     */
    private String buildStaCodesString() {
        StringBuffer builder = new StringBuffer();
        String staCodes = "";
        for (int i = 0; i < staInfoState.getStaInfoList().size(); i++) {
            if (i == 0) {
                staCodes = staInfoState.getStaInfoList().get(i).getStaCode();
                builder.append(staCodes);
            } else {
                builder.append(",");
                builder.append(staInfoState.getStaInfoList().get(i).getStaCode());
            }
        }
        DebugLog.verbose("StaWaitingModel", "staCodes==" + builder.toString());
        return builder.toString();
    }

    /**
     * Drops any in-flight requests and fetches both kinds at once. It does not schedule the
     * periodic task, which handleLoadStaInfo starts.
     */
    @Override
    public void startWaiting() {
        cancelAllRequests();
        requestDynamicStaInfo();
        requestPassengerInfo();
    }

    /**
     * Releases the Realm manager, leaves EventBus, cancels requests and removes the pending
     * refresh run. Messages already queued on MainHandler are not removed.
     */
    @Override
    public void stopWaiting() {
        if (stationRealmManager != null) {
            stationRealmManager.release();
        }
        unregisterEventBus();
        cancelAllRequests();
        handler.removeCallbacks(refreshTask);

    }

    @Override
    public void saveToHistory(StaSearchResult selectedSta) {
        StationInfo stationInfo = new StationInfo();
        stationInfo.writeNameTc(selectedSta.getStaname());
        stationInfo.writeNameEn(selectedSta.getLat());
        stationInfo.writeNameSc(selectedSta.getLog());
        stationInfo.setStaCode(selectedSta.getStacode());
        stationInfo.writeStationCode(selectedSta.getStationcode());

        stationRealmManager.saveToHistory(stationInfo);

    }

    @Override
    public void uncollectStation(StaInfo staInfo, int staPos) {
        StationInfo stationInfo = new StationInfo();
        stationInfo.writeNameTc(staInfo.getStaName());
        stationInfo.writeNameEn(staInfo.getLat());
        stationInfo.writeNameSc(staInfo.getLon());
        stationInfo.setStaCode(staInfo.getStaCode());
        stationInfo.writeStationCode(staInfo.getStationCode());

        stationRealmManager.removeFromCollect(stationInfo);
        setStaCollect(staPos, false);
    }

    @Override
    public void collectStation(StaInfo staInfo, int staPos) {
        StationInfo stationInfo = new StationInfo();
        stationInfo.writeNameTc(staInfo.getStaName());
        stationInfo.writeNameEn(staInfo.getLat());
        stationInfo.writeNameSc(staInfo.getLon());
        stationInfo.setStaCode(staInfo.getStaCode());
        stationInfo.writeStationCode(staInfo.getStationCode());

        stationRealmManager.saveToCollect(stationInfo);
        setStaCollect(staPos, true);
    }

    @Override
    public void unfocusRoute(int staPos, int routePos, String routeNum) {
        clearRouteFocus(staPos, routePos, routeNum);
        presenter.refreshList();


    }

    @Override
    public void setFocusRoute(FocusRouteInfo focusRouteInfo, boolean isFocus) {
        setRouteFocus(focusRouteInfo, isFocus);
        presenter.refreshList();
    }

    @Override
    public void selectStation(String staCode) {
        String lastStaCode = staInfoState.getCurStaCode();
        DebugLog.verbose("StaWaitingModel", "selectSta: " + staCode + "  last=" + lastStaCode);
        if (staCode != null && staCode.equals(lastStaCode)) {
            return;
        }
        staInfoState.setCurStaCode(staCode);

        cancelDynamicRequest();
        requestDynamicStaInfo();
    }

    //=============================eventbus =================================
    public void onEventMainThread(LoadStaInfoEvent event) {
        handleLoadStaInfo(event.getStaList());
    }

}
