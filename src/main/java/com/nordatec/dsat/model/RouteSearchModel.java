/*
 * Searches routes by keyword and hands the presenter a list in which each route appears once per
 * direction. A SearchEvent posted on the default EventBus reaches onEvent, which cancels any
 * earlier search and sends a new POST. The response is unwrapped, parsed into
 * RouteSearchResultInfo items, doubled by expandDirections, and shown. Every outcome that ends a
 * request calls hideSearchLoading, which pairs with the showSearchLoading call made when the
 * request starts.
 */
package com.nordatec.dsat.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteSearchResultInfo;
import com.nordatec.dsat.model.impl.IRouteSearchModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.events.SearchEvent;
import com.nordatec.dsat.presenter.impl.IRouteSearchPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives SearchEvent from the default EventBus from construction until stop()
 * unregisters it.
 */
public class RouteSearchModel implements IRouteSearchModel {

    private static final String SEARCH_URL = "https://transit.example:37013/ddbus/search/route";

    private final Context context;
    private final IRouteSearchPresenter presenter;

    /**
     * Unregisters first, so no new SearchEvent can start a request after the in-flight ones are
     * cancelled.
     */
    @Override
    public void stop() {
        this.unregisterBus();
        this.cancelRequests();
    }

    private void cancelRequests() {
        // The tag is the literal "RouteSearchModel", which RouteSearchModelTest also uses, so this
        // cancels that class's queued searches as well.
        GuideApplication.getInstance().cancelRequests("RouteSearchModel");
    }

    /**
     * Each route produces two entries with the same code and name. Direction "0" keeps the first
     * and last names as given, and direction "1" swaps them. For example, a route from A to B
     * yields A→B with dir "0" and B→A with dir "1", so three routes give six results.
     */
    private void expandDirections(List routes) {
        List expand = new ArrayList<RouteSearchResultInfo>();
        for (int i = 0; i < routes.size(); ++i) {
            RouteSearchResultInfo route = (RouteSearchResultInfo) routes.get(i);
            RouteSearchResultInfo res1 = new RouteSearchResultInfo();
            res1.setLastName(route.getLastName());
            res1.setFistName(route.getFistName());
            res1.setRouteCode(route.getRouteCode());
            res1.setRouteName(route.getRouteName());
            res1.setDir("0");
            RouteSearchResultInfo res2 = new RouteSearchResultInfo();
            res2.setFistName(route.getLastName());
            res2.setLastName(route.getFistName());
            res2.setRouteCode(route.getRouteCode());
            res2.setRouteName(route.getRouteName());
            res2.setDir("1");
            expand.add(res1);
            expand.add(res2);
        }
        presenter.showSearchResults(expand);
    }

    private void parseResponse(String response) {
        // A body needs at least three characters to leave anything after one character is removed
        // from each end; for example, a length of 2 gives substring(1, 1), which is empty.
        if (response == null || response.length() < 3) {
            presenter.hideSearchLoading();
            presenter.showEmptyView();
            return;
        }
        // The payload is wrapped in one extra character on each side.
        ResponseEntity reponseobj = JSON.parseObject(response.substring(1, response.length() - 1), ResponseEntity.class);
        // Any status other than "000", a missing data field, or a failed parse all give the same
        // empty view.
        if (reponseobj == null
                || reponseobj.getData() == null
                || !reponseobj.getHeader().getStatus().equals("000")) {
            presenter.hideSearchLoading();
            presenter.showEmptyView();
            return;
        }
        List<RouteSearchResultInfo> data = JSON.parseArray(reponseobj.getData(), RouteSearchResultInfo.class);
        // A well-formed reply with no routes clears the search instead of showing the empty view,
        // so callers can tell "no matches" apart from "bad reply".
        if (data == null || data.size() == 0) {
            presenter.hideSearchLoading();
            presenter.clearSearch();
            return;
        }
        this.expandDirections(data);
        // Results are pushed before the spinner is hidden.
        presenter.hideSearchLoading();
    }

    private void requestRoutes(final String keyword) {
        // Shown before the request is queued; the parse paths and the error listener each hide it
        // again.
        this.presenter.showSearchLoading();
        final StringRequest sr = new StringRequest(Request.Method.POST, SEARCH_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RouteSearchModel.this.parseResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RouteSearchModel.this.presenter.hideSearchLoading();
                presenter.showEmptyView();
            }
        }) {
            @Override
            protected Map getParams() {
                HashMap map = new HashMap();
                map.put("action", "ddbus");
                map.put("routename", keyword);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        sr.setTag("RouteSearchModel");
        // A 12500 ms first timeout with one retry; with multiplier 1.0, the retry's timeout
        // doubles to 25000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(sr);
    }

    /**
     * Because of EventBus's naming convention, it is invoked for each posted SearchEvent.
     * Cancelling first means that when searches overlap, only the latest keyword's response is
     * delivered, since Volley does not deliver responses for cancelled requests.
     */
    public void onEvent(SearchEvent event) {
        String keyword = event.getKeyword();
        this.cancelRequests();
        this.requestRoutes(keyword);
    }


    private void init() {
        this.registerBus();
    }

    private void registerBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering happens inside the constructor, so the object receives events as soon as it
     * exists and must be stopped to leave the bus.
     */
    public RouteSearchModel(Context c, IRouteSearchPresenter p) {
        this.context = c;
        this.presenter = p;
        this.init();
    }
}
