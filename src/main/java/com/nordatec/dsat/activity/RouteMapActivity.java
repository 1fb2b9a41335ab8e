/*
 * Shows a route page given by the web_url extra in a BridgeWebView and keeps it in step with the
 * app's POI settings. onCreate configures the web view, registers the page's m_ handlers and loads
 * the URL. It then starts two loops that push GuideApplication's POI range and selected POI ids to
 * the page every second, on separate handlers, until each is acknowledged. The page can close the
 * activity or open a WebViewActivity, and onDestroy cancels any resends still queued.
 */
package com.nordatec.dsat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;

import org.json.JSONObject;

public class RouteMapActivity extends BaseActivity {
    private BridgeWebView webView;
    private String webUrl;
    private String initialValue = "";
    /**
     * Separate handlers, so that an acknowledgment, which clears its whole handler, never stops
     * the other loop.
     */
    private final Handler typeHandler = new Handler(Looper.myLooper());
    private final Handler rangeHandler = new Handler(Looper.myLooper());

    private void loadRouteUrl() {
        // A missing or empty extra leaves the web view blank; the handlers and resend loops still
        // start.
        webUrl = getIntent().getStringExtra("web_url");
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.route_map_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Registered in initWebView, which onCreate calls before loadRouteUrl, so both handlers
        // exist before the page starts.
        webView.registerHandler("m_popRouteLineMap", (data, function) -> onPopRouteLineMap(data, function));
        webView.registerHandler("m_jumpWebPage", (data, function) -> onJumpWebPage(data, function));
    }

    /**
     * Closes the activity whatever the page sends; the data and the callback are not used.
     */
    private void onPopRouteLineMap(String data, CallBackFunction function) {
        finish();
    }

    /**
     * Same contract as the fragment's openWebPage: JSON with title and url, where any parse
     * failure is only logged and nothing opens.
     */
    private void onJumpWebPage(String data, CallBackFunction function) {
        try {
            JSONObject o = new JSONObject(data);
            String title = o.getString("title");
            String url = o.getString("url");
            Intent intent = new Intent(RouteMapActivity.this, WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("web_url", url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resent every second until the page acknowledges receipt
    private void updatePoiRange() {
        // Only a reply whose JSON has receivedSuccess true cancels the queued resend; any other
        // reply or a parse error keeps the loop going.
        webView.callHandler("w_updatePoiRange",
                String.valueOf(GuideApplication.maxPoiCount),
                result -> {
                    try {
                        JSONObject o = new JSONObject(result);
                        boolean isSuccess = o.getBoolean("receivedSuccess");
                        if (isSuccess) {
                            rangeHandler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        // Queued after the send; the acknowledgment arrives later and removes this pending post,
        // which ends the loop.
        schedulePoiRange(1000);
    }

    // Resent every second until the page acknowledges receipt
    private void updatePoiType() {
        // Sends selectedPoiIds unchanged and, on acknowledgment, stops only typeHandler.
        webView.callHandler("w_updatePoiType",
                GuideApplication.selectedPoiIds,
                result -> {
                    try {
                        JSONObject o = new JSONObject(result);
                        boolean isSuccess = o.getBoolean("receivedSuccess");
                        if (isSuccess) {
                            typeHandler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        schedulePoiType(1000);
    }

    private void schedulePoiRange(long delay) {
        // Clears before posting, so repeated calls leave a single pending send.
        rangeHandler.removeCallbacksAndMessages(null);
        rangeHandler.postDelayed(this::updatePoiRange, delay);
    }

    private void schedulePoiType(long delay) {
        typeHandler.removeCallbacksAndMessages(null);
        typeHandler.postDelayed(this::updatePoiType, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        initStatusBar(false);
        initWebView();
        loadRouteUrl();
        // A delay of 0 still posts to the message queue, so the first sends run after onCreate
        // returns, not inline.
        schedulePoiRange(0);
        schedulePoiType(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the queued resends, which hold a reference to the activity, would keep
        // firing after it is destroyed.
        rangeHandler.removeCallbacksAndMessages(null);
        typeHandler.removeCallbacksAndMessages(null);
    }
}
