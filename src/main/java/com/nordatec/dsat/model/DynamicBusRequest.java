/*
 * Builds the form parameters of a Volley string request for live bus data on one route and
 * direction, reading both from its package-visible fields and adding the global bypass token.
 */
package com.nordatec.dsat.model;

import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

class DynamicBusRequest extends StringRequest {

    String routeCode;
    String direction;

    protected DynamicBusRequest() {
        super(null, null, null);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "dyRouteBusInfo");
        params.put("routecode", routeCode);
        params.put("dir", direction);
        params.put("BypassToken", Globaldata.bypassToken);
        return params;
    }

}
