/*
 * Shows a web page in a bridge-enabled WebView, taking the title, URL and title-bar and
 * close-button visibility from the launching Intent. onCreate wires views, settings, bridge
 * handlers and web clients first, then loads the Intent data, then starts two main-thread polls
 * that push the POI type and range to the page. Each poll repeats every 500 ms until the page
 * replies with receivedSuccess true. Non-web links are handed to external apps, full-screen custom
 * views are shown in an overlay container, and file choices are relayed through onActivityResult
 * using one stored callback. Back navigation walks the WebView history before finishing.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    private BridgeWebView webView;
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private TextView titleTextView;
    private ImageView closeButton;
    private String title;
    private String webUrl;
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Request code that onActivityResult uses to recognise the file chooser's result.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 100128;
    private LinearLayout errorView;
    /**
     * Each poll has its own handler, so removeCallbacksAndMessages(null) on one never cancels the
     * other poll.
     */
    private final Handler poiTypeHandler = new Handler(Looper.getMainLooper());
    private final Handler poiRangeHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initStatusBar(false);

        // Must run before loadIntentData, which writes into titleTextView, webView and
        // closeButton.
        initViews();

        // 加载传入的 Intent 数据（如标题和 URL）
        loadIntentData();

        // The first attempts run 100 ms after creation, and each request then reschedules itself
        // 500 ms later; if the page first confirms on the third call, calls go out at about 100,
        // 600 and 1100 ms.
        schedulePoiType(100);
        schedulePoiRange(100);
    }


    /**
     * 初始化视图和控件
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.titile_tv);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        webView = (BridgeWebView) findViewById(R.id.webWrapper);
        customViewContainer = (FrameLayout) findViewById(R.id.fragment_traffic_custom_view);
        errorView = (LinearLayout) findViewById(R.id.ll_error_view);


        findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);
        closeButton.setOnClickListener(this::onCloseButtonClick);
        // Tapping the error view reloads the URL taken from the Intent.
        errorView.setOnClickListener(v -> webView.loadUrl(webUrl));


        // WebView 设置
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true); // 数据库缓存
        webView.getSettings().setGeolocationEnabled(true); // 启用地理定位
        // getDir returns (and creates if needed) an app-private directory, which holds the
        // geolocation permission database.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true); // 启用 DOM 存储
        webView.getSettings().setLoadsImagesAutomatically(true); // 自动加载图片
        webView.getSettings().setUseWideViewPort(true); // 使用广视图模式
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放内容以适应屏幕
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 布局算法
        // 注册进入时是否隐藏返回按钮
        webView.registerHandler("m_hideBackIcon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                boolean hideBackIcon = false;
                try {
                    JSONObject dataJson = new JSONObject(data);
                    hideBackIcon = dataJson.getBoolean("isHide");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 打开新的网页页面
        webView.registerHandler("m_jumpWebPage", (data, function) -> openWebPage(data,function));

        // WebViewClient 设置
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Phone, SMS, MMS, mail and line: schemes, plus any URL that merely contains
                    // one of the listed social names, are opened with ACTION_VIEW and return true
                    // so the WebView does not load them. This check runs before the http test, so
                    // an https URL containing "facebook" also leaves the app.
                    if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") ||
                            url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:") ||
                            url.contains("weibo") || url.contains("twitter") || url.contains("wechat") ||
                            url.startsWith("line:") || url.contains("whatsapp") || url.contains("facebook")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("yy://")) {
                        return false;
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false; // 继续加载
                    }
                } catch (Exception e) {
                    // If startActivity throws, for example because no installed app handles the
                    // URL, a toast is shown and the method falls through to return false.
                    Toast.makeText(WebViewActivity.this,
                            getString(R.string.check_install_app_remind),
                            Toast.LENGTH_SHORT).show();
                }
                // Any other scheme also returns false.
                return false;
            }
        });

        // WebChromeClient 设置
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing is being shown, so there is nothing to tear down.
                if (customView == null) return;

                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customView = null;
                customViewContainer.setVisibility(View.GONE);
                try {
                    // Tells WebView the custom view is gone; a throwing callback is only logged so
                    // the teardown above still stands.
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view is kept at a time: a second request is declined at once by
                // reporting its view as hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                } else {
                    customView = view;
                    customView.setVisibility(View.VISIBLE);
                    customViewCallback = callback;
                    customViewContainer.addView(customView);
                    customViewContainer.setVisibility(View.VISIBLE);
                    // Raises the container above the WebView so the full-screen content is drawn
                    // on top.
                    customViewContainer.bringToFront();
                }
            }

            /**
             * 文件选择
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier chooser request still waiting is resolved with null first, so it is
                // not left without an answer when the new callback replaces it.
                if(fileChooserCallback!=null){
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_CHOOSER);
                // Returning true tells the WebView the app runs the chooser and will call
                // filePathCallback itself.
                return true;
            }
        });
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackButtonClick(View view) {
        // Same rule as onBackPressed: step back in the WebView history, and close only when there
        // is none.
        if (!webView.canGoBack()) {//无法返回上一页，直接关闭页面
            finish();
        } else {
            webView.goBack();
        }
    }

    /**
     * 关闭按钮点击事件
     */
    private void onCloseButtonClick(View view) {
        finish();
    }

    /**
     * 在新页面中打开网页
     */
    private void openWebPage(String data,CallBackFunction function){
        // Parses title and url from the page's JSON and starts a new WebViewActivity with the
        // extras loadIntentData reads. A missing key makes getString throw, which is only logged,
        // so no page opens.
        try {
            JSONObject dataJson = new JSONObject(data);
            String title = dataJson.getString("title");
            String webUrl = dataJson.getString("url");
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra("title",title);
            intent.putExtra("web_url",webUrl);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接收H5获取POI范围的返回值
     */
    private void onPoiRangeResult(String data) {
        // A false or malformed reply leaves the already scheduled retry in place, so the poll
        // keeps going.
        try {
            JSONObject dataJson = new JSONObject(data);
            boolean receivedSuccess = dataJson.getBoolean("receivedSuccess");
            if (receivedSuccess) {
                poiRangeHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取POI范围
     */
    private void requestPoiRange(){
        // Sends maxPoiCount as a string; the reply arrives later through onPoiRangeResult.
        webView.callHandler("w_updatePoiRange",
                String.valueOf(GuideApplication.maxPoiCount), this::onPoiRangeResult);
        // The retry is queued straight after sending, before any reply; only a successful reply
        // clearing this handler stops the loop.
        schedulePoiRange(500);
    }

    /**
     * 接收H5获取POI类型的返回值
     */
    private void onPoiTypeResult(String data) {
        try {
            JSONObject dataJson = new JSONObject(data);
            boolean receivedSuccess = dataJson.getBoolean("receivedSuccess");
            if (receivedSuccess) {
                poiTypeHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取POI类型
     */
    private void requestPoiType(){
        // Sends the selected POI ids; the reply is handled by onPoiTypeResult.
        webView.callHandler("w_updatePoiType",
                GuideApplication.selectedPoiIds, this::onPoiTypeResult);
        // Queued before the reply arrives, for the same reason as requestPoiRange.
        schedulePoiType(500);
    }


    private void schedulePoiRange(long delayMillis) {
        // Clearing first keeps at most one pending request per handler.
        poiRangeHandler.removeCallbacksAndMessages(null);
        poiRangeHandler.postDelayed(this::requestPoiRange, delayMillis);
    }




    /**
     * 延迟发起POI类型请求
     */
    private void schedulePoiType(long delayMillis) {
        // Clearing first keeps at most one pending type request.
        poiTypeHandler.removeCallbacksAndMessages(null);
        poiTypeHandler.postDelayed(this::requestPoiType, delayMillis);
    }



    /**
     * 加载 Intent 数据，包括标题和 URL
     */
    private void loadIntentData() {
        // The key names match those written by openWebPage.
        title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("web_url");
        // By default the title bar is shown and the close button stays hidden.
        boolean titleVisible = getIntent().getBooleanExtra("isShowTitleLayout", true);
        boolean closeVisible = getIntent().getBooleanExtra("isShowCloseBtn", false);

        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title); // 设置标题
        }

        // When the URL is missing or empty, nothing loads and the page stays blank.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl); // 加载 URL
        }

        if (!titleVisible) {
            findViewById(R.id.web_title_layout).setVisibility(View.GONE); // 隐藏标题栏
        }

        if (closeVisible) {
            closeButton.setVisibility(View.VISIBLE); // 显示关闭按钮
        }

        LogUtils.i("当前访问的["+title +"]页面地址="+webUrl);
    }


    /**
     * 文件选择回调
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the base class.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (resultCode == Activity.RESULT_OK) {
                if (fileChooserCallback != null) {
                    // parseResult turns the returned Intent into the Uri array the page expects.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    fileChooserCallback.onReceiveValue(results);
                    // Cleared so that a later chooser or result cannot deliver to this callback
                    // again.
                    fileChooserCallback = null;
                }
            } else {
                if (fileChooserCallback != null) {
                    // Cancelled or failed picks deliver null, so the page's file input is still
                    // resolved.
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!webView.canGoBack()) {
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the WebView so it resumes and pauses with the screen.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing both polls before super.onDestroy stops callHandler from running on a WebView
        // that is being destroyed.
        poiTypeHandler.removeCallbacksAndMessages(null);
        poiRangeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
