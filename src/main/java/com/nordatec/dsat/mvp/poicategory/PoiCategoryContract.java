/*
 * Defines the view and presenter pair for the POI category screen: the presenter loads categories
 * from the network, and the view shows either the resulting category list or an empty state.
 */
package com.nordatec.dsat.mvp.poicategory;

import com.nordatec.dsat.base.BasePresenter;
import com.nordatec.dsat.base.IBaseView;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;

import java.util.List;

public interface PoiCategoryContract {
    interface PoiCategoryView extends IBaseView {

        /**
         * 显示Poi分类列表
         * @param categoryEntityList    分类列表
         */
        void showCategories(List<PoiCategoryEntity> categoryEntityList);

        /**
         * 显示空
         */
        void showEmpty();
    }

    abstract class PoiCategoryPresenter extends BasePresenter<PoiCategoryView> {

        /**
         * 从网络加载Poi类别数据
         */
        public abstract void loadFromNetwork();
    }
}
