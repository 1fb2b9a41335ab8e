/*
 * Loads the POI category list for the view, trying the network first and falling back to the local
 * database. loadFromNetwork requests the categories. A good response replaces the stored rows
 * inside one database transaction, keeping each known category's selected flag, then asks the
 * application to reload its categories and shows the new list. A bad response or a request error
 * instead reads the stored rows and shows them, or the empty state. Every subscription goes into
 * one CompositeDisposable, which detachView disposes.
 */
package com.nordatec.dsat.mvp.poicategory;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;
import com.nordatec.dsat.entity.PoiCategoryInfo;
import com.nordatec.dsat.entity.ResponseBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PoiCategoryPresenter extends PoiCategoryContract.PoiCategoryPresenter {
    /**
     * Holds both the local and the remote subscriptions. After detachView disposes it, any
     * subscription added later is disposed at once, so this presenter cannot be reused after
     * detaching.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(PoiCategoryContract.PoiCategoryView view) {
        super.attachView(view);
    }

    /**
     * 从数据库中加载Poi类别数据
     */
    private void loadLocalCategories() {
        // Reads the stored rows on the io scheduler and delivers them on the Android main thread,
        // because the result goes straight to the view.
        Disposable disposable = DatabaseManager.getInstance().poiCategoryDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocalCategoriesLoaded,
                        PoiCategoryPresenter::logLocalError);

        disposables.add(disposable);
    }

    private void onLocalCategoriesLoaded(List<PoiCategoryEntity> poiCategoryEntityList) {
        // A null or empty result counts as no categories, so the empty state is shown instead of
        // an empty list.
        if (poiCategoryEntityList != null && !poiCategoryEntityList.isEmpty()) {
            getView().showCategories(poiCategoryEntityList);
        } else {
            getView().showEmpty();
        }
    }

    private static void logLocalError(Throwable throwable) {
        LogUtils.eTag("重点Poi", "获取本地重点Poi类别异常: " + throwable);
    }

    /**
     * 从网络中加载Poi类别数据
     */
    @Override
    public void loadFromNetwork() {
        Disposable disposable = RetrofitClient.getInstance()
                .getAllKeyPoiCategory(4)
                .subscribe(this::handleRemoteResponse,
                        this::onRemoteError);

        disposables.add(disposable);
    }

    private void handleRemoteResponse(ResponseBody<List<PoiCategoryInfo>> responseBody) {
        // The response is accepted only when it has a header whose status equals "000" and a
        // non-null data list. Any other response falls back to the stored categories. An accepted
        // response with an empty list still goes through saving, which clears the table.
        if (responseBody != null
                && responseBody.getHeader() != null
                && responseBody.getHeader().getStatus().equals("000")
                && responseBody.getData() != null) {
            saveInTransaction(responseBody.getData());
        } else {
            loadLocalCategories();
        }
    }

    /**
     * A failed request is logged and then handled like a rejected response, by showing whatever is
     * stored locally.
     */
    private void onRemoteError(Throwable throwable) {
        LogUtils.eTag("重点Poi", "获取网络重点Poi类别异常: " + throwable);
        loadLocalCategories();
    }

    private void saveInTransaction(List<PoiCategoryInfo> poiCategoryInfoList) {
        // Running the delete and insert in one transaction keeps the table from being left
        // half-replaced if a step throws.
        DatabaseManager.getInstance().runInTransaction(()->saveCategories(poiCategoryInfoList));
    }

    /**
     * 保存Poi类别信息
     *
     */
    private void saveCategories(List<PoiCategoryInfo> poiCategoryInfoList) {
        // The old rows are read before they are deleted, so that mergeCategories can copy their
        // selected flags onto the new rows.
        List<PoiCategoryEntity> originEntityList = DatabaseManager.getInstance().poiCategoryDao()
                .getAll().blockingGet();

        DatabaseManager.getInstance().poiCategoryDao().delete(originEntityList);
        // With no remote categories, the table stays empty after the delete. The application cache
        // is reloaded in both branches so that it matches the table.
        if (poiCategoryInfoList == null || poiCategoryInfoList.isEmpty()) {
            GuideApplication.getInstance().loadPoiCategories();
            getView().showEmpty();
        } else {
            List<PoiCategoryEntity> poiCategoryEntities =
                    mergeCategories(poiCategoryInfoList, originEntityList);
            DatabaseManager.getInstance().poiCategoryDao().insert(poiCategoryEntities);
            GuideApplication.getInstance().loadPoiCategories();
            getView().showCategories(poiCategoryEntities);
        }
    }

    /**
     * 保留原来的选项
     */
    private List<PoiCategoryEntity> mergeCategories(
            List<PoiCategoryInfo> poiCategoryInfoList,
            List<PoiCategoryEntity> originCategoryEntityList) {

        // Builds one entity per remote category, in remote order, with selected defaulting to
        // true. When a stored entity has the same id, its selected flag is copied over. For
        // example, with stored A(false) and B(true) and remote A and C, the result is A(false) and
        // C(true). B is dropped because it is no longer listed remotely.
        List<PoiCategoryEntity> poiCategoryEntities = new ArrayList<>();
        for (int i = 0; i < poiCategoryInfoList.size(); i++) {
            PoiCategoryInfo poiCategoryInfo = poiCategoryInfoList.get(i);
            PoiCategoryEntity poiCategoryEntity = new PoiCategoryEntity();

            poiCategoryEntity.setId(poiCategoryInfo.getId());
            poiCategoryEntity.setName(poiCategoryInfo.getName());
            poiCategoryEntity.setDefaultIcon(poiCategoryInfo.getDefaultIcon());
            poiCategoryEntity.setShowIcon(poiCategoryInfo.getShowIcon());
            poiCategoryEntity.setSelected(true);

            for (int j = 0; j < originCategoryEntityList.size(); j++) {
                PoiCategoryEntity originCategoryEntity = originCategoryEntityList.get(j);
                if (poiCategoryInfo.getId().equals(originCategoryEntity.getId())) {
                    poiCategoryEntity.setSelected(originCategoryEntity.isSelected());
                }
            }
            poiCategoryEntities.add(poiCategoryEntity);
        }
        return poiCategoryEntities;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The view is detached before the subscriptions are disposed.
        disposables.dispose();
    }
}
