/*
 * Logs a dynamic-bus reply and passes the raw string to model, which must be set before any
 * response arrives.
 */
package com.nordatec.dsat.model;

import com.android.volley.Response;
import com.nordatec.dsat.framework.DebugLog;

class DynamicSuccessListener implements Response.Listener<String> {
    GoogleMapModel model;

    @Override
    public void onResponse(String response) {
        DebugLog.warn("GoogleMapModeTag", "dynamic success");
        model.onDynamicBusResponse(response);
    }
}
