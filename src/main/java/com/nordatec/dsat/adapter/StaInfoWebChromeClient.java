/*
 * Forwards WebView page-load progress to the default WebChromeClient handling, unchanged.
 */
package com.nordatec.dsat.adapter;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class StaInfoWebChromeClient extends WebChromeClient {

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}
