/*
 * Stand-in for jsbridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge; not served): the
 * client a BridgeWebView needs; when a page has loaded it puts the JavaScript side of the
 * bridge into it. Subclasses that override onPageFinished must call super.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
