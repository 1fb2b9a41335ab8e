package com.nordatec.dsat.mvp.stawaiting;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;

import java.util.List;

/**
 * Contract for the station waiting page.
 */
public interface StaWaitingContract {

    /**
     * The presenter drives loading, empty, network-error and message states through these calls.
     */
    interface StaWaitingBaseView extends IBaseView{
        void showWaitingList(List data);
        void showLoading();
        void hideLoading();
        void hideProgress();
        void showEmpty();
        void showNetworkError();
        void showMessage(String message);
        void dismissDialog();
    }

    interface StaWaitingBasePresenter extends IBasePresenter<StaWaitingBaseView> {
        /**
         * Takes the station code and the station's name in three forms.
         */
        void queryWaiting(String stationCode, String stationNameEn, String stationNameTc, String stationNameSc);
        void removeWaiting(List records);
        void addWaitingRecord(String stacode, String stationcode, String nameEn, String nameTc, int lang);
        void refreshWaitingList();
        void submitSelection(List records);
    }
}
