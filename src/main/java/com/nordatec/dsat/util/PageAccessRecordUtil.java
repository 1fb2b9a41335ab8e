/*
 * Reports a page visit to a statistics endpoint, using the application's shared Volley request
 * queue. Each upload is fire-and-forget: success and failure are only logged. Every request
 * carries one shared tag, so cancelUploads can drop all pending uploads at once.
 */
package com.nordatec.dsat.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.Map;

public class PageAccessRecordUtil {
    public static void cancelUploads() {

        // This tag must match the one set on each request below, or cancelling finds nothing.
        GuideApplication.getInstance().cancelRequests("PageAccessUploadTag");
    }


    public static void uploadPageAccess(final String operationCode) {
        DebugLog.verbose("PageAccessUploadTag", "main_upload_type"+operationCode);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.businfo.example:37013/operation/statistics", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.verbose("PageAccessUploadTag", "main_upload_onSuccess"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.verbose("PageAccessUploadTag", "main_upload_onERROResponse"+error);
            }
        }) {
            @Override
            protected Map getParams() {
                Map paramMap = new HashMap();
                //提交参数
                paramMap.put("action", "upload");
                paramMap.put("device", "android");
                paramMap.put("operationCode", operationCode);
                paramMap.put("lang",GuideApplication.locale); // 当前语言
                paramMap.put("HUID",GuideApplication.getInstance().getHuid());
                paramMap.put("BypassToken", Globaldata.bypassToken);
                return paramMap;
            }
        };
        request.setTag("PageAccessUploadTag");
        // Timeout of 5000 ms with one retry. The multiplier of 1.0 keeps the retry's timeout at
        // 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        GuideApplication.getInstance().getRequestQueue().add(request);

    }
}
