/*
 * Shows a traffic map for one region in a WebView and swaps in an error view when the page fails.
 * onCreate wires the title, the back button and the error view, then reads the "json" Intent extra
 * into responseInfo. Only a successful parse reaches initWebView, which configures the WebView and
 * calls loadTrafficMap. The callbacks share pageError: loadTrafficMap clears it, a main-frame
 * error or an error-like title sets it, and onPageFinished reads it to show or hide errorLayout.
 * Tapping errorLayout repeats loadTrafficMap.
 */
package com.nordatec.dsat.activity;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.WebviewResponse;

public class TrafficConditionActivity extends BaseActivity {


    private WebView webView;
    private ProgressBar progressBar;

    private ImageButton backButton;


    private LinearLayout errorLayout;

    private LinearLayout refreshLayout;
    private LinearLayout mapLayout;

    private TextView titleText;

    /**
     * Reset at the start of each loadTrafficMap and read when the page finishes, so it reflects
     * the latest load attempt.
     */
    private boolean pageError = false;

    private Gson gson;


    /**
     * Created eagerly and filled field by field in onCreate, so loadTrafficMap reads whatever
     * values were copied from the parsed extra.
     */
    WebviewResponse responseInfo = new WebviewResponse();

    private void initWebView() {

        webView = findViewById(R.id.web_route_detail);
        progressBar = (ProgressBar) findViewById(R.id.web_route_detail_progressbar);

        WebSettings webSettings = webView.getSettings();
        //必须支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //自适应布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Enables the page's DOM storage and database APIs.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only this overload sets the flag, and only for the main frame, so a failed
                // image or script does not show the error view.
                if (request.isForMainFrame()) {
                    pageError = true;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Either error source during this load shows errorLayout, and a clean load hides
                // it again, which also clears it after a successful retry.
                if (pageError) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses any page whose certificate fails validation.
                sslErrorHandler.cancel();

            }


            /**
             * 在这里拦截
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Loads the link in the activity's WebView and returns true, so navigation stays
                // on this screen; pageError is not reset for these loads.
                TrafficConditionActivity.this.webView.loadUrl(s);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != progressBar) {
                    if (100 == newProgress) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Only an INVISIBLE bar is re-shown here; once it is GONE after reaching
                        // 100, it stays hidden until loadTrafficMap sets it VISIBLE.
                        if (View.INVISIBLE == progressBar.getVisibility()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 获取html页面返回的标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {

                if (!TextUtils.isEmpty(title)) {
                    // The title is matched case-insensitively, so a page titled "404 Error" sets
                    // pageError even though the load itself succeeded.
                    if (title.toLowerCase().contains("error")) {
                        pageError = true;
                    }

                }
            }
        });

        loadTrafficMap();
    }

    private void loadTrafficMap() {
        // The bar is made visible explicitly because the progress callback only re-shows it from
        // INVISIBLE, not from the GONE state a previous load left.
        progressBar.setVisibility(View.VISIBLE);
        pageError = false;
        // The lang query value comes from GuideApplication.locale, not from the lang copied out of
        // the extra; region id and region name are appended as they are.
        String url = "https://traffic-map.example:37011/its/TrafficMap.html?lang="
                + GuideApplication.locale + "&regionId=" + responseInfo.getRegionId()
                + "&regionName=" + responseInfo.getIdregionName();

        webView.loadUrl(url);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_condition);
        initStatusBar(false);

        gson = new Gson();


        titleText = (TextView) this.findViewById(R.id.titile_tv);
        backButton = (ImageButton) this.findViewById(R.id.back_btn);

        refreshLayout = (LinearLayout) findViewById(R.id.refresh_ll);
        mapLayout = (LinearLayout) findViewById(R.id.map_ll);


        errorLayout = (LinearLayout) findViewById(R.id.ll_error_view);
        // The error view, the map layout and the refresh layout all start hidden; of these, only
        // errorLayout is toggled later.
        errorLayout.setVisibility(View.GONE);
        mapLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.traffic_situation));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reuses the same region values and clears pageError before the new load.
                loadTrafficMap();
            }
        });
        String info = getIntent().getStringExtra("json");
        // Without the extra the WebView is never configured, so no page is loaded.
        if (info == null) {
            return;
        }
        try {

            // Any failure here, including a malformed string or a JSON null that leaves tmp null,
            // lands in the catch below and skips initWebView.
            WebviewResponse tmp = gson.fromJson(info, WebviewResponse.class);
            responseInfo.setLang(tmp.getLang());
            responseInfo.setIdregionName(tmp.getIdregionName());
            responseInfo.setRegionId(tmp.getRegionId());

            initWebView();
        } catch (Exception error) {
            // invalid json: the page is not loaded
        }


    }
}
