/*
 * Defines the wait-call history screen. The view shows the list, delete results and a loading
 * state. The presenter base class adds a deleteRecord operation on top of BasePresenter.
 */
package com.nordatec.dsat.mvp.history;

import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.WaitHistoryInfo;

import java.util.List;

public interface WaitCallHistoryContract {

    interface WaitCallHistoryView extends IBaseView {
        void showHistory(List<WaitHistoryInfo> allHistory);
        void showDeleteSuccess();
        void showDeleteFailure();

        void showLoading();

        void hideLoading();
    }

    abstract class WaitCallHistoryPresenter extends BasePresenter<WaitCallHistoryView> {
        public abstract void deleteRecord(WaitHistoryInfo record);
    }
}
