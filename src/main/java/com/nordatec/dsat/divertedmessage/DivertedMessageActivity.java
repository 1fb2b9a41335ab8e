/*
 * Shows a route-change web page for one route inside a WebView, with a title bar, a back button, a
 * progress dialog and a tappable error panel. onCreate wires the views first, then configures the
 * WebView and starts the first load, then attaches the back listener. A shared hasError flag is
 * cleared by each load and set by main-frame load errors or by a page title containing "error". It
 * is read when a page finishes, to show or hide the error panel; tapping the panel reloads.
 */
package com.nordatec.dsat.divertedmessage;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.dialog.DialogProgressbar;
import com.nordatec.dsat.util.LocaleManagerUtil;

public class DivertedMessageActivity extends BaseActivity {

    private WebView webView;
    private String routeName = "";
    private LinearLayout errorView;
    private ImageButton backButton;
    private TextView titleView;
    /**
     * Reset to false by loadPage and read only in onPageFinished; both the WebViewClient and the
     * WebChromeClient can set it.
     */
    private boolean hasError = false;
    private DialogProgressbar progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diverted_message);
        initStatusBar(false);
        // initViews must run before initWebView, because initWebView writes to titleView and calls
        // loadPage on webView.
        initViews();
        initWebView();
        initListeners();
    }

    private void initWebView() {
        // The route name from the launching intent is both shown as the title and appended to the
        // page query, so every reload targets the same route.
        routeName = getIntent().getStringExtra("routeName");
        titleView.setText(routeName);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a failed image or script inside the page
                // leaves the error panel hidden.
                if (request.isForMainFrame()) {
                    hasError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog is hidden on every finish, including failed loads, so it never stays
                // over the error panel.
                hideProgressDialog();
                super.onPageFinished(view, url);
                if (hasError) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Lowercasing first makes the match case-insensitive, so a title such as
                    // "Service Error" sets the flag.
                    if (title.toLowerCase().contains("error")) {
                        hasError = true;
                    }
                }
            }
        });
        loadPage();
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DivertedMessageActivity.this.finish();
            }
        });
    }

    private void initViews() {
        webView = findViewById(R.id.webview_divert_message);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.actionbar_title);
        errorView = findViewById(R.id.ll_error_view);
        errorView.setVisibility(View.GONE);
        // Tapping the error panel retries the load; loadPage clears the flag, so a successful
        // retry hides the panel again in onPageFinished.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        progressDialog = new DialogProgressbar(this);
    }

    private void loadPage() {
        // Must be cleared before loadUrl; otherwise a flag left over from an earlier failure would
        // show the error panel over a good page.
        hasError = false;
        // The query carries the app-wide locale from GuideApplication and the route name read in
        // initWebView.
        webView.loadUrl("https://bis.dsat.gov.mo:37011/its/routeChangeMsgWeb.html?lang=" + GuideApplication.locale + "&routeName=" + routeName);
    }

    private void showProgressDialog() {
        // Skips showing while the activity is finishing, because a page can still start loading
        // after finish has been called.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that resources resolve in the app's chosen locale before any
        // view is created.
        super.attachBaseContext(LocaleManagerUtil.updateLocaleContext(newBase));
    }
}
