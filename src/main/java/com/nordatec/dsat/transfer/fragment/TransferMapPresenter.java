/*
 * Drives the point-to-point transfer map screen: it turns view requests into network calls, parses
 * the replies and pushes results back through the view interface. Route searches go over Volley to
 * two endpoints and share parseRoutes. Walking routes go through RetrofitClient and RxJava, are
 * parsed off the main thread into a line overlay plus rotated arrow overlays, and are also posted
 * on EventBus. Hedge POIs are read from HedgeCenterSP in start, downloaded again when the server
 * reports a newer version, and filtered by name in memory. start must run before the other calls;
 * destroy undoes its EventBus registration and cancels pending work.
 */
package com.nordatec.dsat.transfer.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.HedgePoiInfoCache;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.ResponseHeader;
import com.nordatec.dsat.entity.events.PoiMapClickEvent;
import com.nordatec.dsat.entity.events.PoiSettingEvent;
import com.nordatec.dsat.entity.events.ReloadWebViewEvent;
import com.nordatec.dsat.entity.events.ShowRecordPoiEvent;
import com.nordatec.dsat.entity.events.TransferWalkResultEvent;
import com.nordatec.dsat.entity.events.UpdateCollectEvent;
import com.nordatec.dsat.entity.hedge.HedgeCenterPoiResponse;
import com.nordatec.dsat.entity.hedge.HedgeControlResponse;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.entity.transfer.TransferResultData;
import com.nordatec.dsat.entity.transfer.TransferWalkAngleInfo;
import com.nordatec.dsat.entity.transfer.TransferWalkData;
import com.nordatec.dsat.entity.transfer.TransferWalkResult;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.events.LocationEvent;
import com.nordatec.dsat.supermap.LocationOverlay;
import com.nordatec.dsat.util.DataMergeUtil;
import com.nordatec.dsat.util.GetLocationListUtil;
import com.nordatec.dsat.util.HedgeCenterSP;
import com.nordatec.dsat.util.PageAccessRecordUtil;
import com.nordatec.dsat.util.PointUtil;
import com.nordatec.dsat.util.TransferPoiQueryManager;
import com.torrerio.imobilelite.maps.LineOverlay;
import com.torrerio.imobilelite.maps.Point2D;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Shared state: departureTime holds the latest text given to scheduleSearch, firstReload limits
 * map reloads to one, and hedgeSp and hedgeCache stay null until start runs, so hedge lookups need
 * start first.
 */
public class TransferMapPresenter implements TransferMapConstract.TransferMapBasePresenter { private TransferMapConstract.TransferMapBaseView view; private static final String TAG = "TransferMapPresenter"; private Timer refreshTimer = new Timer(); private String departureTime; private List<TransferCollectionInfo> poiList = new ArrayList<>(); private boolean isPlanning = false; private boolean isSearching = false; private Handler handler = new Handler(); private boolean firstReload = true; private HedgePoiInfoCache hedgeCache; private HedgeCenterSP hedgeSp;
    /**
     * Handle of the pending walking-route call; it is disposed before each new walk request and by
     * cancelRequests, so only the newest walk result reaches the view.
     */
    private Disposable walkDisposable;

    /**
     * Runs the delayed POI searches; the listener set in the constructor hands every result list
     * straight to showPoiResults.
     */
    private TransferPoiQueryManager queryManager;

    private MyCompara comparator;

    /**
     * Posted by scheduleSearch; it reads departureTime only when it fires, so it searches with the
     * most recent text.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            queryPoi(departureTime);
        }
    };

    /**
     * Skips events with a null or empty coordinate; longitude goes to X and latitude to Y,
     * matching the "x,y" order coordinateString sends, and the names come from GetLocationListUtil
     * rather than from the event.
     */
    public void onEventMainThread(LocationEvent event) {
        String y = event.getLatitude();
        String x = event.getLongitude();

        if (y != null && x != null && !y.equals("") && !x.equals("")) {
            Double latitude = Double.valueOf(y);
            Double longitude = Double.valueOf(x);

            TransferCollectionInfo endInfo = new TransferCollectionInfo();
            RealmList<String> endNames = GetLocationListUtil.getLocationNames();
            endInfo.setNameList(endNames);
            endInfo.setName(GetLocationListUtil.joinNames(endNames));

            endInfo.setX(longitude);
            endInfo.setY(latitude);

            view.showLocation(endInfo);
        }
    }

    /**
     * Reloads the map only for point-to-point reload events, and only for the first such event in
     * this presenter's life, because firstReload is cleared and never set back.
     */
    public void onEventMainThread(ReloadWebViewEvent event) {
        new StringBuilder().append("changeSelect    event="+event.getType());
        if (MenuInfo.POINT_TO_POINT != event.getWebType()) {
            return;
        }
        if (firstReload) {
            view.reloadMap();
            firstReload = false;
        }

    }

    public void onEventMainThread(ShowRecordPoiEvent event) {
        view.showRecordPoi(event.getData(), event.getType());
    }

    public void onEventMainThread(UpdateCollectEvent event) {
        view.refreshCollect();
    }

    public void onEventMainThread(PoiSettingEvent event) {
        view.showPoiSetting(event.getData(), event.getType());
    }

    public void onEventMainThread(PoiMapClickEvent event) {
        view.clearPoiSelection();
    }

    public TransferMapPresenter(TransferMapConstract.TransferMapBaseView view) {
        this.view = view;

        comparator = new MyCompara();
        queryManager = new TransferPoiQueryManager();
        queryManager.setListener(new TransferPoiQueryManager.OnPoiQueryListener() {
            @Override
            public void onPoiQueryResult(List result) {
                view.showPoiResults(result);
            }
        });
    }

    /**
     * Posts action "manage" to the hedge endpoint to learn whether hedge POIs are active and which
     * version the server holds; replies go to parseHedgeVersion and errors are dropped, leaving
     * the cached POIs in place.
     */
    private void requestHedgeVersion() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/hedge", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseHedgeVersion(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String>map=new HashMap<>();
                map.put("action","manage");
                map.put("BypassToken",Globaldata.bypassToken);


                return  map;
            }
        };
        stringRequest.setTag(TAG);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * versionNo is captured so the downloaded list is cached under the version that the manage
     * reply announced.
     */
    private void requestHedgeData(final int versionNo) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/hedge", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseHedgePoi(response, versionNo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> map=new HashMap<>();
                map.put("action","all");
                map.put("BypassToken",Globaldata.bypassToken);


                return  map;
            }
        };
        stringRequest.setTag(TAG);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    private void disposeWalkRequest() {
        if (walkDisposable != null && !walkDisposable.isDisposed()) {
            walkDisposable.dispose();
        }
    }

    /**
     * Formats a location as "x,y", e.g. X 113.54 and Y 22.19 give "113.54,22.19"; a null location
     * throws, so callers must pass both ends.
     */
    private String coordinateString(TransferCollectionInfo loc) {
        return loc.getX() + "," + loc.getY();
    }

    private Paint createOverlayPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#CCFFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Maps the sort index to the policy name sent by loadPointSearch; e.g. 3 gives BY_VIA_NUM,
     * while 0 and any value outside 1 to 4 fall back to BY_TIME.
     */
    private String policyName(int sortIndex) {
        switch (sortIndex) {
            case 1:
                return "BY_WALK_DIST";
            case 2:
                return "BY_TRANSFER";
            case 3:
                return "BY_VIA_NUM";
            case 4:
                return "BY_LOAD_RATIO";
            case 0:
            default:
                return "BY_TIME";
        }
    }

    private Paint createLinePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(view.getViewResources().getColor(R.color.transfer_bus_type_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Turns a walking-route reply into a TransferWalkResult holding time, distance, a line overlay
     * and arrow overlays, or into one that carries only an error code. It runs on the computation
     * thread, so bitmap decoding and rotation stay off the main thread.
     */
    private TransferWalkResult parseWalkResult(ResponseBody<List<TransferWalkData>> resp) {

        // A missing reply or header becomes code -1, the same code that the onErrorReturnItem
        // fallback in loadWalkRoute carries.
        if (resp == null || resp.getHeader() == null) {
            return new TransferWalkResult("-1");
        }
        if (!"000".equals(resp.getHeader().getStatus())) {
            return new TransferWalkResult(resp.getHeader().getStatus());
        }

        List<TransferWalkData> data = resp.getData();
        // An empty data list keeps the server status but sets no overlays, so deliverWalkResult
        // reports it through showError.
        if (data == null || data.size() == 0) {
            return new TransferWalkResult(resp.getHeader().getStatus());
        }

        TransferWalkResult result = new TransferWalkResult("000");
        TransferWalkData walkData = data.get(0);
        result.setTotalTime(walkData.getTotalTime());
        result.setTotalWalkDistance(walkData.getTotalWalkDistance());

        String pathCoord = walkData.getPathCoordinate();
        if (!TextUtils.isEmpty(pathCoord)) {
            // The path is "lng,lat" pairs joined by ';'. The -1 limit keeps trailing empty pieces,
            // which split into one element and are skipped below; e.g. "113.5,22.2;113.6,22.3;"
            // yields two points.
            String[] pathPoints = pathCoord.split(";", -1);
            List<Point2D> points = new ArrayList<>();
            for (String pPoint : pathPoints) {
                String[] lngLat = pPoint.split(",");
                // Pieces without exactly two parts, or whose numbers fail to parse, are dropped,
                // so the line may have fewer points than the path lists.
                if (lngLat.length != 2) {
                    continue;
                }
                try {
                    Point2D p2D = PointUtil.createPoint(Double.valueOf(lngLat[0]), Double.valueOf(lngLat[1]));
                    points.add(p2D);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LineOverlay poly = new LineOverlay();
            poly.setZIndex(10);
            poly.setShowPoints(false);
            poly.setLinePaint(createLinePaint());
            poly.setData(points);
            result.setPolylineOverlay(poly);
        }

        if (walkData.getAngleInfoList() != null) {
            List<LocationOverlay> list = new ArrayList<>();
            Bitmap original = BitmapFactory.decodeResource(view.getViewResources(), R.mipmap.icon_line_overlay_direction);
            Matrix matrix = new Matrix();
            for (TransferWalkAngleInfo angleInfo : walkData.getAngleInfoList()) {
                String gpsLong = angleInfo.getLongitude();
                String gpsLat = angleInfo.getLatitude();
                // An arrow needs both coordinates; a point with an empty or unparsable value drops
                // only that arrow.
                if (!TextUtils.isEmpty(gpsLong) && !TextUtils.isEmpty(gpsLat)) {
                    try {
                        LocationOverlay overlay = new LocationOverlay();
                        overlay.setZIndex(15);
                        overlay.setPointPaint(createOverlayPaint());

                        float angle = (float) angleInfo.getAngle();
                        // setRotate replaces the whole matrix, so the reused matrix carries
                        // nothing over from the previous point; the icon is turned by angle minus
                        // 180 degrees, e.g. an angle of 90 gives -90.
                        matrix.setRotate(0.0F);
                        matrix.setRotate(angle - 180F);
                        Double longitude = Double.valueOf(gpsLong);
                        Double latitude = Double.valueOf(gpsLat);
                        Point2D point = PointUtil.createPoint(longitude, latitude);
                        overlay.setData(point);

                        // Each overlay gets its own rotated copy from the one decoded icon, and
                        // LocationOverlay recycles that copy when destroyed.
                        Bitmap rotate = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                        overlay.setBitmap(rotate);

                        list.add(overlay);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            result.setAngelPoints(list);
        }
        return result;
    }

    /**
     * Pushes the active flag to the view, then downloads the full POI list only when no version is
     * stored (-1) or the server's is newer; e.g. stored 3 and server 4 triggers a download, server
     * 3 does not.
     */
    private void parseHedgeVersion(String json) {
        // The reply is taken as a one-element JSON array and its outer characters are cut off:
        // "[{...}]" becomes "{...}". Fewer than three characters leaves nothing inside and is
        // ignored.
        if (null == json || json.length() < 3) return;
        try {
            String jsonObj = json.substring(1, json.length() - 1);
            ResponseEntity source = JSON.parseObject(jsonObj, ResponseEntity.class);
            if (source == null) return;
            if (!source.getHeader().getStatus().equals("000")) {
                return;
            }
            if (source.getData() == null) return;
            HedgeControlResponse hedgeData = JSON.parseObject(source.getData(), HedgeControlResponse.class);
            if (hedgeData == null) return;
            view.setHedgeActive(hedgeData.isActive());
            int verNo = hedgeSp.getVersion();
            if (verNo == -1 || hedgeData.getVersion() > verNo) {
                requestHedgeData(hedgeData.getVersion());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the "all" reply the same way as parseHedgeVersion and caches it only when both the
     * hedge list and the region list are present; each failure returns quietly and keeps the
     * previous cache.
     */
    private void parseHedgePoi(String json, int versionNo) {
        if (null == json || json.length() < 3) return;
        try {
            String jsonObj = json.substring(1, json.length() - 1);
            ResponseEntity source = JSON.parseObject(jsonObj, ResponseEntity.class);
            if (source == null) return;
            if (!source.getHeader().getStatus().equals("000")) {
                return;
            }
            if (source.getData() == null) return;
            HedgeCenterPoiResponse hedgeData = JSON.parseObject(source.getData(), HedgeCenterPoiResponse.class);
            if (hedgeData == null || hedgeData.getHedgeList() == null || hedgeData.getRegionList() == null) {
                return;
            }
            cacheHedgePoi(hedgeData, versionNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the in-memory cache read by getHedgeCache and filterPoiByName, then persists it
     * through hedgeSp under versionNo.
     */
    private void cacheHedgePoi(HedgeCenterPoiResponse rawData, int versionNo) {
        HedgePoiInfoCache saveData = new HedgePoiInfoCache();
        saveData.setRegionInfoList(rawData.getRegionList());
        saveData.setPoiList(DataMergeUtil.convertToCollections(rawData.getHedgeList()));
        this.hedgeCache = saveData;
        hedgeSp.savePoiCache(versionNo, saveData);
    }

    /**
     * Shared by both route searches: -3 for a short, malformed or headerless reply, the server
     * status when it is not 000 or has no data, 411 when the data holds no routes, and 000 with
     * the route list otherwise.
     */
    private void parseRoutes(String json) {
        if (null == json || json.length() < 3) {
            view.showRouteResults(null, "-3");
            return;
        }
        try {
            // Unlike the hedge parsers, brackets are stripped only when the reply both starts with
            // '[' and ends with ']', so a bare object also parses.
            String jsonObj = (json.startsWith("[") && json.endsWith("]")) ? json.substring(1, json.length() - 1) : json;
            ResponseEntity source = JSON.parseObject(jsonObj, ResponseEntity.class);
            if (source == null || source.getHeader() == null) {
                view.showRouteResults(null, "-3");
                return;
            }
            if (!source.getHeader().getStatus().equals("000")) {
                view.showRouteResults(null, source.getHeader().getStatus());
                return;
            }
            if (source.getData() == null) {
                view.showRouteResults(null, source.getHeader().getStatus());
                return;
            }

            TransferResultData resultData = JSON.parseObject(source.getData(), TransferResultData.class);
            if (resultData == null || resultData.getRoutes() == null || resultData.getRoutes().size() == 0) {
                view.showRouteResults(null, "411");
            } else {
                view.showRouteResults(resultData.getRoutes(), "000");
            }
        } catch (JSONException e) {
            view.showRouteResults(null, "-3");
        }
    }

    /**
     * Shows the walk only when the code is 000 and a line overlay exists; otherwise the result's
     * code goes to showError, and a null result becomes -3. A shown walk is also posted on
     * EventBus as a TransferWalkResultEvent carrying its line and arrows.
     */
    private void deliverWalkResult(TransferWalkResult walkRs) {
        if (walkRs == null) {
            view.showError("-3");
            return;
        }
        if (walkRs.getPolylineOverlay() == null || !"000".equals(walkRs.getErrorCode())) {
            view.showError(walkRs.getErrorCode());
        } else {
            view.showWalkResult(walkRs);
            EventBus.getDefault().post(new TransferWalkResultEvent(walkRs.getPolylineOverlay(), walkRs.getAngelPoints()));
        }
    }


    public void queryPoi(String key) {
        queryManager.searchPoi(key);
    }

    /**
     * 步行路径查询
     */
    @Override
    public void loadWalkRoute(TransferCollectionInfo startLoc, TransferCollectionInfo endLoc) {
        // Disposing first means even a call with a null end cancels the walk already in flight;
        // each new call supersedes the previous one.
        disposeWalkRequest();
        if (startLoc == null || endLoc == null) return;
        String origin = coordinateString(startLoc);
        String destination = coordinateString(endLoc);

        // A network error becomes a reply with header -1, so failures flow through parseWalkResult
        // and end in showError with -1; parsing runs on the computation scheduler and delivery on
        // the main thread, where the view may be touched.
        walkDisposable = RetrofitClient.getInstance()
                .requestWalkTransferInfo(origin, destination)
                .onErrorReturnItem(new ResponseBody<List<TransferWalkData>>(null, new ResponseHeader("-1")))
                .observeOn(Schedulers.computation())
                .map(resp -> parseWalkResult(resp))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(walkRs -> deliverWalkResult(walkRs), Throwable::printStackTrace);
    }

    @Override
    public HedgePoiInfoCache getHedgeCache() {
        return hedgeCache;
    }

    /**
     * 系统路线查询
     */
    @Override
    public void loadNotRealtimeRoute(TransferCollectionInfo startLoc, TransferCollectionInfo endLoc,
                                     int sortIndex, String departureTime) {
        // Records page access "12" and shows the loading state, which both callbacks hide again;
        // start and end must be non-null because coordinateString does not check.
        PageAccessRecordUtil.uploadPageAccess("12");
        view.showLoading();
        final String origin = coordinateString(startLoc);
        final String destination = coordinateString(endLoc);
        // This endpoint takes a numeric order type one below the sort index, e.g. sort index 1
        // sends "0" and 0 sends "-1", unlike the policy names used by loadPointSearch.
        final String policy = String.valueOf(sortIndex - 1);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/common/supermap/pointToPoint/bus/notRealtime", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                view.hideLoading();
                parseRoutes(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showRouteResults(null, "-1");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> map=new HashMap<>();
                map.put("startCoordinate",origin);
                map.put("endCoordinate",destination);
                // This is the method parameter, captured by the anonymous request, not the
                // departureTime field used by scheduleSearch.
                map.put("departureTime",departureTime);
                map.put("orderByType",policy);
                map.put("lang",GuideApplication.locale);
                map.put("device","android");
                map.put("HUID",GuideApplication.getInstance().getHuid());
                return  map;
            }
        };
        stringRequest.setTag(TAG);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(37500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Debounces searches: each call replaces any pending run and restarts the 500 ms delay, so
     * three calls 200 ms apart search once, with the last value, 500 ms after the third.
     */
    @Override
    public void scheduleSearch(String departureTime) {
        this.departureTime = departureTime;
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 500);
    }

    /**
     * Undoes start: stops event delivery, cancels walk and Volley requests, and removes the
     * pending debounced search so queryPoi cannot fire afterwards.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        cancelRequests();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacks(refreshRunnable);
            handler.removeMessages(-1);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    /**
     * Keeps items where any name contains the input, case-sensitively; the break adds each item at
     * most once even when several names match, and an empty input matches every item that has
     * names. It reads hedgeCache directly, so start must have run.
     */
    @Override
    public void filterPoiByName(String inputSearch) {

        List<TransferCollectionInfo> poiList = hedgeCache.getPoiList();
        List<TransferCollectionInfo> resultList = new ArrayList<>();
        if (poiList == null || poiList.size() == 0) {
            view.showPoiList(resultList, inputSearch);
            return;
        }

        for (TransferCollectionInfo item : poiList) {
            RealmList<String> the_names = item.getNameList();
            new StringBuilder().append("input_poi   name=="+item.getName());
            if (the_names == null) {
                continue;
            }
            for (String obj : the_names) {
                if (obj.contains(inputSearch)) {
                    resultList.add(item);
                    break;
                }
            }
        }

        view.showPoiList(resultList, inputSearch);
    }

    /**
     * Cancels the walk chain and every Volley request tagged TAG, which covers the hedge calls and
     * both route searches.
     */
    @Override
    public void cancelRequests() {
        disposeWalkRequest();
        GuideApplication.getInstance().getRequestQueue().cancelAll(TAG);
    }

    /**
     * Records page access "9", shows loading and posts a policy-based search with limit 10 and
     * WGS-84 coordinates; the reply goes through parseRoutes and a network failure shows code -1.
     */
    @Override
    public void loadPointSearch(TransferCollectionInfo startLoc, TransferCollectionInfo endLoc, int sortIndex) {
        PageAccessRecordUtil.uploadPageAccess("9");
        view.showLoading();
        final String origin = coordinateString(startLoc);
        final String destination = coordinateString(endLoc);
        final String policy = policyName(sortIndex);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/pointsearch", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                view.hideLoading();
                parseRoutes(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showRouteResults(null, "-1");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> map=new HashMap<>();
                map.put("action","pointsearch");
                map.put("origin",origin);
                map.put("destination",destination);
                map.put("policy",policy);
                map.put("limit","10");
                map.put("csys","WGS-84");
                map.put("lang",GuideApplication.locale);
                map.put("device","android");
                map.put("BypassToken",Globaldata.bypassToken);

                return  map;
            }
        };
        stringRequest.setTag(TAG);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);

    }

    /**
     * hedgeSp is set first because parseHedgeVersion reads it when the version reply arrives, and
     * the stored POI cache is loaded so filterPoiByName works before any download finishes;
     * registering lets the onEventMainThread handlers receive events until destroy.
     */
    @Override
    public void start() {
        hedgeSp = HedgeCenterSP.getInstance(view.getHostActivity());
        hedgeCache = hedgeSp.getPoiCache();
        requestHedgeVersion();
        EventBus.getDefault().register(this);
    }

    /**
     * Orders items by ascending id, e.g. ids 7 and 3 give 4, so id 3 sorts first.
     */
    private static class MyCompara implements Comparator<TransferCollectionInfo> {

        @Override
        public int compare(TransferCollectionInfo lhs, TransferCollectionInfo rhs) {
            return lhs.getId() - rhs.getId();
        }
    }
}
