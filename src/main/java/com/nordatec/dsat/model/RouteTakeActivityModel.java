/*
 * Sends the network calls for a route-taking screen, all with the tag "RouteTakeActivity" so
 * stop() can cancel them together. Constructing the model copies GuideApplication.platform into
 * token and immediately queues a statistics upload. fetchRouteInfo loads station or bus data for a
 * route and passes the reply to the presenter. reportOnboard and reportGetOff post trip events
 * that carry the token, and their replies are at most logged.
 */
package com.nordatec.dsat.model;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IRouteTakeActivityModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.impl.IRouteTakeActivityPresenter;

import java.util.HashMap;
import java.util.Map;

public class RouteTakeActivityModel implements IRouteTakeActivityModel {

    private static final String TAG = "RouteTakeActivity";

    private final Context context;
    private final IRouteTakeActivityPresenter presenter;
    /**
     * Starts empty and is overwritten in the constructor; getParams methods read it at send time,
     * so a later change would reach requests not yet sent.
     */
    private String token = "";

    // Used by RouteTakeActivityModel$9.
    static String getToken(RouteTakeActivityModel model) {
        return model.token;
    }

    /**
     * isStation selects both the endpoint and the action: true posts to /station with action
     * "routeCode", and false posts to /bus with action "dyRouteInfo". The same flag is passed back
     * with the reply so the presenter knows which kind it got.
     */
    public void fetchRouteInfo(final boolean isStation, String routecode, final String dir) {
        String url;
        if (isStation) {
            url = "https://transit.example:37013/ddbus/app/routestation/station";
        } else {
            url = "https://transit.example:37013/ddbus/app/routestation/bus";
        }
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    presenter.setRouteTaken(response, isStation);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map getParams() {
                HashMap<String, String> map = new HashMap<>();
                if (isStation) {
                    map.put("action", "routeCode");
                } else {
                    map.put("action", "dyRouteInfo");
                }
                // routecode is captured by the anonymous class, so it must stay effectively final;
                // assigning it anywhere in this method would stop the code compiling.
                map.put("routecode", routecode);
                map.put("dir", dir);
                map.put("lang", GuideApplication.locale);
                map.put("device", "android");
                map.put("HUID", GuideApplication.getInstance().getHuid());
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        sr.setTag(TAG);
        // A 20000 ms first timeout; the single retry waits 40000 ms, because the multiplier of 1.0
        // doubles it.
        DefaultRetryPolicy dp = new DefaultRetryPolicy(20000, 1, 1.0f);
        sr.setRetryPolicy(dp);
        GuideApplication.getInstance().getRequestQueue().add(sr);
    }

    private void cancelRequests() {
        // Also cancels a statistics upload still in flight from the constructor, because it
        // carries the same tag.
        GuideApplication.getInstance().cancelRequests(TAG);
    }

    public RouteTakeActivityModel(Context context, IRouteTakeActivityPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // The token is set before the upload is queued; every new instance sends one statistics
        // request.
        token = GuideApplication.platform;
        uploadStatistics();
    }

    public void stop() {
        this.cancelRequests();
    }

    /**
     * The outcome only goes to the debug log; nothing reaches the presenter, and failures are not
     * retried beyond the policy below.
     */
    private void uploadStatistics() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://transit.example:37013/ddbus/operation/statistics",
                new Response.Listener<String>

                        () {
                    @Override
                    public void onResponse(String response) {

                        DebugLog.log(TAG, "route_take_upload_onSuccess" + response);
                    }
                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {

                DebugLog.log(TAG, "route_take_upload_onERROResponse" + error);
            }
        }) {
            @Override
            protected Map getParams() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "upload");
                map.put("device", "android");
                map.put("operationCode", "7");
                map.put("lang", GuideApplication
                        .locale);
                map.put("HUID", GuideApplication.getInstance()
                        .getHuid());
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        sr.setTag(TAG);
        // 5000 ms first, then 10000 ms for the one retry.
        DefaultRetryPolicy dp = new DefaultRetryPolicy(5000, 1, 1.0f);
        sr.setRetryPolicy(dp);
        GuideApplication.getInstance().getRequestQueue().add(sr);

    }

    public void reportOnboard(final String routeName, final String staCode, final String dir, final String plate) {
        // Only the empty string is skipped; a null staCode passes this check, because
        // "".equals(null) is false.
        if (!"".equals(staCode)) {
            StringRequest sr = new StringRequest(Request.Method.POST, "https://transit.example:37013/ddbus/busmess/onboard", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onERROResponse==").append(error.getMessage());
                }
            }) {
                @Override
                protected Map getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "onboard");
                    map.put("plate", plate);
                    map.put("routeName", routeName);
                    map.put("dir", dir);
                    map.put("stacode", staCode);
                    map.put("HUID", GuideApplication.getInstance().getHuid());
                    map.put("device", "android");
                    map.put("lang", GuideApplication.locale);
                    map.put("token", token);
                    map.put("BypassToken", Globaldata.bypassToken);
                    return map;
                }
            };
            sr.setTag(TAG);
            sr.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            GuideApplication.getInstance().getRequestQueue().add(sr);
        }
    }

    /**
     * Unlike reportOnboard, this sends regardless of staCode. Its parameter names ("plate",
     * "routeName", "stacode") differ from those built by RouteTakeActivityModel$9 ("plateno",
     * "routecode", "stationid").
     */
    public void reportGetOff(final String routeName, final String dir, final String plate, final String staCode) {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://transit.example:37013/ddbus/busmess/push", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.log(TAG, "route_take_getOff_onSuccess" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.log(TAG, "route_take_getOff_onERROResponse" + error);
            }
        }) {
            @Override
            protected Map getParams() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "getOff");
                map.put("plate", plate);
                map.put("routeName", routeName);
                map.put("dir", dir);
                map.put("stacode", staCode);
                map.put("device", "android");
                map.put("HUID", GuideApplication.getInstance().getHuid());
                map.put("lang", GuideApplication.locale);
                map.put("token", token);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        sr.setTag(TAG);
        // 5000 ms, and 10000 ms on the single retry, the same as the statistics upload.
        DefaultRetryPolicy dp = new DefaultRetryPolicy(5000, 1, 1.0f);
        sr.setRetryPolicy(dp);
        GuideApplication.getInstance().getRequestQueue().add(sr);
    }

}
