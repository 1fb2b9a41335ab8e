/*
 * Implements DataSource as a single process-wide instance that keeps the Context from the first
 * getInstance call. None of its methods reads that Context or any storage.
 */
package com.nordatec.dsat.data.source.local;

import android.content.Context;

import com.nordatec.dsat.data.DataSource;

import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.entity.WeatherInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 本地数据源，目前各方法均未实现，返回null
 */
public class LocalDataSource implements DataSource {
    /**
     * Created once and never cleared, so the stored Context is held for the life of the process.
     */
    private static LocalDataSource instance;

    private Context context;
    private LocalDataSource(Context context) {
        this.context = context;
    }

    public static LocalDataSource getInstance(Context context) {
        // Only the first call's Context is kept; later calls return the same object and ignore
        // their argument, for example a different Activity passed in later.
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
        // Subscribers must check the result for null before use, because calling subscribe on it
        // throws NullPointerException.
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
        // categoryId is not read, so every ID gives the same null result.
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

    /**
     * 获取应用配置
     * @return 未实现，返回null
     */
    @Override
    public Observable<ResponseBody<ApplicationConfigInfo>> getApplicationConfig() {
        // Callers relying on the typed signature still receive null rather than an empty
        // Observable, so they cannot subscribe directly.
        return null;
    }

    /**
     * 获取天气信息
     * @return 未实现，返回null
     */
    @Override
    public Observable<ResponseBody<WeatherInfo>> getWeatherInfo() {
        return null;
    }

    /**
     * 更新推送语言
     * @return 未实现，返回null
     */
    @Override
    public Observable<ResponseBody<String>> updatePushLanguage() {
        return null;
    }

    /**
     * 获取乘车码信息
     * @return 未实现，返回null
     */
    @Override
    public Observable<ResponseBody<List<BoardingCodeInfo>>> getBoardingCodeInfo() {
        return null;
    }

    /**
     * 保存乘车码跳转记录
     * @return 未实现，返回null
     */
    @Override
    public Observable<ResponseBody<String>> saveBoardingCodeJump(String boardingCode) {
        // boardingCode is ignored, and no jump record is stored.
        return null;
    }

    /**
     * 获取候车呼叫限制配置
     * @return 未实现，返回null
     */
    @Override
    public Observable<ResponseBody<WaitCallLimitConfigInfo>> getWaitCallLimitConfig() {
        // As with every method here, a caller that needs a usable stream must use another
        // DataSource, such as the remote one that the repository forwards to.
        return null;
    }
}
