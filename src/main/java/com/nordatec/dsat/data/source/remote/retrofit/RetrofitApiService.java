/*
 * Declares the server endpoints as Retrofit methods, each returning an RxJava3 Observable of the
 * typed envelope. Paths have no leading slash, so Retrofit appends them to the path of the base
 * URL the Retrofit instance is built with. GET calls put every value in the query string,
 * URL-encoded, and leave out any @Query argument passed as null; POST calls add a caller-built
 * okhttp RequestBody that Retrofit sends unchanged. The position of a parameter in a signature has
 * no effect on the request, only its annotation does.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.nordatec.dsat.entity.ApplicationConfigInfo;
import com.nordatec.dsat.entity.BoardingCodeInfo;
import com.nordatec.dsat.entity.HUDID;
import com.nordatec.dsat.entity.HomeMenuList;
import com.nordatec.dsat.entity.KeyPoiInfo;
import com.nordatec.dsat.entity.MacauDyInfo;
import com.nordatec.dsat.entity.MbtilesMapInfo;
import com.nordatec.dsat.entity.PoiCategoryInfo;
import com.nordatec.dsat.entity.ResponseBody;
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
import com.nordatec.dsat.entity.transfer.TransferWalkData;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's JSON API (Retrofit, Gson). Every reply is a ResponseBody envelope. "device" is the
 * platform ("android"), "HUID" the device id and "lang" the app locale; JSON bodies go by POST.
 */
public interface RetrofitApiService {

    /**
     * Origin and destination are plain strings; their format is whatever the caller writes, and
     * Retrofit only URL-encodes it.
     */
    @GET("ddbus/walk")
    Observable<ResponseBody<List<TransferWalkData>>> requestWalkTransferInfo(@Query("device") String device, @Query("HUID") String huid,
                                                                             @Query("origin") String origin, @Query("destination") String destination);

    /**
     * Sends no lang, unlike most calls here.
     */
    @GET("ddbus/traffic/road")
    Observable<ResponseBody<List<TrafficRoadInfo>>> getTrafficRoadInfo(@Query("device") String device, @Query("HUID") String huid);

    /**
     * The dynamic variant narrows the road data to one zoneId, the same query name the area road
     * call uses.
     */
    @GET("ddbus/traffic/road/dynamic")
    Observable<ResponseBody<List<TrafficRoadDyInfo>>> getTrafficRoadDyInfo(@Query("device") String device, @Query("HUID") String huid,
                                                                          @Query("zoneId") String zoneId);

    /**
     * Keyword search with a StaSearchResult reply; getStationInfoByKeyword below takes the same
     * four queries on another path and replies with StaSearchData instead.
     */
    @GET("ddbus/common/station/search")
    Observable<ResponseBody<List<StaSearchResult>>> getStaInfoByKey(@Query("keyword") String keyword, @Query("lang") String lang,
                                                                 @Query("device") String device, @Query("HUID") String huid);

    /**
     * code and point are both strings, and lang is sent here, unlike the road calls.
     */
    @GET("ddbus/traffic/point")
    Observable<ResponseBody<TrafficPointInfo>> getClickPointInfo(@Query("device") String device, @Query("HUID") String huid,
                                                                @Query("code") String code, @Query("lang") String lang,
                                                                @Query("point") String point);

    /**
     * routeCode and dir pick the route direction; route/addition and route/state below reuse
     * routeCode, though route/state names its direction query direction, not dir.
     */
    @GET("ddbus/route/dynamic")
    Observable<ResponseBody<List<MacauDyInfo>>> getSimpleRouteDynamicInfo(@Query("routeCode") String routeCode, @Query("dir") String dir,
                                                                         @Query("device") String device, @Query("HUID") String huid,
                                                                         @Query("lang") String lang);

    /**
     * type, poiCount and categoryIds are all strings, so numbers and id lists reach the server
     * exactly as the caller formats them.
     */
    @GET("ddbus/route/addition")
    Observable<ResponseBody<SimpleRouteRoadAdditionInfo>> getSimpleRouteRoadAdditionInfo(@Query("routeCode") String routeCode, @Query("dir") String dir,
                                                                                        @Query("device") String device, @Query("HUID") String huid,
                                                                                        @Query("type") String type, @Query("poiCount") String poiCount,
                                                                                        @Query("categoryIds") String categoryIds, @Query("lang") String lang);

    /**
     * isIncluded is a boolean and goes out as true or false, while lat, lng and range are strings
     * the caller formats. The GPS code lookup below names its distance query radius instead of
     * range.
     */
    @GET("ddbus/station/gps")
    Observable<ResponseBody<List<StaSearchData>>> getStationInfoByGps(@Query("lat") String lat, @Query("lng") String lng,
                                                                     @Query("range") String range, @Query("isIncluded") boolean isIncluded,
                                                                     @Query("lang") String lang, @Query("device") String device,
                                                                     @Query("HUID") String huid);

    /**
     * POST that mixes query values with a body: Retrofit sends the RequestBody with the media type
     * the caller gave it.
     */
    @POST("ddbus/keypoi/near")
    Observable<ResponseBody<List<KeyPoiInfo>>> getNearKeyPoi(@Query("device") String device, @Query("HUID") String huid,
                                                            @Query("lang") String lang, @Body RequestBody body);

    /**
     * mapType and version are sent as given; the reply is a single MbtilesMapInfo, not a list.
     */
    @GET("ddbus/map/mbtiles")
    Observable<ResponseBody<MbtilesMapInfo>> getMbtilesMapData(@Query("device") String device, @Query("HUID") String huid,
                                                              @Query("lang") String lang, @Query("mapType") String mapType,
                                                              @Query("version") String version);

    /**
     * Asks with device and HUID only; lang is not sent.
     */
    @GET("ddbus/app/config")
    Observable<ResponseBody<ApplicationConfigInfo>> getApplicationConfig(@Query("device") String device, @Query("HUID") String huid);

    @GET("ddbus/station/keyword")
    Observable<ResponseBody<List<StaSearchData>>> getStationInfoByKeyword(@Query("keyword") String keyword, @Query("lang") String lang,
                                                                         @Query("device") String device, @Query("HUID") String huid);

    /**
     * Area list with lang; the area road call below then asks for one zone's roads by zoneId,
     * without lang.
     */
    @GET("ddbus/traffic/area")
    Observable<ResponseBody<List<TrafficAreaInfo>>> getAllAreaInfo(@Query("device") String device, @Query("HUID") String huid,
                                                                  @Query("lang") String lang);

    @GET("ddbus/traffic/area/road")
    Observable<ResponseBody<List<TrafficAreaRoadInfo>>> getAreaRoadInfo(@Query("device") String device, @Query("HUID") String huid,
                                                                       @Query("zoneId") String zoneId);

    @GET("ddbus/route/state")
    Observable<ResponseBody<RouteOperatingInfo>> getRouteOperatingState(@Query("device") String device, @Query("HUID") String huid,
                                                                       @Query("routeCode") String routeCode, @Query("direction") String direction);

    /**
     * Sends only the device pair, no lang.
     */
    @GET("ddbus/weather")
    Observable<ResponseBody<WeatherInfo>> getWeatherInfo(@Query("device") String device, @Query("HUID") String huid);

    /**
     * The body comes first in this signature, unlike the other POSTs; the request has the same
     * shape either way.
     */
    @POST("ddbus/route/collect/dynamic")
    Observable<ResponseBody<List<RouteCollectDynamicData>>> getCollectRouteDynamicInfo(@Body RequestBody body, @Query("device") String device,
                                                                                      @Query("HUID") String huid);

    /**
     * categoryType is an int, written in decimal in the query string.
     */
    @GET("ddbus/keypoi/category")
    Observable<ResponseBody<List<PoiCategoryInfo>>> getAllKeyPoiCategory(@Query("device") String device, @Query("HUID") String huid,
                                                                        @Query("lang") String lang, @Query("categoryType") int categoryType);

    /**
     * categoryIds is one string, so several ids must be joined by the caller.
     */
    @GET("ddbus/keypoi/all")
    Observable<ResponseBody<List<KeyPoiInfo>>> getAllKeyPoi(@Query("device") String device, @Query("HUID") String huid,
                                                           @Query("lang") String lang, @Query("categoryIds") String categoryIds);

    /**
     * Items are untyped: Gson reads each JSON object as a map and each number as a Double, e.g. 5
     * comes back as 5.0.
     */
    @GET("ddbus/banner")
    Observable<ResponseBody<List<Object>>> getAllBanner(@Query("device") String device, @Query("HUID") String huid);

    @GET("ddbus/station/gps/code")
    Observable<ResponseBody<List<StaCodeInfo>>> getStaCodeInfoByGps(@Query("lat") String lat, @Query("lng") String lng,
                                                                   @Query("radius") String radius, @Query("lang") String lang,
                                                                   @Query("device") String device, @Query("HUID") String huid);

    /**
     * Sends lang with the device pair; the reply data is a plain String.
     */
    @GET("ddbus/push/language")
    Observable<ResponseBody<String>> updatePushLanguage(@Query("device") String device, @Query("HUID") String huid,
                                                        @Query("lang") String lang);

    /**
     * The same code query carries the value in boarding/history below.
     */
    @GET("ddbus/boarding")
    Observable<ResponseBody<List<BoardingCodeInfo>>> getBoardingCodeInfo(@Query("device") String device, @Query("HUID") String huid,
                                                                        @Query("code") String code);

    /**
     * Wait and arrive subscriptions take the same queries, except that arrive adds
     * selectPeronCode, and both reply with HUDID. Counts such as requestTimes travel as strings.
     */
    @GET("ddbus/remind/wait")
    Observable<ResponseBody<HUDID>> subScribeWaitBus(@Query("device") String device, @Query("HUID") String huid,
                                                     @Query("routeCode") String routeCode, @Query("lang") String lang,
                                                     @Query("traceCode") String traceCode, @Query("stationCode") String stationCode,
                                                     @Query("pointAreaCode") String pointAreaCode, @Query("pointCode") String pointCode,
                                                     @Query("pointAddr") String pointAddr, @Query("requestTimes") String requestTimes,
                                                     @Query("boardingCode") String boardingCode, @Query("type") String type);

    @GET("ddbus/remind/arrive")
    Observable<ResponseBody<HUDID>> subScribeArriveBus(@Query("device") String device, @Query("HUID") String huid,
                                                       @Query("routeCode") String routeCode, @Query("lang") String lang,
                                                       @Query("traceCode") String traceCode, @Query("stationCode") String stationCode,
                                                       @Query("pointAreaCode") String pointAreaCode, @Query("pointCode") String pointCode,
                                                       @Query("pointAddr") String pointAddr, @Query("selectPeronCode") String selectPeronCode,
                                                       @Query("requestTimes") String requestTimes, @Query("boardingCode") String boardingCode,
                                                       @Query("type") String type);

    /**
     * Cancel identifies the subscription with the first nine queries of the subscribe calls and
     * drops requestTimes, boardingCode and type.
     */
    @GET("ddbus/remind/cancel")
    Observable<ResponseBody<String>> unSubscribeBusRemind(@Query("device") String device, @Query("HUID") String huid,
                                                          @Query("routeCode") String routeCode, @Query("lang") String lang,
                                                          @Query("traceCode") String traceCode, @Query("stationCode") String stationCode,
                                                          @Query("pointAreaCode") String pointAreaCode, @Query("pointCode") String pointCode,
                                                          @Query("pointAddr") String pointAddr);

    /**
     * A GET that sends the code with the device pair; its reply data is a plain String.
     */
    @GET("ddbus/boarding/history")
    Observable<ResponseBody<String>> saveBoardingCodeHistory(@Query("device") String device, @Query("HUID") String huid,
                                                             @Query("code") String code);

    /**
     * The waitcall calls all send device and HUID as queries and the rest in the caller's
     * RequestBody; their reply types differ, from a plain String for cancel and station to lists
     * for list and keep.
     */
    @POST("ddbus/waitcall/list")
    Observable<ResponseBody<List<WaitCallInfo>>> getWaitCallData(@Query("device") String device, @Query("HUID") String huid,
                                                                @Body RequestBody body);

    @POST("ddbus/waitcall/call")
    Observable<ResponseBody<WaitCallInfo>> requestWaitCall(@Query("device") String device, @Query("HUID") String huid,
                                                          @Body RequestBody body);

    @POST("ddbus/waitcall/cancel")
    Observable<ResponseBody<String>> cancelWaitCall(@Query("device") String device, @Query("HUID") String huid,
                                                    @Body RequestBody body);

    @POST("ddbus/waitcall/station")
    Observable<ResponseBody<String>> reportStationInfo(@Query("device") String device, @Query("HUID") String huid,
                                                       @Body RequestBody body);

    @POST("ddbus/waitcall/keep")
    Observable<ResponseBody<List<WaitCallKeepInfo>>> reportWaitCallKeep(@Query("device") String device, @Query("HUID") String huid,
                                                                       @Body RequestBody body);

    /**
     * The only call with no query values at all, so device, HUID and lang are not sent.
     */
    @GET("ddbus/app/menu")
    Observable<ResponseBody<HomeMenuList>> getHomeMenuConfig();

    /**
     * Sends both platform and device, as separate query values.
     */
    @GET("ddbus/banner/event")
    Observable<ResponseBody<String>> reportBannerEvent(@Query("bannerId") String bannerId, @Query("platform") String platform,
                                                       @Query("device") String device, @Query("HUID") String huid);

    /**
     * Unlike list, history replies with one WaitHistoryData rather than a list.
     */
    @POST("ddbus/waitcall/history")
    Observable<ResponseBody<WaitHistoryData>> getWaitCallHistory(@Query("device") String device, @Query("HUID") String huid,
                                                                @Body RequestBody body);

    /**
     * A GET with only the device pair; the reply is a single WaitCallLimitConfigInfo.
     */
    @GET("ddbus/waitcall/limit")
    Observable<ResponseBody<WaitCallLimitConfigInfo>> getWaitCallLimitConfig(@Query("device") String device, @Query("HUID") String huid);
}
