/*
 * A route search presenter that calls its IRouteSearchUI view directly instead of posting view
 * events. It still uses a sticky EventBus event to pass a chosen route to SimpleRouteInfoActivity.
 * Searches and stops go to a RouteSearchModelTest built with this presenter, and results reach the
 * view through showResults or clearTestResults.
 */
package com.nordatec.dsat.presenter;

import android.content.Context;
import android.content.Intent;

import com.nordatec.dsat.activity.SimpleRouteInfoActivity;
import com.nordatec.dsat.activity.impl.IRouteSearchUI;
import com.nordatec.dsat.entity.RouteInfo;
import com.nordatec.dsat.entity.RouteSearchResultInfo;
import com.nordatec.dsat.entity.events.ShowSimpleRouteInfoEvent;
import com.nordatec.dsat.model.RouteSearchModelTest;
import com.nordatec.dsat.model.impl.IRouteSearchModelTest;
import com.nordatec.dsat.presenter.impl.IRouteSearchPresenterTest;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RouteSearchPresenterTest implements IRouteSearchPresenterTest
{

    Context context;
    IRouteSearchUI view;
    IRouteSearchModelTest model;

    /**
     * Both arguments are required. A null one throws NullPointerException before any field is set,
     * so no model is created.
     */
    public RouteSearchPresenterTest(Context context,IRouteSearchUI view)
    {
         if(context == null || view==null)
             throw new NullPointerException();

        this.context = context;
        this.view = view;
        this.model = new RouteSearchModelTest(context, this);
    }

    /**
     * Unlike the route fields, the direction comes from the caller: openRouteFromFirstStop passes "1"
     * and openRouteFromLastStop passes "0". No clear-text event is posted here.
     */
    private void openRouteInfo(RouteSearchResultInfo st,String type)
    {

        RouteInfo routeInfo = new RouteInfo();
        routeInfo.setFistName(st.getFistName());
        routeInfo.setLastName(st.getLastName());
        routeInfo.setDir(type);
        routeInfo.setRouteCode(st.getRouteCode());
        routeInfo.setRouteName(st.getRouteName());
        Intent intent = new Intent();
        intent.setClass(context, SimpleRouteInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sticky, so SimpleRouteInfoActivity can still receive the route after it starts.
        EventBus.getDefault().postSticky(new ShowSimpleRouteInfoEvent(routeInfo));
        context.startActivity(intent);
    }



    @Override
    public void stop() {
        model.stop();
    }

    @Override
    public void openRouteFromFirstStop(RouteSearchResultInfo item) {
        openRouteInfo(item,"1");
    }

    @Override
    public void openRouteFromLastStop(RouteSearchResultInfo item) {
        openRouteInfo(item,"0");
    }

    @Override
    public void search(String text) {
        // Passes the query text to the model unchanged.
        model.search(text);
    }

    @Override
    public void clearTestResults() {
        // Shows the empty state on the view directly, not through an event.
        view.showNoResult();
    }

    @Override
    public void showResults(List list) {
        view.showResults(list);
    }
}
