/*
 * Fetches route lists with Volley and pushes the results to AllRoutePresenter. Each requestRoutes
 * call cancels any pending request by tag and then posts the route type together with language and
 * device fields. On an HTTP success, parseResponse calls showCompanies, showRouteList and
 * onRoutesLoaded in that order; any network error goes to onLoadTimeout instead. The constructor
 * starts the first load, so the presenter it is given receives callbacks from that load.
 */
package com.nordatec.dsat.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.AllRouteDataResponse;
import com.nordatec.dsat.entity.MacauRouteInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.model.impl.IAllRouteModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.AllRoutePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the route list of one route type (MacauRouteInfo.ALL_TYPE for every route) and hands it to
 * the presenter.
 */
public class AllRouteModel implements IAllRouteModel {

    private static final String ROUTE_URL = "https://transit.example:37013/ddbus/common/route/type";
    private static final String TAG = "AllRouteModel";

    private final Context context;
    private final AllRoutePresenter presenter;

    public AllRouteModel(Context context, AllRoutePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // The first list (all routes) loads as the page is created, under its progress dialog.
        requestRoutes(MacauRouteInfo.ALL_TYPE);
    }

    /**
     * Cancels the route requests still pending.
     */
    @Override
    public void cancelRequests() {
        GuideApplication.getInstance().cancelRequests(TAG);
    }

    @Override
    public void notifyRoutesLoaded() {
        presenter.onRoutesLoaded();
    }

    @Override
    public void requestRoutes(final String routeType) {
        // Cancels the earlier list request first, so switching route types quickly cannot let an
        // older response overwrite the newer list.
        GuideApplication.getInstance().cancelRequests(TAG);
        StringRequest request = new StringRequest(Request.Method.POST, ROUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, not only a timeout, is reported as onLoadTimeout, and no
                // list callbacks follow it.
                presenter.onLoadTimeout();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs as the POST form body and reads them when the request
                // is sent, so the locale and token are taken at that moment.
                Map<String, String> map = new HashMap<>();
                map.put("routeType", routeType);
                map.put("lang", GuideApplication.locale);
                map.put("device", "android");
                map.put("HUID", GuideApplication.getInstance().getHuid());
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        // This tag is what cancelRequests(TAG) matches, both here and in the next requestRoutes
        // call.
        request.setTag(TAG);
        // The first attempt waits 12.5 s and there is one retry; with multiplier 1 Volley raises
        // the timeout to 25 s for that retry, so onLoadTimeout can take about 37.5 s to arrive.
        request.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * A body wrapped in [ ] is unwrapped first. Status "000" gives the company tabs and the routes;
     * anything else shows an empty list (the tabs stay as they are).
     */
    private void parseResponse(String response) {
        // Starts as an empty response, so a failed status or an unreadable body still reaches the
        // presenter calls below with this object.
        AllRouteDataResponse data = new AllRouteDataResponse();
        // Example: "[{...}]" becomes "{...}"; a body that is a bare object passes through
        // unchanged.
        if (response.startsWith("[") && response.endsWith("]")) {
            response = response.substring(1, response.length() - 1);
        }
        try {
            ResponseEntity entity = JSON.parseObject(response, ResponseEntity.class);
            if (entity != null && entity.getData() != null && entity.getHeader() != null
                    && "000".equals(entity.getHeader().getStatus())) {
                data = JSON.parseObject(entity.getData(), AllRouteDataResponse.class);
            }
        } catch (RuntimeException e) {
            // An unreadable body shows an empty list.
        }
        // These three calls run on every HTTP success whatever the status, so the presenter is
        // always told that the load finished.
        presenter.showCompanies(data.getCompanyList());
        presenter.showRouteList(data.getRouteList());
        presenter.onRoutesLoaded();
    }
}
