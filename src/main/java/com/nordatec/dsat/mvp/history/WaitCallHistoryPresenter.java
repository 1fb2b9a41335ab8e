/*
 * Loads the wait-call history from the server and deletes single records, keeping the last loaded
 * list in historyList. attachView starts the load. deleteRecord shows loading and sends a cancel
 * request; on success it removes the record locally and redraws the list. Every response is
 * observed on the main thread, and each subscription goes into one CompositeDisposable that
 * detachView disposes.
 */
package com.nordatec.dsat.mvp.history;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.WaitHistoryData;
import com.nordatec.dsat.entity.WaitHistoryInfo;
import com.nordatec.dsat.kits.WaitCallBusKits;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WaitCallHistoryPresenter extends WaitCallHistoryContract.WaitCallHistoryPresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts empty and is replaced whole by each successful load; deletions remove entries from
     * the current list.
     */
    private List historyList = new ArrayList<>();


    @Override
    public void detachView() {
        // Disposing cancels pending load and delete callbacks, so they no longer reach the view
        // after detach.
        disposables.dispose();
    }

    @Override
    public void deleteRecord(WaitHistoryInfo record) {
        // 点击删除以后打开loading
        getView().showLoading();
        Disposable disposable = RetrofitClient.getInstance()
                .cancelWaitCall(record.getRouteCode(),
                        record.getDirection(),
                        record.getStationCode(),
                        record.getBusStopCode(), "4")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDeleteResponse(record, response), this::onDeleteError);
        disposables.add(disposable);
    }

    @Override
    public void attachView(WaitCallHistoryContract.WaitCallHistoryView view) {
        super.attachView(view);
        loadHistory();
    }

    public void loadHistory() {
        Disposable disposable = RetrofitClient
                .getInstance()
                .getWaitCallHistory(1, 10, GuideApplication.locale)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHistoryResponse, WaitCallHistoryPresenter::logHistoryError);
        disposables.add(disposable);
    }

    // 删除一条记录的时候
    private void onDeleteResponse(WaitHistoryInfo deleted, ResponseBody response) {
        // Only a header status of "000" counts as success; any other status, or a null response,
        // shows the failure message.
        if (response != null && response.getHeader().getStatus().equals("000")) {
            WaitCallBusKits.getInstance().removeWaitCallById(deleted.getId());
            // List.remove matches by equals, so the record must equal an element of the loaded
            // list for it to disappear.
            historyList.remove(deleted);
            getView().showDeleteSuccess();
            getView().showHistory(historyList);
        } else {
            getView().showDeleteFailure();
        }

        // Loading is hidden after both success and failure; onDeleteError does the same for thrown
        // errors.
        getView().hideLoading();
    }

    private void onDeleteError(Throwable throwable) {
        getView().showDeleteFailure();
        getView().hideLoading();
    }

    // 查询历史的时候将历史展示出来
    private void onHistoryResponse(ResponseBody response) {
        if (response != null && response.getHeader() != null && response.getHeader().getStatus().equals("000")) {

            // A successful response with no data list leaves historyList and the view unchanged.
            // Failed statuses are not shown either, and thrown errors are only logged.
            if(((WaitHistoryData)response.getData()).getData()!=null) {
                historyList = ((WaitHistoryData)response.getData()).getData();
                getView().showHistory(historyList);
            }
        }
    }

    private static void logHistoryError(Throwable throwable) {
        LogUtils.dTag("候车呼叫", "获取候车呼叫记录失败: " + throwable.getMessage());
    }
}
