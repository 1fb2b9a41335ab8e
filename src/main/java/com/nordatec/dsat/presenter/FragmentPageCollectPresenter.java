/*
 * Handles the saved-routes page over EventBus. A "DBdata" event posts every route from
 * BusDBManager as a list-view event. A "collectdelete" event removes one route by code and
 * direction. A stop event resets the model, unregisters and closes the database. Text values other
 * than these two are ignored.
 */
package com.nordatec.dsat.presenter;

import com.nordatec.dsat.dao.BusDBManager;
import com.nordatec.dsat.model.FragmentPageCollectModel;
import com.nordatec.dsat.presenter.events.FragmentPageCollectDeleteDBEvents;
import com.nordatec.dsat.presenter.events.FragmentPageCollectEvents;
import com.nordatec.dsat.presenter.events.FragmentPageCollectListViewEvents;
import com.nordatec.dsat.presenter.events.FragmentPageCollectStopEvents;
import com.nordatec.dsat.presenter.impl.IFragmentPageCollectPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FragmentPageCollectPresenter implements IFragmentPageCollectPresenter {
    private FragmentPageCollectModel model;
    private BusDBManager dbManager = new BusDBManager();

    public void onEvent(FragmentPageCollectEvents event) {
        String getting = event.getText();
        switch (getting) {
            case "DBdata": {
                postCollectList(dbManager.getRoutes());
                break;
            }
        }
    }

    public void onEvent(FragmentPageCollectDeleteDBEvents event) {
        String str = event.getText();
        switch (str) {
            case "collectdelete":
                // Deletion needs both the route code and the direction; if either is null the
                // event is dropped silently.
                if (event.getRouteCode() != null && event.getDirection() != null) {
                    dbManager.deleteRoute(event.getRouteCode(), event.getDirection());
                }
                break;
        }
    }

    public void onEvent(FragmentPageCollectStopEvents event) {
        model.reset();
        // Unregistering before the database closes means no later event reaches dbManager after
        // close().
        EventBus.getDefault().unregister(this);
        model = null;
        dbManager.close();
    }

    public void postCollectList(ArrayList arrayList) {
        EventBus.getDefault().post(new FragmentPageCollectListViewEvents(arrayList));
    }

}
