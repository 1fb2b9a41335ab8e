/*
 * Links the route search model to its views. Each view-facing method posts a RouteSearchPToVEvents
 * with a string keyword on the default EventBus. Choosing a result opens SimpleRouteInfoActivity,
 * and the route is handed over as a sticky event rather than through the Intent.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.content.Intent;

import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.RouteSearchResultInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.model.RouteSearchModel;
import com.nordatec.dsat.model.impl.IRouteSearchModel;
import com.nordatec.dsat.presenter.events.ClearSearchEditTextEvent;
import com.nordatec.dsat.presenter.events.RouteSearchPToVEvents;
import com.nordatec.dsat.presenter.impl.IRouteSearchPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RouteSearchPresenter implements IRouteSearchPresenter
{
    Context context;
    IRouteSearchModel model;


    private static String logTag = "RouteSearchPresenter";
    /**
     * Each presenter creates its own model, passing in the context and this presenter.
     */
    public RouteSearchPresenter(Context context)
    {
        this.context = context;
        model = new RouteSearchModel(context,this);
    }



    /**
     * Copies the five route fields, direction included, from the chosen result. The sticky post
     * comes before startActivity, so the bus already holds the event when the new activity
     * subscribes. FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
     * Activity.
     */
    private void openRouteInfo(RouteSearchResultInfo rt)
    {
        DebugLog.verbose(logTag,"routecode:" + rt.getRouteCode() + " fistname:" + rt.getFistName() + " lastname" + rt.getLastName() + " routename:" + rt.getRouteName() + " dir" + rt.getDir());
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.setDir(rt.getDir());
        routeInfo.setRouteName(rt.getRouteName());
        routeInfo.setFistName(rt.getFistName());
        routeInfo.setLastName(rt.getLastName());
        routeInfo.setRouteCode(rt.getRouteCode());

        Intent intent = new Intent();
        intent.setClass(context, SimpleRouteInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(routeInfo));
        // Clears the search box once a route is chosen.
        EventBus.getDefault().post(new ClearSearchEditTextEvent());
        context.startActivity(intent);
    }


    /**
     * Only stops the model.
     */
    @Override
    public void loadHistory()
    {
        model.stop();
    }

    @Override
    public void showSearchLoading()
    {
        EventBus.getDefault().post(new RouteSearchPToVEvents("ShowProgress"));
    }

    @Override
    public void showSearchResults(List results)
    {
        RouteSearchPToVEvents event = new RouteSearchPToVEvents("ShowRouteSearchResult");
        event.setResults(results);
        EventBus.getDefault().post(event);
    }

    @Override
    public void clearSearch()
    {
        EventBus.getDefault().post(new RouteSearchPToVEvents("ShowNoData"));
    }

    @Override
    public void onResultSelected(RouteSearchResultInfo bundle) {
        openRouteInfo(bundle);
    }

    @Override
    public void hideSearchLoading() {
        EventBus.getDefault().post(new RouteSearchPToVEvents("DismissProgress"));
    }

    @Override
    public void showEmptyView() {
        // Posts "ShowErr", which is a different keyword from the "ShowNoData" that clearSearch
        // posts.
        EventBus.getDefault().post(new RouteSearchPToVEvents("ShowErr"));
    }


}
