/*
 * Declares the station search view and presenter pair: the view shows result lists, and the
 * presenter consumes a keyword stream and adds or removes collected stations, each given by a
 * result and its list position.
 */
package com.nordatec.dsat.mvp.stasearch;

import com.nordatec.dsat.base.IBasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.entity.StaSearchResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface StaSearchContract {

    interface StaSearchBaseView extends IBaseView{
        void showResults(List results);
    }

    interface StaSearchBasePresenter extends IBasePresenter<StaSearchBaseView> {
        void bindSearchInput(Observable observable);
        void addCollection(StaSearchResult data, int position);
        void deleteCollection(StaSearchResult data, int position);
    }
}
