/*
 * Accepts a batch of route-change responses only when it is non-empty and its first header status
 * equals "000"; later responses are never examined.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.nordatec.dsat.entity.ChangeRouteInfoResponse;
import com.nordatec.dsat.entity.ResponseBody;

import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;

class ChangeRouteInfoPredicate implements Predicate<List<ResponseBody<List<ChangeRouteInfoResponse>>>> {

    @Override
    public boolean test(List<ResponseBody<List<ChangeRouteInfoResponse>>> routes) {
        // Returning early keeps the get(0) below from throwing.
        if (routes.size() == 0) {
            return false;
        }
        return routes.get(0).getHeader().getStatus().equals("000");
    }

}
