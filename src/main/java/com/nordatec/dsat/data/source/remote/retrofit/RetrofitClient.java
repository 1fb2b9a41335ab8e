/*
 * A lazily created singleton that builds one OkHttp and Retrofit stack and exposes the server
 * endpoints as RxJava Observables of ResponseBody. Nearly every call passes the platform string
 * "android" and the device identifier from GuideApplication.getHuid(), and many add
 * GuideApplication.locale; these globals are read when each method is called, not when the
 * Observable is subscribed. JSON request bodies are built with fastjson's JSONObject, or with the
 * shared Gson instance for route collections, then wrapped in an OkHttp RequestBody. Most methods
 * add subscribeOn(Schedulers.io()); getStationInfoByKeyword, reportStationInfo and the key-POI
 * category chain do not, leaving threading to the caller.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.data.source.local.DatabaseManager;
import com.nordatec.dsat.data.source.local.entity.PoiCategoryEntity;
import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.HUDID;
import com.nordatec.dsat.entity.HomeMenuList;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.MacauDyInfo;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.PoiCategoryInfo;
import com.nordatec.dsat.entity.ResponseBody;
import com.nordatec.dsat.entity.ResponseHeader;
import com.nordatec.dsat.entity.RouteCollectDynamicData;
import com.nordatec.dsat.entity.RouteOperatingInfo;
import com.nordatec.dsat.entity.SimpleRouteRoadAdditionInfo;
import com.nordatec.dsat.entity.StaCodeInfo;
import com.nordatec.dsat.entity.StaSearchData;
import com.nordatec.dsat.entity.StaSearchResult;
import com.nordatec.dsat.entity.TrafficAreaInfo;
import com.nordatec.dsat.entity.TrafficAreaRoadInfo;
import com.nordatec.dsat.entity.TrafficPointInfo;
import com.nordatec.dsat.entity.TrafficRoadDyInfo;
import com.nordatec.dsat.entity.TrafficRoadInfo;
import com.nordatec.dsat.entity.WaitCallInfo;
import com.nordatec.dsat.entity.WaitCallKeepInfo;
import com.nordatec.dsat.entity.WaitCallLimitConfigInfo;
import com.nordatec.dsat.entity.WaitHistoryData;
import com.nordatec.dsat.entity.WeatherInfo;
import com.nordatec.dsat.entity.request.RouteCollectBody;
import com.nordatec.dsat.entity.request.RouteListBody;
import com.nordatec.dsat.entity.transfer.TransferWalkData;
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

public class RetrofitClient {
    /**
     * Null until the first getInstance call, then assigned once and returned from then on.
     */
    private static RetrofitClient instance = null;
    /**
     * Retrofit-generated proxy built in the constructor; each network request in this class goes
     * through it.
     */
    private RetrofitApiService apiService;
    /**
     * Used only by getCollectRouteDynamicInfo to serialise its request body; the other JSON bodies
     * are built with fastjson.
     */
    private Gson gson = new Gson();

    /**
     * Requires GuideApplication.getInstance() to be available, because the HTTP cache directory is
     * placed under its cache dir.
     */
    private RetrofitClient() {
        File cacheFile = new File(GuideApplication.getInstance().getCacheDir(), "netCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, so OkHttp evicts cached responses once the netCache
        // directory would exceed 10 MiB.
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);
        // addInterceptor registers EmptyDataInterceptor as an application interceptor, so it sees
        // each call once, before the cache and network layers.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().cache(cache).addInterceptor(new EmptyDataInterceptor());
        // Connect, read and write each time out on their own after 30 seconds; a timeout reaches
        // subscribers as an onError.
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // RxJava3CallAdapterFactory.create() executes each call synchronously on the subscribing
        // thread, which is why most methods below add subscribeOn(Schedulers.io()).
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(okHttpClientBuilder.build())
                .baseUrl("https://api.transit.example:37013/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        apiService = retrofitBuilder.build().create(RetrofitApiService.class);
    }

    /**
     * Double-checked locking: the outer check avoids the lock after creation, and the inner check
     * stops two threads that both saw null from building two clients.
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
     * Nothing is sent until the returned Observable is subscribed; the two station codes are
     * forwarded unchanged.
     */
    public Observable<ResponseBody<List<TransferWalkData>>> requestWalkTransferInfo(String sourceCode, String targetStaCode) {
        return apiService.requestWalkTransferInfo("android",
                GuideApplication.getInstance().getHuid(), sourceCode, targetStaCode)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<TrafficRoadInfo>>> getTrafficRoadInfo() {
        return apiService.getTrafficRoadInfo("android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The zone id is forwarded unchanged after the platform and device identifier.
     */
    public Observable<ResponseBody<List<TrafficRoadDyInfo>>> getTrafficRoadDyInfo(String zoneId) {
        return apiService.getTrafficRoadDyInfo("android",
                GuideApplication.getInstance().getHuid(), zoneId)
                .subscribeOn(Schedulers.io());
    }


    public Observable<ResponseBody<List<StaSearchResult>>> getStaInfoByKey(String query) {
        // Logged when this method is called, so the keyword appears in the log even if the
        // Observable is never subscribed.
        DebugLog.info("StaSearchPresenter", "keyword=" + query);
        return apiService.getStaInfoByKey(query,
                GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<TrafficPointInfo>> getClickPointInfo(String stationCode, String areaCode) {
        // The locale is inserted between the station code and the area code, following the service
        // method's parameter order rather than this method's.
        return apiService.getClickPointInfo("android",
                GuideApplication.getInstance().getHuid(), stationCode,
                GuideApplication.locale,
                areaCode)
                .subscribeOn(Schedulers.io());
    }


    public Observable<ResponseBody<List<MacauDyInfo>>> getSimpleRouteDynamicInfo(String routeCode, String traceCode, String areaCode) {
        // Here the route and trace codes come before the platform and device identifier, unlike
        // most other calls.
        return apiService.getSimpleRouteDynamicInfo(routeCode, traceCode,
                "android", GuideApplication.getInstance().getHuid(),
                areaCode)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<SimpleRouteRoadAdditionInfo>> getSimpleRouteRoadAdditionInfo(String routeCode, String traceCode) {
        // Adds the fixed "00", the global maxPoiCount converted to a string, the global poiIds and
        // the locale; changes to those globals after this call do not affect this request.
        return apiService.getSimpleRouteRoadAdditionInfo(routeCode, traceCode,
                "android", GuideApplication.getInstance().getHuid(),
                "00", String.valueOf(GuideApplication.maxPoiCount),
                GuideApplication.poiIds, GuideApplication.locale)
                .subscribeOn(Schedulers.io());
    }


    public Observable<ResponseBody<List<StaSearchData>>> getStationInfoByGps(String latitude, String longitude, String range, boolean isInCluded) {
        // Latitude, longitude and range are strings forwarded as given; the boolean is passed
        // through unchanged.
        return apiService.getStationInfoByGps(latitude, longitude, range, isInCluded,
                GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<KeyPoiInfo>>> getNearKeyPoi(LatLng latLogData) {
        JSONObject requestJson = new JSONObject();
        // The same global maxPoiCount is sent here under the name range.
        requestJson.put("range", GuideApplication.maxPoiCount);
        // Splitting turns "3,7" into ["3","7"]; an empty selectedPoiIds gives a one-element array
        // holding an empty string, not an empty array.
        requestJson.put("categoryIds", GuideApplication.selectedPoiIds.split(","));
        requestJson.put("lat", latLogData.getLatitude());
        requestJson.put("lng", latLogData.getLongitude());
        // With no charset in this media type, OkHttp encodes the JSON text as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.getNearKeyPoi("android", GuideApplication.getInstance().getHuid(), GuideApplication.locale, requestBody)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<MbtilesMapInfo>> getMbtilesMapData(String locale) {
        // Sends both the global locale and the locale argument as separate parameters, plus the
        // fixed "9D", so the two locales may differ.
        return apiService.getMbtilesMapData("android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale, "9D",
                locale)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<ApplicationConfigInfo>> getApplicationConfig() {
        return apiService.getApplicationConfig("android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<StaSearchData>>> getStationInfoByKeyword(String query) {
        // No subscribeOn here, so the request runs on whatever thread subscribes unless the caller
        // schedules it.
        return apiService.getStationInfoByKeyword(query, GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid());
    }

    public Observable<ResponseBody<List<TrafficAreaInfo>>> getAllAreaInfo() {
        return apiService.getAllAreaInfo("android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<TrafficAreaRoadInfo>>> getAreaRoadInfo(String areaCode) {
        return apiService.getAreaRoadInfo("android",
                GuideApplication.getInstance().getHuid(), areaCode)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<RouteOperatingInfo>> getRouteOperatingState(String areaCode, String corpCode) {
        // Area and corporation codes are forwarded unchanged after the platform and device
        // identifier.
        return apiService.getRouteOperatingState("android",
                GuideApplication.getInstance().getHuid(), areaCode, corpCode)
                .subscribeOn(Schedulers.io());
    }


    /**
     * weather info
     */
    public Observable<ResponseBody<WeatherInfo>> getWeatherInfo() {
        return apiService.getWeatherInfo("android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    /**
     * collect route dynamic info
     */
    public Observable<ResponseBody<List<RouteCollectDynamicData>>> getCollectRouteDynamicInfo(List<RouteCollectDynamicData> dataList, String collectId) {
        // Each collected route becomes one RouteListBody in the same order; an empty dataList
        // still sends a request with an empty route list.
        List<RouteListBody> routeListBody = new ArrayList<>();
        for (RouteCollectDynamicData collectRouteData : dataList) {
            routeListBody.add(new RouteListBody(collectRouteData));
        }
        RouteCollectBody routeCollectBody = new RouteCollectBody(collectId, routeListBody);
        String jsonBody = gson.toJson(routeCollectBody);
        // This overload takes the content first and the media type second, the reverse of the
        // fastjson-based methods, and states the charset explicitly.
        RequestBody body = RequestBody.create(jsonBody, MediaType.parse("application/json;charset=utf-8"));
        return apiService.getCollectRouteDynamicInfo(body, "android", GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<PoiCategoryInfo>>> getAllKeyPoiCategory(int categoryType) {
        // The integer category type is forwarded after the locale.
        return apiService.getAllKeyPoiCategory("android",
                GuideApplication.getInstance().getHuid(), GuideApplication.locale, categoryType)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 将 PoiCategoryEntity 列表拼接成逗号分隔的字符串
     */
    private static String joinCategoryIds(List<PoiCategoryEntity> categoryList) {
        // Both a null and an empty list yield an empty string, which getKeyPoiOrEmpty uses to skip
        // the network call.
        if (categoryList == null || categoryList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A comma goes only between ids, so ids 4, 9 and 12 give "4,9,12" with no trailing comma.
        for (int i = 0; i < categoryList.size(); i++) {
            sb.append(categoryList.get(i).getId());
            if (i < categoryList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The IDs of the categories ticked in the local database decide the request. With none ticked,
     * getKeyPoiOrEmpty answers without contacting the server.
     */
    public Observable<ResponseBody<List<KeyPoiInfo>>> getAllKeyPoiByCategory() {
        // The database Single emits the category list once; converting it to an Observable lets
        // flatMap pick between a locally built response and the server request.
        return DatabaseManager.getInstance().poiCategoryDao()
                .getAllSingle()
                .toObservable()
                .map(RetrofitClient::joinCategoryIds)
                .flatMap(this::getKeyPoiOrEmpty);
    }

    /**
     * The server request is returned without subscribeOn, so it runs on the thread that delivered
     * the database result.
     */
    private ObservableSource<ResponseBody<List<KeyPoiInfo>>> getKeyPoiOrEmpty(String categoryIds) {
        // Testing the joined string covers both a null and an empty category list.
        if (categoryIds.isEmpty()) {
            // 无分类时返回空响应
            return Observable.just(new ResponseBody<>(new ArrayList<>(), new ResponseHeader(ResponseHeader.RESPONSE_SUCC)));
        }
        return apiService.getAllKeyPoi(
                "android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale, categoryIds
        );
    }

    public Observable<ResponseBody<List<Object>>> getAllBanner() {
        // The data is typed as List<Object>, so Gson builds each element as generic maps, lists or
        // primitives rather than a model class.
        return apiService.getAllBanner("android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<StaCodeInfo>>> getStaCodeInfoByGps(String latitude, String longitude, String radius) {
        // Radius is a string forwarded unchanged, followed by the locale, platform and device
        // identifier.
        return apiService.getStaCodeInfoByGps(latitude, longitude, radius,
                GuideApplication.locale, "android",
                GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<String>> updatePushLanguage() {
        // The only value sent besides platform and device identifier is the current global locale.
        return apiService.updatePushLanguage("android",
                GuideApplication.getInstance().getHuid(),
                GuideApplication.locale)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<BoardingCodeInfo>>> getBoardingCodeInfo() {
        // The third argument is always null here.
        return apiService.getBoardingCodeInfo("android",
                GuideApplication.getInstance().getHuid(), null)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<HUDID>> subscribeWaitBus(String routeCode, String traceCode, String stationCode,
                                       String pointAreaCode, String pointCode, String pointAddr, String requestTimes, String boardingCode) {
        // The locale is inserted after routeCode, and the fixed "2" is appended after the boarding
        // code.
        return apiService.subScribeWaitBus("android",
                GuideApplication.getInstance().getHuid(), routeCode,
                GuideApplication.locale, traceCode, stationCode,
                pointAreaCode, pointCode, pointAddr, requestTimes,
                boardingCode, "2")
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<HUDID>> subscribeArriveBus(String routeCode, String traceCode, String stationCode,
                                         String pointAreaCode, String pointCode, String pointAddr, String selectPeronCode, String requestTimes, String boardingCode) {
        // Same layout as subscribeWaitBus, with selectPeronCode inserted between pointAddr and
        // requestTimes.
        return apiService.subScribeArriveBus("android",
                GuideApplication.getInstance().getHuid(), routeCode,
                GuideApplication.locale, traceCode, stationCode,
                pointAreaCode, pointCode, pointAddr, selectPeronCode, requestTimes,
                boardingCode, "2")
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<String>> unsubscribeBusRemind(String routeCode, String traceCode, String stationCode,
                                           String pointAreaCode, String pointCode, String pointAddr) {
        // Identifies the reminder by the same route, station and point fields as the subscribe
        // calls, without requestTimes, boarding code or the trailing "2".
        return apiService.unSubscribeBusRemind("android",
                GuideApplication.getInstance().getHuid(), routeCode,
                GuideApplication.locale, traceCode, stationCode,
                pointAreaCode, pointCode, pointAddr)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<String>> saveBoardingCodeHistory(String boardingCode) {
        // The boarding code is forwarded unchanged after the platform and device identifier.
        return apiService.saveBoardingCodeHistory("android",
                GuideApplication.getInstance().getHuid(),
                boardingCode)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<List<WaitCallInfo>>> getWaitCallData() {
        JSONObject requestJson = new JSONObject();
        // The device identifier is sent twice: inside the JSON body and again as a separate
        // service argument.
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.getWaitCallData("android", GuideApplication.getInstance().getHuid(), requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The body carries the device identifier plus the five arguments under fixed JSON keys.
     */
    public Observable<ResponseBody<WaitCallInfo>> requestWaitCall(String routeCode, String direction, String stationCode, String busStopCode, String callType) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        requestJson.put("routeCode", routeCode);
        requestJson.put("direction", direction);
        requestJson.put("stationCode", stationCode);
        requestJson.put("busStopCode", busStopCode);
        requestJson.put("callType", callType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.requestWaitCall("android", GuideApplication.getInstance().getHuid(), requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Mirrors requestWaitCall, with cancelType in place of callType.
     */
    public Observable<ResponseBody<String>> cancelWaitCall(String routeCode, String direction, String stationCode, String busStopCode, String cancelType) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        requestJson.put("routeCode", routeCode);
        requestJson.put("direction", direction);
        requestJson.put("stationCode", stationCode);
        requestJson.put("busStopCode", busStopCode);
        requestJson.put("cancelType", cancelType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.cancelWaitCall("android", GuideApplication.getInstance().getHuid(), requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Uses the deviceId argument instead of getHuid() in both the body and the service argument,
     * and adds no subscribeOn.
     */
    public Observable<ResponseBody<String>> reportStationInfo(String deviceId, String stationCode, String latitude, String longitude) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", deviceId);
        requestJson.put("stationCode", stationCode);
        requestJson.put("latitude", latitude);
        requestJson.put("longitude", longitude);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.reportStationInfo("android", deviceId, requestBody);
    }

    public Observable<ResponseBody<List<WaitCallKeepInfo>>> reportWaitCallKeep(String[] keepIDs) {
        JSONObject requestJson = new JSONObject();
        // fastjson writes the String array as a JSON array, e.g. ["a","b"].
        requestJson.put("keepIds", keepIDs);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.reportWaitCallKeep("android", GuideApplication.getInstance().getHuid(), requestBody)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<HomeMenuList>> getHomeMenuConfig() {
        // The only request here that sends no platform string, device identifier or locale.
        return apiService.getHomeMenuConfig()
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<String>> reportBannerEvent(String bannerId) {
        // "Android" and "android" fill separate service parameters, so each keeps its own
        // capitalisation.
        return apiService.reportBannerEvent(bannerId, "Android", "android",
                GuideApplication.getInstance().getHuid()).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<WaitHistoryData>> getWaitCallHistory(int pageNum, int pageSize, String lang) {
        JSONObject requestJson = new JSONObject();
        requestJson.put("deviceId", GuideApplication.getInstance().getHuid());
        // pageNum and pageSize are written as JSON numbers, while lang comes from the argument
        // rather than the global locale.
        requestJson.put("pageNum", pageNum);
        requestJson.put("pageSize", pageSize);
        requestJson.put("lang", lang);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        return apiService.getWaitCallHistory("android", GuideApplication.getInstance().getHuid(), requestBody)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody<WaitCallLimitConfigInfo>> getWaitCallLimitConfig() {
        // Only the platform and device identifier are sent.
        return apiService.getWaitCallLimitConfig("android", GuideApplication.getInstance().getHuid())
                .subscribeOn(Schedulers.io());
    }

}
