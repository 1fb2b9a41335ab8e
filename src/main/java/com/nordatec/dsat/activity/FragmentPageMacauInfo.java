/*
 * Hosts a web page in a WebView as a fragment screen, picking the start page from the app locale
 * and reloading it when a ReturnMacauMainPageEvent arrives over EventBus. onCreateView sets up the
 * toolbar and finds the WebView and error panel, then configures the WebView clients, which loads
 * the home page and registers for events. A page title containing "error" sets loadError, and the
 * next onPageFinished shows the tappable error panel until a home reload clears the flag.
 * Lifecycle callbacks pause and resume the WebView and its timers, and onDestroy clears cookies
 * and unregisters from EventBus.
 */
package com.nordatec.dsat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ObjectUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.events.ReturnMacauMainPageEvent;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.mvp.menusettings.data.MenuInfo;
import com.nordatec.dsat.other.MenuPopWindow;
import com.nordatec.dsat.util.MenuUtil;

import de.greenrobot.event.EventBus;

public class FragmentPageMacauInfo extends Fragment {

    private WebView webView;
    private Context appContext;
    private Activity activity;
    private MenuPopWindow menuPopWindow;

    /**
     * Set by onReceivedTitle and read by onPageFinished; only loadHomePage and onEvent reset it,
     * so after an error title the panel keeps showing on later page loads until the home page is
     * reloaded.
     */
    private boolean loadError = false;

    private LinearLayout errorView;

    /**
     * Counts delayed runs of hideLinksAfterLoad; it is incremented before the check, so runs 1 to
     * 6 inject the scripts and the 7th returns and resets it to 0.
     */
    private int reloadCount = 0;

    /**
     * 初始化webview
     */
    private void initWebView(final Activity activity) {
        // webView must already be assigned by initErrorView; this method ends by loading the home
        // page and registering this fragment with EventBus.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.supportMultipleWindows();
        // Lets JavaScript window.open calls open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js打开窗口

        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                new StringBuilder().append("receiveErr1===").append(error.getErrorCode());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The panel follows the flag as it stands when the load finishes.
                if (loadError) {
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
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages with SSL certificate errors
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is handled here and true is always returned, so the WebView never
                // navigates on its own: call, message and mail schemes, line: links and any URL
                // that merely contains one of the listed social network names go to another app
                // through ACTION_VIEW, and everything else is loaded back into this WebView.
                try {
                    if(url.startsWith("tel:")
                            || url.startsWith("sms:")
                            || url.startsWith("smsto:")
                            || url.startsWith("mailto:")
                            || url.startsWith("mms:")
                            || url.startsWith("mmsto:")
                            || url.contains("weibo")
                            || url.contains("twitter")
                            || url.contains("wechat")
                            || url.startsWith("line:")
                            || url.contains("whatsapp")
                            || url.contains("facebook")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }else{
                        webView.loadUrl(url);
                    }
                    return true;
                }catch (Exception e){
                    // Reached mainly when no installed app handles the ACTION_VIEW intent and
                    // startActivity throws; the toast asks the user to check the app is installed.
                    Toast.makeText(getActivity(), "請確認是否安裝程式！", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Marks the load as failed when the title contains "error" in any letter case; a
                // null or empty title is ignored and the flag is never cleared here.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });

        loadHomePage();

        registerEventBus();
    }

    /**
     * 隐藏一些链接
     */
    private void hideLinksAfterLoad(final WebView webView) {
        // The Handler binds to the calling thread's Looper, so the caller needs one, such as the
        // main thread. Each run schedules the next one 200 ms later before injecting: the first
        // run comes at about 200 ms, the sixth at about 1200 ms, and the seventh at about 1400 ms
        // stops without injecting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (++reloadCount > 6) {
                    reloadCount = 0;
                    return;
                }
                hideLinksAfterLoad(webView);

                // Defines hiddenByTab, which hides every element of the given tag whose href
                // matches the regular expression and returns whether any matched.
                webView.loadUrl("javascript:" +
                        "function hiddenByTab(parent, href, tag) {" +
                        "var flag = false;" +
                        "var patt=new RegExp(href);" +
                        "var aEle = parent.getElementsByTagName(tag);" +
                        "for (var i=0; i < aEle.length; i++) { " +
                        "if (patt.test(aEle[i].href)) {" +
                        "aEle[i].style.display='none';" +
                        "flag =  true; " +
                        "}" +
                        "}" +
                        "return flag;" +
                        "}");
                // hideOther applies hiddenByTab to anchors pointing at the index, settings and
                // bus-stop waiting pages; the next call runs it.
                webView.loadUrl("javascript:" +
                        "function hideOther() {" +
                        "hiddenByTab(document,\"(index.aspx){1}.*\",'a');" +
                        "hiddenByTab(document,\"(settings.aspx){1}.*\",'a');" +
                        "hiddenByTab(document,\"(http://m.dsat.gov.mo/busstopwaiting.aspx){1}.*\",'a');" +
                        "};");
                webView.loadUrl("javascript:hideOther();");
                DebugLog.verbose("FragmentPageMacauInfo" , "onPageFinished");
            }
        }, 200);
    }

    private void initErrorView(View v) {
        // webView is assigned here, before initWebView uses it. The error panel starts hidden, and
        // a tap on it reloads the home page, which also clears loadError.
        webView = (WebView) v.findViewById(R.id.macao_web_wv);
        errorView = (LinearLayout) v.findViewById(R.id.ll_error_view);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomePage();
            }
        });
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar(View v) {
        // The pinned state of the news-info entry decides the left toolbar control: pinned shows
        // the popup menu button, otherwise back steps through WebView history and finishes the
        // activity when there is none. activity must be set before this runs.
        boolean isPinned = MenuUtil.isPinnedMenu(MenuInfo.NEWS_INFO);

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(getResources().getString(R.string.transport_bureau));

        ImageButton ibBack = (ImageButton) v.findViewById(R.id.iv_toolbar_back);
        final ImageButton menuButton = (ImageButton) v.findViewById(R.id.iv_menu_legend);

        if (isPinned) {
            menuPopWindow = new MenuPopWindow(activity);
            ibBack.setVisibility(View.INVISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuPopWindow != null)
                        menuPopWindow.showMenu(menuButton, false);
                }
            });
        } else {
            ibBack.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.INVISIBLE);
            ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(webView) && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * 加载页面
     */
    private void loadHomePage() {
        // Clearing the flag first lets onPageFinished hide the error panel unless this load sets
        // it again.
        new StringBuilder().append("load=====").append(Thread.currentThread() == Looper.getMainLooper().getThread());
        loadError = false;
        webView.loadUrl(getHomeUrl());
    }

    /**
     * 注册eventBus
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 注销eventBus
     */
    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is assigned before initToolbar passes it to MenuPopWindow, and initErrorView
        // assigns webView before initWebView configures and loads it.
        View v = inflater.inflate(R.layout.macao_bus_info_web_view, container, false);
        appContext = getActivity().getBaseContext();
        activity = getActivity();

        initToolbar(v);
        initErrorView(v);
        initWebView(activity);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sync manager must be created before getInstance is called; removeAllCookie clears
        // the process-wide cookie store, not just this page's cookies.
        CookieSyncManager.createInstance(appContext);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        unregisterEventBus();
        webView.resumeTimers();
    }

    /**
     * 返回回调
     */
    public void onEvent(ReturnMacauMainPageEvent event) {
        // greenrobot EventBus delivers posted ReturnMacauMainPageEvent objects here by the onEvent
        // name while registered; it does the same reset and load as loadHomePage.
        loadError = false;
        webView.loadUrl(getHomeUrl());
    }

    @Override
    public void onPause() {
        webView.onPause();
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取对应语言的首页URL
     */
    public String getHomeUrl() {
        // Maps the app-wide locale to the page's lang value: "zh_cn", "pt" and "en" get their own
        // page, and any other value, including null, falls back to tc. Calling equals on the
        // literal keeps a null locale from throwing.
        if ("zh_cn".equals(GuideApplication.locale)) {
            return "https://www.dsat.gov.mo/dsat/index.aspx?lang=sc";
        } else if ("pt".equals(GuideApplication.locale)) {
            return "https://www.dsat.gov.mo/dsat/index.aspx?lang=pt";
        } else if ("en".equals(GuideApplication.locale)) {
            return "https://www.dsat.gov.mo/dsat/index.aspx?lang=en";
        } else {
            return "https://www.dsat.gov.mo/dsat/index.aspx?lang=tc";
        }
    }

}
