/*
 * A dialog that shows a station's name, title, optional photo and a WebView page built from the
 * route code, the title and the bus stop code. One boolean held in a one-element array is shared
 * by the WebView callbacks and the retry handler: errors on the main frame, or a page title
 * containing "error", set it, and onPageFinished shows or hides the error view from it. Tapping
 * the error view clears the flag and loads the same URL again. Messages sent by the page through
 * the "android" JavaScript interface are posted on EventBus together with the message type given
 * to the constructor.
 */
package com.nordatec.dsat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.DialogJsMsgEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.webview.MJavascriptInterface;
import com.nordatec.dsat.util.RouteUtil;

import de.greenrobot.event.EventBus;

public class StationInfoDialog extends AlertDialog implements View.OnClickListener {
    private String logTag;
    private String stationName;
    private String title;
    private String photoUrl;
    private WebView webView;
    private Context context;
    private View errorView;
    private String routeCode;
    private String busStopCode;
    private int msgType;

    /**
     * Only stores the arguments; busCode becomes busStopCode, and all views are built later in
     * onCreate.
     */
    public StationInfoDialog(Context context, String title, String stationName, String photoUrl, String routeCode, String busCode, int msgType) {
        super(context, AlertDialog.THEME_HOLO_LIGHT);
        this.logTag = "StationInfoDialog";
        this.context = context;
        this.title = title;
        this.photoUrl = photoUrl;
        this.routeCode = routeCode;
        this.busStopCode = busCode;
        this.stationName = stationName;
        this.msgType = msgType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_station_info_and_msg_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Button pos_btn = (Button) findViewById(R.id.positive_btn);
        TextView stationNameView = (TextView) findViewById(R.id.sta_name_tv);
        TextView titleView = (TextView) findViewById(R.id.tv_title_dialog_message);
        ImageView photoImageView = (ImageView) findViewById(R.id.iv_station_photo);
        webView = (WebView) findViewById(R.id.web_route_msg);

        titleView.setText(title);
        stationNameView.setText(stationName);

        // With an empty or null URL the photo view is hidden; otherwise Glide loads it and shows
        // the no_image_message drawable if the load fails.
        if (TextUtils.isEmpty(photoUrl)) {
            photoImageView.setVisibility(View.GONE);
        } else {
            photoImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(photoUrl).error(R.drawable.no_image_message).into(photoImageView);
        }

        // The base URL comes from RouteUtil.buildStationUrl with the route code and the dialog
        // title, not the station name; the bus stop parameter is added only when a code is
        // present.
        StringBuffer sb = new StringBuffer(RouteUtil.buildStationUrl(routeCode, title));
        if (!TextUtils.isEmpty(busStopCode)) {
            sb.append("&busstopcode=" + busStopCode);
        }
        errorView = findViewById(R.id.web_error_view);
        // A one-element array lets the lambda and the anonymous callbacks change the same flag,
        // since captured locals must be effectively final.
        final boolean[] pageError = {false};
        // The error view doubles as a retry button that reloads the URL built above.
        errorView.setOnClickListener(v -> reloadPage(pageError, sb, v));
        webView.getSettings().setJavaScriptEnabled(true);

        // The page's script reaches this object under the name "android"; each string it passes
        // back goes to postJsMessage.
        MJavascriptInterface javascriptInterface = new MJavascriptInterface(context);
        javascriptInterface.setOnRechannelListener(s -> {
            postJsMessage(s);
        });
        webView.addJavascriptInterface(javascriptInterface, "android");

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                StringBuilder sb = new StringBuilder();
                sb.append("title===").append(title);
                // A null or empty title leaves the flag unchanged; the check ignores case, so a
                // title such as "Page Error" also marks the page as failed.
                if (!TextUtils.isEmpty(title)) {
                    if (title.toLowerCase().contains("error")) {
                        pageError[0] = true;
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a failed image or script on an otherwise
                // loaded page does not show the error view.
                if (request.isForMainFrame()) {
                    pageError[0] = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The error view is chosen once the load finishes, so it reflects every error seen
                // during that load.
                if (pageError[0]) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the request, so such pages never load.
                handler.cancel();
            }
        });
        // Both clients are set before this first load, so its errors and title already reach the
        // flag.
        webView.loadUrl(sb.toString());
        pos_btn.setOnClickListener(this);
    }

    /**
     * The flag is cleared first; otherwise an error from the earlier load would keep the error
     * view visible even after a successful reload.
     */
    private void reloadPage(boolean[] pageError, StringBuffer sb, View v) {
        pageError[0] = false;
        webView.loadUrl(sb.toString());
    }

    /**
     * 将网页js回调的消息通过EventBus转发
     */
    private void postJsMessage(String s) {
        // The event carries the msgType from the constructor together with the raw string from the
        // page.
        DebugLog.info(logTag, "javascriptInterface=" + s);
        EventBus.getDefault().post(new DialogJsMsgEvent(msgType, s));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the positive button is handled; it just closes the dialog.
            case R.id.positive_btn:
                dismiss();
                break;
        }
    }


}
