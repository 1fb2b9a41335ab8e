/*
 * Volley POST request that records a share. The constructor fixes the method and endpoint and
 * passes no listeners. getParams builds the form body from the HUID and share fields in
 * Globaldata.
 */
package com.nordatec.dsat.presenter;

import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

// 分享请求
class ShareRequest extends StringRequest {

    protected ShareRequest() {
        super(Method.POST, "https://bus-info.example:37013/ddbus/app/share/add", null, null);
    }

    @Override
    protected Map getParams() {
        // Values are read when Volley builds the body, not when the request is created.
        Map params = new HashMap();

        params.put("HUID", GuideApplication.getInstance().getHuid());
        params.put("device", "android");
        params.put("shareContent", Globaldata.shareContent);
        params.put("shareDesApp", Globaldata.shareDesApp);
        params.put("shareType", Globaldata.shareType);
        params.put("BypassToken", Globaldata.bypassToken);

        return params;
    }
}
