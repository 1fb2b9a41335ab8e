/*
 * Runs a station search against the server and keeps the stations found for the search screen.
 * searchStation posts the query through a shared Volley queue, and the response listener hands the
 * body to parseResponse. parseResponse unwraps and parses the body, flags stations the user has
 * collected in the local Realm store, and posts the outcome as a message to MainHandler. Only the
 * handler changes the results list or calls the UI, on the looper of the thread that built the
 * model.
 */
package com.nordatec.dsat.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nordatec.dsat.BuildConfig;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.impl.IStaSearchUI;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.impl.IStaSearchModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaSearchModel implements IStaSearchModel {

    private IStaSearchUI ui;

    private List<StaSearchResult> results;

    private StationRealmManager realmManager;

    /**
     * Carries search outcomes back to the UI; it holds this model only weakly.
     */
    private Handler handler;

    /**
     * One queue is shared by every model instance; it is created lazily on the first search.
     */
    private static RequestQueue sQueue;

    public StaSearchModel(IStaSearchUI ui) {

        this.ui = ui;
        results = new ArrayList<>();
        realmManager = StationRealmManager.getInstance();
        // A Handler built with no looper binds to the looper of the calling thread, so the model
        // must be constructed on a thread that has one.
        this.handler = new MainHandler(this);
    }

    @Override
    public void searchStation(final String stationName) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(GuideApplication
                    .getInstance().getApplicationContext());
        }
        RequestQueue mQueue = sQueue;

        StringRequest stringRequest;
        // An empty or null name goes to the station-info endpoint with a blank stationName, which
        // stands for listing all stations. Any other name goes to the search endpoint.
        if (TextUtils.isEmpty(stationName)) {
            stringRequest = new StringRequest(Request.Method.POST,
                    BuildConfig.URL_STAINFO, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DebugLog.verbose("StaSearchModel", "response succ");
                    parseResponse(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    DebugLog.verbose("StaSearchModel", "response error:" + error
                            .getMessage());

                    notifyError();
                }
            }) {
                // Volley calls getParams while building the POST body, so the locale, token and
                // HUID are read at send time, not when the request is created.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stationName", "");
                    params.put("lang", GuideApplication.locale);
                    params.put("device", "android");
                    params.put("BypassToken", Globaldata.bypassToken);
                    params.put("HUID", GuideApplication.getInstance().getHuid());
                    return params;
                }
            };
        } else {
            stringRequest = new StringRequest(Request.Method.POST,
                    BuildConfig.URL_STASEARCH, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    DebugLog.verbose("StaSearchModel", "response succ:" +
                            response);
                    parseResponse(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    DebugLog.verbose("StaSearchModel", "response error:" + error
                            .getMessage());

                    notifyError();
                }
            }) {
                // These are the same fields as the empty-name request, but they carry the typed
                // name.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("stationName", stationName);
                    params.put("lang", GuideApplication.locale);
                    params.put("device", "android");
                    params.put("BypassToken", Globaldata.bypassToken);
                    params.put("HUID", GuideApplication.getInstance().getHuid());
                    DebugLog.verbose("StaSearchModel", "stationName" +
                            stationName);
                    return params;
                }
            };
        }
        // Only the listeners above report back; this method returns before any result exists.
        mQueue.add(stringRequest);
    }

    /**
     * The stations of the latest successful search, with collected ones marked; an empty or failed
     * search leaves it empty.
     */
    @Override
    public List<StaSearchResult> getResults() {
        return results;
    }

    private void parseResponse(String response) {
        // A body shorter than three characters counts as empty, so an empty array "[]" (length 2)
        // reaches notifyEmpty without parsing.
        if (response != null && response.length() >= 3) {
            // the server may wrap the response object in a JSON array
            if (response.startsWith("[") && response.endsWith("]")) {
                String rst = response;
                // This drops only the first and last characters, so "[{...}]" becomes "{...}". A
                // body holding more than one object will not parse as a single object and ends in
                // notifyError.
                rst = rst.substring(1, rst.length() - 1);
                response = rst;
            }

            ResponseEntity responseEntity;
            try {
                responseEntity = JSON.parseObject
                        (response, ResponseEntity.class);
            } catch (JSONException e) {
                notifyError();
                return;
            }

            // Only header status "000" counts as success; a missing entity or header, or any other
            // status, is reported as an empty search rather than an error.
            if (responseEntity != null && responseEntity.getHeader() != null &&
                    responseEntity.getHeader().getStatus().equals("000")) {

                // The data field is itself a JSON array string and is parsed in a second pass.
                List<StaSearchResult> newResults = JSON.parseArray
                        (responseEntity.getData(), StaSearchResult.class);

                if (newResults == null || newResults.size() == 0) {
                    notifyEmpty();
                } else {
                    List<StaSearchResult> sortedResults = markCollected
                            (newResults);
                    DebugLog.verbose("StaSearchModel", "MainHandler" +
                            ".UPDATE_DATE;");
                    // The list goes to the handler instead of straight into results, so the shared
                    // list changes only on the handler's thread.
                    Message msg = new Message();
                    msg.obj = sortedResults;
                    msg.what = MainHandler.UPDATE_DATE;
                    handler.sendMessage(msg);
                }
            } else {
                DebugLog.verbose("StaSearchModel", "  responseEntity is null");
                notifyEmpty();
            }

        } else {
            notifyEmpty();
        }
    }

    private void notifyError() {
        handler.sendEmptyMessage(MainHandler.ERR);
    }

    private void notifyEmpty() {
        handler.sendEmptyMessage(MainHandler.NONE_ITEM);
    }

    /**
     * This marks the list in place and returns the same list without reordering it. For each
     * collected station it flags only the first result with an equal code. For example, collected
     * codes A and B with results [B, C, A] flag B and A but leave C.
     */
    private List<StaSearchResult> markCollected(List<StaSearchResult> newResults) {
        if (newResults == null || newResults.size() == 0) {
            return newResults;
        }

        // Realm is read here on the thread that delivered the response.
        List<StationInfo> colStaInfos = realmManager.getCollectStations();

        DebugLog.verbose("StaSearchModel", "collect size=" + colStaInfos.size
                ());

        for (StationInfo stationInfo : colStaInfos) {
            for (int i = 0; i < newResults.size(); i++) {
                if (stationInfo.getStaCode().equals(newResults.get(i)
                        .getStacode())) {
                    newResults.get(i).setCollect(true);
                    // The break stops at the first match, so duplicate codes in a response leave
                    // the later copies unflagged.
                    break;
                }
            }
        }

        return newResults;
    }

    private static class MainHandler extends Handler {
        /**
         * The reference is weak so that queued messages do not keep a discarded model alive.
         */
        private WeakReference modelRef;

        MainHandler(StaSearchModel model) {
            modelRef = new WeakReference(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the model has been collected, the message is dropped and no UI call is made.
            StaSearchModel model = (StaSearchModel) modelRef.get();

            if (model == null) {
                return;
            }

            switch (msg.what) {
                case UPDATE_DATE:
                    List<StaSearchResult> newResults = (List<StaSearchResult>)
                            msg.obj;

                    // The contents are replaced in place, so a list reference that the UI got from
                    // getResults stays valid and shows the new stations.
                    model.results.clear();
                    model.results.addAll(newResults);
                    model.ui.hideKeyboard();
                    DebugLog.verbose("StaSearchModel", "UPDATE_DATE");
                    break;
                // An empty search clears both the results and the input field.
                case NONE_ITEM:
                    model.results.clear();
                    DebugLog.verbose("StaSearchModel", "NONE");
                    model.ui.clearInput();
                    break;
                // A network or parse failure clears the results and brings back the search
                // history.
                case ERR:
                    model.results.clear();
                    DebugLog.verbose("StaSearchModel", "ERR");
                    model.ui.showSearchHistory();
                    break;
            }
        }

        /**
         * These are the message codes for the three outcomes of parseResponse and the error
         * listener.
         */
        public static final int UPDATE_DATE = 0;
        public static final int NONE_ITEM = 1;
        public static final int ERR = 2;

    }

}
