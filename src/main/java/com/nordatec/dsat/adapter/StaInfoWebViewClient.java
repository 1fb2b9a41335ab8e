/*
 * Handles WebView page events: a finished page runs the default handling, and any SSL certificate
 * error cancels the load instead of proceeding.
 */
package com.nordatec.dsat.adapter;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StaInfoWebViewClient extends WebViewClient {

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		new StringBuilder().append("height===").append(view.getLayoutParams().height).append("        width===").append(view.getLayoutParams().width);
	}
	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// Cancelling stops the request, so the page is not shown over a connection whose
		// certificate failed.
		handler.cancel();
	}
}
