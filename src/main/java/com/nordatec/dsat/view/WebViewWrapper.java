/*
 * Hosts a jsbridge BridgeWebView, a progress bar and a frame layout, all taken from an inflated
 * layout, and routes page events between them. The constructor runs initView, then
 * initWebSettings, then initEvents, so the views exist before the settings and clients use them. A
 * clicked link either goes to another app through an ACTION_VIEW intent or loads in this same
 * view, and load progress drives the bar's visibility and value. File-chooser requests and the
 * m_closeWebPage bridge call go to listeners the host sets. Those listener fields are read only
 * when each event arrives, so they can be set after construction.
 */
package com.nordatec.dsat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.nordatec.dsat.R;

public class WebViewWrapper extends RelativeLayout {
    private BridgeWebView webView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;
    /**
     * Null until setOnRegisterEventListener is called; while it is null, m_closeWebPage calls from
     * the page are dropped.
     */
    private OnRegisterEventListener registerEventListener;
    /**
     * While null, file-chooser requests fall back to the default WebChromeClient handling.
     */
    private OnWebShowFileChooserListener fileChooserListener;

    /**
     * Holds only the value last given to loadUrl, and is null until loadUrl is first called.
     */
    private String url;

    /**
     * 回调上报协议数据
     */
    public interface OnRegisterEventListener {
        void onRegisterEvent(String registerName, Object obj);
    }

    public WebViewWrapper(final Context context) {
        this(context, null);
    }

    public WebViewWrapper(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initWebSettings and initEvents both dereference webView, which is only
     * assigned when initView looks it up in the inflated layout.
     */
    public WebViewWrapper(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initWebSettings();
        initEvents(context);
    }

    /**
     * 处理事件
     */
    @SuppressWarnings("unchecked")
    private void initEvents(final Context context) {
        // Each override calls the BridgeWebViewClient method first, so the bridge still handles
        // its own page events, and then adjusts the progress bar.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                progressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressBar.setVisibility(GONE);
            }

            // A load error hides the bar too, so it does not stay on screen over a failed page.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                progressBar.setVisibility(GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                super.shouldOverrideUrlLoading(webView, s);
                try {
                    // Matching is by prefix for the schemes and line, but by substring anywhere in
                    // the URL for the other app names. So any URL whose text contains one of those
                    // words is handed to another app instead of loading here.
                    if (s.startsWith("tel:") || s.startsWith("sms:") || s.startsWith("smsto:")
                            || s.startsWith("mailto:") || s.startsWith("mms:") || s.startsWith("mmsto:")
                            || s.contains("weibo") || s.contains("twitter") || s.contains("wechat")
                            || s.startsWith("line:") || s.contains("whatsapp") || s.contains("facebook")) {
                        // For example, "tel:123" matches by prefix, and so does any URL with
                        // "facebook" anywhere in its text. If no app can take the intent,
                        // startActivity throws and the catch below runs.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        context.startActivity(intent);
                        return true;
                    } else {
                        // Every other URL is loaded in this same view. The URL stored by loadUrl
                        // is not updated when this happens.
                        WebViewWrapper.this.webView.loadUrl(s);
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception from the try block ends here with the same install-app toast,
                    // and true is still returned, so the WebView never loads that link itself.
                    Toast.makeText(context, getContext().getString(R.string.check_install_app_remind), Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 or more the bar is hidden. Below that it is made visible again if it was
                // gone and then set to the value, so a reading of 40 shows 40 on the bar.
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // When the listener returns true it takes over filePathCallback, which the WebView
                // then expects to be invoked once a choice is made. The fixed code is passed
                // through as it stands.
                if (fileChooserListener == null) {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                } else {
                    return fileChooserListener.onFileChooser(100128, filePathCallback, fileChooserParams);
                }
            }
        });

        // 关闭 WebView 界面
        webView.registerHandler("m_closeWebPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Only the data string is passed on; the CallBackFunction is not used here, so the
                // page gets no reply from this handler.
                if (registerEventListener != null) {
                    registerEventListener.onRegisterEvent("m_closeWebPage", data);
                }
            }
        });
    }

    /**
     * 文件选择回调
     */
    public interface OnWebShowFileChooserListener {
        boolean onFileChooser(int code, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * 初始化 View
     */
    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, and the
        // returned view is this, so the lookups below search this wrapper.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_web, this);

        webView = (BridgeWebView) view.findViewById(R.id.webView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
    }


    /**
     * 初始化 WebView 设置
     */
    private void initWebSettings() {
        // These settings are applied once; afterwards pause and resume change only the JavaScript
        // flag.
        WebSettings settings = webView.getSettings();

        /* 启动 JavaScript */
        // 启动 JavaScript 功能
        settings.setJavaScriptEnabled(true);
        // 允许 JavaScript 自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        /* 支持缩放 */
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置是否支持放大缩小
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放控制条
        settings.setDisplayZoomControls(false);

        /* 启动 Storage API */
        //启动 database storage API 功能
        settings.setDatabaseEnabled(true);
        //保存表单数据
        settings.setSaveFormData(true);

        /* 启动 DOM storage API */
        settings.setDomStorageEnabled(true);
        //启动地理定位
        settings.setGeolocationEnabled(true);

        /* 自适应屏幕 */
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        /* 关闭滚动条 */
        webView.setHorizontalScrollBarEnabled(false);
        // The scroll settings below leave the content without a horizontal bar, without overscroll
        // effects, and with any vertical bar drawn over the content and fading.
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /** 返回是否可以回退键 */
    public boolean goBack() {
        // Returns true when history had an entry and the view stepped back, so the caller can
        // consume the back key; on false the caller handles the key itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(final String url) {
        // The URL is stored before loading starts, so getUrl returns it while the page is still
        // loading.
        this.url = url;
        webView.loadUrl(url);
    }

    /** 释放内存 */
    public void destroyWebView() {
        // The WebView cannot be used after destroy(), so pause, resume and loadUrl must not
        // follow this call.
        webView.setVisibility(GONE);
        webView.destroy();
    }

    /** 停止 webview 运行 */
    public void pause() {
        // JavaScript is turned off before onPause so page scripts stop while paused. resume turns
        // it back on whatever its value was before.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.onPause();
    }

    /** 恢复 webview 运行 */
    public void resume() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();
    }

    /**
     * 暴露给调用方的设置协议公共接口
     *
     * @param listener 监听器
     */
    public void setOnRegisterEventListener(OnRegisterEventListener listener) {
        this.registerEventListener = listener;
    }

    /** 暴露给外部调用的接口，用于form */
    public void setOnWebShowFileChooserListener(OnWebShowFileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    /**
     * 设置加载条样式
     */
    @SuppressWarnings("deprecation")
    public void setProgressDrawable(@DrawableRes int resId) {
        // The drawable is resolved through the bar's own context using the older
        // Resources.getDrawable(int) form, which is why the deprecation warning is suppressed.
        progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(resId));
    }

}
