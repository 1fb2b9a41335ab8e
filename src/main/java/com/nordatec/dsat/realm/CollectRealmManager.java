/*
 * Exposes the collected-route store through one lazily created instance that wraps a
 * CollectRealmHelper on the route_collect.realm file. The delete and save methods that take
 * objects drop null arguments before forwarding, while deleteRouteByCode and the read methods
 * forward unchanged.
 */
package com.nordatec.dsat.realm;

import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;

import java.util.List;

public class CollectRealmManager {
    private String realmFileName = "route_collect.realm";
    private CollectRealmHelper helper;

    private static CollectRealmManager instance;

    private CollectRealmManager() {
        helper = new CollectRealmHelper(realmFileName);
    }

    /**
     * Every call takes the class lock, so at most one instance is built, and its Realm opens on
     * whichever thread calls first.
     */
    public static CollectRealmManager getInstance() {
        synchronized (CollectRealmManager.class) {
            if (instance == null) {
                synchronized (CollectRealmManager.class) {
                    if (instance == null) {
                        instance = new CollectRealmManager();
                    }
                }
            }
        }
        return instance;
    }

    public void deleteCollectedData(RouteCollectDynamicData data) {
        if (data != null) {
            helper.deleteCollectedData(data);
        }
    }

    public void deleteRoute(SearchRouteBaseInfo info) {
        if (info != null) {
            helper.deleteRoute(info);
        }
    }

    public void deleteRouteByCode(String routeCode, String direction) {
        // Null arguments pass through here, and the helper's equals checks then find no match, so
        // nothing is deleted.
        helper.deleteRouteByCode(routeCode, direction);
    }

    public  void  saveRoute(SearchRouteBaseInfo routeBaseInfo ) {
        if (routeBaseInfo != null) {
            helper.saveRoute(routeBaseInfo);
        }
    }


    public List getAllRoutes() {
        return helper.getAllRoutes();
    }

    public SearchRouteBaseInfo findRoute(String routeCode, String direction) {
        return helper.findRoute(routeCode, direction);
    }


}
