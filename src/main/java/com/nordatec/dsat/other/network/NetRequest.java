/*
 * Shared Volley helpers. A static map of device and app parameters is built once at class load.
 * Parsing unwraps a bracketed body into a ResponseEntity and then parses its data string.
 * Cancellation works by tag on the application queue, and the guide-image POST request is built
 * here. Requests are added to GuideApplication's queue under a caller-supplied tag so
 * cancelRequests can drop them. Parsing returns null instead of throwing for short bodies,
 * statuses other than "000" and malformed JSON, and the listeners turn that null into onError with
 * the raw response.
 */
package com.nordatec.dsat.other.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.entity.GuideImageViewResponse;
import com.nordatec.dsat.entity.ResponseEntity;
import com.nordatec.dsat.other.Globaldata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetRequest {


    /**
     * Filled once in the static block, so values such as lang reflect GuideApplication's state
     * when NetRequest is first initialised; later changes are not picked up.
     */
    private static Map commonParams = new HashMap();

    static {
        commonParams.put("lang", GuideApplication.locale);
        commonParams.put("HUID", GuideApplication.getInstance().getHuid());
        commonParams.put("device", "android");
        commonParams.put("mobile", "android");
        commonParams.put("appVer", GuideApplication.getInstance().getVersionName());
    }


    /**
     * Returns the shared map itself; both callers here copy its entries with putAll.
     */
    static Map getCommonParams() {
        return commonParams;
    }


    static Object parseResponse(String response, Class classParam) {

        Object result = parseEntity(response, classParam);

        return result;
    }

    static List parseImages(String response) {

        List result = parseImageList(response);

        return result;
    }


    public static void cancelRequests(String tag) {

        GuideApplication.getInstance().getRequestQueue().cancelAll(tag);
    }


    private static Object parseEntity(String response, Class classParam) {

        Object result = null;

        //检查返回值

        new StringBuilder()
                .append("response ")
                .append(response);

        // A body shorter than three characters cannot hold a wrapped object, so null is returned.
        if (response == null || response.length() < 3) {

            return result;
        }

        // Drops the first and last characters, so a body like [{"header":...,"data":"..."}]
        // becomes the single object inside.
        String s = response.substring(1, response.length() - 1);

        try {
            //解析json

            ResponseEntity entity = JSON.parseObject(s, ResponseEntity.class);


            // Only a header status of "000" goes on to parsing. The data field is itself a JSON
            // string, which is parsed into classParam.
            if (entity == null || entity.getHeader() == null || !entity.getHeader().getStatus().equals("000")) {
                return result;
            }


            //将data内的字符串解析为对象
            result = JSON.parseObject(entity.getData(), classParam);
        } catch (JSONException e) {
            // Malformed JSON in either the wrapper or the data string gives null, the same as a
            // rejected status.
            return null;
        }


        return result;
    }


    /**
     * Unwraps the body the same way as parseEntity, and likewise a JSONException is swallowed and
     * gives null.
     */
    private static List parseImageList(String response) {

        List result = null;


        try {
            //检查返回值

            if (response == null || response.length() < 3) {

                return result;
            }

            String s = response.substring(1, response.length() - 1);

            //解析json
            ResponseEntity entity = JSON.parseObject(s, ResponseEntity.class);

            if (entity == null || entity.getHeader() == null || !entity.getHeader().getStatus().equals("000")) {
                return result;
            }

            //将data内的字符串解析为对象列表
            result = JSON.parseArray(entity.getData(), GuideImageViewResponse.class);

        } catch (JSONException e) {

            new StringBuilder()
                    .append("error==")
                    .append(e.getMessage());
        }


        return result;

    }


    /**
     * 发起请求获取引导页图片更新信息
     */
    public static void requestGuideImages(final String tag, final String currentVersion, final onResult result) {


        // POST whose form body comes from getParams. A finished request ends in one call on
        // result, and a cancelled request delivers neither callback.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://transit.example:37013/ddbus/maintenance/appversion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        List imageList = parseImages(response);

                        // A null list covers short bodies, bad status and bad JSON, and the raw
                        // response text is passed as the error. An empty list still counts as
                        // success here.
                        if (imageList != null) {

                            result.onSuccess(imageList);

                        } else {

                            result.onError(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // getMessage() can be null, so callers may receive a null error string.
                result.onError(error.getMessage());

            }
        }) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("action", "guidePageImg");
                params.put("version", currentVersion);//传入当前版本号
                params.put("app", "BusReport");
                params.put("lang", GuideApplication.locale);
                params.put("BypassToken", Globaldata.bypassToken);
                // lang is put twice. putAll runs afterward, so the locale captured at class load
                // replaces the value read just above; any key shared with commonParams likewise
                // takes the common value.
                params.putAll(getCommonParams());
                return params;
            }
        };

        // This tag is what cancelRequests(tag) matches, for example "ImageHelper".
        request.setTag(tag);

        // 设置超时时间为2.5秒，重试次数为1
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1.0f);

        // On each retry Volley adds the current timeout times the multiplier, so the single retry
        // waits 5000 ms. A failing call therefore reports after about 7.5 seconds.
        request.setRetryPolicy(retryPolicy);

        GuideApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * onResult hands over a raw List whatever T is, while onFinish delivers one typed result.
     */
    public interface onResult<T> {

        void onError(String error);

        void onSuccess(List result);
    }

    public interface onFinish<T> {

        void onError(String error);

        void onSuccess(T result);
    }


}
