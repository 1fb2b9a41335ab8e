/*
 * Sits between the feedback screen and FedBackModel. Requests from the view pass straight to the
 * model, and the model's callbacks pass straight to the view.
 */
package com.nordatec.dsat.fedback;

import android.content.Context;

import com.nordatec.dsat.entity.BusCompanyInfo;
import com.nordatec.dsat.entity.FedBackInfo;
import com.nordatec.dsat.fedback.impl.IFedBackModel;
import com.nordatec.dsat.fedback.impl.IFedBackPresenter;
import com.nordatec.dsat.fedback.impl.IFedBackUI;

import java.util.List;

public class FedBackPresenter implements IFedBackPresenter {
    private IFedBackUI view;
    private IFedBackModel model;
    private Context context;

    /**
     * Builds its own FedBackModel and hands it this presenter as the callback target, so every
     * model result comes back here before it reaches the view.
     */
    public FedBackPresenter(Context context, IFedBackUI view) {
        this.context = context;
        this.view = view;
        model = new FedBackModel(context, this);
    }

    @Override
    public void loadRouteDetail(FedBackInfo info) {
        model.loadRouteDetail(info);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }


    @Override
    public void uploadFeedback(FedBackInfo info) {
        model.uploadFeedback(info);
    }

    @Override
    public void cancelRequests() {
        model.cancelRequests();
    }

    /**
     * A plate lookup failure reaches the view through its general showError.
     */
    @Override
    public void showPlateError(String code) {
        view.showError(code);
    }

    @Override
    public void showUploadError(String code) {
        view.showUploadError(code);
    }

    @Override
    public void showBusCompany(BusCompanyInfo company) {
        view.showBusCompany(company);
    }

    @Override
    public void showUploadSuccess() {
        view.showUploadSuccess();
    }

    @Override
    public void showPlates(List plates) {
        view.showPlates(plates);
    }

    @Override
    public void requestBusCompany(String routeCode) {
        model.requestBusCompany(routeCode);
    }
}
