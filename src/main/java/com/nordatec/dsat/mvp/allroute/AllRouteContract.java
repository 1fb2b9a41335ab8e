/*
 * Groups the presenter and view contracts for the all-routes screen; the presenter extends
 * IBasePresenter typed to AllRouteBaseView, and the view extends IBaseView. The presenter declares
 * refresh, loading, selection, collection, banner and map actions. Among them, enrichMetro hands
 * its result back through the nested MetroEnrichCallback rather than a return value. The view side
 * declares show and hide methods for the banner, routes, stations, nearby and collected items,
 * plus a language index getter.
 */
package com.nordatec.dsat.mvp.allroute;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.StaSearchData;
import com.nordatec.dsat.view.StaOverlayItem;
import com.torrerio.imobilelite.maps.Point2D;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface AllRouteContract {
    interface AllRouteBasePresenter extends IBasePresenter<AllRouteBaseView> {

        void refreshRoutes();

        void loadStations();

        void selectIndex(int index);

        void showStationChoices();

        /**
         * Has a single method, so a lambda or method reference can be passed to enrichMetro.
         */
        interface MetroEnrichCallback {
            void acceptEnriched(StaSearchData enriched);
        }

        void addStation(StaSearchData station, String stationName);

        void reportBannerClick(String bannerId);
        void centerOn(Point2D mapCoord);
        void enrichMetro(StaSearchData station, MetroEnrichCallback callback);

        void uncollectRoute(RouteCollectDynamicData route);

        void bindStream(Observable<CharSequence> stream);

        void clearSelection();
    }

    interface AllRouteBaseView extends IBaseView {
        void showBanner();
        void showRoutes(List<StaOverlayItem> routes);
        void showStations(List<RouteCollectDynamicData> stations);
        void showCollected(List<StaSearchData> routes);

        void showStation(StaSearchData station, boolean clear);
        void showNearby(List<StaSearchData> stations);

        void hideBanner();
        int getLanguageIndex();
        void showLocationHint(int textId);
    }
}
