/*
 * Handles a route query reply: a body of at least three characters loses its first and last
 * character and is parsed as a ResponseEntity. When data is present and the header status equals
 * "000", the data is parsed as a NewMacauRouteInfo list. A non-empty list is posted on the default
 * EventBus as the event's first argument; an empty list or a failed check has model post an empty
 * event. Null or shorter bodies post nothing.
 */
package com.nordatec.dsat.model;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.nordatec.dsat.entity.NewMacauRouteInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.presenter.events.AdminRouteInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

class AdminRouteModel$1 implements Response.Listener<String> {
    AdminRouteModel model;

    @Override
    public void onResponse(String response) {
        if (response != null && response.length() >= 3) {
            int len = response.length();
            response = response.substring(1, len - 1);
            ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getHeader().getStatus().equals("000")) {
                List<NewMacauRouteInfo> data = JSON.parseArray(responseEntity.getData(), NewMacauRouteInfo.class);

                if (data != null && data.size() != 0) {

                    EventBus.getDefault().post(new AdminRouteInfoEvent(data, null));
                }else{
                    AdminRouteModel.notifyEmptyResult(model);
                }
            }else{
                AdminRouteModel.notifyEmptyResult(model);
            }
        }
    }
}
