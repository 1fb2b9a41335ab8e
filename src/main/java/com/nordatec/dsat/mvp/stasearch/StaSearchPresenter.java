/*
 * Turns a keyword stream into remote station searches and keeps each result's collected flag in
 * step with the local station store. The chain filters keywords, queries on the io scheduler with
 * switchMap, then moves back to the main thread. A newer keyword therefore drops the pending
 * request, and only the latest response reaches handleSearchResponse. attachView must come first,
 * since it fetches the StationRealmManager that the collection calls and markCollected use.
 */
package com.nordatec.dsat.mvp.stasearch;

import android.text.TextUtils;

import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.ResponseHeader;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.entity.events.StaRecordUpdateEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.realm.entities.StationInfo;
import com.nordatec.dsat.realm.station.StationRealmManager;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaSearchPresenter extends BasePresenter<StaSearchContract.StaSearchBaseView> implements StaSearchContract.StaSearchBasePresenter {

    private String tag = "StaSearchPresenter";
    /**
     * Once disposed by detachView, a CompositeDisposable disposes anything added later, so binding
     * again on this instance has no effect.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A single list is reused for every response and handed to the view. The positions given to
     * addCollection and deleteCollection index into it.
     */
    private List results = new ArrayList();
    private StationRealmManager stationRealmManager;
    private boolean emptyQueryPending = true;

    public StaSearchPresenter() {
    }

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void attachView(StaSearchContract.StaSearchBaseView viewRef) {
        super.attachView(viewRef);
        stationRealmManager = StationRealmManager.getInstance();
    }

    @Override
    public void bindSearchInput(Observable observable) {
        // The request errors are turned into a response item in queryByKeywords, so a failed
        // request does not end the stream. Any error that does reach handleSearchError terminates
        // the subscription, and typing then no longer searches.
        Disposable disposable = observable.filter(keyword -> filterEmptyQuery((CharSequence) keyword))
                .observeOn(Schedulers.io())
                .switchMap(keyword -> queryByKeywords((CharSequence) keyword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSearchResponse((ResponseBody) response),
                        error -> handleSearchError((Throwable) error));
        disposables.add(disposable);
    }

    // Skips only the first empty keyword (the initial value of the text field)
    private boolean filterEmptyQuery(CharSequence keyword) {
        // When the first keyword is not empty, the flag stays true. In that case the first later
        // empty keyword is the one dropped: typing "a" and then clearing the field skips that
        // clear.
        if (TextUtils.isEmpty(keyword) && emptyQueryPending) {
            emptyQueryPending = false;
            return false;
        }
        return true;
    }

    private static ObservableSource queryByKeywords(CharSequence keyword) {
        // A request failure becomes a ResponseBody with no data and a header status of "-1", which
        // handleSearchResponse treats as no results.
        return RetrofitClient.getInstance()
                .getStaInfoByKey(keyword.toString())
                .onErrorReturnItem(new ResponseBody(null, new ResponseHeader("-1")));
    }

    private void handleSearchResponse(ResponseBody response) {
        // The list is cleared first, so a response with a status other than "000" or with no data
        // leaves an empty list, and the view shows its no-data toast.
        results.clear();
        if (response != null && "000".equals(response.getHeader().getStatus())) {
            List data = markCollected((List)response.getData());
            if (data != null && data.size() > 0) {
                results.addAll(data);
            }
        }
        getView().showResults(results);
    }

    private void handleSearchError(Throwable throwable) {
        throwable.printStackTrace();
        DebugLog.info(tag, "queryByKeywords error=" + throwable.getMessage());
    }

    @Override
    public void addCollection(StaSearchResult data, int position) {
        DebugLog.verbose(tag, "addCollection=" + position);
        // Copies the result's fields into a new StationInfo that is passed to the store.
        // deleteCollection builds the same object before removing it.
        StationInfo stationInfo = new StationInfo();
        stationInfo.writeNameTc(data.getStaname());
        stationInfo.writeNameEn(data.getLat());
        stationInfo.writeNameSc(data.getLog());
        stationInfo.setStaCode(data.getStacode());
        stationInfo.writeStationCode(data.getStationcode());
        stationRealmManager.saveToCollect(stationInfo);
        // Marking the flag here, before returning, lets the activity's notifyDataSetChanged right
        // after this call show the new state.
        updateCollectState(position, true);
        EventBus.getDefault().post(new StaRecordUpdateEvent(2));
    }

    @Override
    public void deleteCollection(StaSearchResult data, int position) {
        DebugLog.verbose(tag, "deleteCollection=" + position);
        StationInfo stationInfo = new StationInfo();
        stationInfo.writeNameTc(data.getStaname());
        stationInfo.writeNameEn(data.getLat());
        stationInfo.writeNameSc(data.getLog());
        stationInfo.setStaCode(data.getStacode());
        stationInfo.writeStationCode(data.getStationcode());
        stationRealmManager.removeFromCollect(stationInfo);
        updateCollectState(position, false);
        EventBus.getDefault().post(new StaRecordUpdateEvent(2));
    }

    private void updateCollectState(int position, boolean isCollected) {
        try {
            // A position at or past the end is ignored. A negative one, such as -1, makes
            // ArrayList.get throw, and that is caught below.
            if (position < results.size())
                ((StaSearchResult)results.get(position)).setCollect(isCollected);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a result as collected when its station code equals a stored collected station's code,
     * and returns the same list changed in place. Null or empty input is returned as is. For each
     * stored station only the first matching result is marked, so if two results share a code,
     * only the earlier one is flagged.
     */
    private List markCollected(List results) {
        if (results == null || results.size() == 0) {
            return results;
        }
        List collect = stationRealmManager.getCollectStations();
        DebugLog.verbose(tag, "collect size=" + collect.size());
        Iterator iterator = collect.iterator();
        while (iterator.hasNext()) {
            StationInfo row = (StationInfo) iterator.next();
            for (int i=0; i<results.size(); i++) {
                if (row.getStaCode().equals(((StaSearchResult)results.get(i)).getStacode())) {
                    ((StaSearchResult)results.get(i)).setCollect(true);
                    break;
                }
            }
        }
        return results;
    }
}
