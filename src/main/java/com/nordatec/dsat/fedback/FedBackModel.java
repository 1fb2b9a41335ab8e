/*
 * Sends the feedback screen's three network calls through the application's shared Volley queue
 * and reports the results to the presenter it was built with. Each public method builds a form
 * POST from a FedBackInfo or a route code, tags it with one shared tag, sets a timeout and
 * enqueues it. The response listener then hands the raw body to a private parser. Each parser
 * reads a ResponseEntity whose header status "000" means success, and turns its data string into
 * entities or into a success or error callback.
 */
package com.nordatec.dsat.fedback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.BusCompanyInfo;
import com.nordatec.dsat.entity.FedBackInfo;
import com.nordatec.dsat.entity.NumberPlateInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.fedback.impl.IFedBackModel;
import com.nordatec.dsat.fedback.impl.IFedBackPresenter;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FedBackModel implements IFedBackModel {
    private static final String TAG = "FedBackModel";
    private final Context context;
    private IFedBackPresenter presenter;

    public FedBackModel(Context context, IFedBackPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Asks for the number plates running on the route and direction in info. Loading is shown
     * before the request is enqueued and hidden in both callbacks, so each request pairs one
     * showLoading with one hideLoading. The body then goes to parsePlateResponse, which ends in
     * showPlates or showPlateError.
     */
    @Override
    public void loadRouteDetail(FedBackInfo info) {
        presenter.showLoading();
        String url = "https://api.transit.example:37013/ddbus/route/drive";
        DebugLog.verbose(TAG, "loadRouteDetailInfoFromRemote" + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        presenter.hideLoading();
                        //处理返回数据
                        parsePlateResponse(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        presenter.hideLoading();
                        // A network failure sends an empty code. A failure reported by the server
                        // instead sends the header status, through parsePlateResponse.
                        presenter.showPlateError("");
                        DebugLog.verbose(TAG, "onERROResponse" + error);
                    }
                }) {
            // Volley calls this when it encodes the POST body, so the fields of info are read at
            // that moment. "action" selects the plate query.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "plate");
                map.put("routeName", info.getRouteName());
                map.put("dir", info.getDir());
                map.put("lang", GuideApplication.locale);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        // All three request kinds share TAG, so cancelRequests drops every pending one at once.
        // The timeout set next is 50000 ms per attempt, with Volley's default retry count and
        // backoff multiplier.
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * Posts the filled-in feedback form. A transport failure calls showUploadError with an empty
     * code. A reply goes to parseUploadResponse, which ends in showUploadSuccess or
     * showUploadError.
     */
    @Override
    public void uploadFeedback(FedBackInfo info) {
        presenter.showLoading();
        String url = "https://api.transit.example:37013/ddbus/estimate/";
        DebugLog.verbose(TAG, "uploadResult request=" + info.toString());
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        //处理返回数据
                        parseUploadResponse(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        presenter.showUploadError("");
                        DebugLog.verbose(TAG, "onERROResponse" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("routeName", info.getRouteName());
                map.put("dir", info.getDir());
                map.put("plate", info.getBusNumber());
                map.put("routetype", info.getRouteType());
                map.put("ridingTime", info.getRidingTime());
                map.put("stableLevel", String.valueOf(info.getStableLevel()));
                map.put("attitudeLevel", String.valueOf(info.getAttitudeLevel()));
                map.put("cleanLevel", String.valueOf(info.getCleanLevel()));
                map.put("stopStation", info.getStopStation());
                map.put("waitTimeRange", info.getWaitTime());
                map.put("stationCode", info.getStationCode());
                map.put("report", info.getReport());
                map.put("lang", GuideApplication.locale);
                map.put("HUID", GuideApplication.getInstance().getHuid());
                map.put("device", "android");
                return map;
            }
        };
        request.setTag(TAG);
        // This timeout is shorter than the plate lookup's: 5000 ms per attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Shows only the first company in the reply. No callback is made when the body is shorter than
     * three characters, when the status is not "000", when the list is empty or when parsing
     * throws.
     */
    private void parseCompanyResponse(String response) {
        if (response != null && response.length() >= 3) {
            try {
                // Unwraps a single-element array, so '[{...}]' becomes '{...}'. A body that is not
                // both opened and closed by brackets is parsed as it stands.
                response = response.startsWith("[") && response.endsWith("]") ? response.substring(1, response.length() - 1) : response;
                ResponseEntity entity = JSON.parseObject(response, ResponseEntity.class);
                if (entity != null && entity.getData() != null && entity.getHeader().getStatus().equals("000")) {
                    final List<BusCompanyInfo> infos = JSON.parseArray(entity.getData(), BusCompanyInfo.class);
                    if (infos != null && infos.size() != 0) {
                        presenter.showBusCompany(infos.get(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the plate reply into showPlates or showPlateError. Every path reaches one of the two,
     * including short bodies and parse exceptions.
     */
    private void parsePlateResponse(String response) {
        if (response != null && response.length() >= 3) {
            try {
            // This removes the first and last character without checking that they are brackets:
            // '[{...}]' becomes '{...}'.
            response = response.substring(1, response.length() - 1);
            ResponseEntity entity = JSON.parseObject(response, ResponseEntity.class);
            if (entity != null && entity.getData() != null && entity.getHeader().getStatus().equals("000")) {
                final List<NumberPlateInfo> infos = JSON.parseArray(entity.getData(), NumberPlateInfo.class);
                // An empty list still goes to showPlates; only a null parse result counts as an
                // error.
                if (infos == null) {
                    presenter.showPlateError("");
                } else {
                    presenter.showPlates(infos);
                }
            } else {
                // The header status is passed on as the code, so a "000" reply with no data
                // reports "000". When there is no entity or no header, the code is empty.
                presenter.showPlateError(entity != null && entity.getHeader() != null ? entity.getHeader().getStatus() : "");
            }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.showPlateError("");
            }

        } else {
            presenter.showPlateError("");
        }
    }

    /**
     * Reports success only when the reply parses, carries data and has status "000". Otherwise
     * showUploadError gets the header status, or an empty code for short bodies and exceptions.
     */
    private void parseUploadResponse(String response) {
        if (response != null && response.length() >= 3) {
            try {
                response = response.startsWith("[") && response.endsWith("]") ? response.substring(1, response.length() - 1) : response;
                ResponseEntity entity = JSON.parseObject(response, ResponseEntity.class);
                if (entity != null && entity.getData() != null && entity.getHeader().getStatus().equals("000")) {
                    presenter.showUploadSuccess();
                } else {
                    presenter.showUploadError(entity.getHeader().getStatus());
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.showUploadError("");
            }
        } else {
            presenter.showUploadError("");
        }
    }

    /**
     * Cancels every request on the shared queue tagged TAG, whether a plate lookup, an upload or a
     * company lookup. Volley delivers no response or error for a cancelled request.
     */
    @Override
    public void cancelRequests() {
        GuideApplication.getInstance().getRequestQueue().cancelAll(TAG);
    }

    /**
     * Looks up the bus company for a route code without showing a loading indicator.
     * parseCompanyResponse calls showBusCompany only on success.
     */
    @Override
    public void requestBusCompany(String num) {
        String url = "https://api.transit.example:37013/ddbus/company/";
        DebugLog.verbose(TAG, "requestBusCompanyNumber" + url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        //处理返回数据
                        parseCompanyResponse(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the presenter gets no callback.
                        DebugLog.verbose(TAG, "requestBusCompanyNumber onERROResponse" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("routeCode", num);
                map.put("lang", GuideApplication.locale);
                map.put("device", "android");
                map.put("HUID", GuideApplication.getInstance().getHuid());
                return map;
            }
        };
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

}
