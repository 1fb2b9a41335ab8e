/*
 * Answers each DataSource request by forwarding it unchanged to the remote source it was built
 * with, returning that source's Observable as is, with no caching, merging or retry. One shared
 * instance is created by the first getInstance call, and both sources are fixed at that point.
 * Callers subscribe to the returned Observable, so when the request runs, on which thread, and how
 * errors arrive are all decided by the remote source.
 */
package com.nordatec.dsat.data.source;

import com.nordatec.dsat.data.DataSource;

import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.entity.WeatherInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 数据源仓库类，实现了DataSource接口，所有请求均委托给远程数据源
 */
public class DataSourceRepository implements DataSource{

    // 声明本地数据源、远程数据源和DataSourceRepository的静态实例
    private DataSource localSource;
    /**
     * Every overridden method below calls this source, so a null value here makes each of them
     * throw NullPointerException when called.
     */
    private DataSource remoteSource;
    /**
     * Set once by getInstance and never reset, so it lives for the whole process.
     */
    private static DataSourceRepository instance;

    /**
     * 私有构造函数，初始化本地数据源和远程数据源
     * @param localSource 本地数据源
     * @param remoteSource 远程数据源
     */
    private DataSourceRepository(DataSource localSource, DataSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * 获取DataSourceRepository的单例实例
     * @param localSource 本地数据源
     * @param remoteSource 远程数据源
     * @return DataSourceRepository的单例实例
     */
    public static DataSourceRepository getInstance(DataSource localSource, DataSource remoteSource) {
        // Only the first call's arguments are used; later calls return the existing instance and
        // ignore the sources they pass, so passing a different remote source after startup changes
        // nothing.
        if (instance == null) {
            instance = new DataSourceRepository(localSource, remoteSource);
        }
        return instance;
    }

    /**
     * 从远程数据源获取POI分类数据
     * @return 包含POI分类数据的Observable
     */
    @Override
    public Observable getPoiCategories() {
        // The raw Observable type is passed straight through, so subscribers receive untyped items
        // and must cast them to the expected element type.
        return remoteSource.getPoiCategories();
    }

    /**
     * 从远程数据源获取首页菜单项数据
     * @return 包含首页菜单项数据的Observable
     */
    @Override
    public Observable getHomeMenuItems() {
        return remoteSource.getHomeMenuItems();
    }

    /**
     * 从远程数据源获取菜单链接数据
     * @return 包含菜单链接数据的Observable
     */
    @Override
    public Observable getMenuLinks() {
        return remoteSource.getMenuLinks();
    }

    /**
     * 从远程数据源获取图标配置数据
     * @return 包含图标配置数据的Observable
     */
    @Override
    public Observable getIconConfig() {
        return remoteSource.getIconConfig();
    }

    /**
     * 从远程数据源获取首页菜单配置数据
     * @return 包含首页菜单配置数据的Observable
     */
    @Override
    public Observable getHomeMenuConfig() {
        return remoteSource.getHomeMenuConfig();
    }

    /**
     * 从远程数据源获取特定ID的POI分类数据
     * @param categoryId 类别ID
     * @return 包含特定ID的POI分类数据的Observable
     */
    @Override
    public Observable getPoiCategoryById(String categoryId) {
        // categoryId goes to the remote source unchanged; null or empty IDs are not filtered here.
        return remoteSource.getPoiCategoryById(categoryId);
    }

    /**
     * 从远程数据源获取POI分类配置数据
     * @return 包含POI分类配置数据的Observable
     */
    @Override
    public Observable getPoiCategoryConfig() {
        return remoteSource.getPoiCategoryConfig();
    }

    /**
     * 从远程数据源获取应用配置
     */
    @Override
    public Observable<ResponseBody<ApplicationConfigInfo>> getApplicationConfig() {
        // Results arrive wrapped in ResponseBody, and any unwrapping of that body is left to the
        // subscriber.
        return remoteSource.getApplicationConfig();
    }

    /**
     * 从远程数据源获取天气信息
     */
    @Override
    public Observable<ResponseBody<WeatherInfo>> getWeatherInfo() {
        return remoteSource.getWeatherInfo();
    }

    /**
     * 从远程数据源更新推送语言
     */
    @Override
    public Observable<ResponseBody<String>> updatePushLanguage() {
        return remoteSource.updatePushLanguage();
    }

    /**
     * 从远程数据源获取乘车码信息
     */
    @Override
    public Observable<ResponseBody<List<BoardingCodeInfo>>> getBoardingCodeInfo() {
        return remoteSource.getBoardingCodeInfo();
    }

    /**
     * 从远程数据源保存乘车码跳转记录
     */
    @Override
    public Observable<ResponseBody<String>> saveBoardingCodeJump(String boardingCode) {
        // boardingCode is forwarded unchanged, with no validation or duplicate check before the
        // remote call.
        return remoteSource.saveBoardingCodeJump(boardingCode);
    }

    /**
     * 从远程数据源获取候车呼叫限制配置
     */
    @Override
    public Observable<ResponseBody<WaitCallLimitConfigInfo>> getWaitCallLimitConfig() {
        return remoteSource.getWaitCallLimitConfig();
    }
}
