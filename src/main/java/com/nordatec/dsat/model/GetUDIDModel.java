/*
 * Makes sure the application has a udid. Construction reads the stored value from settings and, if
 * it equals "0", asks the server for a new one; any other value goes straight to
 * GuideApplication.setHuid. A usable server reply is unwrapped, parsed, saved to settings and set
 * on the application, so later constructions skip the request. Requests are tagged with the
 * class's simple name so stop can cancel any still pending.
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
import com.nordatec.dsat.dao.helper.SettingPreferencesHelper;
import com.nordatec.dsat.entity.HUDID;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IUDIDGetModel;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

public class GetUDIDModel implements IUDIDGetModel {

    private Context context;

    public GetUDIDModel(Context context) {
        this.context = context;
        // Building the model already runs the lookup and may queue a request.
        loadUdid();
    }

    @Override
    public void stop() {
        cancelAllRequests();
    }

    private void cancelAllRequests() {
        DebugLog.verbose("GetUDIDModel", "cancelAllRequest");
        GuideApplication.getInstance().cancelRequests(GetUDIDModel.class.getSimpleName());
    }

    void loadUdid() {
        String udid = new SettingPreferencesHelper(context).getUdid();
        if (udid.equals("0")) {
            requestUdid();
        } else {
            GuideApplication.getInstance().setHuid(udid);
            DebugLog.verbose("GetUDIDModel",udid);
        }
    }
    public void requestUdid() {
        DebugLog.verbose("GetUDIDModel", "getUDIDFromRemote" + "https://bus-api.example:37013/ddbus/user/uid");
        Request<String> request = new StringRequest(Request.Method.POST,"https://bus-api.example:37013/ddbus/user/uid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.verbose("GetUDIDModel", "getUDIDFromRemote onSuccess" + response);
                onUdidResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged; nothing is saved, so the stored "0" stays and the next
                // construction requests again.
                DebugLog.verbose("GetUDIDModel", "getUDIDFromRemote onERROResponse" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","create");
                params.put("BypassToken", Globaldata.bypassToken);

                return params;
            }

        };
        request.setTag(GetUDIDModel.class.getSimpleName());
        // 5 s timeout with one retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(1000*5, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void onUdidResponse(String response) {
        if (response != null && response.length() >= 3) {
            int len = response.length();
            // Drops the first and last character before parsing; bodies shorter than three
            // characters are ignored.
            response = response.substring(1, len - 1);
            ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
            // The data string must be at least three characters long and the header status must
            // equal "000"; otherwise nothing happens.
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getData().length() >= 3 && responseEntity.getHeader().getStatus().equals("000")) {
                HUDID hudid = JSON.parseObject(responseEntity.getData(), HUDID.class);
                // A null or empty huid is logged and not saved, so the stored value stays
                // unchanged.
                if (hudid != null && hudid.getHuid() != null && !hudid.getHuid().equals("")) {
                    SettingPreferencesHelper settingPreferencesHelper = new SettingPreferencesHelper(context);
                    // Saved before being set on the application, so the next loadUdid finds it and
                    // makes no request.
                    settingPreferencesHelper.setUdid(hudid.getHuid());
                    GuideApplication.getInstance().setHuid(hudid.getHuid());
                } else {
                    DebugLog.verbose("GetUDIDModel", "HUDID is null");
                }
            }
        }
    }
}
