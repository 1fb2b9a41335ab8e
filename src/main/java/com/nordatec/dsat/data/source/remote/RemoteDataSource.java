/*
 * Singleton DataSource that answers each call with an RxJava Observable: most calls hand straight
 * to the RetrofitClient singleton, while those with no endpoint return an error Observable built
 * by unsupported. Callers therefore see the failure in onError on subscribe, not as an exception
 * at call time.
 */
package com.nordatec.dsat.data.source.remote;

import com.nordatec.dsat.data.DataSource;
import com.nordatec.dsat.data.source.remote.retrofit.RetrofitClient;

import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.entity.WeatherInfo;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 远程数据源：每个请求交给 RetrofitClient 发往服务器
 */
public class RemoteDataSource implements DataSource {
    /**
     * Created lazily on the first getInstance call; the private constructor leaves getInstance as
     * the only way to obtain it.
     */
    private static RemoteDataSource instance;

    private RemoteDataSource() {
    }

    public static RemoteDataSource getInstance() {
        if (instance == null) {
            instance = new RemoteDataSource();
        }
        return instance;
    }

    /**
     * 重点POI分类（分类类型 4，与其他调用方相同）
     */
    @Override
    public Observable getPoiCategories() {
        return RetrofitClient.getInstance().getAllKeyPoiCategory(4);
    }

    @Override
    public Observable getHomeMenuItems() {
        // Fails through unsupported rather than returning an empty stream, so a subscriber with no
        // error handler gets RxJava's OnErrorNotImplementedException.
        return unsupported("getHomeMenuItems");
    }

    @Override
    public Observable getMenuLinks() {
        return unsupported("getMenuLinks");
    }

    @Override
    public Observable getIconConfig() {
        return unsupported("getIconConfig");
    }

    @Override
    public Observable getHomeMenuConfig() {
        return RetrofitClient.getInstance().getHomeMenuConfig();
    }

    @Override
    public Observable getPoiCategoryById(String categoryId) {
        return unsupported("getPoiCategoryById");
    }

    @Override
    public Observable getPoiCategoryConfig() {
        return unsupported("getPoiCategoryConfig");
    }

    @Override
    public Observable<ResponseBody<ApplicationConfigInfo>> getApplicationConfig() {
        return RetrofitClient.getInstance().getApplicationConfig();
    }

    @Override
    public Observable<ResponseBody<WeatherInfo>> getWeatherInfo() {
        return RetrofitClient.getInstance().getWeatherInfo();
    }

    @Override
    public Observable<ResponseBody<String>> updatePushLanguage() {
        return RetrofitClient.getInstance().updatePushLanguage();
    }

    @Override
    public Observable<ResponseBody<List<BoardingCodeInfo>>> getBoardingCodeInfo() {
        return RetrofitClient.getInstance().getBoardingCodeInfo();
    }

    @Override
    public Observable<ResponseBody<String>> saveBoardingCodeJump(String boardingCode) {
        // The interface name and the client method name differ; the boarding code is passed
        // through unchanged.
        return RetrofitClient.getInstance().saveBoardingCodeHistory(boardingCode);
    }

    @Override
    public Observable<ResponseBody<WaitCallLimitConfigInfo>> getWaitCallLimitConfig() {
        return RetrofitClient.getInstance().getWaitCallLimitConfig();
    }

    /**
     * The server has no endpoint for these; the request fails with an error instead of
     * answering.
     */
    private static Observable unsupported(String name) {
        // Observable.error hands the exception to each subscriber straight away with no network
        // request, and the method name in the message tells which call reached it.
        return Observable.error(new UnsupportedOperationException(name + ": no remote endpoint"));
    }
}
