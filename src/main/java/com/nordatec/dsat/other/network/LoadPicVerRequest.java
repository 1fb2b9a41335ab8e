/*
 * Volley string request whose form parameters give the loadPicVer action with version "0", the app
 * name and the global token. It then adds the shared NetRequest parameters, which win on any
 * duplicate key.
 */
package com.nordatec.dsat.other.network;

import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

class LoadPicVerRequest extends StringRequest {

    protected LoadPicVerRequest() {
        super(null, null, null);
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("action", "loadPicVer");
        params.put("version", "0");
        params.put("app", "BusReport");
        params.put("BypassToken", Globaldata.bypassToken);
        params.putAll(NetRequest.getCommonParams());
        return params;
    }
}
