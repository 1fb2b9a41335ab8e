/*
 * Posts an AdminRouteInfoEvent with both lists null on the default EventBus; notifyEmptyResult
 * lets the package's response and error listeners trigger it.
 */
package com.nordatec.dsat.model;

import com.nordatec.dsat.presenter.events.AdminRouteInfoEvent;

import de.greenrobot.event.EventBus;

public class AdminRouteModel {
    static void notifyEmptyResult(AdminRouteModel model) {
        model.postEmptyRouteEvent();
    }

    private void postEmptyRouteEvent() {
        EventBus.getDefault().post(new AdminRouteInfoEvent(null, null));
    }
}
