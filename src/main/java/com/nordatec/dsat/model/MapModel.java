/*
 * Looks up bus stations near a coordinate through two chained Volley POST requests, and gives the
 * result to the map presenter and to EventBus subscribers. The first request sends the position
 * with a range of 300 and parses a list of StaCodeInfo entries; their codes are joined with commas
 * and sent in a second request, which returns StaInfo records. Between the two requests,
 * metroStaCodes is rebuilt from the first list so that each StaInfo can be flagged as metro when
 * either of its codes was marked there. The final list becomes map markers for presenter.showStops
 * and also a LoadStaInfoEvent; failures in either request are only logged.
 */
package com.nordatec.dsat.model;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.Location;
import com.nordatec.dsat.entity.MapIconInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.StaCodeInfo;
import com.nordatec.dsat.entity.StaInfo;
import com.nordatec.dsat.entity.events.CLearStaInfoEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IMapModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.events.LoadStaInfoEvent;
import com.nordatec.dsat.presenter.impl.IMapPresenter;
import com.nordatec.dsat.util.LocaleManagerUtil;
import com.nordatec.dsat.util.MultiLanguageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于从门户获取站点信息
 * 此model包含两种网络请求
 * 1. 根据当前经纬度， 从门户中获取附近的站点信息
          @see MapModel#requestStations(Double, Double, String)
 * 2. 根据从门户所获取的站点代码，查询此站点所途径的巴士
         @see MapModel#requestStationThrough(String, String)
 */
public class MapModel implements IMapModel {

    private final IMapPresenter presenter;

    private HandlerThread workerThread;

    // current language mode
    private int language;
    /**
     * Keys are the staCode or stationCode of every metro entry in the latest first-step list, and
     * each value is the string "1"; buildMetroMap rebuilds it before each second request.
     */
    private final Map metroStaCodes = new HashMap();

    private Location location;


    /**
     * The language index is read once here, so the names chosen for markers follow the locale in
     * effect when this model was built.
     */
    public MapModel(Context context, IMapPresenter presenter) {
        this.presenter = presenter;
        this.language = LocaleManagerUtil.getLanguageIndex(context);
        initWorkerThread();
    }

    @Override
    public void requestStations(Double lat, Double lon, String staCode) {
        requestNearbyStations(lat, lon, staCode);
    }

    @Override
    public void requestStations(Double lat, Double lon) {
        // Passing an empty string means the second request carries an empty staCode parameter.
        requestNearbyStations(lat, lon, "");
    }

    /**
     * Only sets the flag and never clears it; staCode is checked before stationCode, and a match
     * on either sets metro to "1".
     */
    private void markMetroStation(StaInfo staInfo) {
        if (staInfo == null || "1".equals(staInfo.getMetro())) {
            return;
        }
        if (!TextUtils.isEmpty(staInfo.getStaCode()) && "1".equals(metroStaCodes.get(staInfo.getStaCode()))) {
            staInfo.setMetro("1");
            return;
        }
        if (!TextUtils.isEmpty(staInfo.getStationCode()) && "1".equals(metroStaCodes.get(staInfo.getStationCode()))) {
            staInfo.setMetro("1");
        }
    }

    /**
     * Clearing first keeps codes from an earlier search from flagging stations in this one; a null
     * list leaves the map empty.
     */
    private void buildMetroMap(List staCodeInfoList) {
        metroStaCodes.clear();
        if (staCodeInfoList == null) {
            return;
        }
        for (Object item : staCodeInfoList) {
            StaCodeInfo staCodeInfo = (StaCodeInfo) item;
            // Entries whose metro value is anything other than "1", including null entries, add no
            // keys.
            if (staCodeInfo == null || !"1".equals(staCodeInfo.getMetro())) {
                continue;
            }
            if (!TextUtils.isEmpty(staCodeInfo.getStaCode())) {
                metroStaCodes.put(staCodeInfo.getStaCode(), "1");
            }
            if (!TextUtils.isEmpty(staCodeInfo.getStationCode())) {
                metroStaCodes.put(staCodeInfo.getStationCode(), "1");
            }
        }
    }

    /**
     * Cancels every queued request tagged "MapModel", which covers both steps, because both
     * requests carry that tag.
     */
    private void cancelRequests() {
        GuideApplication.getInstance().cancelRequests("MapModel");
    }

    private void initWorkerThread() {
        workerThread = new HandlerThread("MapModel");
        workerThread.start();
        initNoop();
        DebugLog.verbose("MapModel", "init map model");
        location = new Location();
    }

    private void initNoop() {
        // no-op
    }

    private void requestNearbyStations(Double lat, Double lon, String languageCode) {
        // A latitude or longitude of exactly 0 drops the request with no network call and no
        // event.
        if (lat == 0 || lon == 0) {
            return;
        }
        final String strLatitude = String.valueOf(lat);
        final String strLongitude = String.valueOf(lon);
        final String lang = languageCode;
        String url = "https://bus-info.example:37013/ddbus/common/station/gps";
        DebugLog.verbose("MapModel", url);
        DebugLog.verbose("MapModel", "url: " + url + ", lat:" + lat + " lon:" + lon);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugLog.info("MapModel", "station/gps raw response=" + response);
                        DebugLog.verbose("MapModel", "response: " + response);
                        // parseStaCodeList returns null for any short, malformed or non-"000"
                        // response, and loadStaInfoFromLocal then stops, so nothing reaches the
                        // presenter.
                        List staCodeList = parseStaCodeList(response);
                        if (staCodeList != null) {
                            for (Object item : staCodeList) {
                                StaCodeInfo staCodeInfo = (StaCodeInfo) item;
                                DebugLog.info("MapModel", "station/gps parsed staCode=" + staCodeInfo.getStaCode() + " metro=" + staCodeInfo.getMetro());
                            }
                        }
                        // The language value captured when the request was built is carried on to
                        // the second request.
                        loadStaInfoFromLocal(staCodeList, lang);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.verbose("MapModel", "response error:" + error.getMessage());
            }
        }) {
            //发送请求的附带参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("log", strLongitude);
                params.put("lat", strLatitude);
                // The coordinates go as "log" for longitude and "lat" for latitude, all as
                // strings, together with a fixed range of "300".
                params.put("range", "300");
                params.put("device", "android");
                // The lang parameter comes from GuideApplication.locale, not from the languageCode
                // argument.
                params.put("lang", GuideApplication.locale);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                DebugLog.verbose("MapModel", "param: lat:" + strLatitude + "lon:" + strLongitude);
                return params;
            }
        };

        // Cancelling before the new request is added means a newer position replaces any search
        // still in flight, including its second step.
        cancelRequests();
        request.setTag("MapModel");
        // A 12500 ms timeout with 3 retries and a backoff multiplier of 1.0 gives up to four
        // attempts, each with the same 12.5 s timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                3,
                1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);

    }

    /**
     * A null or empty code list ends the flow without any event, so stations shown earlier stay as
     * they were.
     */
    private void loadStaInfoFromLocal(List staCodeList, String languageCode) {
        if (staCodeList == null) {
            return;
        }
        if (staCodeList.size() == 0) {
            return;
        }
        // The metro map must be built before the second request goes out, because
        // handleThroughResponse reads it when the response arrives.
        buildMetroMap(staCodeList);
        requestStationThroughByCodes(staCodeList, languageCode);
        DebugLog.verbose("MapModel", "loadStaInfoFromLocal");
    }

    /**
     * Worked example: codes A, B and C are joined as "A,B,C"; a single entry with an empty staCode
     * yields "", and requestStationThrough then posts the clear event.
     */
    private void requestStationThroughByCodes(List staCodeList, String languageCode) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < staCodeList.size(); i++) {
            if (i == 0) {
                sb.append(((StaCodeInfo) staCodeList.get(i)).getStaCode());
            } else {
                sb.append(",");
                sb.append(((StaCodeInfo) staCodeList.get(i)).getStaCode());
            }
        }
        requestStationThrough(sb.toString(), languageCode);
    }

    private void requestStationThrough(String strRequestCode, String languageCode) {
        // An empty code string makes no network call and instead tells subscribers to clear their
        // station data.
        if (strRequestCode == null || strRequestCode.equals("")) {
            EventBus.getDefault().post(new CLearStaInfoEvent());
            DebugLog.verbose("MapModel", "ClearStaInfoEvent");
            return;
        }
        final String finalStrRequestCode = strRequestCode;
        final String staCode = languageCode;
        String url = "https://bus-info.example:37013/ddbus/common/station/through";
        DebugLog.verbose("MapModel", url);
        DebugLog.verbose("MapModel", "strRequestCode " + strRequestCode);
        DebugLog.verbose("MapModel", "staCode =" + languageCode);
        StringRequest staCodeRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String requestResponse) {
                        DebugLog.info("MapModel", "station/through raw response=" + requestResponse);
                        DebugLog.verbose("MapModel", "response: " + requestResponse);

                        handleThroughResponse(requestResponse);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.verbose("MapModel", "response error:" + error.getMessage());
            }
        }) {
            //发送请求的附带参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<>();
                params1.put("stationId", finalStrRequestCode);
                params1.put("lang", GuideApplication.locale);
                params1.put("staCode", staCode);
                params1.put("device", "android");
                params1.put("HUID", GuideApplication.getInstance().getHuid());
                params1.put("BypassToken", Globaldata.bypassToken);
                return params1;
            }
        };
        // No cancel happens before this request, but it shares the "MapModel" tag, so the next
        // nearby search cancels it.
        staCodeRequest.setTag("MapModel");
        // Same retry policy as the first step: up to four attempts of 12.5 s each.
        staCodeRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                3,
                1.0f));
        GuideApplication.getInstance().getRequestQueue().add(staCodeRequest);
    }

    private void handleThroughResponse(String requestResponse) {
        if (requestResponse == null || requestResponse.length() < 3) {
            return;
        }
        String json = requestResponse;
        // A body wrapped in one pair of square brackets is reduced to the object inside, for
        // example "[{...}]" becomes "{...}", because it is parsed as a single ResponseEntity.
        if (json.startsWith("[") && json.endsWith("]")) {
            json = json.substring(1, json.length() - 1);
        }
        ResponseEntity responseEntity;
        try {
            responseEntity = JSON.parseObject(json, ResponseEntity.class);//将JSON字符串反序列化为JavaBean
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // Only header status "000" with a non-null data field continues; data is itself a JSON
        // string that is parsed again below as an array of StaInfo.
        if (responseEntity == null || responseEntity.getData() == null || !responseEntity.getHeader().getStatus().equals("000")) {
            return;
        }

        //解析出站点信息
        final List staInfoList = JSON.parseArray(responseEntity.getData(), StaInfo.class);
        // An empty station list returns without posting the clear event, so earlier markers
        // remain.
        if (staInfoList == null || staInfoList.size() == 0) {
            return;
        }
        for (Object item : staInfoList) {
            StaInfo staInfo = (StaInfo) item;
            // Metro flags are set before the markers are built, so each MapIconInfo copies the
            // updated metro value.
            markMetroStation(staInfo);
            DebugLog.info("MapModel", "station/through parsed staCode=" + staInfo.getStaCode()
                    + " stationCode=" + staInfo.getStationCode()
                    + " staName=" + staInfo.getStaName()
                    + " metro=" + staInfo.getMetro()
                    + " isMetroStation=" + staInfo.isMetroStation());
        }

        showMapIcons(staInfoList);
        // The same list object that was marked above is handed to the event.
        postStaInfoEvent(staInfoList);

    }

    /**
     * Unwraps brackets the same way as handleThroughResponse, but here the status check sits
     * inside the try block, so any exception during parsing or checking leads to null instead of
     * propagating.
     */
    private List parseStaCodeList(String requestResponse) {
        if (requestResponse == null || requestResponse.length() < 3) {
            return null;
        }
        try {
            String json = requestResponse;
            if (json.startsWith("[") && json.endsWith("]")) {
                json = json.substring(1, json.length() - 1);
            }
            //将JSON字符串反序列化为JavaBean
            ResponseEntity responseEntity = JSON.parseObject(json, ResponseEntity.class);

            //判断返回的json中的code。如果为000则表示是正常取到数据的
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getHeader().getStatus().equals("000")) {
                return JSON.parseArray(responseEntity.getData(), StaCodeInfo.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one "locat" marker for each station in list order, reducing the multilingual station
     * and lane names to the segment for the stored language index.
     */
    private void showMapIcons(List staInfoList) {
        List markerList = new ArrayList();// all stations near the point that will be shown
        MapIconInfo markOption;
        for (int i = 0; i < staInfoList.size(); i++) {
            markOption = new MapIconInfo("locat");
            markOption.setLat(((StaInfo) staInfoList.get(i)).getLat());
            markOption.setLon(((StaInfo) staInfoList.get(i)).getLon());
            markOption.setStaCode(((StaInfo) staInfoList.get(i)).getStaCode());
            markOption.setStaName(MultiLanguageUtil.selectLanguageSegment(((StaInfo) staInfoList.get(i)).getStaName(), language));
            markOption.setStaionCode(((StaInfo) staInfoList.get(i)).getStationCode());
            markOption.setLaneName(MultiLanguageUtil.selectLanguageSegment(((StaInfo) staInfoList.get(i)).getLaneName(), language));
            markOption.setMetro(((StaInfo) staInfoList.get(i)).getMetro());
            DebugLog.info("MapModel", "showMapIcon stationCode=" + markOption.getStaionCode() + " staCode=" + markOption.getStaCode()
                    + " metro=" + markOption.getMetro() + " isMetroStation=" + markOption.isMetroStation());
            markerList.add(markOption);
        }
        presenter.showStops(markerList);
    }

    private void postStaInfoEvent(List staInfoList) {
        LoadStaInfoEvent loadStaInfoEvent = new LoadStaInfoEvent();
        loadStaInfoEvent.setStaList(staInfoList);
        EventBus.getDefault().post(loadStaInfoEvent);
        DebugLog.verbose("MapModel", "sendStaToStaMode");
    }
}
