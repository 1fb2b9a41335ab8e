/*
 * Talks to the hotspot service for HotFixFragment. It posts form requests for the origin list, the
 * destination list of an origin and a route search through the app's shared Volley queue, each
 * carrying an action, the current locale and Globaldata.bypassToken. Point-list replies go to
 * handlePointsResponse with type 0 or 1, and route replies go to handleResultResponse. Both cut
 * off the first and last character, parse the rest with fastjson into a ResponseEntity, accept it
 * only with status "000" and non-null data, and then parse the data. Loading is shown before each
 * request and hidden on every reply or failure, and request tags let destroy cancel pending work.
 */
package com.nordatec.dsat.hotfix;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.HotFixPointInfo;
import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotFixPresenter implements HotFixConstract.HotFixBasePresenter {

    private HotFixConstract.HotFixBaseView view;
    private Context context;

    public HotFixPresenter(HotFixConstract.HotFixBaseView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void requestOrigins() {
        view.showLoading();
        Request request = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/hotspot", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handlePointsResponse(0, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is passed on as a null reply, so it takes the same error path
                // as a malformed one.
                handlePointsResponse(0, null);
            }
        }) {
            // Volley calls getParams when it builds the POST body, so locale and token are read at
            // send time and sent form-encoded.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "originlist");
                params.put("lang", GuideApplication.locale);
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        request.setTag("HOT_FIX_TAG");
        // 12500 ms timeout with one retry; the origin and destination lists share this policy and
        // the HOT_FIX_TAG tag.
        request.setRetryPolicy(new DefaultRetryPolicy(25 * 500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void handlePointsResponse(final int type, String response) {
        // Loading is hidden first, so every branch below, error or success, leaves the dialog
        // closed.
        view.hideLoading();
        // Three characters is the shortest reply with anything between the first and last
        // characters; a two-character reply is reported as an error here.
        if (response == null || response.length() < 3) {
            view.showError(type, context.getString(R.string.get_hot_fix_error_please_try_again));
        } else {
            // the payload sits between the first and last character of the response
            ResponseEntity entity = parseEntity(response);
            if (entity == null) {
                view.showError(type, context.getString(R.string.get_hot_fix_error_please_try_again));
            } else {
                // Comparing against the constant first keeps a null status from throwing; any
                // other status counts as a failure.
                if ("000".equals(entity.getHeader().getStatus()) && entity.getData() != null) {
                    List<HotFixPointInfo> points = JSON.parseArray(entity.getData(), HotFixPointInfo.class);
                    // An empty but valid list is kept apart from a failure, so showEmptyError lets
                    // the fragment reset its choices.
                    if (points == null || points.size() == 0) {
                        view.showEmptyError();
                    } else {
                        view.showPoints(type, points);
                    }
                } else {
                    view.showError(type, context.getString(R.string.get_hot_fix_error_please_try_again));
                }
            }
        }
    }

    /** The reply's payload, or null when it does not parse or has no header. */
    private static ResponseEntity parseEntity(String response) {
        try {
            // Example: a reply of the form (X) is parsed as X; fastjson parse errors are
            // RuntimeExceptions and are caught below.
            ResponseEntity entity = JSON.parseObject(response.substring(1, response.length() - 1), ResponseEntity.class);
            // A missing header counts as unparsed because both callers read the header's status
            // without a null check.
            return entity == null || entity.getHeader() == null ? null : entity;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void searchRoute(final String originId, final String destinationId) {
        view.showLoading();
        Request request = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/hotspot", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike the point lists, route replies hide loading here in the listener and
                // report problems through showMessage rather than showError.
                view.hideLoading();
                handleResultResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.showMessage(context.getString(R.string.get_hot_fix_error_please_try_again));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "search");
                params.put("origin", originId);
                params.put("destination", destinationId);
                params.put("lang", GuideApplication.locale);
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        request.setTag("HOT_FIX_RESULT_TAG");
        // The route search waits longer, 25000 ms with one retry, and has its own tag.
        request.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void handleResultResponse(String response) {
        if (response == null || response.length() < 3) {
            view.showMessage(context.getString(R.string.get_hot_fix_error_please_try_again));
        } else {
            // the payload sits between the first and last character of the response
            ResponseEntity entity = parseEntity(response);
            if (entity == null) {
                view.showMessage(context.getString(R.string.get_hot_fix_error_please_try_again));
            } else {
                if ("000".equals(entity.getHeader().getStatus()) && entity.getData() != null) {
                    HotFixResult result = JSON.parseObject(entity.getData(), HotFixResult.class);
                    if (result == null) {
                        view.showMessage(context.getString(R.string.get_hot_fix_error_please_try_again));
                    } else {
                        view.showResult(result);
                    }
                } else {
                    view.showMessage(context.getString(R.string.get_hot_fix_error_please_try_again));
                }
            }
        }
    }

    @Override
    public void requestDestinations(String originId) {
        view.showLoading();
        Request request = new StringRequest(Request.Method.POST, "https://api.transit.example:37013/ddbus/hotspot", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handlePointsResponse(1, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handlePointsResponse(1, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "destlist");
                params.put("origin", originId);
                params.put("lang", GuideApplication.locale);
                params.put("BypassToken", Globaldata.bypassToken);
                return params;
            }
        };
        // Same tag as requestOrigins, so a single cancel by tag covers either list request.
        request.setTag("HOT_FIX_TAG");
        request.setRetryPolicy(new DefaultRetryPolicy(25 * 500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void destroy() {
        // Both tags are cancelled because list and route requests may be pending at the same time.
        GuideApplication.getInstance().cancelRequests("HOT_FIX_TAG");
        GuideApplication.getInstance().cancelRequests("HOT_FIX_RESULT_TAG");
    }


}
