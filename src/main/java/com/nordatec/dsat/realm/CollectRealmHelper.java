/*
 * Stores collected routes as SearchRouteBaseInfo objects in a named Realm file and offers add,
 * delete, list and lookup over them. The constructor opens the Realm once, and every method reuses
 * that instance. Saving skips an object when one with the same route code, name and direction
 * exists, while the delete methods match on route code and direction only and remove just the
 * first match inside a write transaction. Listing returns detached copies, whereas findRoute
 * returns a live managed object.
 */
package com.nordatec.dsat.realm;

import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.SearchRouteBaseInfo;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

public class CollectRealmHelper {
    /**
     * The Realm is opened in the constructor and, like any Realm instance, is confined to the
     * thread that created it.
     */
    private Realm realm;
    private String tag = "CollectRealm";

    public CollectRealmHelper(String realmName) {
        // The configuration sets schema version 4 with a migration that changes nothing and allows
        // UI-thread queries and writes, and executeTransaction runs synchronously on the calling
        // thread.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name(realmName)
                .schemaVersion(4L)
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .migration(CollectRealmHelper::onMigration)
                .build();
        realm = Realm.getInstance(realmConfiguration);
    }

    /**
     * Matches on route code and direction, and any exception, such as a null route code in the
     * stored object, yields false instead of propagating.
     */
    private boolean isSameCollectedData(SearchRouteBaseInfo collectSearchInfo, RouteCollectDynamicData dynamicData) {
        try {
            return collectSearchInfo.getRouteCode().equals(dynamicData.getRouteCode()) && collectSearchInfo.getDirection().equals(dynamicData.getDirection());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same rule for two stored-type objects, so code 33 with direction 0 against code
     * 33 with direction 1 gives false.
     */
    private boolean isSameRoute(SearchRouteBaseInfo info1, SearchRouteBaseInfo info2) {
        try {
            return info1.getRouteCode().equals(info2.getRouteCode()) && info1.getDirection().equals(info2.getDirection());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null argument never matches, because equals(null) returns false.
     */
    private boolean isSameRouteCode(SearchRouteBaseInfo info, String routeCode, String direction) {
        try {
            return info.getRouteCode().equals(routeCode) && info.getDirection().equals(direction);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs when an existing file has an older schema version and leaves the data unchanged.
     */
    private static void onMigration(DynamicRealm realm, long oldVersion, long newVersion) {
    }

    /**
     * Requires route code, route name and direction all to match, so the same code and direction
     * under a different name counts as new.
     */
    private boolean existsRoute(SearchRouteBaseInfo o) {
        return realm.where(SearchRouteBaseInfo.class).equalTo("routeCode", o.getRouteCode())
                .equalTo("routeName", o.getRouteName())
                .equalTo("direction", o.getDirection())
                .findFirst() != null;
    }

    /**
     * Scans every stored route within one write transaction and deletes only the first
     * code-and-direction match. Later duplicates remain, and no match leaves the store unchanged.
     */
    public void deleteCollectedData(RouteCollectDynamicData data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<SearchRouteBaseInfo> cache = realm.where(SearchRouteBaseInfo.class).findAll();
                if (cache == null) {
                    return;
                }
                int pos = -1;
                for (int i = 0; i < cache.size(); i++) {
                    SearchRouteBaseInfo dynamic = cache.get(i);
                    if (isSameCollectedData(dynamic, data)) {
                        pos = i;
                        break;
                    }
                }
                if (pos == -1) {
                    return;
                }
                int finalPos = pos;
                cache.deleteFromRealm(finalPos);
            }
        });
    }

    /**
     * Uses the same scan-and-delete-first rule as deleteCollectedData, comparing against another
     * SearchRouteBaseInfo.
     */
    public void deleteRoute(SearchRouteBaseInfo info) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<SearchRouteBaseInfo> cache = realm.where(SearchRouteBaseInfo.class).findAll();
                if (cache == null) {
                    return;
                }
                int pos = -1;
                for (int i = 0; i < cache.size(); i++) {
                    SearchRouteBaseInfo dynamic = cache.get(i);
                    if (isSameRoute(dynamic, info)) {
                        pos = i;
                        break;
                    }
                }
                if (pos == -1) {
                    return;
                }
                int finalPos = pos;
                cache.deleteFromRealm(finalPos);
            }
        });
    }

    /**
     * Uses the same scan-and-delete-first rule, comparing against a code and direction string
     * pair.
     */
    public void deleteRouteByCode(String routeCode, String direction) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<SearchRouteBaseInfo> cache = realm.where(SearchRouteBaseInfo.class).findAll();
                if (cache == null) {
                    return;
                }
                int pos = -1;
                for (int i = 0; i < cache.size(); i++) {
                    SearchRouteBaseInfo info = cache.get(i);
                    if (isSameRouteCode(info, routeCode, direction)) {
                        pos = i;
                        break;
                    }
                }
                if (pos == -1) {
                    return;
                }
                int finalPos = pos;
                cache.deleteFromRealm(finalPos);
            }
        });
    }

    /**
     * The existence check runs outside the transaction, and any exception from either step is
     * printed and swallowed, so callers get no signal of failure.
     */
    public void saveRoute(SearchRouteBaseInfo routeBaseInfo) {
        try {
            if (existsRoute(routeBaseInfo)) {
                return;
            }
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // copyToRealm stores a managed copy, and the caller's object itself does not
                    // become managed.
                    realm.copyToRealm(routeBaseInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * copyFromRealm returns unmanaged copies, so the list can leave this thread and edits to it
     * are not saved.
     */
    public List getAllRoutes() {
        RealmResults<SearchRouteBaseInfo> cache = realm.where(SearchRouteBaseInfo.class).findAll();

        return realm.copyFromRealm(cache);
    }

    /**
     * Returns the first stored object with this code and direction regardless of name, or null,
     * and the result is live and tied to this helper's thread.
     */
    public SearchRouteBaseInfo findRoute(String routeCode, String direction) {
        return realm.where(SearchRouteBaseInfo.class).equalTo("routeCode", routeCode).equalTo("direction", direction).findFirst();
    }
}
