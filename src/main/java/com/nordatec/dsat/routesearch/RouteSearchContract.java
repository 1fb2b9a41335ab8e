/*
 * Pairs the route search presenter and view: the activity implements the view and drives the
 * presenter, which reports back through showRoutes, showError and getStringById.
 */
package com.nordatec.dsat.routesearch;

import com.nordatec.dsat.entity.SearchRouteBaseInfo;

import java.util.List;

public interface RouteSearchContract {

    interface RouteSearchBasePresenter {
        void addCollection(SearchRouteBaseInfo searchRouteBaseInfo);

        void onDestroy();

        void removeCollection(SearchRouteBaseInfo searchRouteBaseInfo);

        void search(String str);
    }

    interface RouteSearchBaseView {
        String getStringById(int i);

        void showError(String str);

        void showRoutes(List list);
    }
}
