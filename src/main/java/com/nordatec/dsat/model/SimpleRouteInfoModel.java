/*
 * Loads one bus route in one direction, keeps its stop-by-stop view current, and passes it to an
 * ISimpleRouteInfoPresenter. A ShowSimpleRouteInfoEvent or loadRoute sets the route, and a POST
 * then fetches the station list. That answer starts the live bus and road data, station crowd
 * levels, route messages and operation time requests. Station, live and crowd data are written
 * into the single staticRouteInfo object, whose list the presenter reads after onRouteInfoChanged.
 * Station lists, favourite state and errors reach the presenter as MainHandler message codes,
 * while a worker HandlerThread repeats the live requests every refreshInterval ms until stop.
 */
package com.nordatec.dsat.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.RouteTakeActivity;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.AdditionalInstructionInfo;
import com.nordatec.dsat.entity.ChangeRouteInfoResponse;
import com.nordatec.dsat.entity.DynamicBusInfo;
import com.nordatec.dsat.entity.MacauDyInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.ResponseHeader;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.entity.SimpleRouteRoadAdditionInfo;
import com.nordatec.dsat.entity.SimpleRouteStationRoadAddition;
import com.nordatec.dsat.entity.StaticRouteInfo;
import com.nordatec.dsat.entity.StationPassengerInfo;
import com.nordatec.dsat.entity.events.RefreshRouteCollectionEvent;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.fedback.FedBackActivity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.ISimpleRouteInfoModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.presenter.impl.ISimpleRouteInfoPresenter;
import com.nordatec.dsat.realm.CollectRealmManager;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleRouteInfoModel implements ISimpleRouteInfoModel
{
    /**
     * Route now shown. showRouteInfo replaces it with the event's object, and parseStaticRouteInfo
     * later fills in its name. Its code and name feed every request.
     */
    private RouteInfo routeInfo = new RouteInfo();
    /**
     * Empty until a route is shown. switchDirection turns any value other than "1", including "", into
     * "1".
     */
    private String dir = "";
    /**
     * One instance for the model's whole life, created in initialize and never reassigned. The zip
     * in loadDynamicInfo, MainHandler and the presenter via getStaticInfo all see this same
     * object, so its station list is changed in place.
     */
    private StaticRouteInfo staticRouteInfo;
    private final ISimpleRouteInfoPresenter presenter;
    private final Context context;
    /**
     * Bound to the HandlerThread started in initialize; only refreshRunnable is posted to it.
     */
    private Handler workerHandler;
    /**
     * A MainHandler on the looper of the thread that builds this model; it turns message codes 0
     * to 6 into presenter calls.
     */
    private Handler mainHandler;
    /**
     * Read from the application's location interval in initialize. Zero or less makes
     * refreshRunnable run once per post without rescheduling itself.
     */
    private int refreshInterval = 0;

    /**
     * Runs on the worker thread and reposts itself every refreshInterval ms. It is first posted
     * from MainHandler case 0 and removed in stop.
     */
    private final Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Both loads start on the worker thread. loadDynamicInfo only subscribes; its merge
            // and apply steps run on the Android main thread, while the passenger request goes
            // through the shared Volley queue.
            loadDynamicInfo(routeInfo.getRouteCode(), dir);
            loadPassengerCapacity(routeInfo.getRouteName(), dir);
            if (refreshInterval > 0)
            {
                workerHandler.postDelayed(this, refreshInterval);
            }
        }
    };

    /**
     * Subscription of the latest zipped live request. It is disposed before each new one, so an
     * older answer is no longer delivered once a newer request starts.
     */
    private Disposable dynamicDisposable;
    /**
     * Observable.just over staticRouteInfo, so each zip in loadDynamicInfo receives the live model
     * object itself as its third item.
     */
    private ObservableSource<StaticRouteInfo> staticInfoObservable;
    /**
     * True until the first station list reaches MainHandler. stop sets it back to true.
     */
    private boolean firstLoad;
    /**
     * Last non-empty list of ChangeRouteInfoResponse from the brief message request; it is kept
     * when a later answer is empty.
     */
    private List changeRouteList;

    public void onEvent(LocationEvent event)
    {
    }

    public void onEvent(ShowSimpleRouteInfoEvent event)
    {
        // The sticky event may carry no route; then nothing is loaded or uploaded.
        if (event.getRouteInfo() == null)
        {
            return;
        }
        String routeName = event.getRouteInfo().getRouteName();
        String dir = event.getRouteInfo().getDir();
        DebugLog.verbose("SimpleRouteInfoModel",
                "SimpleRouteInfoModel#onEvent=" + routeName
                        + "routecode:" + event.getRouteInfo().getRouteCode()
                        + ", fistname:" + event.getRouteInfo().getFistName()
                        + ", last: " + event.getRouteInfo().getLastName() + ", routeType:" + event.getRouteInfo().getRouteType());
        showRouteInfo(event);
        // Reports the route search to the server; the reply is only logged.
        uploadRouteSearch(routeName, dir);
    }

    public void onEvent(RefreshRouteCollectionEvent event)
    {
        // Only refresh type 1 re-reads the favourite state from Realm for the current code and
        // direction.
        if (event.getRefreshType() == 1)
        {
            updateCollectStatus(routeInfo.getRouteCode(), dir);
        }
    }

    public SimpleRouteInfoModel(ISimpleRouteInfoPresenter presenter, Context context)
    {
        this.presenter = presenter;
        this.context = context;
        // initialize registers for sticky events, so a ShowSimpleRouteInfoEvent that was already
        // posted is handled before the constructor returns.
        initialize();
    }

    private void notifyBusArrival()
    {
        // An arriving bus is signalled to the presenter as an empty stop name; applyDynamicInfo
        // decides when this is called.
        this.presenter.showStopName("");
    }

    /**
     * Disposing stops delivery of a pending zip result. With no subscription, or one already
     * disposed, it does nothing.
     */
    private void disposeDynamicRequest()
    {
        Disposable disposable = this.dynamicDisposable;
        if (disposable != null && !disposable.isDisposed())
        {
            this.dynamicDisposable.dispose();
        }
    }

    private void cancelPassengerRequest()
    {
        // Cancels only requests tagged "staPassenger", the tag that loadPassengerCapacity uses.
        GuideApplication.getInstance().cancelRequests("staPassenger");
    }

    private void cancelAllRequests()
    {
        // The station, brief message, operation time and upload requests all share this tag. The
        // passenger request and the Rx subscription are dropped separately.
        GuideApplication.getInstance().getRequestQueue().cancelAll("SimpleRouteInfoModel");
        cancelPassengerRequest();
        disposeDynamicRequest();
    }

    private void clearCurrentLocation()
    {
        // Clears the marker on every station, curStaCode and the app-wide cityCode.
        // parseStaticRouteInfo and markCurrentStation match stations against cityCode, so later
        // station loads mark none until cityCode is set again.
        for (int i = 0; i < this.staticRouteInfo.getRouteInfo().size(); i++)
        {
            this.staticRouteInfo.getRouteInfo().get(i).setIsCurLocat(false);
        }
        this.staticRouteInfo.setCurStaCode("");
        GuideApplication.getInstance().cityCode = "";
    }

    private void parseChangeRouteInfo(String response)
    {
        // At least three characters are needed because the first and last characters are cut off
        // before parsing; a two-character body such as "[]" is ignored.
        if (response == null || response.length() < 3)
        {
            return;
        }
        try
        {
            // Expects the body to be wrapped in one outer pair of characters, such as brackets
            // around a single object, and parses only what is inside.
            ResponseEntity responseEntity = JSON.parseObject(response.substring(1, response.length() - 1), ResponseEntity.class);
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getHeader().getStatus().equals("000"))
            {
                List<ChangeRouteInfoResponse> changeRouteInfos = JSON.parseArray(
                        responseEntity.getData(), ChangeRouteInfoResponse.class);
                // A non-empty list replaces the stored one. An empty list shows the stored list
                // again, so earlier messages stay on screen.
                if (changeRouteInfos != null && changeRouteInfos.size() != 0)
                {
                    changeRouteList.clear();
                    changeRouteList.addAll(changeRouteInfos);
                    this.presenter.showStops(this.changeRouteList);
                    return;
                }
                else
                {
                    this.presenter.showStops(this.changeRouteList);
                }
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON is only logged; the presenter is not told.
            e.printStackTrace();
            DebugLog.debug("SimpleRouteInfoModel",
                    "JSONException = " + e.getMessage() + "\nresult=" + response);
        }
    }

    private void parseStaticRouteInfo(String response)
    {
        if (response == null || response.length() < 3)
        {
            return;
        }
        DebugLog.verbose("SimpleRouteInfoModel", "staticInfo=" + response);
        try
        {
            // Unlike the other parsers, this one removes the outer brackets only when both are
            // present, so a bare object also parses.
            if (response.startsWith("[") && response.endsWith("]"))
            {
                response = response.substring(1, response.length() - 1);
            }
            ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
            // data needs at least three characters because its first and last characters are
            // stripped below; for example "[{...}]" yields the inner object.
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getData().length() >= 3
                    && responseEntity.getHeader().getStatus().equals("000"))
            {
                StaticRouteInfo info = JSON.parseObject(responseEntity.getData().substring(1, responseEntity.getData().length() - 1), StaticRouteInfo.class);
                // With no stations nothing is sent to MainHandler, so firstLoad stays true and the
                // refresh loop does not start.
                if (info != null && info.getRouteInfo().size() != 0)
                {
                    // Header fields and the station list are copied onto the shared object here,
                    // so loadDynamicInfo, called right after this method, already has stations to
                    // fill.
                    staticRouteInfo.setDirType(info.getDirType());
                    staticRouteInfo.setRouteType(info.getRouteType());
                    staticRouteInfo.setFirstBusTime(info.getFirstBusTime());
                    staticRouteInfo.setLastBusTime(info.getLastBusTime());
                    staticRouteInfo.setRouteName(info.getRouteName());
                    // The follow-up requests in loadRouteStations' callback read the name from
                    // routeInfo, so it is set before they are sent.
                    routeInfo.setRouteName(info.getRouteName());
                    staticRouteInfo.setFirstStationName(info.getFirstStationName());
                    staticRouteInfo.setLastStationName(info.getLastStationName());

                    List<RouteDetailInfo> list = new ArrayList<>();
                    for (int i = 0; i < info.getRouteInfo().size(); i++)
                    {
                        // Marks the station whose code equals the app's cityCode, so that station
                        // stays marked across a reload or a direction switch.
                        if (GuideApplication.getInstance().cityCode.equals(info.getRouteInfo().get(i).getStaCode()))
                        {
                            info.getRouteInfo().get(i).setIsCurLocat(true);
                        }
                        list.add(info.getRouteInfo().get(i));
                    }
                    this.staticRouteInfo.getRouteInfo().clear();
                    this.staticRouteInfo.getRouteInfo().addAll(list);
                    // The parsed object gets the same marked elements, so MainHandler case 0
                    // rebuilds identical contents when it copies from message.obj.
                    info.getRouteInfo().clear();
                    info.getRouteInfo().addAll(list);

                    // Message 0 hands the parsed route to MainHandler, which applies it and may
                    // start the refresh loop.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = info;
                    this.mainHandler.sendMessage(message);
                    return;
                }
                DebugLog.verbose("SimpleRouteInfoModel", "staticInfo RouteInfo is null");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            DebugLog.debug("SimpleRouteInfoModel",
                    " staticInfo= " + e.getMessage() + "\nresult=" + response);
        }
    }

    /**
     * Returns the first plate of the bus at the current station (curStaCode). Failing that, it
     * returns the first plate of the bus that left the previous station. Example: "P1,P2" gives
     * "P1". Returns "" at the first station, when nothing matches, or on any exception. Shares the
     * monitor with switchDirection's synchronized block.
     */
    private synchronized String getCurrentBusPlate()
    {
        String busPlate = "";
        try
        {
            // Looks for the first station whose code equals curStaCode; only that station and the
            // one before it are examined.
            for (int i = 0; i < this.staticRouteInfo.getRouteInfo().size(); ++i)
            {
                if ((this.staticRouteInfo.getRouteInfo().get(i).getStaCode()).equals(this.staticRouteInfo.getCurStaCode()))
                {
                    if ((this.staticRouteInfo.getRouteInfo().get(i).getInBusPlate() != null) && (!(this.staticRouteInfo.getRouteInfo().get(i).getInBusPlate()).equals("")))
                    {
                        return busPlate = (this.staticRouteInfo.getRouteInfo().get(i).getInBusPlate()).split(",")[0];
                    }
                    if (i == 0)
                    {
                        return busPlate;
                    }
                    // Otherwise take the bus that has just left the previous station
                    if ((this.staticRouteInfo.getRouteInfo().get(i - 1).getOutBusPlate() != null) && (!(this.staticRouteInfo.getRouteInfo().get(i - 1).getOutBusPlate()).equals("")))
                    {
                        return busPlate = (this.staticRouteInfo.getRouteInfo().get(i - 1).getOutBusPlate()).split(",")[0];
                    }
                    return busPlate;
                }
            }
        }
        catch (Exception e)
        {
            // Any runtime error, for example a null station code hitting equals, falls back to the
            // empty plate.
            return busPlate;
        }

        return busPlate;
    }

    /**
     * Fetches the operating hours text for route and direction; parseAdditionalInstruction turns
     * the answer into presenter.showInstruction. On a network failure the error view is shown and
     * the instruction is cleared.
     */
    private void loadOperationTime(final String routeName, final String dir)
    {
        final String getOperationTimeUrl = "https://bus-info.example:37013/ddbus/route/operationtime";
        DebugLog.verbose("SimpleRouteInfoModel", "getDyRouteInfoFromRemote" + getOperationTimeUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getOperationTimeUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                DebugLog.verbose("SimpleRouteInfoModel", response);
                parseAdditionalInstruction(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "onERROResponse");
                sendErrorMessage();
                presenter.showInstruction(null);
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "opstime");
                map.put("routeName", routeName);
                map.put("dir", dir);
                map.put("lang", GuideApplication.locale);
                String huid = GuideApplication.getInstance().getHuid();
                map.put("HUID", huid);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        stringRequest.setTag("SimpleRouteInfoModel");
        // Volley's DefaultRetryPolicy with 5000 ms, one retry and multiplier 1 allows two
        // attempts, the second with a 10000 ms timeout (5000 + 5000 × 1). Every request in this
        // class uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches route messages by route name only, without direction; the answer goes to
     * parseChangeRouteInfo, and a failure only shows the error view.
     */
    private void loadBriefMessage(final String routeName)
    {
        final String macauMessageUrl = "https://bus-info.example:37013/ddbus/macau/message";
        DebugLog.verbose("SimpleRouteInfoModel", "getDyRouteInfoFromRemote" + macauMessageUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, macauMessageUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                DebugLog.verbose("SimpleRouteInfoModel", response);
                parseChangeRouteInfo(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "onERROResponse");
                sendErrorMessage();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "briefRouteMessage");
                map.put("routeName", routeName);
                map.put("lang", GuideApplication.locale);
                String huid = GuideApplication.getInstance().getHuid();
                map.put("HUID", huid);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        stringRequest.setTag("SimpleRouteInfoModel");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    private void loadDynamicInfo(final String routeCode, final String dir)
    {
        // The previous zip is disposed first, so only the newest request can reach
        // applyDynamicInfo.
        disposeDynamicRequest();
        SimpleRouteInfoModel model = this;
        // onErrorReturnItem turns a failed call into a body with status "-1". zip still emits, and
        // mergeDynamicInfo just skips that half instead of the whole update failing.
        ObservableSource<ResponseBody<List<MacauDyInfo>>> dynamicSource = RetrofitClient.getInstance()
                .getSimpleRouteDynamicInfo(routeCode, dir, GuideApplication.locale)
                .onErrorReturnItem(new ResponseBody<List<MacauDyInfo>>(null, new ResponseHeader("-1")));
        ObservableSource<ResponseBody<SimpleRouteRoadAdditionInfo>> additionSource = RetrofitClient.getInstance()
                .getSimpleRouteRoadAdditionInfo(routeCode, dir)
                .onErrorReturnItem(new ResponseBody<SimpleRouteRoadAdditionInfo>(null, new ResponseHeader("-1")));
        // Emits the shared staticRouteInfo at once and completes, so zip yields at most one merged
        // item per call.
        ObservableSource<StaticRouteInfo> staticSource = staticInfoObservable;
        // The zip yields a Supplier instead of merging at once, so the merge runs in map after
        // observeOn, on the main thread where the presenter reads the list. If mergeDynamicInfo
        // returns null, RxJava 3's map signals a NullPointerException and only logDynamicInfoError
        // runs.
        this.dynamicDisposable = Observable
                .zip(dynamicSource, additionSource, staticSource,
                        (dynamicBody, additionBody, info) -> (Supplier<StaticRouteInfo>) () -> model.mergeDynamicInfo(dynamicBody, additionBody, info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(merge -> merge.get())
                .subscribe(info -> model.applyDynamicInfo(info), throwable -> logDynamicInfoError(throwable));
    }

    /**
     * Builds a GET URL by plain concatenation of HUID, route name, direction, locale and token;
     * the crowd levels in the answer go to parsePassengerFlow.
     */
    private void loadPassengerCapacity(String routeName, String dir)
    {
        StringBuilder url = new StringBuilder("https://bus-info.example:37013/ddbus/common/station/capacity");
        url.append("?device=android");
        url.append("&HUID=");
        String huid = GuideApplication.getInstance().getHuid();
        url.append(huid);
        url.append("&routeName=");
        url.append(routeName);
        url.append("&dir=");
        url.append(dir);
        url.append("&lang=");
        url.append(GuideApplication.locale);
        url.append("&");
        url.append("BypassToken");
        url.append("=");
        url.append(Globaldata.bypassToken);
        DebugLog.verbose("SimpleRouteInfoModel", "passenger_request_params===" + routeName + ", dir=" + dir);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "passenger_info===" + response);
                parsePassengerFlow(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "passenger_info  error=" + volleyError.getMessage());
                sendErrorMessage();
            }
        });
        stringRequest.setTag("staPassenger");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        // cancelPassengerRequest runs before the add, so it cannot cancel this new request.
        cancelPassengerRequest();
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    private void initialize()
    {
        // Order matters here. The lists, staticRouteInfo, its observable and both handlers must
        // exist before registerEventBus, because a sticky ShowSimpleRouteInfoEvent is delivered
        // during registration and uses all of them.
        changeRouteList = new ArrayList();
        staticRouteInfo = new StaticRouteInfo();
        staticInfoObservable = Observable.just(staticRouteInfo);
        // Read once; a later change to the application's interval does not reach this model.
        refreshInterval = GuideApplication.getInstance().getLocationInterval();
        firstLoad = true;
        mainHandler = new MainHandler(this);
        // Starts the worker thread that runs refreshRunnable; stop removes that callback.
        HandlerThread thread = new HandlerThread("SimpleRouteInfoModel");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        registerEventBus();
        // Reports the opening of this view with a fixed operation code; the reply is only logged.
        uploadStatistics();
    }

    /**
     * Decides whether a new plate text means another bus. For example, last "P1" and new "P2,P1"
     * gives false because "P1" is contained, while new "P3" gives true. An empty last plate always
     * counts as a change.
     */
    private boolean isBusPlateChanged(String lastBusPlate, String arriveBusPlate)
    {
        DebugLog.verbose("SimpleRouteInfoModel", "lastBusPlate: " + lastBusPlate + " arriveBusPlate:" + arriveBusPlate);
        if (TextUtils.isEmpty(lastBusPlate))
        {
            return true;
        }
        return !arriveBusPlate.contains(lastBusPlate);
    }

    /**
     * Merges the dynamic bus and road information into the given route info.
     */
    private StaticRouteInfo mergeDynamicInfo(ResponseBody<List<MacauDyInfo>> dynamicResponse,
            ResponseBody<SimpleRouteRoadAdditionInfo> roadAdditionResponse, StaticRouteInfo info)
    {
        // Returns null when no stations are loaded, for example right after switchDirection
        // cleared the list.
        if (info == null || info.getRouteInfo() == null || info.getRouteInfo().isEmpty())
        {
            return null;
        }
        // Only status "000" is applied. The "-1" body from onErrorReturnItem, or any other status,
        // leaves the stations as they are, and only the first MacauDyInfo is used.
        if ("000".equals(dynamicResponse.getHeader().getStatus())
                && dynamicResponse.getData() != null)
        {
            List<MacauDyInfo> dynamicList = dynamicResponse.getData();
            if (!dynamicList.isEmpty())
            {
                applyBusDynamicInfo(dynamicList.get(0), info);
            }
        }
        // Road data is applied on its own, so it still updates when the bus data failed, and the
        // other way round.
        if ("000".equals(roadAdditionResponse.getHeader().getStatus())
                && roadAdditionResponse.getData() != null)
        {
            SimpleRouteRoadAdditionInfo roadAdditionInfo = roadAdditionResponse.getData();
            List<SimpleRouteStationRoadAddition> stationInfos = roadAdditionInfo.getStationInfo();
            if (stationInfos != null)
            {
                applyRoadAdditionInfo(stationInfos, info);
            }
        }
        return info;
    }

    /**
     * Runs on the main thread after the merge. getLastWaitBusPlate holds the plate seen before
     * this merge, while the stations now hold the new plates, so comparing the two shows a bus
     * reaching the current station.
     */
    private void applyDynamicInfo(StaticRouteInfo info)
    {
        if (info != null && info.getRouteInfo() != null)
        {
            List<RouteDetailInfo> routeInfo = info.getRouteInfo();
            String lastBusPlate = info.getLastWaitBusPlate();
            for (int i = 0; i < routeInfo.size(); i++)
            {
                RouteDetailInfo detailInfo = routeInfo.get(i);
                if (detailInfo.isCurLocat())
                {
                    // At the first station the bus at that station is compared; elsewhere the bus
                    // that left the previous station is compared, matching what
                    // applyBusDynamicInfo stored.
                    if (i == 0)
                    {
                        if (!TextUtils.isEmpty(detailInfo.getBusPlate())
                                && isBusPlateChanged(lastBusPlate, detailInfo.getBusPlate()))
                        {
                            notifyBusArrival();
                        }
                    }
                    else
                    {
                        detailInfo = routeInfo.get(i - 1);
                        if (!TextUtils.isEmpty(detailInfo.getOutBusPlate())
                                && isBusPlateChanged(lastBusPlate, detailInfo.getOutBusPlate()))
                        {
                            notifyBusArrival();
                        }
                    }
                }
            }
            // info is the shared staticRouteInfo itself, so these setters write back the values it
            // already holds; onRouteInfoChanged then lets the presenter redraw.
            staticRouteInfo.setRouteInfo(info.getRouteInfo());
            staticRouteInfo.setLastBusPlate(info.getLastBusPlate());
            presenter.onRouteInfoChanged();
        }
    }

    private static void logDynamicInfoError(Throwable e)
    {
        DebugLog.info("SimpleRouteInfoModel", "getDynamicInfo error=" + e.getMessage());
    }

    /**
     * Looks up a saved route in Realm and reports through MainHandler: code 2 shows it as a
     * favourite, code 3 as not.
     */
    private void updateCollectStatus(String routeCode, String dir)
    {
        if (CollectRealmManager.getInstance().findRoute(routeCode, dir) == null)
        {
            mainHandler.sendEmptyMessage(3);
        }
        else
        {
            mainHandler.sendEmptyMessage(2);
        }
    }

    private void showRouteInfo(ShowSimpleRouteInfoEvent event)
    {
        // The event's RouteInfo becomes this.routeInfo and its direction becomes the model's dir;
        // curStaCode starts from the app's cityCode.
        RouteInfo routeInfo = event.getRouteInfo();
        this.staticRouteInfo.setRouteCode(routeInfo.getRouteCode());
        this.staticRouteInfo.setDir(routeInfo.getDir());
        this.staticRouteInfo.setRouteType(event.getRouteType());
        this.staticRouteInfo.setCurStaCode(GuideApplication.getInstance().cityCode);
        this.routeInfo = routeInfo;
        dir = routeInfo.getDir();
        // The presenter gets the name and the current header at once; stations follow when
        // loadRouteStations answers.
        presenter.showEta(routeInfo.getRouteName());
        presenter.showStaticInfo(staticRouteInfo);
        requestRouteDetail(this.routeInfo.getRouteCode(), dir);
        updateCollectStatus(this.routeInfo.getRouteCode(), dir);
    }

    /**
     * The one entry point for a station reload, used by showRouteInfo, switchDirection and
     * refreshInfo.
     */
    private void requestRouteDetail(String routeCode, String dir)
    {
        loadRouteStations(routeCode, dir);
    }

    private void loadRouteStations(final String routeCode, final String dir)
    {
        final String simpleRouteInfoUrl = "https://bus-info.example:37013/ddbus/app/routestation/station";
        DebugLog.verbose("SimpleRouteInfoModel", "loadRouteDetailInfoFromRemote" + simpleRouteInfoUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, simpleRouteInfoUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // Stations are parsed first so the following merge has a list to fill. The four
                // follow-up requests read code and name from the current routeInfo.
                parseStaticRouteInfo(response);
                loadDynamicInfo(routeInfo.getRouteCode(), dir);
                loadPassengerCapacity(routeInfo.getRouteName(), dir);
                loadBriefMessage(routeInfo.getRouteName());
                loadOperationTime(routeInfo.getRouteName(), dir);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "onERROResponse" + volleyError);
                sendErrorMessage();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("routecode", routeCode);
                map.put("dir", dir);
                map.put("device", "android");
                map.put("lang", GuideApplication.locale);
                map.put("BypassToken", Globaldata.bypassToken);
                String huid = GuideApplication.getInstance().getHuid();
                map.put("HUID", huid);
                DebugLog.verbose("SimpleRouteInfoModel", "dir" + dir + GuideApplication.locale);
                return map;
            }
        };
        stringRequest.setTag("SimpleRouteInfoModel");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Each station is first set to -1 (no data), then to the crowd level of the first entry with a
     * matching station code. With no stations loaded, nothing is updated and onRouteInfoChanged is not
     * called.
     */
    private void applyPassengerFlow(List passengerFlows)
    {
        if (this.staticRouteInfo.getRouteInfo() == null || this.staticRouteInfo.getRouteInfo().size() == 0)
        {
            return;
        }

        List<RouteDetailInfo> staticRouteInfoList = this.staticRouteInfo.getRouteInfo();
        for (int i = 0; i < staticRouteInfoList.size(); i++)
        {
            this.staticRouteInfo.getRouteInfo().get(i).setStaPassengerFlow(-1);
            for (StationPassengerInfo passengerInfo : (List<StationPassengerInfo>) passengerFlows)
            {
                // Crowd data matches on getStationCode, while the current station elsewhere is
                // matched on getStaCode.
                if (staticRouteInfoList.get(i).getStationCode().equals(passengerInfo.getStationCode()))
                {
                    this.staticRouteInfo.getRouteInfo().get(i).setStaPassengerFlow(passengerInfo.getCrowdLevel());
                    break;
                }
            }
        }
        presenter.onRouteInfoChanged();
    }

    /**
     * Expects the same outer wrapping as parseChangeRouteInfo. It shows the first
     * AdditionalInstructionInfo, or null when the list is empty.
     */
    private void parseAdditionalInstruction(String response)
    {
        if (response == null || response.length() < 3)
        {
            return;
        }
        try
        {
            ResponseEntity responseEntity = JSON.parseObject(response.substring(1, response.length() - 1), ResponseEntity.class);
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getHeader().getStatus().equals("000"))
            {
                List<AdditionalInstructionInfo> additionalInstructionInfos = JSON.parseArray(
                        responseEntity.getData(), AdditionalInstructionInfo.class);
                if (additionalInstructionInfos != null && additionalInstructionInfos.size() != 0)
                {
                    this.presenter.showInstruction(additionalInstructionInfos.get(0));
                    return;
                }
                else
                {
                    this.presenter.showInstruction(null);
                    return;
                }
            }
            else
            {
                //无数据
                if (responseEntity.getHeader().getStatus().equals("003"))
                {
                    this.presenter.showInstruction(null);
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            DebugLog.debug("SimpleRouteInfoModel",
                    "getAdditionalInstruction error=" + e.getMessage() + "\nresult=" + response);
        }
    }

    /**
     * Writes one MacauDyInfo into the station list, which must match the dynamic list one to one
     * by index. Any difference in size skips the whole update and leaves the old values in place.
     */
    private void applyBusDynamicInfo(MacauDyInfo dyInfo, StaticRouteInfo routeInfo)
    {
        List<RouteDetailInfo> routeDetailInfos = routeInfo.getRouteInfo();
        if (routeDetailInfos == null)
        {
            return;
        }
        List<DynamicBusInfo> dynamicBusInfos = dyInfo.getRouteinfo();
        if (dynamicBusInfos == null)
        {
            return;
        }
        if (routeDetailInfos.size() != dynamicBusInfos.size())
        {
            return;
        }
        // badCar is a comma-separated list of plates; null here means no plate is flagged.
        String[] badCars = null;
        if (!TextUtils.isEmpty(dyInfo.getBadCar()))
        {
            badCars = dyInfo.getBadCar().split(",");
        }
        routeInfo.setLastBusPlate(dyInfo.getLastbusplate());

        // Found before the reset below, so it holds the plate from the previous refresh: the
        // station's own bus plate at index 0, otherwise the outgoing plate of the station before
        // it. It stays "" when no station is marked.
        String lastBusPlate = "";
        for (int i = 0; i < routeDetailInfos.size(); i++)
        {
            RouteDetailInfo detailInfo = routeDetailInfos.get(i);
            if (detailInfo.isCurLocat())
            {
                if (i == 0)
                {
                    lastBusPlate = routeDetailInfos.get(i).getBusPlate();
                }
                else
                {
                    lastBusPlate = routeDetailInfos.get(i - 1).getOutBusPlate();
                }
                break;
            }
        }

        // Remember the bus approaching the current station, used later to detect an arrival
        routeInfo.setToBeginBus(dyInfo.getToBeginBus());
        routeInfo.setLastWaitBusPlate(lastBusPlate);

        // Every live field is cleared first, so a value missing from the new data does not linger
        // from the last refresh; road state falls back to "N".
        for (RouteDetailInfo detailInfo : routeDetailInfos)
        {
            detailInfo.setBusLabel("");
            detailInfo.setRoadState("N");
            detailInfo.setBadCards(new ArrayList());
            detailInfo.setSpeed("");
            detailInfo.setBusPlate("");
            detailInfo.setInBusLabel("");
            detailInfo.setOutBusLabel("");
            detailInfo.setInBusPlate("");
            detailInfo.setOutBusPlate("");
            detailInfo.setFacilities("");
            detailInfo.setInflow("");
            detailInfo.setOutflow("");
            detailInfo.setInspeed("");
            detailInfo.setOutspeed("");
            detailInfo.setInBusType("");
            detailInfo.setOutBusType("");
        }

        // Index j addresses both lists, which relies on the size check above.
        for (int j = 0; j < dynamicBusInfos.size(); j++)
        {
            DynamicBusInfo busInfo = dynamicBusInfos.get(j);
            routeInfo.getRouteInfo().get(j).setBusLabel(busInfo.getBuslabel());
            routeInfo.getRouteInfo().get(j).setBusPlate(busInfo.getBusplate());
            routeInfo.getRouteInfo().get(j).setRoadState(busInfo.getRoadstate());
            routeInfo.getRouteInfo().get(j).setSpeed(busInfo.getSpeed());
            routeInfo.getRouteInfo().get(j).setInBusLabel(busInfo.getInbuslabel());
            routeInfo.getRouteInfo().get(j).setOutBusLabel(busInfo.getOutbuslabel());
            routeInfo.getRouteInfo().get(j).setInBusPlate(busInfo.getInbusplate());
            routeInfo.getRouteInfo().get(j).setOutBusPlate(busInfo.getOutbusplate());
            routeInfo.getRouteInfo().get(j).setFacilities(busInfo.getFacilities());
            routeInfo.getRouteInfo().get(j).setInflow(busInfo.getInflow());
            routeInfo.getRouteInfo().get(j).setOutflow(busInfo.getOutflow());
            routeInfo.getRouteInfo().get(j).setInspeed(busInfo.getInspeed());
            routeInfo.getRouteInfo().get(j).setOutspeed(busInfo.getOutspeed());
            routeInfo.getRouteInfo().get(j).setInBusType(busInfo.getInBusType());
            routeInfo.getRouteInfo().get(j).setOutBusType(busInfo.getOutBusType());
            routeInfo.getRouteInfo().get(j).setTrafficAccidentList(busInfo.getTrafficAccidentList());

            // Example: busplate "A,B" splits into A and B; with badCar "B,C" the station's bad
            // list becomes [B].
            String[] busPlates = busInfo.getBusplate().split(",");

            if (badCars != null &&
                    badCars.length > 0 && busPlates.length > 0 &&
                    routeInfo.getRouteInfo().get(j).getBadCards().isEmpty())
            {
                List<String> badCards = new ArrayList<>();
                for (String plate : busPlates)
                {
                    for (String badPlate : badCars)
                    {
                        if (plate.equals(badPlate))
                        {
                            badCards.add(badPlate);
                        }
                    }
                }
                routeInfo.getRouteInfo().get(j).setBadCards(badCards);
            }
        }
    }

    /**
     * Parses the body as it is, without stripping outer characters as the other parsers do; a
     * non-empty list goes to applyPassengerFlow.
     */
    private void parsePassengerFlow(String response)
    {
        if (response == null || response.length() < 3)
        {
            return;
        }
        try
        {
            ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getHeader().getStatus().equals("000"))
            {
                List<StationPassengerInfo> staPassengers = JSON.parseArray(
                        responseEntity.getData(), StationPassengerInfo.class);
                if (staPassengers != null && staPassengers.size() != 0)
                {
                    applyPassengerFlow(staPassengers);
                    return;
                }
                DebugLog.verbose("SimpleRouteInfoModel", "MacauDyInfo is null");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            DebugLog.verbose("SimpleRouteInfoModel", "获取站台客流异常" + e.getMessage() + "\nresult=" + response);
        }
    }

    /**
     * Copies traffic and key POI data index by index; a count that differs from the station count
     * skips the update.
     */
    private void applyRoadAdditionInfo(List<SimpleRouteStationRoadAddition> stationInfos, StaticRouteInfo routeInfo)
    {
        List<RouteDetailInfo> routeDetailInfos = routeInfo.getRouteInfo();
        if (routeDetailInfos == null)
        {
            return;
        }
        if (stationInfos.size() != routeDetailInfos.size())
        {
            return;
        }

        for (int i = 0; i < routeDetailInfos.size(); i++)
        {
            RouteDetailInfo detailInfo = routeDetailInfos.get(i);
            SimpleRouteStationRoadAddition roadAddition = stationInfos.get(i);
            detailInfo.setNewRouteTraffic(roadAddition.getNewRouteTraffic());
            detailInfo.setKeyPoiInfos(roadAddition.getKeyPoiList());
        }
    }

    private void registerEventBus()
    {
        // Sticky registration replays the last ShowSimpleRouteInfoEvent, so a model built after
        // the event was posted still shows that route.
        EventBus.getDefault().registerSticky(this);
    }

    private void uncollectRoute(String routeCode, String dir)
    {
        // Deletes the saved route for the current routeInfo code and the model's dir, then posts a
        // refresh event to collection listeners.
        CollectRealmManager.getInstance().deleteRouteByCode(this.routeInfo.getRouteCode(), this.dir);
        EventBus.getDefault().post(new RefreshRouteCollectionEvent());
    }

    /**
     * Marks only the first station whose code matches cityCode and leaves the other stations'
     * flags as they are.
     */
    private void markCurrentStation()
    {
        for (int i = 0; i < this.staticRouteInfo.getRouteInfo().size(); i++)
        {
            if (GuideApplication.getInstance().cityCode.equals(this.staticRouteInfo.getRouteInfo().get(i).getStaCode()))
            {
                this.staticRouteInfo.getRouteInfo().get(i).setIsCurLocat(true);
                return;
            }
        }
    }

    private void sendErrorMessage()
    {
        // Code 6 makes MainHandler call presenter.showError on its own looper, whichever thread
        // reported the failure.
        this.mainHandler.sendEmptyMessage(6);
    }

    private void startRouteTakeActivity()
    {
        Intent intent = new Intent();
        intent.setClass(this.context, RouteTakeActivity.class);
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("routecode", this.routeInfo.getRouteCode());
        intent.putExtra("routedir", this.dir);
        intent.putExtra("routename", this.routeInfo.getRouteName());
        // First and last station names are added only when stations are loaded; otherwise those
        // extras are absent.
        if (!this.staticRouteInfo.getRouteInfo().isEmpty())
        {
            String fName = this.staticRouteInfo.getRouteInfo().get(0).getStaName();
            String lName = this.staticRouteInfo.getRouteInfo().get(this.staticRouteInfo.getRouteInfo().size() - 1).getStaName();
            intent.putExtra("fistname", fName);
            intent.putExtra("lastname", lName);
        }
        intent.putExtra("stacode", this.staticRouteInfo.getCurStaCode());
        intent.putExtra("busplate", getCurrentBusPlate());
        // The extras were read above, before code 5 queues clearCurrentLocation, so they still
        // carry the chosen station and plate.
        mainHandler.sendEmptyMessage(5);
        this.context.startActivity(intent);
    }

    private void unregisterEventBus()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends a fixed operation code with device, locale and identity fields; the reply is only
     * logged.
     */
    private void uploadStatistics()
    {
        final String simpleRouteUploadUrl = "https://bus-info.example:37013/ddbus/operation/statistics";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, simpleRouteUploadUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        DebugLog.verbose("SimpleRouteInfoModel", "simple_upload_onSuccess" + response);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "simple_upload_onERROResponse" + volleyError);
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "upload");
                map.put("device", "android");
                map.put("operationCode", "6");
                map.put("lang", GuideApplication.locale);
                String huid = GuideApplication.getInstance().getHuid();
                map.put("HUID", huid);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        stringRequest.setTag("SimpleRouteInfoModel");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Reports a route and direction search; the reply is only logged.
     */
    private void uploadRouteSearch(final String routeName, final String dir)
    {
        final String simpleRouteUploadUrl = "https://bus-info.example:37013/ddbus/busmess/route";
        DebugLog.verbose("SimpleRouteInfoModel",
                "simple_route_upload_onSuccess" + routeName + "   dir==" + dir);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, simpleRouteUploadUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        DebugLog.verbose("SimpleRouteInfoModel", "simple_route_upload_onSuccess" + response);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                DebugLog.verbose("SimpleRouteInfoModel", "simple_route_upload_onERROResponse" + volleyError);
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "search");
                map.put("device", "android");
                map.put("routeName", routeName);
                map.put("dir", dir);
                map.put("lang", GuideApplication.locale);
                String huid = GuideApplication.getInstance().getHuid();
                map.put("HUID", huid);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        stringRequest.setTag("SimpleRouteInfoModel");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    private void collectRoute()
    {
        SearchRouteBaseInfo info = new SearchRouteBaseInfo(
                this.routeInfo.getRouteName(), this.routeInfo.getRouteCode(), this.dir,
                staticRouteInfo.getRouteType(), staticRouteInfo.getFirstStationName(),
                staticRouteInfo.getLastStationName());
        CollectRealmManager.getInstance().saveRoute(info);
        EventBus.getDefault().post(new RefreshRouteCollectionEvent());
    }

    @Override
    public void stop()
    {
        // Undoes the constructor's registration and drops all pending work. firstLoad is reset so
        // the next station list starts the refresh loop again.
        unregisterEventBus();
        cancelAllRequests();
        workerHandler.removeCallbacks(refreshRunnable);
        firstLoad = true;
    }

    @Override
    public void switchDirection()
    {
        // Shares the lock with getCurrentBusPlate, so that method does not walk the list while it
        // is being cleared.
        synchronized (this)
        {
            if (this.dir.equals("1"))
            {
                this.dir = "0";
            }
            else
            {
                this.dir = "1";
            }
            // While the list is empty, any pending merge returns null and refreshInfo requests
            // stations again, until the new stations arrive.
            staticRouteInfo.getRouteInfo().clear();
            DebugLog.verbose("SimpleRouteInfoModel", "change dir: " + this.dir);
        }
        // Favourite state is kept per code and direction, so it is checked again for the new dir.
        updateCollectStatus(this.routeInfo.getRouteCode(), dir);
        // Live and passenger requests for the old direction are dropped; the new station answer
        // starts fresh ones.
        disposeDynamicRequest();
        cancelPassengerRequest();
        requestRouteDetail(this.routeInfo.getRouteCode(), dir);
        uploadRouteSearch(this.routeInfo.getRouteName(), dir);
    }

    /**
     * Only code and direction are set on the new RouteInfo; the route name is filled in when the
     * stations arrive.
     */
    @Override
    public void loadRoute(String routeCode, String dir)
    {
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.setDir(dir);
        routeInfo.setRouteCode(routeCode);
        // Goes straight to showRouteInfo, so unlike the event path no search upload is sent.
        showRouteInfo(new ShowSimpleRouteInfoEvent(routeInfo));
    }

    @Override
    public void setFavorite(boolean isFavorite)
    {
        // true saves the route with the type and end station names from the loaded header; false
        // deletes it. Both paths post a RefreshRouteCollectionEvent.
        if (isFavorite)
        {
            collectRoute();
        }
        else
        {
            uncollectRoute(this.routeInfo.getRouteCode(), this.dir);
        }
    }

    @Override
    public void refreshInfo()
    {
        // With stations loaded, only the live data and crowd levels are reloaded. Otherwise
        // everything pending is cancelled and the station list is requested again.
        if (routeInfo != null && dir != null)
        {
            if (staticRouteInfo.getRouteInfo() != null && staticRouteInfo.getRouteInfo().size() != 0)
            {
                loadDynamicInfo(routeInfo.getRouteCode(), dir);
                loadPassengerCapacity(routeInfo.getRouteName(), dir);
                return;
            }
            cancelAllRequests();
            requestRouteDetail(routeInfo.getRouteCode(), dir);
        }
    }

    @Override
    public RouteDetailInfo getDetail(int i)
    {
        // Marks station i as current, clears every other flag and sets curStaCode to its code. An
        // index outside the list, such as 5 with three stations, clears every flag, keeps
        // curStaCode and returns a new empty RouteDetailInfo.
        RouteDetailInfo detailInfo = new RouteDetailInfo();
        for (int j = 0; j < this.staticRouteInfo.getRouteInfo().size(); j++)
        {
            if (j == i)
            {
                this.staticRouteInfo.getRouteInfo().get(j).setIsCurLocat(true);
                this.staticRouteInfo.setCurStaCode(this.staticRouteInfo.getRouteInfo().get(j).getStaCode());
                detailInfo = this.staticRouteInfo.getRouteInfo().get(j);
            }
            else
            {
                this.staticRouteInfo.getRouteInfo().get(j).setIsCurLocat(false);
            }
        }
        return detailInfo;
    }

    @Override
    public void openRouteTake()
    {
        startRouteTakeActivity();
    }

    @Override
    public StaticRouteInfo getStaticInfo()
    {
        // Returns the shared object itself, so callers see every later in-place update.
        return this.staticRouteInfo;
    }

    @Override
    public RouteDetailInfo getDetailAt(int index)
    {
        // The station is unmarked, curStaCode is cleared and the station is returned only when the
        // station at index is the current one. Otherwise, including an out-of-range index, a new
        // empty RouteDetailInfo is returned.
        RouteDetailInfo routeDetailInfo = new RouteDetailInfo();
        for (int i = 0; i < this.staticRouteInfo.getRouteInfo().size(); i++)
        {
            if (i == index)
            {
                if (this.staticRouteInfo.getRouteInfo().get(i).isCurLocat())
                {
                    this.staticRouteInfo.getRouteInfo().get(i).setIsCurLocat(false);
                    this.staticRouteInfo.setCurStaCode("");
                    routeDetailInfo = this.staticRouteInfo.getRouteInfo().get(i);
                }
                return routeDetailInfo;
            }
        }
        return routeDetailInfo;
    }

    @Override
    public String getRouteUrl()
    {
        // Only MainHandler case 0 sets this value, from the station answer.
        return this.staticRouteInfo.getRouteurl();
    }

    @Override
    public void openFeedback(String busPlate, String direction, String operate)
    {
        Intent intent = new Intent();
        intent.setClass(this.context, FedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The caller's direction argument and the model's own dir are sent as separate extras;
        // code 5 is queued before the start, as in startRouteTakeActivity.
        intent.putExtra("direction", direction);
        intent.putExtra("routeCode", this.routeInfo.getRouteCode());
        intent.putExtra("dir", dir);
        intent.putExtra("routeName", this.routeInfo.getRouteName());
        intent.putExtra("routeType", this.staticRouteInfo.getRouteType());
        intent.putExtra("busPlate", busPlate);
        intent.putExtra("operate", operate);
        mainHandler.sendEmptyMessage(5);
        this.context.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        // Re-reads the favourite state from Realm on resume; nothing is done until a route code is
        // set.
        if (routeInfo != null)
        {
            String routeCode = routeInfo.getRouteCode();
            String dir = this.dir;
            if (routeCode != null)
            {
                updateCollectStatus(routeCode, dir);
            }
        }
    }

    /**
     * Holds the model weakly, so queued messages do not keep it alive; a message that arrives
     * after the model is collected is dropped.
     */
    private static class MainHandler extends Handler
    {
        private WeakReference modelRef;

        public MainHandler(SimpleRouteInfoModel model)
        {
            modelRef = new WeakReference(model);
        }

        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            SimpleRouteInfoModel model = (SimpleRouteInfoModel) modelRef.get();
            if (model == null)
            {
                return;
            }

            switch (message.what)
            {
            case 0:
            {
                StaticRouteInfo staticRouteInfo = (StaticRouteInfo) message.obj;
                if (staticRouteInfo == null)
                {
                    return;
                }
                // Replaces the model's station list with the parsed one, then copies the header
                // fields, including the routeurl returned by getRouteUrl.
                model.staticRouteInfo.getRouteInfo().clear();
                for (int j = 0; j < staticRouteInfo.getRouteInfo().size(); j++)
                {
                    model.staticRouteInfo.getRouteInfo().add(staticRouteInfo.getRouteInfo().get(j));
                    DebugLog.warn("SimpleRouteInfoModel", staticRouteInfo.getRouteInfo().get(j).getStaName());
                }
                model.staticRouteInfo.setDir(staticRouteInfo.getDir());
                model.staticRouteInfo.setRouteCode(staticRouteInfo.getRouteCode());
                model.staticRouteInfo.setFirstBusTime(staticRouteInfo.getFirstBusTime());
                model.staticRouteInfo.setLastBusTime(staticRouteInfo.getLastBusTime());
                model.staticRouteInfo.setRouteurl(staticRouteInfo.getRouteurl());
                model.staticRouteInfo.setRouteName(staticRouteInfo.getRouteName());

                // Runs once per start-to-stop cycle: the current station is marked and the worker
                // loop begins. Later station loads, such as after switchDirection, only redraw.
                if (model.firstLoad)
                {
                    model.firstLoad = false;
                    model.markCurrentStation();
                    model.workerHandler.post(model.refreshRunnable);
                }
                model.presenter.onRouteInfoChanged();
                // Each new station list also clears the stops the presenter showed before.
                model.presenter.clearStops();
                break;
            }
            case 1:
                model.presenter.onRouteInfoChanged();
                break;
            case 2:
                model.presenter.showFavorite(true);
                break;
            case 3:
                model.presenter.showFavorite(false);
                break;
            case 4:
                DebugLog.verbose("SimpleRouteInfoModel", "REFRESH_DYNAMIC_DATE");
                MacauDyInfo dyInfo = (MacauDyInfo) message.obj;
                dyInfo.getRouteinfo();
                model.presenter.onRouteInfoChanged();
                break;
            case 5:
                // Clears the current station before another screen opens, then lets the presenter
                // redraw.
                model.clearCurrentLocation();
                model.presenter.onRouteInfoChanged();
                break;
            case 6:
                // Reached through sendErrorMessage from any failed request.
                model.presenter.showError();
                break;
            default:
                break;
            }
        }
    }
}
