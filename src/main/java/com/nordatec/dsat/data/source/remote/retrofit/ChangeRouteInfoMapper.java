/*
 * Reduces a batch of route-change responses to the data list of its first response, for an RxJava
 * map step; an empty batch makes get(0) throw.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.nordatec.dsat.entity.ChangeRouteInfoResponse;
import com.nordatec.dsat.entity.ResponseBody;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

class ChangeRouteInfoMapper implements Function<List<ResponseBody<List<ChangeRouteInfoResponse>>>, List<ChangeRouteInfoResponse>> {

    @Override
    public List<ChangeRouteInfoResponse> apply(List<ResponseBody<List<ChangeRouteInfoResponse>>> responses) {
        return responses.get(0).getData();
    }

}
