/*
 * Keeps the in-memory list of route search results in step with the local collect database and
 * pushes it to views over the default EventBus. A server response comes in through
 * showCollectedRoute and is parsed. Each complete route becomes a string map tagged with its
 * collect status, and the list is posted with "creatbus". Add and remove events change the
 * database, re-tag one row by its index and post the list with "updatebus". A stop event stops the
 * model, unregisters from the bus and closes the database.
 */
package com.nordatec.dsat.presenter;

import com.alibaba.fastjson.JSON;
import com.nordatec.dsat.dao.BusDBManager;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.entity.RouteSearchInfo;
import com.nordatec.dsat.model.impl.IRouteSearchCollectModel;
import com.nordatec.dsat.presenter.events.CollectBusRouteViewEvents;
import com.nordatec.dsat.presenter.events.SearchBusClearBusEvents;
import com.nordatec.dsat.presenter.events.SearchBusRouteFromServerEvents;
import com.nordatec.dsat.presenter.events.SearchBusRouteListsEvent;
import com.nordatec.dsat.presenter.events.SearchRouteBusEvents;
import com.nordatec.dsat.presenter.events.SearchStopInitEvents;
import com.nordatec.dsat.presenter.impl.IRouteSearchCollectPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteSearchCollectPresenter implements IRouteSearchCollectPresenter
{


    /**
     * Every handler reads or writes collect state through this; the stop handler closes it.
     */
    private BusDBManager dbManager = new BusDBManager();
    /**
     * Raw list whose rows are HashMap<String, String> maps built in buildRouteList. It is cleared
     * at the start of each parse, and updateRouteAt indexes into it by position.
     */
    private ArrayList routeList = new ArrayList();


    public IRouteSearchCollectModel model;

    /**
     * "addroute" inserts only when the route code and type are not yet stored, and notifies the
     * collect view only then. "removeroute" deletes and notifies only when the route exists. Any
     * other keyword does nothing.
     */
    public void onEvent(SearchBusRouteFromServerEvents event)
    {
        String match = event.getKeyword();

        switch (match)
        {
            case "addroute":

                String routeType = event.getRouteType();
                HashMap<String, String> params = event.getParams();
                String routeCode = String.valueOf(params.get("routeCode"));

                if (!dbManager.hasRoute(routeCode, routeType))
                {
                    dbManager.insertRoute(params, routeType);
                    postCollectViewUpdate();
                }

                // Runs even when nothing was inserted, so the row always shows the status now in
                // the database.
                updateRouteAt(params, event.getCount());

                break;
            case "removeroute":

                String removeRouteType = event.getRouteType();
                HashMap<String, String> removeParams = event.getParams();
                String removeRouteCode = String.valueOf(removeParams.get("routeCode"));
                if (dbManager.hasRoute(removeRouteCode, removeRouteType))
                {
                    dbManager.deleteRoute(removeRouteCode, removeRouteType);
                    postCollectViewUpdate();
                }


                updateRouteAt(removeParams, event.getCount());

                break;
        }


    }




    /**
     * Teardown. It stops the model, drops the reference, unregisters from the default bus and then
     * closes the database.
     */
    public void onEvent(
            SearchStopInitEvents initInfo)
    {

        model.stop();
        model = null;
        EventBus.getDefault().unregister(this);
        dbManager.close();
    }

    /**
     * Checks that none of the route fields is empty.
     */
    private boolean isRouteComplete(HashMap<String, String> routeInfo)
    {
        String routeCode = String.valueOf(routeInfo.get("routeCode"));
        String routeName = String.valueOf(routeInfo.get("routeName"));
        String firstName = String.valueOf(routeInfo.get("firstName"));
        String lastName = String.valueOf(routeInfo.get("lastName"));
        String routeType = String.valueOf(routeInfo.get("routeType"));
        String company = String.valueOf(routeInfo.get("company"));

        // One empty field, for example company = "", marks the whole row incomplete, so
        // buildRouteList drops it.
        return !routeName.equals("") && !firstName.equals("") && !lastName.equals("")
                && !routeCode.equals("") && !routeType.equals("") && !"".equals(company);
    }


    /**
     * Adds each complete route, with its collect status, to the list and posts the list.
     */
    private void buildRouteList(
            List<RouteSearchInfo> routes)
    {
        for (int i = 0; i < routes.size(); i++)
        {
            RouteSearchInfo route = routes.get(i);
            // These keys are the ones isRouteComplete and updateRouteAt read back.
            HashMap<String, String> params = new HashMap<>();
            params.put("lastName", route.getLastStationName());
            params.put("firstName", route.getFirstStationName());
            params.put("routeName", route.getRouteName());
            params.put("routeCode", route.getRouteCode());
            params.put("routeType", route.getRouteType());
            params.put("company", route.getCompany());


            String type = dbManager.getRouteStatus(params);
            String searchResultStatus;

            // Only the four known statuses set selectCollect. Any other value leaves the key
            // absent, and the row is still kept if its fields are complete.
            switch (type)
            {
                case "dic_route":
                    searchResultStatus = "dic_route";
                    params.put("selectCollect", searchResultStatus);
                    break;
                case "dic_zero":
                    searchResultStatus = "dic_zero";
                    params.put("selectCollect", searchResultStatus);
                    break;
                case "dic_one":
                    searchResultStatus = "dic_one";
                    params.put("selectCollect", searchResultStatus);
                    break;
                case "n_collt":
                    searchResultStatus = "n_collt";
                    params.put("selectCollect", searchResultStatus);
                    break;
                default:
                    break;
            }

            // Incomplete rows are skipped, so indexes into routeList count only complete routes.
            if (isRouteComplete(params))
            {
                routeList.add(params);
            }
            // This post sits inside the loop. With three routes the same, growing list is posted
            // three times; an empty array posts nothing.
            EventBus.getDefault().post(
                    new SearchBusRouteListsEvent("creatbus", routeList));
        }
    }

    /**
     * Parses the server response; status "000" builds the list, "003" clears it.
     */
    private void parseRouteResponse(String response)
    {
        try
        {
            // Clearing first means a failed parse or an unhandled status leaves the list empty.
            if (routeList != null)
            {
                routeList.clear();
            }

            // A parse failure or a missing header throws and is caught below, so nothing is posted
            // in that case.
            ResponseEntity info = JSON.parseObject(response, ResponseEntity.class);
            String status = info.getHeader().getStatus();

            switch (status)
            {
                case "000":
                    // The data field is itself a JSON array string, parsed here into
                    // RouteSearchInfo items.
                    buildRouteList(JSON.parseArray(info.getData(), RouteSearchInfo.class));
                    break;

                case "003":

                    // Tells views to clear; the list was already emptied above.
                    EventBus.getDefault().post(new SearchBusClearBusEvents());

                    break;
                default:
                    break;
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Refreshes the collect status of the route at the given position and posts the list.
     */
    private void updateRouteAt(HashMap<String, String> params, int position)
    {
        // Read fresh from the database, so it reflects the insert or delete onEvent has just made.
        String status = dbManager.getRouteStatus(params);

        // The position must be a valid index into routeList, or get throws
        // IndexOutOfBoundsException. An unknown status leaves the row unchanged, but the list is
        // still posted.
        switch (status)
        {
            case "dic_route":

                ((HashMap<String, String>) this.routeList.get(position)).put("selectCollect", "dic_route");
                break;

            case "dic_zero":

                ((HashMap<String, String>) this.routeList.get(position)).put("selectCollect", "dic_zero");
                break;

            case "dic_one":
                ((HashMap<String, String>) this.routeList.get(position)).put("selectCollect", "dic_one");
                break;

            case "n_collt":
                ((HashMap<String, String>) this.routeList.get(position)).put("selectCollect", "n_collt");
                break;

            default:
                break;
        }


        // Tagged "updatebus" rather than "creatbus", and posted whatever the status was.
        EventBus.getDefault().post(new SearchBusRouteListsEvent("updatebus", routeList));
    }

    @Override
    public void showCollectedRoute(String response)
    {
        parseRouteResponse(response);
    }



    /**
     * In this class it is called only after an actual insert or delete.
     */
    public void postCollectViewUpdate()
    {

        EventBus.getDefault().post(new CollectBusRouteViewEvents());
    }


    /**
     * By the greenrobot EventBus onEventAsync convention this runs on a background thread, so
     * collectResults stays off the posting thread. The event's keyword is passed on as the route
     * code.
     */
    public void onEventAsync(SearchRouteBusEvents message)
    {

        String startRouteCode = message.getKeyword();


        model.collectResults(startRouteCode);
    }
}
