/*
 * Posts a route name to the route-collection endpoint and passes the raw response string to the
 * presenter unchanged. A call to collectResults creates one POST request, tags it with the class's
 * simple name, and adds it to the application's shared Volley queue. Volley then calls the
 * listener, which forwards the body to showCollectedRoute. stop() cancels every request still
 * queued under that tag.
 */
package com.nordatec.dsat.model;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.model.impl.IRouteSearchCollectModel;
import com.nordatec.dsat.presenter.impl.IRouteSearchCollectPresenter;

import java.util.HashMap;
import java.util.Map;

public class RouteSearchCollectModel implements IRouteSearchCollectModel {

    private static final String url = "https://transit.example:37013/ddbus/common/route/move/station";

    private IRouteSearchCollectPresenter presenter;

    public RouteSearchCollectModel(IRouteSearchCollectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancels by tag, so it reaches every queued request that carries requestTag, not just the
     * most recent one.
     */
    private void cancelRequests() {
        GuideApplication.getInstance().cancelRequests(requestTag);
    }

    /**
     * An instance initializer, so it is already set when the constructor body runs, even though it
     * is declared below cancelRequests.
     */
    private String requestTag = RouteSearchCollectModel.class.getSimpleName();

    @Override
    public void collectResults(final String routeName) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        presenter.showCollectedRoute(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("routeName", routeName);
                params.put("device", "android");
                params.put("HUID", GuideApplication.getInstance().getHuid());
                return params;
            }
        };
        request.setTag(requestTag);
        // A 20000 ms first timeout with one retry: with a backoff multiplier of 1.0, Volley adds
        // the current timeout to itself, so the retry waits 40000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void stop() {
        cancelRequests();
    }
}
