/*
 * A StringRequest subclass that builds the form body for an "getoff" action from fields set on it
 * after construction. The token is read from the owning model through the static
 * RouteTakeActivityModel.getToken accessor, because the field is private there.
 */
package com.nordatec.dsat.model;

import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

class RouteTakeActivityModel$9 extends StringRequest {
    @Override
    protected Map getParams() {
        Map params = new HashMap<String, String>();
        params.put("action", "getoff");
        params.put("routecode", this.routeCode);
        params.put("dir", this.dir);
        params.put("stationid", this.stationId);
        params.put("plateno", this.plateNo);
        params.put("device", "android");
        params.put("lang", GuideApplication.locale);
        params.put("token", RouteTakeActivityModel.getToken(this.model));
        params.put("BypassToken", Globaldata.bypassToken);
        return params;
    }

    protected RouteTakeActivityModel$9() {
        super(null, null, null);
    }

    String routeCode;

    String dir;

    String stationId;

    String plateNo;

    RouteTakeActivityModel model;
}
