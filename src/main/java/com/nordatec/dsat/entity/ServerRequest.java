/*
 * Builds relative request paths for the bus server, each naming a servlet and an action followed
 * by query parameters. Coordinates, labels and codes are percent-encoded as UTF-8 with URLEncoder,
 * while range and staInfo are appended as given. Since every Java platform must support UTF-8, the
 * catch branches do not run in practice; if one did, the method would print the trace and return
 * null.
 */
package com.nordatec.dsat.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 各接口的请求地址
 */
public class ServerRequest {


    /**
     * 依据范围和GPS查询公交站点信息
     */
    public static String getSiteInfoFromGPSURL(String log, String lat, String range) {
        // A null log or lat makes URLEncoder.encode throw NullPointerException, which is not
        // caught here.
        String url = null;
        try {
            url = "itshttp/BusboxServer?action=jjbusbox&log=" + URLEncoder.encode(log, "utf-8") + "&lat=" + URLEncoder.encode(lat, "utf-8") + "&range=" + range;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 依据范围和GPS查询公交站点信息（首页）
     */
    public static String getSiteInfoFromGPSURLForPageHome(String log, String lat, String range) {
        String url = null;
        try {
            url = "itshttp/BusboxServer?action=ddbus&log=" + URLEncoder.encode(log, "utf-8") + "&lat=" + URLEncoder.encode(lat, "utf-8") + "&range=" + range;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 根据label直接获取公交站点信息
     */
    public static String getSiteInfoFromBLEURL(String staLabel) {
        String url = null;
        try {
            url = "itshttp/BusboxServer?action=stalabel&stalabel=" + URLEncoder.encode(staLabel, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getBusSiteInfoFromBLEURL(String qrcode) {
        String url = null;
        try {
            url = "itshttp/LableDistriServer?action=buslabel&qrcode=" + URLEncoder.encode(qrcode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 依据范围和GPS查询站点静态信息，注意第一个参数为纬度
     */
    public static String getStaInfoFromRemto(String lat, String log, String range) {
        // The query lists log before lat even though the parameters arrive lat first; swapping the
        // arguments at the call site would swap the coordinates sent.
        String url = null;
        try {
            url = "itshttp/DdStaticServer?action=bdgps&log=" + URLEncoder.encode(log, "utf-8") + "&lat=" + URLEncoder.encode(lat, "utf-8") + "&range=" + range;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * staInfo goes into the query without encoding, so any reserved characters in it reach the
     * server unchanged.
     */
    public static String getDynamicRouteInfoFromRemto(String staInfo) {
        return "itshttp/DdDynamicServer?action=stady&stainfo=" + staInfo;
    }

}
