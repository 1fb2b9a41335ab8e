package com.nordatec.dsat.data.source.remote.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.request.RouteCollectBody;
import com.nordatec.dsat.entity.request.RouteListBody;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.framework.LatLng;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared Retrofit service for the app; every public method builds a single request
 * against it and returns the call without subscribing.
 */
public class RetrofitClient {
    private static RetrofitClient instance = null;
    private RetrofitApiService apiService;
    private Gson gson = new Gson();

    /**
     * The response cache is 10 MB (10 * 1024 * 1024 = 10,485,760 bytes), stored in the "netCache"
     * folder under the app's cache directory.
     */
    private RetrofitClient() {
        File cacheFile = new File(GuideApplication.getInstance().getCacheDir(), "netCache");
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);
        // EmptyDataInterceptor is added to the OkHttp builder before the client is built, so it
        // sees every request this client makes.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().cache(cache).a(new EmptyDataInterceptor());
        okHttpClientBuilder.g(30, TimeUnit.SECONDS)
                .L(30, TimeUnit.SECONDS)
                .M(30, TimeUnit.SECONDS);
        // Every endpoint in RetrofitApiService is resolved against this base URL, and bodies are
        // converted with Gson.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().g(okHttpClientBuilder.d())
                .baseUrl("https://bis.dsat.gov.mo:37013/")
                .addConverterFactory(GsonConverterFactory.f())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.d());
        apiService = retrofitBuilder.e().create(RetrofitApiService.class);
    }

    /**
     * Built on first use. The second null check inside the lock stops two threads that both saw
     * null from each building a client.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }


    /**
     * Most calls pass the platform string "android" and the device ID from getHuid() as their
     * first two arguments.
     */
    public Observable requestWalkTransferInfo(String sourceCode, String targetStaCode) {
        return apiService.requestWalkTransferInfo("android",
                GuideApplication.getInstance().getHuid(), sourceCode, targetStaCode)
                .O(Schedulers.c());
    }

    public Observable getTrafficRoadInfo() {
        return apiService.getTrafficRoadInfo("android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    public Observable getTrafficRoadDyInfo(String zoneId) {
        return apiService.getTrafficRoadDyInfo("android",
                GuideApplication.getInstance().getHuid(), zoneId)
                .O(Schedulers.c());
    }


    /**
     * The keyword is logged under the "StaSearchPresenter" tag before the request is sent.
     */
    public Observable getStaInfoByKey(String query) {
        DebugLog.info("StaSearchPresenter", "keyword=" + query);
        return apiService.getStaInfoByKey(query,
                GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    public Observable getClickPointInfo(String stationCode, String areaCode) {
        return apiService.getClickPointInfo("android",
                GuideApplication.getInstance().getHuid(), stationCode,
                GuideApplication.locale,
                areaCode)
                .O(Schedulers.c());
    }


    public Observable getSimpleRouteDynamicInfo(String routeCode, String traceCode, String areaCode) {
        return apiService.getSimpleRouteDynamicInfo(routeCode, traceCode,
                "android", GuideApplication.getInstance().getHuid(),
                areaCode)
                .O(Schedulers.c());
    }

    /**
     * Sends the fixed "00", maxPoiCount as text (for example 20 becomes "20"), the configured POI
     * ids and the current locale.
     */
    public Observable getSimpleRouteRoadAdditionInfo(String routeCode, String traceCode) {
        return apiService.getSimpleRouteRoadAdditionInfo(routeCode, traceCode,
                "android", GuideApplication.getInstance().getHuid(),
                "00", String.valueOf(GuideApplication.maxPoiCount),
                GuideApplication.poiIds, GuideApplication.locale)
                .O(Schedulers.c());
    }


    public Observable getStationInfoByGps(String latitude, String longitude, String range, boolean isInCluded) {
        return apiService.getStationInfoByGps(latitude, longitude, range, isInCluded,
                GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    /**
     * The comma-separated selectedPoiIds string is split into an array, so "3,7" is sent as
     * ["3","7"]. The "range" field carries maxPoiCount.
     */
    public Observable getNearKeyPoi(LatLng latLogData) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("range", GuideApplication.maxPoiCount);
        requestJson.put("categoryIds", GuideApplication.selectedPoiIds.split(","));
        requestJson.put("lat", latLogData.getLatitude());
        requestJson.put("lng", latLogData.getLongitude());
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.getNearKeyPoi("android", GuideApplication.getInstance().getHuid(), GuideApplication.locale, requestBody)
                .O(Schedulers.c());
    }

    /**
     * Sends both the app-wide GuideApplication.locale and the locale argument, which may differ.
     */
    public Observable getMbtilesMapData(String locale) {
        return apiService.getMbtilesMapData("android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale, "9D",
                locale)
                .O(Schedulers.c());
    }

    public Observable getApplicationConfig() {
        return apiService.getApplicationConfig("android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    public Observable getStationInfoByKeyword(String query) {
        return apiService.getStationInfoByKeyword(query, GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid());
    }

    public Observable getAllAreaInfo() {
        return apiService.getAllAreaInfo("android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale)
                .O(Schedulers.c());
    }

    public Observable getAreaRoadInfo(String areaCode) {
        return apiService.getAreaRoadInfo("android",
                GuideApplication.getInstance().getHuid(), areaCode)
                .O(Schedulers.c());
    }

    public Observable getRouteOperatingState(String areaCode, String corpCode) {
        return apiService.getRouteOperatingState("android",
                GuideApplication.getInstance().getHuid(), areaCode, corpCode)
                .O(Schedulers.c());
    }


    /**
     * weather info
     */
    public Observable getWeatherInfo() {
        return apiService.getWeatherInfo("android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    /**
     * collect route dynamic info
     */
    public Observable getCollectRouteDynamicInfo(List<RouteCollectDynamicData> dataList, String collectId) {
        List<RouteListBody> routeListBody = new ArrayList<>();
        for (RouteCollectDynamicData collectRouteData : dataList) {
            routeListBody.add(new RouteListBody(collectRouteData));
        }
        RouteCollectBody routeCollectBody = new RouteCollectBody(collectId, routeListBody);
        String jsonBody = gson.toJson(routeCollectBody);
        // The media type names UTF-8 explicitly for the Gson JSON body.
        RequestBody body = RequestBody.create(jsonBody, MediaType.g("application/json;charset=utf-8"));
        return apiService.getCollectRouteDynamicInfo(body, "android", GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    public Observable getAllKeyPoiCategory(int categoryType) {
        return apiService.getAllKeyPoiCategory("android",
                GuideApplication.getInstance().getHuid(), GuideApplication.locale, categoryType)
                .O(Schedulers.c());
    }

    /**
     * 将 PoiCategoryEntity 列表拼接成逗号分隔的字符串
     */
    private static String joinCategoryIds(List<PoiCategoryEntity> categoryList) {
        if (categoryList == null || categoryList.isEmpty()) {
            // Returns "" for null or empty input and never null, so getKeyPoiOrEmpty can call
            // isEmpty() safely.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < categoryList.size(); i++) {
            sb.append(categoryList.get(i).getName());
            if (i < categoryList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The category names stored in the local database decide the request. With none stored,
     * getKeyPoiOrEmpty answers without contacting the server.
     */
    public Observable getAllKeyPoiByCategory() {
        return DatabaseManager.getInstance().poiCategoryDao()
                .getAll()
                .j()
                .v(RetrofitClient::joinCategoryIds)
                .n(this::getKeyPoiOrEmpty);
    }

    /**
     * categoryIds is never null here because joinCategoryIds returns "" when there is nothing to
     * join.
     */
    private ObservableSource getKeyPoiOrEmpty(String categoryIds) {
        if (categoryIds.isEmpty()) {
            // 无分类时返回空响应
            return Observable.u(new ResponseBody<>());
        }
        return apiService.getAllKeyPoi(
                "android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale, categoryIds
        );
    }

    public Observable getAllBanner() {
        return apiService.getAllBanner("android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    public Observable getStaCodeInfoByGps(String latitude, String longitude, String radius) {
        return apiService.getStaCodeInfoByGps(latitude, longitude, radius,
                GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

    public Observable updatePushLanguage() {
        return apiService.updatePushLanguage("android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale)
                .O(Schedulers.c());
    }

    /**
     * The third argument is always null for this call.
     */
    public Observable getBoardingCodeInfo() {
        return apiService.getBoardingCodeInfo("android",
                GuideApplication.getInstance().getHuid(), null)
                .O(Schedulers.c());
    }

    /**
     * The trailing "2" is fixed for every wait-bus subscription and is also sent by
     * subscribeArriveBus.
     */
    public Observable subscribeWaitBus(String routeCode, String traceCode, String stationCode,
                                       String pointAreaCode, String pointCode, String pointAddr, String requestTimes, String boardingCode) {
        return apiService.subScribeWaitBus("android",
                GuideApplication.getInstance().getHuid(), routeCode,
                GuideApplication.locale, traceCode, stationCode,
                pointAreaCode, pointCode, pointAddr, requestTimes,
                boardingCode, "2")
                .O(Schedulers.c());
    }

    public Observable subscribeArriveBus(String routeCode, String traceCode, String stationCode,
                                         String pointAreaCode, String pointCode, String pointAddr, String selectPeronCode, String requestTimes, String boardingCode) {
        return apiService.subScribeArriveBus("android",
                GuideApplication.getInstance().getHuid(), routeCode,
                GuideApplication.locale, traceCode, stationCode,
                pointAreaCode, pointCode, pointAddr, selectPeronCode, requestTimes,
                boardingCode, "2")
                .O(Schedulers.c());
    }

    public Observable unsubscribeBusRemind(String routeCode, String traceCode, String stationCode,
                                           String pointAreaCode, String pointCode, String pointAddr) {
        return apiService.unSubscribeBusRemind("android",
                GuideApplication.getInstance().getHuid(), routeCode,
                GuideApplication.locale, traceCode, stationCode,
                pointAreaCode, pointCode, pointAddr)
                .O(Schedulers.c());
    }

    public Observable saveBoardingCodeHistory(String boardingCode) {
        return apiService.saveBoardingCodeHistory("android",
                GuideApplication.getInstance().getHuid(),
                boardingCode)
                .O(Schedulers.c());
    }

    public Observable getWaitCallData() {
        JSONObject requestJson = new JSONObject();
        // The device ID goes in the JSON body and is also passed as a separate argument.
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.getWaitCallData("android", GuideApplication.getInstance().getHuid(), requestBody)
                .O(Schedulers.c());
    }

    /**
     * The JSON keys differ from the parameter names: trendCode is sent as "direction",
     * currentStaCode as "stationCode", targetAreaCode as "busStopCode" and newRemindType as
     * "callType".
     */
    public Observable requestWaitCall(String routeCode, String trendCode, String currentStaCode, String targetAreaCode, String newRemindType) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        requestJson.put("routeCode", routeCode);
        requestJson.put("direction", trendCode);
        requestJson.put("stationCode", currentStaCode);
        requestJson.put("busStopCode", targetAreaCode);
        requestJson.put("callType", newRemindType);
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.requestWaitCall("android", GuideApplication.getInstance().getHuid(), requestBody)
                .O(Schedulers.c());
    }

    /**
     * Uses the same keys as requestWaitCall, except that newRemindType is sent as "cancelType".
     */
    public Observable cancelWaitCall(String routeCode, String trendCode, String currentStaCode, String targetAreaCode, String newRemindType) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        requestJson.put("routeCode", routeCode);
        requestJson.put("direction", trendCode);
        requestJson.put("stationCode", currentStaCode);
        requestJson.put("busStopCode", targetAreaCode);
        requestJson.put("cancelType", newRemindType);
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.cancelWaitCall("android", GuideApplication.getInstance().getHuid(), requestBody)
                .O(Schedulers.c());
    }

    public Observable reportStationInfo(String stationCode, String corpCode, String latitude, String longitude) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", stationCode);
        requestJson.put("stationCode", corpCode);
        requestJson.put("latitude", latitude);
        requestJson.put("longitude", longitude);
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.reportStationInfo("android", stationCode, requestBody);
    }

    public Observable reportWaitCallKeep(String[] keepIDs) {
        JSONObject requestJson = new JSONObject();
        // The array is written as a JSON array under "keepIds".
        requestJson.put("keepIds", keepIDs);
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.reportWaitCallKeep("android", GuideApplication.getInstance().getHuid(), requestBody)
                .O(Schedulers.c());
    }

    public Observable getHomeMenuConfig() {
        return apiService.getHomeMenuConfig()
                .O(Schedulers.c());
    }

    public Observable reportBannerEvent(String bannerId) {
        return apiService.reportBannerEvent(bannerId, "Android", "android",
                GuideApplication.getInstance().getHuid()).O(Schedulers.c());
    }

    /**
     * The language comes from the lang argument, not from GuideApplication.locale.
     */
    public Observable getWaitCallHistory(int pageNum, int pageSize, String lang) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        requestJson.put("pageNum", pageNum);
        requestJson.put("pageSize", pageSize);
        requestJson.put("lang", lang);
        RequestBody requestBody = RequestBody.create(MediaType.g("application/json"), requestJson.toString());
        return apiService.getWaitCallHistory("android", GuideApplication.getInstance().getHuid(), requestBody);
    }

    public Observable getWaitCallLimitConfig() {
        return apiService.getWaitCallLimitConfig("android", GuideApplication.getInstance().getHuid())
                .O(Schedulers.c());
    }

}
