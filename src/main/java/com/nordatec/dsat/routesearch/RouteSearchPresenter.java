/*
 * Sends a route-name search as a form POST through the application's Volley queue and turns the
 * JSON reply into view callbacks. parseResponse reads the header status. On success,
 * handleRouteList marks each result with the directions already stored in CollectRealmManager
 * before passing the list to showRoutes. Adding or removing a collection writes through the same
 * manager and posts RefreshRouteCollectionEvent on the default EventBus. Every request carries
 * this presenter's tag so onDestroy can cancel whatever is still pending.
 */
package com.nordatec.dsat.routesearch;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;
import com.nordatec.dsat.entity.events.RefreshRouteCollectionEvent;
import com.nordatec.dsat.realm.CollectRealmManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteSearchPresenter implements RouteSearchContract.RouteSearchBasePresenter {
    /**
     * This tag is the same string for every instance, so cancelRequests in onDestroy matches
     * requests from any presenter that uses it.
     */
    private String tag = "RouteSearchPresenter";
    private RouteSearchContract.RouteSearchBaseView view;
    private CollectRealmManager collectRealmManager;

    public RouteSearchPresenter(RouteSearchContract.RouteSearchBaseView view) {
        this.view = view;
        this.collectRealmManager = CollectRealmManager.getInstance();
    }

    /**
     * A null or empty list shows none_data, the same message as status "003".
     */
    private void handleRouteList(List result) {
        if (result == null || result.size() == 0) {
            this.view.showError(this.view.getStringById(R.string.none_data));
            return;
        }
        List<SearchRouteBaseInfo> collects = this.collectRealmManager.getAllRoutes();
        if(collects==null||collects.size()==0){
            this.view.showRoutes(result);
        }else{
            // Every result is checked against every stored route, and flags are only ever set to
            // true here. For example, a stored route with code "3" and direction "1" sets
            // secondStatus on the result whose routeCode is "3".
            for (int i=0;i<result.size();i++){
                RouteSearchInfo info = (RouteSearchInfo) result.get(i);
                for (int j=0;j<collects.size();j++){
                    SearchRouteBaseInfo baseInfo = collects.get(j);
                    new StringBuilder().append("baseInfo routeCode=").append(baseInfo.getRouteCode()).append("  dir=").append(baseInfo.getDirection());
                    // equals is called on the stored route's code, so stored codes must not be
                    // null.
                    if(baseInfo.getRouteCode().equals(info.getRouteCode())){
                        switch (baseInfo.getDirection()){
                            case "0":
                                info.setCollectStatus(true);
                                break;
                            case "1":
                                info.setSecondStatus(true);
                                break;
                        }
                    }
                }
            }
            this.view.showRoutes(result);
        }
    }

    private void parseResponse(String response) {
        // A null body gets the generic error rather than reaching the parser.
        if (response == null) {
            this.view.showError(this.view.getStringById(R.string.get_hot_fix_error_please_try_again));
            return;
        }
        try {
            // A malformed body, or a missing header or status, throws an exception that the catch
            // below turns into the generic error.
            ResponseEntity entity = JSON.parseObject(response, ResponseEntity.class);
            // "000" carries the route list and "003" means no data. Any other status shows the
            // generic error.
            switch (entity.getHeader().getStatus()) {
                case "000":
                    handleRouteList(JSON.parseArray(entity.getData(), RouteSearchInfo.class));
                    return;
                case "003":
                    this.view.showError(this.view.getStringById(R.string.none_data));
                    return;
                default:
                    this.view.showError(this.view.getStringById(R.string.get_hot_fix_error_please_try_again));
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.view.showError(this.view.getStringById(R.string.get_hot_fix_error_please_try_again));
        }
    }

    @Override
    public void addCollection(SearchRouteBaseInfo baseInfo) {
        // The event lets other listeners reload collections. The activity updates its own list
        // separately.
        this.collectRealmManager.saveRoute(baseInfo);
        EventBus.getDefault().post(new RefreshRouteCollectionEvent());
    }

    @Override
    public void removeCollection(SearchRouteBaseInfo baseInfo) {
        this.collectRealmManager.deleteRoute(baseInfo);
        EventBus.getDefault().post(new RefreshRouteCollectionEvent());
    }

    @Override
    public void search(final String word) {
        // The fields from getParams are sent as the form body.
        Request request = new StringRequest(Request.Method.POST, "https://api.example:37013/ddbus/common/route/move/station", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RouteSearchPresenter.this.parseResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("request erro=").append(error.getMessage());
                RouteSearchPresenter.this.view.showError(RouteSearchPresenter.this.view.getStringById(R.string.get_hot_fix_error_please_try_again));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("device", "android");
                // The search word goes out as routeName, along with a fixed device value and the
                // application's HUID.
                param.put("routeName", word);
                param.put("HUID", GuideApplication.getInstance().getHuid());
                return param;
            }
        };
        request.setTag(this.tag);
        // The timeout is 20 s with one retry. Volley grows the timeout by the multiplier, so the
        // retry waits 20000 + 20000 × 1.0 = 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        GuideApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onDestroy() {
        // Volley does not deliver responses for cancelled requests, so the view is not called back
        // after the activity is destroyed.
        GuideApplication.getInstance().cancelRequests(this.tag);
    }
}
