/*
 * Error listener that has model post an AdminRouteInfoEvent with both lists null on any request
 * failure.
 */
package com.nordatec.dsat.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdminRouteModel$5 implements Response.ErrorListener {
    AdminRouteModel model;

    @Override
    public void onErrorResponse(VolleyError error) {
        AdminRouteModel.notifyEmptyResult(model);
    }
}
