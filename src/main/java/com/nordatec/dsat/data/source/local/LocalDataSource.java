package com.nordatec.dsat.data.source.local;

import android.content.Context;

import com.nordatec.dsat.data.DataSource;

import io.reactivex.rxjava3.core.Observable;

/**
 * 本地数据源，目前各方法均未实现，返回null
 */
public class LocalDataSource implements DataSource {
    private static LocalDataSource instance;

    private Context context;
    private LocalDataSource(Context context) {
        this.context = context;
    }

    /**
     * Only the first Context is stored; later calls return the same instance and ignore their
     * argument.
     */
    public static LocalDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataSource(context);
        }
        return instance;
    }
    /**
     * 获取POI类别
     * @return 未实现，返回null
     */
    @Override
    public Observable getPoiCategories() {
        // Callers receive null rather than an empty Observable, so subscribing or chaining
        // operators on the result throws NullPointerException unless they check first.
        return null;
    }

    /**
     * 获取首页菜单项
     * @return 未实现，返回null
     */
    @Override
    public Observable getHomeMenuItems() {
        return null;
    }

    /**
     * 获取菜单链接
     * @return 未实现，返回null
     */
    @Override
    public Observable getMenuLinks() {
        return null;
    }

    /**
     * 获取图标配置
     * @return 未实现，返回null
     */
    @Override
    public Observable getIconConfig() {
        return null;
    }

    /**
     * 获取首页菜单配置
     * @return 未实现，返回null
     */
    @Override
    public Observable getHomeMenuConfig() {
        return null;
    }

    /**
     * 根据ID获取POI类别
     * @param categoryId POI类别的ID
     * @return 未实现，返回null
     */
    @Override
    public Observable getPoiCategoryById(String categoryId) {
        // categoryId is ignored and the result is null for every input.
        return null;
    }

    /**
     * 获取POI类别配置
     * @return 未实现，返回null
     */
    @Override
    public Observable getPoiCategoryConfig() {
        return null;
    }
}
