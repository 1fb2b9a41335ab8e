/*
 * Displays a ticket-price web page whose address arrives in the launching Intent's "url" extra.
 * onCreate inflates the views, then passes the extra to loadPriceUrl. A missing or empty address
 * closes the screen; otherwise loadPriceUrl configures the WebView, starts the load and wires the
 * clients and the back button. onDestroy clears the view fields that the progress callback reads.
 */
package com.nordatec.dsat.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nordatec.dsat.R;

public class TicketPriceActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private ImageButton backButton;

    private void initViews() {
        setContentView(R.layout.activity_ticket_price);
        initStatusBar(false);

        webView = (WebView) findViewById(R.id.macao_price_wv);
        backButton = (ImageButton) findViewById(R.id.image_btn_back);
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
    }

    private void loadPriceUrl(String priceUrl) {
        // TextUtils.isEmpty covers both null and "", so an Intent without the extra ends the
        // activity before any WebView setup.
        if (TextUtils.isEmpty(priceUrl)) {
            finish();
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode fits the page width to the screen, and zoom is enabled
        // with built-in controls.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webView.loadUrl(priceUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any load whose certificate fails validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != progressBar) {
                    // At 100 the bar becomes GONE, and the else branch re-shows it only from
                    // INVISIBLE, so a bar hidden by an earlier finished load stays hidden.
                    if (100 == newProgress) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (View.INVISIBLE == progressBar.getVisibility()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        Intent intent = getIntent();
        if (null != intent) {
            String priceUrl = intent.getStringExtra("url");
            loadPriceUrl(priceUrl);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling progressBar makes the null check in onProgressChanged skip progress callbacks
        // that arrive after destruction.
        webView = null;
        progressBar = null;
    }
}
