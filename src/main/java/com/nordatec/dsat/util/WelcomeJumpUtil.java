/*
 * Decides what a tap on a welcome image entry should do from its jumpType, then carries out or
 * hands off that action. Location jumps travel as guide extras on an Intent, internal jumps open
 * WebViewActivity, and external jumps are deferred by storing the URL as a pending extra. That
 * pending URL is put on one Intent, can be copied onto the next with copyGuideExtras, and is
 * finally consumed by handlePendingExternalUrl in the activity that should open the system
 * browser.
 */
package com.nordatec.dsat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.activity.WebViewActivity;
import com.nordatec.dsat.entity.GuideImageViewResponse;
import com.nordatec.dsat.framework.DebugLog;

public class WelcomeJumpUtil  {


    /**
     * 0：无跳转
     * 1：原生地图定位
     * 2：WebView 内部打开
     * 3：系统浏览器打开
     */
    public static boolean canHandleJumpType(GuideImageViewResponse item) {
        // A blank jumpType means nothing to handle here, whereas isLocationJump still accepts such
        // an entry when it has coordinates.
        if (item == null || TextUtils.isEmpty(item.getJumpType())) {
            return false;
        }

        String jumpType = normalizeJumpType(item.getJumpType());

        DebugLog.info("WelcomeJumpUtil", "handleJumpTypeClick jumpType=" + jumpType);

        switch (jumpType) {
            case "0":
                // 无跳转
                return false;

            case "1":
                // 原生地图定位
                if (!hasLatLng(item)) {
                    DebugLog.info("WelcomeJumpUtil", "jumpType=1 but lat/lng empty");
                    return false;
                }
                return true;

            case "2":
            case "3":
                // 内部 WebView / 外部浏览器
                if (TextUtils.isEmpty(getJumpUrl(item))) {
                    DebugLog.info("WelcomeJumpUtil", "jumpType=" + jumpType + " but jumpUrl empty" + ", lang=" + GuideApplication.locale);
                    return false;
                }
                return true;

            default:
                DebugLog.info("WelcomeJumpUtil", "unknown jumpType=" + jumpType);
                return false;
        }
    }

    public static boolean isLocatable(GuideImageViewResponse item) {
        return hasLatLng(item);
    }

    private static boolean hasLatLng(GuideImageViewResponse item) {
        return item != null
                && !TextUtils.isEmpty(item.getLat())
                && !TextUtils.isEmpty(item.getLng());
    }

    /**
     * Unrecognized locales use the En URL; if the locale's URL is empty, En, Tc and Sc are tried
     * in turn and Pt is returned last even when empty or null. For locale "pt" with only Tc set,
     * the Tc URL is returned.
     */
    static String getJumpUrl(GuideImageViewResponse item) {
        if (item == null) {
            return null;
        }

        String url;
        switch (GuideApplication.locale) {
            case "zh_cn":
                url = item.getJumpUrlSc();
                break;
            case "zh_tw":
                url = item.getJumpUrlTc();
                break;
            case "pt":
                url = item.getJumpUrlPt();
                break;
            case "en":
            default:
                url = item.getJumpUrlEn();
                break;
        }

        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        // fallback
        if (!TextUtils.isEmpty(item.getJumpUrlEn())) {
            return item.getJumpUrlEn();
        }
        if (!TextUtils.isEmpty(item.getJumpUrlTc())) {
            return item.getJumpUrlTc();
        }
        if (!TextUtils.isEmpty(item.getJumpUrlSc())) {
            return item.getJumpUrlSc();
        }
        return item.getJumpUrlPt();
    }

    public static boolean isExternalJumpType(GuideImageViewResponse item) {
        return item != null && "3".equals(normalizeJumpType(item.getJumpType()));
    }

    public static boolean isInternalJumpType(GuideImageViewResponse item) {
        return item != null && "2".equals(normalizeJumpType(item.getJumpType()));
    }


    public static boolean isLocationJump(GuideImageViewResponse item) {
        if (item == null) {
            return false;
        }

        // A set jumpType counts only if it is "1" and coordinates exist, so type "2" with
        // coordinates is not a location jump.
        if (!TextUtils.isEmpty(item.getJumpType())) {
            return "1".equals(normalizeJumpType(item.getJumpType())) && hasLatLng(item);
        }

        // 未设置跳转类型时，有经纬度即定位跳转。
        return hasLatLng(item);
    }


    /**
     * Stores the resolved URL only for type "3" entries with a non-empty URL; otherwise the intent
     * is left untouched.
     */
    public static void putPendingExternalUrl(Intent intent, GuideImageViewResponse item) {
        if (intent == null || !isExternalJumpType(item)) {
            return;
        }

        String jumpUrl = getJumpUrl(item);
        if (!TextUtils.isEmpty(jumpUrl)) {
            intent.putExtra("pendingExternalUrl", jumpUrl);
        }
    }


    /**
     * Copies only when present, so a missing extra does not become a null entry on the target.
     */
    public static void copyPendingExternalUrl(Intent from, Intent to) {
        if (from == null || to == null) {
            return;
        }

        if (from.hasExtra("pendingExternalUrl")) {
            to.putExtra("pendingExternalUrl",
                    from.getStringExtra("pendingExternalUrl"));
        }
    }

    /**
     * 延迟 350ms 后用系统浏览器打开待处理的外部链接。
     */
    public static boolean handlePendingExternalUrl(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return false;
        }

        String pendingUrl = activity.getIntent().getStringExtra("pendingExternalUrl");
        if (TextUtils.isEmpty(pendingUrl)) {
            return false;
        }

        // Removing the extra before scheduling makes a second call with the same Intent return
        // false instead of opening the browser again.
        activity.getIntent().removeExtra("pendingExternalUrl");

        // The main-thread Handler keeps the activity referenced until the delayed open runs; true
        // is returned once scheduled, before the browser starts.
        new Handler(Looper.getMainLooper()).postDelayed(() -> openExternalBrowser(pendingUrl, activity), 350);

        return true;
    }


    /**
     * Coordinates and name are put even when null, since only the intent and item are checked.
     */
    public static void putGuideExtras(Intent intent, GuideImageViewResponse item) {
        if (intent == null || item == null) {
            return;
        }

        intent.putExtra("guideLat", item.getLat());
        intent.putExtra("guideLng", item.getLng());
        intent.putExtra("guideName", item.getLnglatName());
    }

    /**
     * 复制 guide extras 及待处理的外部链接。
     */
    public static void copyGuideExtras(Intent from, Intent to) {
        if (from == null || to == null) {
            return;
        }

        if (from.hasExtra("guideLat")) {
            to.putExtra("guideLat", from.getStringExtra("guideLat"));
        }
        if (from.hasExtra("guideLng")) {
            to.putExtra("guideLng", from.getStringExtra("guideLng"));
        }
        if (from.hasExtra("guideName")) {
            to.putExtra("guideName", from.getStringExtra("guideName"));
        }
        copyPendingExternalUrl(from, to);
    }

    /**
     * Reached only through openInternalJump, so the type is already "2"; returns false when the
     * URL is empty or starting WebViewActivity throws.
     */
    private static boolean openInternalBrowser(Context context, GuideImageViewResponse item) {
        String url = getJumpUrl(item);
        if (TextUtils.isEmpty(url)) {
            DebugLog.info("WelcomeJumpUtil", "jumpType=2 but jumpUrl empty");
            return false;
        }

        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_url", url);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.info("WelcomeJumpUtil", "openInternalBrowser error=" + e.getMessage());
            return false;
        }
    }

    /**
     * Failure to start the view intent, for example when no app handles the URI, is only logged.
     */
    private static void openExternalBrowser(String url, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            DebugLog.info("WelcomeJumpUtil", "openPendingExternalBrowser url=" + url);
        } catch (Exception e) {
            DebugLog.info("WelcomeJumpUtil", "openPendingExternalBrowser error=" + e.getMessage());
        }
    }

    /**
     * Null becomes the empty string and surrounding spaces are removed, so " 2 " equals "2" in
     * every type check.
     */
    private static String normalizeJumpType(String jumpType) {
        if (jumpType == null) {
            return "";
        }
        return jumpType.trim();
    }

    /**
     * Does nothing unless the entry is type "2"; whether the open succeeded is not reported to the
     * caller.
     */
    public static void openInternalJump(Context context, GuideImageViewResponse item) {
        if (item == null || !isInternalJumpType(item)) return;
        openInternalBrowser(context, item);
    }





}
