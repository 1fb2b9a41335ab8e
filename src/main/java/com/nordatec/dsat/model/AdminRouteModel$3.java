/*
 * Builds a POST form request whose parameters Volley reads from getParams when the body is built.
 * These are action "staCode", the stationCode field, blank MAC, HUID, mobile and appVer, the app
 * locale and the shared bypass token. stationCode must be set before the request is sent.
 */
package com.nordatec.dsat.model;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

class AdminRouteModel$3 extends StringRequest {
    String stationCode;

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "staCode");
        params.put("stacode", stationCode);
        params.put("MAC", "");
        params.put("HUID", "");
        params.put("mobile", "");
        params.put("appVer", "");
        params.put("lang",GuideApplication.locale);
        params.put("BypassToken", Globaldata.bypassToken);

        return params;
    }

    protected AdminRouteModel$3() {
        super(Request.Method.POST, null, null, null);
    }

}
