/*
 * Drives the nearby-bus screen through EventBus. Client events start, refresh, pause and stop
 * location polling, and the model's JSON responses become route maps that are posted back as view
 * events. On "startlist", a runnable re-posts itself every 10 seconds to request a location.
 * LocationResultCallback queries the model only while both fetching and listening are set, and a
 * route-info response clears fetching. After that, a "swipe" or a "gohidden" with state below 1 is
 * needed to arm another query. The hidden flag and the state field decide which results reach the
 * view. "stop" tears everything down and unregisters.
 */
package com.nordatec.dsat.presenter;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.nordatec.dsat.dao.BusDBManager;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.TakeRouteBleInfo;
import com.nordatec.dsat.framework.LocationMapLatLog;
import com.nordatec.dsat.model.FragmentPageTakeModel;
import com.nordatec.dsat.presenter.events.FragmentPageTakeClientEvents;
import com.nordatec.dsat.presenter.events.FragmentPageTakeGetBleEvents;
import com.nordatec.dsat.presenter.events.FragmentPageTakeInitListEvents;
import com.nordatec.dsat.presenter.events.FragmentPageTakeMapEvents;
import com.nordatec.dsat.presenter.events.TakeBusAnalyzerServerEvent;
import com.nordatec.dsat.presenter.impl.IFragmentPageTakePresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentPageTakePresenter implements IFragmentPageTakePresenter {
    private FragmentPageTakeModel model;
    private LocationMapLatLog locationMap;
    /**
     * listening and fetching must both be true for a location result to trigger a nearby query in
     * LocationResultCallback.
     */
    private boolean listening;
    private boolean fetching;
    private boolean started;
    /**
     * Set by "gohidden" and cleared by "outhidden". It gates QR queries and "gobusroute" posts.
     */
    private boolean hidden;
    private boolean swiping;
    /**
     * Public and only read here. "swipe" needs exactly 0. A value of 0 or below applies add-map
     * and bus-box results, and 1 or above makes "gohidden" stop polling.
     */
    public int state;
    private String busRouteKey;
    private String addMapKey;
    private ArrayList routeList;
    private ArrayList mapList;
    private ArrayList takeDataList;
    /**
     * Reused list posted as "latlists"; it is cleared before each rebuild.
     */
    private ArrayList latList;
    private BusDBManager dbManager = new BusDBManager();
    private Handler handler;
    private Runnable latRunnable;
    private latHandler latHandlerRef;

    /**
     * Package-level accessors that LocationResultCallback uses to read the flags and the model.
     */
    static boolean isListening(FragmentPageTakePresenter presenter) {
        return presenter.listening;
    }

    static boolean isFetching(FragmentPageTakePresenter presenter) {
        return presenter.fetching;
    }

    static FragmentPageTakeModel getModel(FragmentPageTakePresenter presenter) {
        return presenter.model;
    }

    public void onEvent(FragmentPageTakeClientEvents event) {
        String index = event.getClientCode();
        switch (index) {
            case "startlist": {
                // Posts the cached route list under the "start" title before polling begins, and
                // marks started so the first add-map batch clears the view.
                EventBus.getDefault().post(new FragmentPageTakeInitListEvents(dbManager.getRouteCache(), "start"));
                started = true;
                mapList.clear();
                latRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-scheduling first keeps the 10-second cycle running. Each tick then
                        // sends what-code 352 to a new latHandler, which calls requestLocation(0).
                        handler.postDelayed(latRunnable, 10000);
                        latHandlerRef = new latHandler();
                        Message latMsg = new Message();
                        latMsg.what = 352;
                        latHandlerRef.sendMessage(latMsg);

                    }
                };
                // Runs the first tick right away rather than after 10 seconds.
                handler.post(latRunnable);
                break;
            }
            case "stop": {
                //停止所有的网络请求
                model.cancelAllRequests();
                // Requests are cancelled and baiduLocationCall is detached before model is set to
                // null, so later location results no longer reach this presenter.
                locationMap.cancelLocationRequest();
                locationMap.baiduLocationCall = null;
                EventBus.getDefault().unregister(this);
                model = null;
                dbManager.close();
                // Removes only pending posts of latRunnable; a latHandler message that is already
                // queued still runs once.
                handler.removeCallbacks(latRunnable);
                break;
            }
            case "swipe": {
                // A refresh applies only in state 0. Pending route and bus-box requests are
                // dropped, the view is told to clear, and fetching is re-armed so the immediate
                // location request can query again.
                if (state == 0) {
                    listening = false;
                    model.cancelRouteRequest();
                    model.cancelBusBoxRequest();
                    swiping = true;
                    // This presenter's switch has no "clearview" case, so only other subscribers
                    // act on it.
                    EventBus.getDefault().post(new FragmentPageTakeClientEvents("clearview"));
                    listening = true;
                    fetching = true;
                    mapList.clear();
                    locationMap.requestLocation(0);
                }
                break;
            }
            case "gohidden": {
                hidden = true;
                // toggleListening reads state to decide whether to stop or restart polling.
                toggleListening();
                break;
            }
            case "outhidden": {
                // Only the flag changes, so QR queries and "gobusroute" posts stop until
                // "gohidden" sets it again.
                hidden = false;
                break;
            }
        }
    }

    public void onEvent(TakeBusAnalyzerServerEvent event) {

        if (event.isEnabled()) {
            // An enabled event replaces the last entry and a disabled one removes it, so from
            // empty the list never holds more than one name. From ["A"], enabled "B" gives ["B"]
            // and disabled gives [].
            if (takeDataList.size() >= 1) {
                takeDataList.remove(takeDataList.size() - 1);
            }
            takeDataList.add(event.getName());
            new StringBuilder().append("takedata").append(event.getName());
        } else {
            if (takeDataList.size() >= 1) {
                takeDataList.remove(takeDataList.size() - 1);
            }
        }
        // The QR query runs only while hidden and with a non-empty list, so a disabled event that
        // empties the list sends nothing.
        if (takeDataList != null && takeDataList.size() > 0 && hidden) {
            model.queryByQrCode(takeDataList, busRouteKey);
        }
    }

    public void onEvent(FragmentPageTakeGetBleEvents event) {
    }

    public void onEvent(FragmentPageTakeInitListEvents event) {
        String s = event.getTitle();
        switch (s) {
            case "savelist": {
                // Replaces the whole route cache with the new items; null or empty items leave the
                // existing cache as it is.
                if (event.getItems() != null && event.getItems().size() > 0) {
                    if (!event.getItems().equals("[]")) {
                        dbManager.clearRouteCache();
                        dbManager.insertRouteCache(event.getItems());
                    }
                }
                break;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * runs latRunnable.
     */
    class latHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 352: {
                    locationMap.requestLocation(0);
                    break;
                }
            }
        }
    }

    /**
     * Rejects an entry when any of the six display fields is missing. String.valueOf on a null
     * Object yields "null", so a null value and a literal "null" string both fail. qrcode and
     * busplate are not checked. For example, a null direction returns false even when all the
     * names are present.
     */
    private boolean isValidMap(HashMap receiverMap) {
        String astationname = String.valueOf(receiverMap.get("astationname"));
        String routecode = String.valueOf(receiverMap.get("routecode"));
        String routename = String.valueOf(receiverMap.get("routename"));
        String fistname = String.valueOf(receiverMap.get("fistname"));
        String lastname = String.valueOf(receiverMap.get("lastname"));
        String direction = String.valueOf(receiverMap.get("direction"));
        return (!astationname.equals("null") && !routename.equals("null") &&
                !fistname.equals("null") && !lastname.equals("null") && !routecode.equals("null") && !direction.equals("null")) ? true : false;
    }

    /**
     * Posts each valid entry according to the key it came from. busRouteKey entries go out as
     * "gobusroute" only while hidden, addMapKey entries go out as "addmap", and keys matching
     * neither are dropped.
     */
    private void dispatchRouteInfos(List takeRouteBleInfos, String requestKey) {
        for (int i = 0; i < takeRouteBleInfos.size(); i++) {
            TakeRouteBleInfo takeRouteBleInfo = (TakeRouteBleInfo) takeRouteBleInfos.get(i);
            HashMap receiverMap = new HashMap();
            receiverMap.put("astationname", takeRouteBleInfo.getStaname());
            receiverMap.put("routecode", takeRouteBleInfo.getRoutecode());
            receiverMap.put("routename", takeRouteBleInfo.getRoutename());
            receiverMap.put("fistname", takeRouteBleInfo.getFistname());
            receiverMap.put("lastname", takeRouteBleInfo.getLastname());
            receiverMap.put("direction", takeRouteBleInfo.getDir());
            receiverMap.put("qrcode", takeRouteBleInfo.getQrcode());
            receiverMap.put("busplate", takeRouteBleInfo.getBusplate());
            if (isValidMap(receiverMap)) {
                if (requestKey.equals(busRouteKey)) {
                    if (receiverMap.size() > 0 && hidden) {
                        EventBus.getDefault().post(new FragmentPageTakeMapEvents(receiverMap, "gobusroute"));
                    }
                } else {
                    if (requestKey.equals(addMapKey)) {
                        // The first add-map batch after "startlist" clears the view once; started
                        // then stays false until the next start.
                        if (started) {
                            EventBus.getDefault().post(new FragmentPageTakeClientEvents("clearview"));
                            started = false;
                        }
                        EventBus.getDefault().post(new FragmentPageTakeMapEvents(receiverMap, "addmap"));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds latList from scratch with only valid entries and posts it as "latlists"; an empty
     * input posts an empty list.
     */
    private void cacheRouteInfos(List bleInfos) {
        latList.clear();
        for (int i = 0; i < bleInfos.size(); i++) {
            TakeRouteBleInfo takeRouteBleInfo = (TakeRouteBleInfo) bleInfos.get(i);
            HashMap receiverMap = new HashMap();
            receiverMap.put("astationname", takeRouteBleInfo.getStaname());
            receiverMap.put("routecode", takeRouteBleInfo.getRoutecode());
            receiverMap.put("routename", takeRouteBleInfo.getRoutename());
            receiverMap.put("fistname", takeRouteBleInfo.getFistname());
            receiverMap.put("lastname", takeRouteBleInfo.getLastname());
            receiverMap.put("direction", takeRouteBleInfo.getDir());
            receiverMap.put("qrcode", takeRouteBleInfo.getQrcode());
            receiverMap.put("busplate", takeRouteBleInfo.getBusplate());
            if (isValidMap(receiverMap)) {
                latList.add(receiverMap);
            }
        }
        new StringBuilder().append("latf").append(latList);
        EventBus.getDefault().post(new FragmentPageTakeInitListEvents(latList, "latlists"));
    }

    private void toggleListening() {
        // At state 1 or above, fetching stops and mapList is cleared. Below 1, both flags are
        // armed again and requestLocation(1000) is called.
        if (state >= 1) {
            listening = false;
            fetching = false;
            mapList.clear();
        } else {
            new StringBuilder().append("list").append(routeList);
            listening = true;
            fetching = true;
            locationMap.requestLocation(1000);
        }
    }

    @Override
    public void onRouteInfoResponse(String responseJson, String requestKey) {
        new StringBuilder().append("takeRouteBleInfo").append(responseJson);
        List entities = JSON.parseArray(responseJson, ResponseEntity.class);
        // Only the first element's header status is checked, and only "000" is handled; any other
        // status leaves the flags and the view unchanged.
        switch (((ResponseEntity) entities.get(0)).getHeader().getStatus()) {
            case "000":
                List takeRouteBleInfos = JSON.parseArray(((ResponseEntity) entities.get(0)).getData(), TakeRouteBleInfo.class);
                if (requestKey.equals(busRouteKey)) {
                    dispatchRouteInfos(takeRouteBleInfos, requestKey);
                    // Clearing fetching stops LocationResultCallback from querying until "swipe"
                    // or toggleListening sets it again.
                    fetching = false;
                } else if (requestKey.equals(addMapKey)) {
                    // addMapKey results are applied only while state is 0 or below; otherwise
                    // fetching stays set.
                    if (state <= 0) {
                        dispatchRouteInfos(takeRouteBleInfos, requestKey);
                        fetching = false;
                    }
                }
                break;
        }

    }

    @Override
    public void onBusBoxResponse(String responseJson) {
        new StringBuilder().append("takeRoutelaloginfoses").append(responseJson);
        List parsedList = JSON.parseArray(responseJson, ResponseEntity.class);
        switch (((ResponseEntity) parsedList.get(0)).getHeader().getStatus()) {
            case "000":
                parsedList = JSON.parseArray(((ResponseEntity) parsedList.get(0)).getData(), TakeRouteBleInfo.class);
                // As with route info, the list is cached only while state is 0 or below.
                if (state <= 0) {
                    cacheRouteInfos(parsedList);
                }
                break;
            // Status "003" empties the shown list: latList is cleared and posted as "latlists".
            case "003":
                latList.clear();
                EventBus.getDefault().post(new FragmentPageTakeInitListEvents(latList, "latlists"));
                break;
        }
    }

}
