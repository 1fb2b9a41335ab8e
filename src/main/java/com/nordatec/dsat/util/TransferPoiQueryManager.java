/*
 * Looks up points of interest by keyword and delivers the results to a single listener. searchPoi
 * first cancels any earlier request tagged "poiRequest", so only the latest search runs, then
 * posts the keyword through the app's Volley queue. parseResponse strips the body's first and last
 * characters, parses it with fastjson, requires status "000", and maps each entry to a
 * TransferCollectionInfo. The listener receives a list on success and null on any failure.
 */
package com.nordatec.dsat.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.TransferPoiResponse;
import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;
import com.nordatec.dsat.other.Globaldata;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferPoiQueryManager {
    private OnPoiQueryListener listener;

    public void searchPoi(final String keyword) {
        // Cancelling by the same tag that is set below is what lets a new search replace one still
        // running.
        cancelRequests();
        StringRequest request = new StringRequest(Request.Method.POST, "https://bus-info.example:37013/ddbus/point",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyFailure();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "keywords");
                map.put("keywords", keyword);
                map.put("BypassToken", Globaldata.bypassToken);
                return map;
            }
        };
        request.setTag("poiRequest");
        // Uses a 25 s timeout and one retry. With a multiplier of 1.0, Volley doubles the timeout
        // for the retry, so the second try gets 50 s.
        RetryPolicy policy = new DefaultRetryPolicy(25000, 1, 1.0f);
        request.setRetryPolicy(policy);
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    private void parseResponse(String response) {
        // The first and last characters are cut off before parsing, so a body of 2 characters or
        // fewer would leave nothing to parse.
        if (response == null || response.length() < 3) {
            notifyFailure();
            return;
        }

        try {
            ResponseEntity responseEntity = JSON.parseObject(response.substring(1, response.length() - 1), ResponseEntity.class);
            if (responseEntity == null) {
                notifyFailure();
                return;
            }
            // Only status "000" together with non-null data goes on; any other status goes to the
            // failure path.
            if (!responseEntity.getHeader().getStatus().equals("000") || responseEntity.getData() == null) {
                notifyFailure();
                return;
            }
            // data holds a JSON array in text form, which is parsed into response entries.
            List<TransferPoiResponse> result = JSON.parseArray(responseEntity.getData(), TransferPoiResponse.class);
            if (result == null || result.size() == 0) {
                notifyFailure();
                return;
            }
            List<TransferCollectionInfo> poiResult = new ArrayList<>();
            for (TransferPoiResponse poiResponse : result) {
                TransferCollectionInfo info = new TransferCollectionInfo();
                RealmList poiNames = GetLocationListUtil.getPoiNames(poiResponse);
                // Entries with no names are skipped without reporting failure.
                if (poiNames == null) {
                    continue;
                }
                try {
                    String staCode = poiResponse.getStationCode();
                    info.setStaCode(staCode);
                    // An entry counts as a station point exactly when its station code is
                    // non-empty.
                    if (staCode != null && !"".equals(staCode)) {
                        info.setStationPoi(true);
                    } else {
                        info.setStationPoi(false);
                    }
                    info.setNameList(poiNames);
                    info.setName(GetLocationListUtil.joinNames(poiNames));
                    // X holds the longitude and Y the latitude. A number that cannot be parsed
                    // skips only that entry.
                    info.setX(Double.valueOf(poiResponse.getLongitude()));
                    info.setY(Double.valueOf(poiResponse.getLatitude()));
                    poiResult.add(info);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The listener gets a copy, which is empty rather than null if every entry was
            // skipped. A JSONException is printed and reported to the listener as failure.
            if (listener != null) {
                listener.onPoiQueryResult(new ArrayList<>(poiResult));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            // null marks a failure, which keeps it apart from an empty result list.
            listener.onPoiQueryResult(null);
        }
    }

    private void cancelRequests() {
        // Cancels every queued or running request tagged "poiRequest" across the app's queue.
        GuideApplication.getInstance().cancelRequests("poiRequest");
    }

    public void setListener(OnPoiQueryListener listener) {
        // There is one listener, and each call replaces it. With no listener set, results are
        // dropped.
        this.listener = listener;
    }

    public interface OnPoiQueryListener {
        void onPoiQueryResult(List<TransferCollectionInfo> result);
    }

}
