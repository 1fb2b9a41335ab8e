/*
 * Shows a web questionnaire in a WebView and closes itself when the page calls back through the
 * JavaScript bridge. onCreate resolves an optional questionnaire id, then initWebView builds the
 * survey URL, configures the WebView and its clients, and calls loadQuestionnaire. Load failures
 * set loadError, which onPageFinished turns into a visible retry layout. Each load also starts a
 * five-second timer that reloads while progress stays below 100. Back presses and the back button
 * step through web history before finishing.
 */
package com.nordatec.dsat.questionnaire;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.GuideApplication;
import com.nordatec.dsat.R;
import com.nordatec.dsat.activity.BaseActivity;
import com.nordatec.dsat.framework.DebugLog;
import com.nordatec.dsat.other.webview.MJavascriptInterface;

public class QuestionNaireActivity extends BaseActivity implements View.OnClickListener {


    private MJavascriptInterface jsInterface;
    private WebView webView;
    /**
     * The URL is built once in initWebView and reused by every reload.
     */
    private String url = "";
    private LinearLayout errorLayout;
    /**
     * Main-frame errors or an error-like page title set this flag, each load clears it at its
     * start, and it is read when a page finishes.
     */
    private boolean loadError = false;
    private String questionnaireId = "0";
    /**
     * Holds the last progress value from the chrome client, 0 to 100, which the timeout timer
     * compares against 100.
     */
    private int progress = 0;

    private void initWebView() {
        // The URL carries the current locale, the app's huid and the questionnaire id as query
        // parameters.
        url = "https://survey.example/macauQuestionnaire/?language=" + GuideApplication.locale + "&type=android&huid=" + GuideApplication.getInstance().getHuid() + "&id=" + questionnaireId;
        errorLayout = findViewById(R.id.ll_web_error);
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        webView = findViewById(R.id.web_questionnaire);
        // Clearing the cache, including disk files, makes each opening fetch the survey anew.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        jsInterface = new MJavascriptInterface(QuestionNaireActivity.this);
        // The page reaches this object as the global named android, and its callback logs the
        // parameter and finishes the activity, which is how the questionnaire closes itself.
        jsInterface.setOnRechannelListener(new MJavascriptInterface.OnClick() {
            @Override
            public void onClick(String param) {
                LogUtils.i("QuestionnaireActivity", "response=" + param);
               QuestionNaireActivity.this.finish();
            }
        });
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DebugLog.info("load_error", "receiveErr===" + error.getErrorCode());
                // Only main-frame failures count, so a failed image or script inside a loaded
                // survey does not show the error layout.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The error display is decided only here, so failures flagged during loading
                // appear once the page finishes.
                updateErrorView();
                LogUtils.i("完成加载页面");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.i("开始加载页面");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of proceeding.
                handler.cancel();
                LogUtils.i("onReceivedSslError");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads inside this WebView, and returning true keeps the system
                // from handling the link itself.
                webView.loadUrl(url);
                LogUtils.i("加载链接：" + url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress = newProgress;
                LogUtils.i("进度:" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtils.i("load_error", "title===" + title);
                // A non-empty title containing "error" in any case, such as "404 Error", marks the
                // load as failed even when no error callback fired.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });

        loadQuestionnaire();
    }

    // Reloads the page if it has not finished loading within five seconds
    private final CountDownTimer timeoutTimer = new CountDownTimer(5000, 1000) {
        // Ticks do nothing, because only the end of the five seconds matters.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // For example, if progress is 60 when five seconds pass, loadQuestionnaire reloads and
            // starts the timer again, and this repeats until progress reaches 100 or onDestroy
            // cancels the timer.
            if (progress < 100) {
                QuestionNaireActivity.this.loadQuestionnaire();
            }
        }
    };
    private void updateErrorView() {
        if (loadError) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }


    private void loadQuestionnaire() {
        // Clearing the previous attempt's failure first lets a successful retry hide the error
        // layout.
        loadError = false;
        webView.loadUrl(url);
        timeoutTimer.start();
    }


    @Override
    public void onBackPressed() {
        // System back first steps through pages visited inside the WebView and leaves the activity
        // only when there is no history.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
                break;
            // Tapping the error layout retries the same URL.
            case R.id.ll_web_error:
                loadQuestionnaire();
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_naire);
        initStatusBar(false);
        if (getIntent() != null) {
            String questionnaireId = getIntent().getStringExtra("questionnaireId");
            // A missing or empty extra keeps the default id "0".
            if (!TextUtils.isEmpty(questionnaireId)) {
                this.questionnaireId = questionnaireId;
            }
        }
        // This must run after the id is resolved, because initWebView builds the id into the URL.
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending timeout from reloading the WebView after the activity is
        // gone.
        timeoutTimer.cancel();
    }
}
