/*
 * Fetches a route's stations over the shared Volley queue, caches them and shows them filtered by
 * the current keyword. setRouteInfo comes before requestStations because the request body reads
 * routeCode and direction. Each successful reply replaces the cache and runs applyFilter. A
 * keyword change filters the cache, or fetches again when the cache is empty.
 */
package com.nordatec.dsat.fedback.staselect;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteStationInfo;
import com.nordatec.dsat.framework.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaSelectPresenter extends BasePresenter<StaSelectContract.StaSelectBaseView>
        implements StaSelectContract.StaSelectBasePresenter {
    private String tag = "StaSelectPresenter";
    /**
     * These start as empty strings, so the request parameters are not null even before
     * setRouteInfo is called.
     */
    private String routeCode = "";
    private String direction = "";
    private String keyword = "";
    /**
     * Holds the last parsed reply. It stays null until a reply with data and status "000" arrives.
     */
    private List stations;

    @Override
    public void setRouteInfo(String routeCode, String direction) {
        this.routeCode = routeCode == null ? "" : routeCode;
        this.direction = direction == null ? "" : direction;
    }

    @Override
    public void requestStations() {
        String url = "https://api.transit.example:37013/ddbus/common/station";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //处理返回数据
                        parseStationResponse(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DebugLog.info(tag, "station request error=" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("routeCode", routeCode);
                map.put("direction", direction);
                map.put("lang", GuideApplication.locale);
                map.put("device", "android");
                map.put("HUID", GuideApplication.getInstance().getHuid());
                return map;
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Stores the parsed list even when it is empty, but shows it only when it has entries. A
     * short, failed or non-"000" reply leaves the cache and the screen unchanged.
     */
    private void parseStationResponse(String result) {
        if (result != null && result.length() >= 3) {
            try {
                // '[{...}]' is unwrapped to '{...}'; a body without brackets is parsed as it is.
                result = result.startsWith("[") && result.endsWith("]") ? result.substring(1, result.length() - 1) : result;
                ResponseEntity entity = JSON.parseObject(result, ResponseEntity.class);
                if (entity != null && entity.getData() != null && entity.getHeader().getStatus().equals("000")) {
                    final List<RouteStationInfo> infos = JSON.parseArray(entity.getData(), RouteStationInfo.class);
                    this.stations = infos;
                    if (infos != null && infos.size() != 0) {
                        applyFilter();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty keyword shows the cached list itself. Otherwise a new list keeps each station whose
     * code or name contains the keyword, case-sensitively: keyword '12' keeps code 'T120', but
     * 'ab' misses the name 'Abc'.
     */
    private void applyFilter() {
        if (keyword.isEmpty()) {
            getView().showStations(stations);
        } else {
            List list = new ArrayList();
            for (RouteStationInfo station : (List<RouteStationInfo>) stations) {
                if (station.getStationCode().contains(keyword) || station.getStationName().contains(keyword)) {
                    list.add(station);
                }
            }
            getView().showStations(list);
        }
    }

    @Override
    public void attachView(StaSelectContract.StaSelectBaseView view) {
        super.attachView(view);
    }

    /**
     * Passes the same tag that requestStations sets on each request to the application's
     * cancelRequests.
     */
    public void cancelRequests() {
        GuideApplication.getInstance().cancelRequests(tag);
    }

    /**
     * Called from the activity's onDestroy. Pending station requests are cancelled right after the
     * view is released.
     */
    @Override
    public void detachView() {
        super.detachView();
        cancelRequests();
    }

    /**
     * The keyword is stored before anything else, so the next reply is filtered by it. With no
     * cached stations, any pending request is cancelled and a new one is sent, so typing before
     * the first reply arrives restarts the fetch.
     */
    @Override
    public void filterByKeyword(String keyword) {
        this.keyword = keyword;
        if (stations == null || stations.size() == 0) {
            cancelRequests();
            requestStations();
        } else {
            applyFilter();
        }
    }
}
