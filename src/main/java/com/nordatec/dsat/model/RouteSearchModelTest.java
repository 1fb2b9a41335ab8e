/*
 * Runs a route search and keeps the results in a list that the presenter receives once at
 * construction and then watches. search sends a POST. The response is unwrapped and parsed, and
 * either the parsed list or an empty list is sent as a what=0 message to a Handler. The handler
 * replaces the shared list's contents in place and calls clearTestResults on the presenter. The
 * handler holds the model only weakly, so queued messages do not keep the model alive.
 */
package com.nordatec.dsat.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteSearchResultInfo;
import com.nordatec.dsat.model.impl.IRouteSearchModelTest;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.impl.IRouteSearchPresenterTest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteSearchModelTest implements IRouteSearchModelTest {

    private IRouteSearchPresenterTest presenter;
    private Context context;

    /**
     * The same list object is handed to the presenter in init; it is only ever cleared and
     * refilled, never reassigned, so the presenter's reference stays current.
     */
    private List<RouteSearchResultInfo> results = new ArrayList<RouteSearchResultInfo>();
    /**
     * Created in init by the constructing thread, so that thread must have a Looper; handleMessage
     * runs on it.
     */
    private Handler handler;

    private void parseResponse(String response) {
        // Same framing rule as in RouteSearchModel: fewer than three characters cannot hold a
        // payload once the outer characters are stripped.
        if (response == null || response.length() < 3) {
            postEmptyResults();
            return;
        }
        // The payload is wrapped in one extra character on each side.
        ResponseEntity responseobj = JSON.parseObject(response.substring(1, response.length() - 1),
                ResponseEntity.class);
        if (responseobj == null || responseobj.getData() == null || !responseobj
                .getHeader().getStatus().equals("000")) {
            postEmptyResults();
            return;
        }
        // There is no direction expansion here; the parsed list is posted as is, and a null list
        // is turned into an empty one by postResults.
        List<RouteSearchResultInfo> data = JSON.parseArray(responseobj.getData(), RouteSearchResultInfo.class);
        this.postResults(data);
    }

    private void postResults(List<RouteSearchResultInfo> data) {
        if (data == null) {
            this.postEmptyResults();
            return;
        }
        Message msg = new Message();
        msg.obj = data;
        msg.what = 0;
        this.handler.sendMessage(msg);
    }

    /**
     * Posts a fresh empty list, so the handler clears the shown results instead of leaving the
     * previous ones.
     */
    private void postEmptyResults() {
        Message msg = new Message();
        msg.obj = new ArrayList<RouteSearchResultInfo>();
        msg.what = 0;
        this.handler.sendMessage(msg);
    }

    private void requestRoutes(final String keyword) {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://transit.example:37013/ddbus/search/route", new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        RouteSearchModelTest.this.parseResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RouteSearchModelTest.this.onSearchError();
            }
        }) {
            @Override
            protected Map getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "ddbus");
                map.put("routename", keyword);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        // Shares its tag with RouteSearchModel, so a cancel by that tag affects both.
        sr.setTag("RouteSearchModel");
        // 12500 ms for the first attempt, then 25000 ms for the single retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(sr);
    }

    private void onSearchError() {

    }

    private void init() {
        this.handler = new MainHandler(this);
        // Passes the still-empty list to the presenter before any search, so later handler updates
        // appear through this same reference.
        this.presenter.showResults(this.results);
    }

    public RouteSearchModelTest(Context context, IRouteSearchPresenterTest presenter) {
        // Throws at once rather than later inside the handler or the request callbacks.
        if (context == null || presenter == null) throw new NullPointerException();
        this.context = context;
        this.presenter = presenter;
        this.init();
    }

    @Override
    public void search(String route) {
        // Null and empty queries send nothing and leave the current results untouched.
        if (route == null || route.equals("")) return;
        this.requestRoutes(route);
    }

    @Override
    public void stop() {

    }

    private static class MainHandler extends Handler {

        private WeakReference testRef;

        @Override
        public void handleMessage(Message msg) {
            RouteSearchModelTest mTest = (RouteSearchModelTest) testRef.get();
            // The base Handler implementation does nothing, so the call order here has no effect
            // on the result.
            super.handleMessage(msg);
            // The model has been garbage-collected, so the message is dropped.
            if (mTest == null) return;
            if (msg.what == 0) {
                List<RouteSearchResultInfo> data = (List<RouteSearchResultInfo>) msg.obj;
                // The list is cleared and refilled in place, not replaced, so the presenter's
                // reference from init still sees the new contents.
                mTest.results.clear();
                mTest.results.addAll(data);
                mTest.presenter.clearTestResults();
            }
        }

        public MainHandler(RouteSearchModelTest mTest) {
            this.testRef = new WeakReference(mTest);
        }
    }
}
