/*
 * Handles a route query reply: a body of at least three characters loses its first and last
 * character and is parsed as a ResponseEntity. When data is present and the header status equals
 * "000", the data is parsed as a NewDynamicRouteInfo list. A non-empty list is posted on the
 * default EventBus as the event's second argument; an empty list or a failed check has model post
 * an empty event. Null or shorter bodies post nothing.
 */
package com.nordatec.dsat.model;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.nordatec.dsat.entity.NewDynamicRouteInfo;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.presenter.events.AdminRouteInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

class AdminRouteModel$4 implements Response.Listener<String> {
    AdminRouteModel model;

    @Override
    public void onResponse(String response) {
        if (response != null && response.length() >= 3) {
            int len = response.length();
            response = response.substring(1, len - 1);
            ResponseEntity responseEntity = JSON.parseObject(response, ResponseEntity.class);
            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getHeader().getStatus().equals("000")) {
                List<NewDynamicRouteInfo> data = JSON.parseArray(responseEntity.getData(), NewDynamicRouteInfo.class);

                if (data != null && data.size() != 0) {

                    EventBus.getDefault().post(new AdminRouteInfoEvent(null, data));
                }else{
                    AdminRouteModel.notifyEmptyResult(model);
                }
            }else{
                AdminRouteModel.notifyEmptyResult(model);
            }
        }
    }
}
