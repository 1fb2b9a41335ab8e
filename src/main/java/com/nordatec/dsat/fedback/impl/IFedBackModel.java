/*
 * Network operations the feedback presenter asks of its model: plate lookup, feedback upload,
 * company lookup and cancellation.
 */
package com.nordatec.dsat.fedback.impl;

import com.nordatec.dsat.entity.FedBackInfo;

public interface IFedBackModel {
    void loadRouteDetail(FedBackInfo info);

    void uploadFeedback(FedBackInfo info);

    void cancelRequests();

    void requestBusCompany(String num);
}
