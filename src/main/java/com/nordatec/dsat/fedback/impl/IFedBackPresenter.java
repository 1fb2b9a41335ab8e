/*
 * Two-way contract for the feedback presenter. The view calls its request methods, and the model
 * calls its show and hide methods to report loading, results and errors.
 */
package com.nordatec.dsat.fedback.impl;

import com.nordatec.dsat.entity.BusCompanyInfo;
import com.nordatec.dsat.entity.FedBackInfo;

import java.util.List;

public interface IFedBackPresenter {
    void loadRouteDetail(FedBackInfo info);

    void showLoading();

    void hideLoading();

    void uploadFeedback(FedBackInfo info);

    void cancelRequests();

    void showPlateError(String code);

    void showUploadError(String code);

    void showBusCompany(BusCompanyInfo company);

    void showUploadSuccess();

    void showPlates(List plates);

    void requestBusCompany(String routeCode);
}
