/*
 * Sends two POST queries through the application's shared Volley queue and passes the raw response
 * text to the presenter. queryByQrCode joins the given codes into one comma-separated value for
 * the route query, and queryNearbyBusBox sends a longitude and latitude for the bus box query.
 * Each kind of request has its own tag, so one kind can be cancelled without touching the other.
 * Errors are dropped silently, so the presenter hears only successful responses.
 */
package com.nordatec.dsat.model;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.model.impl.IFragmentPageTakeModel;
import com.nordatec.dsat.other.Globaldata;
import com.nordatec.dsat.presenter.impl.IFragmentPageTakePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentPageTakeModel implements IFragmentPageTakeModel{

    private IFragmentPageTakePresenter presenter;
    private String busLabelTag = "FragmentPageTakeModel.busLabel";
    private String busBoxTag = "FragmentPageTakeModel.busBox";

    public void queryByQrCode(final ArrayList list, final String dir) {
        // The list must be non-empty and hold Strings, since get(0) throws on an empty list.
        // Example: ["A","B","C"] gives "A,B,C".
        String str = (String)list.get(0);
        new StringBuilder().append("list:").append(list).append(list.size());
        if(list.size()>1){
            for(int i=1;i<list.size();i++){
                str+=","+(String)list.get(i);
            }
        }
        // A final copy is needed because str is reassigned and the anonymous request reads the
        // value later in getParams.
        final String qrcode = str;
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://bus-api.example:37013/ddbus/dynamic/route",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // dir is not sent; it is handed back to the presenter along with the
                        // response.
                        presenter.onRouteInfoResponse(response,dir);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "buslabel");
                params.put("qrcode", qrcode);
                params.put("BypassToken", Globaldata.bypassToken);

                return params;
            }

        };
        request.setTag(busLabelTag);
        // 20 s timeout and one retry; the backoff multiplier of 1.0 keeps the retry at the same 20
        // s timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 20, 1,
                1.0f));
        // The tag is set before queuing, so cancelRequests on that tag can find the request while
        // it is pending.
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    public void queryNearbyBusBox(String longitude, String latitude) {
        new StringBuilder().append("lat1b").append(longitude).append(latitude);
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://bus-api.example:37013/ddbus/busbox/info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onBusBoxResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", "jjbusbox");
                params.put("log", longitude);
                params.put("lat", latitude);
                // The range is a fixed value; the coordinates are sent as the caller's strings,
                // unchanged.
                params.put("range", "300");
                params.put("lang",GuideApplication.locale);
                params.put("BypassToken", Globaldata.bypassToken);

                return params;
            }
        };
        request.setTag(busBoxTag);
        // Same timeout and retry settings as the route query.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 20, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    public void cancelAllRequests() {
        cancelRouteRequest();
        cancelBusBoxRequest();
    }

    public void cancelRouteRequest() {
        GuideApplication.getInstance().cancelRequests(busLabelTag);
    }

    public void cancelBusBoxRequest() {
        GuideApplication.getInstance().cancelRequests(busBoxTag);
    }
}
