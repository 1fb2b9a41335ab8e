/*
 * Presenter between the route list screen and AllRouteModel. The model is built with this
 * presenter, and the callback methods here forward lists, load completion and timeouts straight to
 * the view. searchRoutes records the chosen type so refresh repeats the last search. Selecting a
 * route posts a sticky event and opens the simple route info screen.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.content.Intent;

import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.activity.impl.IAllRouteUI;
import com.nordatec.dsat.entity.MacauRouteInfo;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.AllRouteModel;
import com.nordatec.dsat.model.impl.IAllRouteModel;
import com.nordatec.dsat.presenter.impl.IAllRoutePresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllRoutePresenter implements IAllRoutePresenter{
    private Context context;
    private IAllRouteUI view;
    private IAllRouteModel model;
    /**
     * Last route type searched. It starts as MacauRouteInfo.ALL_TYPE, so a refresh before any
     * search requests all routes.
     */
    private String routeType = MacauRouteInfo.ALL_TYPE;

    public AllRoutePresenter(Context context,IAllRouteUI view){
        this.context=context;
        this.view=view;
        model=new AllRouteModel(context,this);
    }

    @Override
    public void cancelRequests() {
        model.cancelRequests();
    }

    @Override
    public void notifyRoutesLoaded() {
        model.notifyRoutesLoaded();
    }

    @Override
    public void onLoadTimeout() {
        view.onLoadTimeout();
    }

    @Override
    public void refresh() {
        searchRoutes(routeType);
    }

    @Override
    public void searchRoutes(String key) {
        DebugLog.verbose("AllRoutePresenterTag","showRoute");
        // Stored before the request is made, so refresh repeats this key even while the request is
        // still in flight.
        routeType = key;
        model.requestRoutes(key);

    }

    @Override
    public void showRouteList(List routeList) {
        view.showRouteList(routeList);

    }

    private void postRouteInfo(MacauRouteInfo routeInfo,String dir,String routerType){
        RouteInfo info = new RouteInfo();
        info.setFistName(routeInfo.getFirstName());
        info.setLastName(routeInfo.getLastName());
        info.setDir(dir);
        info.setRouteCode(routeInfo.getRouteCode());
        info.setRouteName(routeInfo.getRouteName());
        Intent intent = new Intent();
        intent.setClass(context,SimpleRouteInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShowSimpleRouteInfoEvent event = new ShowSimpleRouteInfoEvent(info);
        event.setRouteType(routerType);
        // Posted as a sticky event before the activity starts, so it stays available for the new
        // screen to receive once it subscribes.
        EventBus.getDefault().postSticky(event);
        context.startActivity(intent);
    }

    @Override
    public void onRouteSelected(MacauRouteInfo routeInfo) {
        // Selections always open direction "0", and the type comes from the selected route rather
        // than from routeType.
        postRouteInfo(routeInfo,"0",routeInfo.getRouteType());
    }

    @Override
    public void onRoutesLoaded() {
        view.onRoutesLoaded();
    }

    @Override
    public void showFavoriteRoutes(List favoriteList) {
        view.showFavorites(favoriteList);
    }

    @Override
    public void showCompanies(List companies) {
        view.showCompanies(companies);
    }

}
