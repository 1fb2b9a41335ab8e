/*
 * Fetches the road-state descriptor for a BusRoadBaseView over Volley. Each request cancels
 * earlier ones with the same tag and posts form parameters taken from app-wide settings. The raw
 * body then goes to deliverResponse, which unwraps it in two parsing stages before calling the
 * view.
 */
package com.nordatec.dsat.busroad;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.busroad.impl.BusRoadBasePresenter;
import com.nordatec.dsat.busroad.impl.BusRoadBaseView;
import com.nordatec.dsat.entity.BusRoadResponse;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form request and passes the parsed reply to showBusRoad. Any failure goes to
 * showError.
 */
public class FragmentPageRoadAreaPresenter implements BusRoadBasePresenter {
    /**
     * Static, so cancelRequests drops pending requests from every presenter of this class, not
     * just this instance.
     */
    private static final String TAG = "FragmentPageRoadAreaPresenter";
    private BusRoadBaseView view;

    public FragmentPageRoadAreaPresenter(BusRoadBaseView view) {
        this.view = view;
    }

    private void cancelRequests() {
        GuideApplication.getInstance().getRequestQueue().cancelAll(TAG);
    }


    @Override
    public void start() {
        requestRoadState();
    }

    @Override
    public void requestRoadState() {
        // Volley does not deliver callbacks for cancelled requests, so only the newest request can
        // reach the view.
        cancelRequests();
        String url = "https://bus-info.example:37013/ddbus/trafficchange";
        DebugLog.verbose(TAG, "model===upload  param    url==" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.verbose(TAG, "resonse==" + response);
                deliverResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError();
                DebugLog.verbose(TAG, "onERROResponse" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the request body, so these values are read at
                // send time rather than when the request object was created.
                Map<String, String> params = new HashMap<>();
                params.put("action", "search");
                params.put("lang", GuideApplication.locale);
                if (view.isNewVersion()) {
                    params.put("sType", "1");
                } else
                    params.put("sType", "0");
                params.put("BypassToken", Globaldata.bypassToken);
                params.put("HUID", GuideApplication.getInstance().getHuid());
                params.put("device", "android");
                return params;
            }
        };
        stringRequest.setTag(TAG);
        // A 5000 ms timeout, one retry and a backoff multiplier of 1.0 give at most two attempts,
        // each with a 5000 ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    private void deliverResponse(String response) {
        // The first and last characters are stripped before parsing, so a body must have at least
        // 3 characters; for example, a 5-character body keeps its middle 3.
        if (response == null || response.length() < 3) {
            view.showError();
            return;
        }
        response = response.substring(1, response.length() - 1);
        ResponseEntity entity;
        try {
            entity = JSON.parseObject(response, ResponseEntity.class);
        } catch (JSONException e) {
            view.showError();
            return;
        }
        // The header status must be exactly "000" and data must be present; the data field is then
        // parsed a second time into BusRoadResponse.
        if (entity == null || entity.getData() == null || !entity.getHeader().getStatus().equals("000")) {
            view.showError();
            return;
        }
        BusRoadResponse busRoadResponse;
        try {
            busRoadResponse = JSON.parseObject(entity.getData(), BusRoadResponse.class);
        } catch (JSONException e) {
            view.showError();
            return;
        }
        if (busRoadResponse != null)
            view.showBusRoad(busRoadResponse);
        else
            view.showError();
    }
}
