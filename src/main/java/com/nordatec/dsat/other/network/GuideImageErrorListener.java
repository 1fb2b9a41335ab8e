/*
 * Passes a Volley error's message, which can be null, to the onFinish callback; callback must be
 * set first.
 */
package com.nordatec.dsat.other.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GuideImageErrorListener implements Response.ErrorListener {


    NetRequest.onFinish callback;


    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error.getMessage());
    }
}
