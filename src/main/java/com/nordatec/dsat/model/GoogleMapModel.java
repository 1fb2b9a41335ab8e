/*
 * Drives a route map: a GoogleMapEvent supplies route code and direction, then POST requests fetch
 * the route polyline, the stop list and live bus positions, each reply unwrapped from a JSON
 * envelope whose header status must be "000" and handed to the IGoogleMapUI. Order is waypoints,
 * then stations only on the first load, then dynamic data; afterwards a runnable on a private
 * HandlerThread reloads waypoints every refreshInterval milliseconds when that is positive, and
 * each later waypoint reply starts a dynamic fetch. Two request tags let route and dynamic
 * requests be cancelled as groups, and stop() ends events, requests and the scheduled refresh.
 */
package com.nordatec.dsat.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.impl.IGoogleMapUI;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteDetailInfo;
import com.nordatec.dsat.entity.RouteMapDynamicInfo;
import com.nordatec.dsat.entity.StaticRouteInfo;
import com.nordatec.dsat.entity.WayPoints;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IGoogleMapModel;
import com.nordatec.dsat.presenter.events.GoogleMapEvent;
import com.nordatec.dsat.presenter.events.LocationEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapModel implements IGoogleMapModel{

    /**
     * Log tag, and also the Volley tag shared by waypoint and station requests so they cancel
     * together.
     */
    private final static String TAG = "GoogleMapModeTag";
    /**
     * Volley tag used only by dynamic bus requests, letting them be cancelled without touching
     * route requests.
     */
    private final static String DY_TAG = "DymanicMapInfoTag";

    private IGoogleMapUI ui;

    //加载地图方向和路线
    private String direction, routeCode, stopName;

    /**
     * Each endpoint receives form-encoded POST parameters built by the getParams override of the
     * request that targets it.
     */
    private final static String URL_ROUTE_INFO = "https://transit-api.example:37013/ddbus/app/routestation/station";
    private final static String URL_WAY_POINTS = "https://transit-api.example:37013/ddbus/common/supermap/route/traffic";
    private final static String URL_MAP_DYNAMIC = "https://transit-api.example:37013/ddbus/common/bus/dynamic";

    //定时刷新路线与车辆位置
    private Handler handler;
    /**
     * refreshRunnable runs on this thread's looper, apart from the thread that delivers Volley
     * responses.
     */
    private HandlerThread handlerThread;

    //是否是第一次加载地图
    private boolean firstLoad = true;

    //间隔取一次动态车辆经纬度
    private int refreshInterval = 0;
    /**
     * Each cycle first cancels in-flight requests of both tags so replies from an older cycle are
     * never delivered, then reloads the waypoints, whose reply starts a dynamic fetch once
     * firstLoad is false. The delay is in milliseconds; with refreshInterval 0 the runnable runs
     * once and is not rescheduled.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            cancelAllTaggedRequests();
            fetchWayPoints(getRouteCode(), getDirection());

            if (getRefreshInterval() > 0) {
                getHandler().postDelayed(this, getRefreshInterval());
            }
        }
    };

    public GoogleMapModel(Context context, IGoogleMapUI ui) {
        // ui must be set before initialize(), because sticky registration can deliver a pending
        // GoogleMapEvent at once and onEvent calls ui.
        this.ui = ui;
        initialize();
    }

    /**
     * Requests the route polyline; a reply is drawn, then the first load continues to the stop
     * list while later loads go straight to live bus positions. After a first-load failure nothing
     * retries, as no refresh is scheduled yet.
     */
    private void loadWayPointsFromRemote(final String lineNo, final String dir) {
        DebugLog.warn(TAG, "loadRouteDetailInfoFromRemote" + URL_WAY_POINTS);

        Request<String> request = new StringRequest(Request.Method.POST,
                URL_WAY_POINTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onWayPointsResponse(response);

                        if (isFirstLoad()) {
                            fetchStationInfo(getRouteCode(), getDirection());
                        }
                        else {
                            startDynamicFetch(getRouteCode(), getDirection());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DebugLog.warn(TAG, "WayPoint onError=" + error.getMessage());
                        if (!isFirstLoad()) //第一次刷點時若失敗, 則不去刷新車輛經緯度
                            startDynamicFetch(getRouteCode(), getDirection());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("routeCode", lineNo);
                params.put("direction", dir);
                params.put("indexType", "00");
                params.put("device", "android");
                params.put("HUID", GuideApplication.getInstance().getHuid());
                return params;
            }
        };

        request.setTag(TAG);
        // 12.5 s timeout with one retry; the multiplier 1.0 keeps the retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void registerEventBus() {
        // Sticky registration delivers the latest sticky GoogleMapEvent and LocationEvent
        // immediately, so a route chosen before this model existed still loads.
        EventBus.getDefault().registerSticky(this);
    }

    private void showBusState(List<RouteMapDynamicInfo.MapDynamicInfo> dynamicBusInfo) {
        DebugLog.warn(TAG, "showBusState");
        ui.showBuses(dynamicBusInfo);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void cancelDynamicRequests() {
        GuideApplication.getInstance().cancelRequests(DY_TAG);
    }

    /**
     * Cancelling both groups covers every request this model sends.
     */
    private void cancelAllTaggedRequests() {
        cancelRouteRequests();
        cancelDynamicRequests();
    }

    private void cancelRouteRequests() {
        GuideApplication.getInstance().cancelRequests(TAG);
    }

    /**
     * Expects an unwrapped envelope; input under 3 characters is ignored, and bad JSON or a
     * non-"000" status ends with at most a stack trace. Only a non-empty bus list reaches the UI,
     * so an empty list does not call the UI at all.
     */
    private void parseDynamicBusInfo(String busInfo) {
        if (busInfo == null || busInfo.length() < 3)
            return;

        try {
            ResponseEntity response = JSON.parseObject(busInfo, ResponseEntity.class);
            // A missing header throws a NullPointerException here, which the catch below absorbs.
            if(response != null && response.getData() != null && response.getHeader().getStatus().equals("000")) {
                RouteMapDynamicInfo mapDynamicInfo = JSON.parseObject(response.getData(), RouteMapDynamicInfo.class);

                if(mapDynamicInfo.getBusInfo() != null && mapDynamicInfo.getBusInfo().size() != 0) {
                    DebugLog.warn(TAG, "length: "+mapDynamicInfo.getBusInfo().size());
                    showBusState(mapDynamicInfo.getBusInfo());
                }
                else {
                    DebugLog.warn(TAG, "MacauDyBusInfo is null");
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stop list and passes the route's stops, in reply order, to ui.showStops as a new
     * list, logging each stop name.
     */
    private void parseStaticRouteInfo(String staticInfo) {
        if (staticInfo == null || staticInfo.length() < 3)
            return;

        try {
            // Strips one enclosing pair of square brackets when present: "[{...}]" gives headIndex
            // 1 and "{...}" is parsed, while a bare "{...}" gives 0 and is parsed whole.
            int headIndex = staticInfo.startsWith("[") && staticInfo.endsWith("]") ? 1 : 0;
            ResponseEntity response = JSON.parseObject(staticInfo.substring(headIndex, staticInfo.length() - headIndex), ResponseEntity.class);
            // Data of 2 characters or fewer, such as "[]", is rejected before its first and last
            // characters are stripped below.
            if(response != null && response.getData() != null && response.getData().length() >=3 && response.getHeader().getStatus().equals("000")) {
                // data 始终去掉首尾各一个字符
                StaticRouteInfo routeInfo = JSON.parseObject(response.getData().substring(1, response.getData().length() - 1), StaticRouteInfo.class);
                if(routeInfo != null && routeInfo.getRouteInfo().size() != 0) {
                    List<RouteDetailInfo> infoList = new ArrayList<>();
                    for(int i = 0; i < routeInfo.getRouteInfo().size(); i++) {
                        infoList.add(routeInfo.getRouteInfo().get(i));
                        DebugLog.warn(TAG, routeInfo.getRouteInfo().get(i).getStaName());
                    }
                    ui.showStops(infoList);
                }
                else {
                    DebugLog.warn(TAG, "staticRouteInfo is null");
                }
            }
        }
        catch (Exception e) {
            DebugLog.info(TAG, "getStaticInfoError="+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same optional bracket stripping as the stop list, but data is a JSON array parsed
     * directly into WayPoints, and only a non-empty list is drawn.
     */
    private void parseWayPoints(String wayPoints) {
        if(wayPoints == null || wayPoints.length() < 3)
            return;

        try {
            int headIndex = wayPoints.startsWith("[") && wayPoints.endsWith("]") ? 1 : 0;
            ResponseEntity response = JSON.parseObject(wayPoints.substring(headIndex, wayPoints.length() - headIndex), ResponseEntity.class);
            if (response != null && response.getData() != null && response.getHeader().getStatus().equals("000")) {
                List<WayPoints> points = JSON.parseArray(response.getData(), WayPoints.class);
                if(points != null && points.size() != 0) {
                    DebugLog.warn(TAG, "decodeToWayPointEntity");
                    synchronized (this) {
                        ui.showPolyline(points);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any earlier dynamic request is cancelled just before this one is queued, so only the newest
     * reply is delivered. Failures are only logged; a later waypoint reply or refreshMap asks
     * again.
     */
    private void requestDynamicInfo(final String code, final String dir) {

        Request<String> request = new StringRequest(Request.Method.POST,
                URL_MAP_DYNAMIC,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugLog.warn(TAG, "dynamic success=");
                        onDynamicBusResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DebugLog.warn(TAG, "dynamic error=" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("routeCode", code);
                params.put("direction", dir);
                params.put("device", "android");
                params.put("HUID", GuideApplication.getInstance().getHuid());

                return params;
            }
        };

        request.setTag(DY_TAG);
        // 5 s timeout, one retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        cancelDynamicRequests();
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void initialize() {
        // Read once, in milliseconds as used by postDelayed; later changes to the application's
        // value do not reach this model.
        refreshInterval = GuideApplication.getInstance().getLocationInterval();
        registerEventBus();

        handlerThread = new HandlerThread("GoogleMapModeTag");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Called by EventBus on the posting thread. Route code and direction must be non-null and
     * non-empty, otherwise a NullPointerException is thrown before the UI or stored route changes.
     */
    public void onEvent(GoogleMapEvent event) {
        if(event.getDirection() == null || event.getRouteCode() == null)
            throw new NullPointerException();

        if(event.getRouteCode().equals("") || event.getDirection().equals(""))
            throw new NullPointerException();

        ui.onMapEvent(event);
        // Once firstLoad is false, a new route reloads its polyline and buses but not its stop
        // list.
        handleMapEvent(event);
    }

    private void handleMapEvent(GoogleMapEvent event) {
        routeCode = event.getRouteCode();
        direction = event.getDirection();
        stopName = event.getStopName();

        loadWayPointsFromRemote(routeCode, direction);
    }

    /**
     * EventBus delivers this on the main thread; it only forwards the two place names to the UI.
     */
    public void onEventMainThread(LocationEvent event) {
        String china = event.getChineseName();
        String english = event.getEnglishName();

        ui.showLocation(china, english);
    }

    /**
     * Requests the stop list in the app's locale. The first successful reply schedules the refresh
     * runnable, starts the first dynamic fetch and clears firstLoad, so this setup happens once; a
     * failure only logs, leaving firstLoad true for the next map event.
     */
    private void requestStationInfo(final String code, final String dir) {
        DebugLog.warn(TAG, "loadRouteDetailInfoFromRemote" + URL_ROUTE_INFO);

        Request<String> request = new StringRequest(Request.Method.POST,
                URL_ROUTE_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        DebugLog.warn(TAG, "StaInfo onSuccess");
                        onStaticRouteResponse(result);
                        if (isFirstLoad()) {
                            DebugLog.warn(TAG, "getDynamicInfoFromRemote");
                            getHandler().postDelayed(getRefreshRunnable(), getRefreshInterval());
                            startDynamicFetch(getRouteCode(), getDirection());
                            setFirstLoad(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DebugLog.warn(TAG, "StaInfo onError=" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("routecode", code);
                params.put("dir", dir);

                params.put("lang", GuideApplication.locale);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("device", "android");

                return params;
            }
        };

        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void stop() {
        // No more events, pending requests cancelled, and the scheduled refresh removed.
        unregisterEventBus();
        cancelAllTaggedRequests();

        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void refreshMap() {
        // Asks for bus positions at once for the stored route, without changing the refresh
        // schedule.
        requestDynamicInfo(routeCode, direction);
    }

    private int getRefreshInterval() {
        return refreshInterval;
    }

    private Handler getHandler() {
        return handler;
    }

    private Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    /**
     * Package-visible so DynamicSuccessListener can hand replies here too.
     */
    void onDynamicBusResponse(String dBusResponse) {
        parseDynamicBusInfo(dBusResponse);
    }

    private void onStaticRouteResponse(String sRouteResponse) {
        parseStaticRouteInfo(sRouteResponse);
    }

    private String getRouteCode() {
        return routeCode;
    }

    private String getDirection() {
        return direction;
    }

    private void onWayPointsResponse(String wayPointsResponse) {
        parseWayPoints(wayPointsResponse);
    }

    private void fetchStationInfo(String routeCode, String direction) {
        requestStationInfo(routeCode, direction);
    }

    /**
     * True until the first stop-list reply succeeds; decides whether a waypoint reply continues to
     * stations or to dynamic data.
     */
    private boolean isFirstLoad() {
        return firstLoad;
    }

    private void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    private void startDynamicFetch(String routeCode, String direction) {
        requestDynamicInfo(routeCode, direction);
    }

    /**
     * Entry used by the refresh runnable to restart the chain for the current route.
     */
    private void fetchWayPoints(String routeCode, String direction) {
        loadWayPointsFromRemote(routeCode, direction);
    }
}
