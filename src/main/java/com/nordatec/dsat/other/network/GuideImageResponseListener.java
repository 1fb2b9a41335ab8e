/*
 * Parses a response body into a GuideImage through NetRequest.parseResponse. A parsed result goes
 * to onSuccess; otherwise the raw body goes to onError. callback must be set before responses
 * arrive.
 */
package com.nordatec.dsat.other.network;

import com.android.volley.Response;
import com.nordatec.dsat.entity.GuideImage;

class GuideImageResponseListener implements Response.Listener<String> {

    NetRequest.onFinish callback;

    @Override
    public void onResponse(String response) {

        //检查返回值
        GuideImage result = (GuideImage) NetRequest.parseResponse(response, GuideImage.class);


        if (result != null) {

            callback.onSuccess(result);

        } else {

            callback.onError(response);
        }
    }
}
