/*
 * Volley error listener for dynamic bus requests that only logs the error under the map model's
 * tag.
 */
package com.nordatec.dsat.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nordatec.dsat.framework.DebugLog;

class DynamicErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        DebugLog.warn("GoogleMapModeTag", "dynamic error=" + error);
    }
}
